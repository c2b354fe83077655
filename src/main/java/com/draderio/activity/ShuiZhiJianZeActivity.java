/*
 * Fetches water-quality readings for six measures from the server and shows them two ways: the
 * current value of each measure in one of six text views, and the measure's history as line charts
 * of three series each. onCreate binds the views and then calls getData, which sends a GET with
 * c=water and the stored user id and token. The reply arrives in onResponse, which parses each
 * history list into an array in values1 (top chart) or values2 (bottom chart), tracks the overall
 * and per-series Y extremes, and draws both charts. Tapping a current-value view redraws its row
 * with only that series, after Listener copies that series' extremes into maxY/minY and sets
 * colorFlag, which initCharView then reads. The header text opens SZJC_LSCXActivity and the back
 * button finishes the activity.
 */
package com.draderio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;
import com.draderio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONObject;

/**
 * The activity is both the click listener for the back and history controls and the Volley
 * listener that receives the JSON reply to getData.
 */
public class ShuiZhiJianZeActivity extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject> {
	private LinearLayout layout_top_k;
	private LinearLayout layout_bottom_k;
	private TextView text_title_lishi;
	private Button btnSzjc;
	private TextView textview_1, textview_2, textview_3, textview_4, textview_5, textview_6;
	private TextView textview_1_name, textview_2_name, textview_3_name, textview_4_name, textview_5_name, textview_6_name;
	/**
	 * Rebuilt by initData and initData1, holding one reference to singleX per title, so every
	 * series shares the same X positions.
	 */
	List<double[]> x;
	/**
	 * setRenderer makes one series renderer per entry here, so a multi-series chart gets three
	 * renderers; a single-series chart uses only the entry at colorFlag.
	 */
	int colors[] = new int[] {
		Color.BLUE,
		Color.GREEN, Color.YELLOW
	};

	/**
	 * Paired by index with colors; setRenderer loops over colors.length, so it reads only the
	 * first three styles.
	 */
	PointStyle styles[] = new PointStyle[] {
		PointStyle.CIRCLE,
		PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE
	};
	/**
	 * Top-chart series in the order zinc, cyanogen, nickel, and bottom-chart series in the order
	 * chromium, copper, cod; Listener's position i depends on this order.
	 */
	List<double[]> values1 = new ArrayList<double[]>();
	List<double[]> values2 = new ArrayList<double[]>();
	// 第一挑曲线名字
	String[] titles1 = new String[3];
	// 第二条曲线名字
	String[] titles2 = new String[3];
	// X轴数据
	private double[] singleX = { 0d, 2d, 4d, 6d, 8d, 10d, 12d, 14d, 16d, 18d, 20d, 22d };
	/**
	 * Shared Y range read by initCharView and showOneLine. onResponse widens it over all six
	 * series, and Listener overwrites it with one series' pair before a redraw. It starts at 0 and
	 * only widens, so the range always contains 0: readings between 0.02 and 0.5 give 0..0.5.
	 */
	private double maxY = 0;
	/**
	 * maxY1 to maxY6 are per-series maxima in the order zinc, cyanogen, nickel, chromium, copper,
	 * cod.
	 */
	private double maxY1 = 0;
	private double maxY2 = 0;
	private double maxY3 = 0;
	private double maxY4 = 0;
	private double maxY5 = 0;
	private double maxY6 = 0;
	private double minY = 0;
	/**
	 * Per-series minima in the same order; they also start at 0, so they never rise above 0.
	 */
	private double minY1 = 0;
	private double minY2 = 0;
	private double minY3 = 0;
	private double minY4 = 0;
	private double minY5 = 0;
	private double minY6 = 0;
	List<TextView> Aras = new ArrayList<TextView>();
	/**
	 * Index into colors for a single-series chart; Listener sets it before calling initData or
	 * initData1.
	 */
	private int colorFlag = 3;
	/**
	 * Right end of the X axis. The default 22 matches the last singleX value, and onResponse
	 * recomputes it from the zinc reading count.
	 */
	private int XMax = 22;

	/**
	 * init must run before getData, because onResponse writes to the views and containers that
	 * init looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuizhijiance);
		setTitleTxt("水质监测");
		init();
		getData();
	}

	private void init() {
		layout_top_k = (LinearLayout) findViewById(R.id.layout_top_k);
		layout_bottom_k = (LinearLayout) findViewById(R.id.layout_bottom_k);
		text_title_lishi = (TextView) findViewById(R.id.text_title_lishi);
		btnSzjc = (Button) findViewById(R.id.btn_szjc_back);
		text_title_lishi.setOnClickListener(this);
		btnSzjc.setOnClickListener(this);
		textview_1 = (TextView) findViewById(R.id.textview_1);
		textview_2 = (TextView) findViewById(R.id.textview_2);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		textview_4 = (TextView) findViewById(R.id.textview_4);
		textview_5 = (TextView) findViewById(R.id.textview_5);
		textview_6 = (TextView) findViewById(R.id.textview_6);
		textview_1_name = (TextView) findViewById(R.id.textview_1_1);
		textview_2_name = (TextView) findViewById(R.id.textview_2_2);
		textview_3_name = (TextView) findViewById(R.id.textview_3_3);
		textview_4_name = (TextView) findViewById(R.id.textview_4_4);
		textview_5_name = (TextView) findViewById(R.id.textview_5_5);
		textview_6_name = (TextView) findViewById(R.id.textview_6_6);
		Aras.add(textview_1);
		Aras.add(textview_2);
		Aras.add(textview_3);
		Aras.add(textview_4);
		Aras.add(textview_5);
		Aras.add(textview_6);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_szjc_back:
			finish();
			break;
		case R.id.text_title_lishi:
			Intent intent = new Intent(this, SZJC_LSCXActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a progress dialog that onResponse closes, then builds the GET query with the endpoint
	 * selector and credentials.
	 */
	public void getData() {
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(HttpRequestType.GET);
		request.requestUrl = API.BASE_URI.toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("c", "water");
		map.put("user_id", SharedPreferencesUtils.getUserId(this));
		map.put("token", SharedPreferencesUtils.getUserToken(this));
		request.map = map;
		// This activity is passed as the response listener, so the reply arrives in onResponse.
		getServer(request, this, this);
	}

	@Override
	public void onResponse(JSONObject response) {
		// The reply is turned into a Map, and its done flag chooses between the retry/error path
		// and the parsing path.
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		Boolean done = (Boolean) map.get("done");

		if (!done) {
			// If checkCode accepts the map, the whole request is sent again; otherwise the
			// server's msg is shown as a toast.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(this).makeText((String) map.get("msg"));
			}
		} else {
			// 历史数据 包括：锌 铬 镍 铜 氰 化学需氧量
			try {
				// retval holds a history map and a current map, each keyed by cyanogen, nickel,
				// zinc, cod, cu and chromium.
				Map<String, Object> hashmap = Utils.getMapFromMap(map, "retval");
				Log.i("szjc", "szjc----map---" + hashmap.toString());
				Map<String, Object> history = Utils.getMapFromMap(hashmap, "history");
				Map<String, Object> MapQing = Utils.getMapFromMap(history, "cyanogen");
				Map<String, Object> MapNIE = Utils.getMapFromMap(history, "nickel");
				Map<String, Object> MapXIN = Utils.getMapFromMap(history, "zinc");
				Map<String, Object> MapYANG = Utils.getMapFromMap(history, "cod");
				Map<String, Object> MapTong = Utils.getMapFromMap(history, "cu");
				Map<String, Object> MapGe = Utils.getMapFromMap(history, "chromium");

				// The zinc reading count sizes all six arrays. XMax = (length-1)*2 places the last
				// reading at the end of singleX's step of 2: for 12 readings, XMax is 22.
				int length = ((List<Object>)MapXIN.get("data")).size();
				XMax = (length-1) * 2;
				// 锌
				List<Object> vxin = Utils.getListObjFromMap(MapXIN, "data");
				double ddxin[] = new double[length];
				List<Double> listxin = new ArrayList<Double>();
				// Each reading is parsed from its toString and widens both the shared extremes and
				// zinc's own pair before it is stored.
				for (int i = 0; i < vxin.size(); i++) {
					if (Double.parseDouble(vxin.get(i).toString()) > maxY) {
						maxY = Double.parseDouble(vxin.get(i).toString());
					}
					if (Double.parseDouble(vxin.get(i).toString()) > maxY1) {
						maxY1 = Double.parseDouble(vxin.get(i).toString());
					}
					if (Double.parseDouble(vxin.get(i).toString()) < minY) {
						minY = Double.parseDouble(vxin.get(i).toString());
					}
					if (Double.parseDouble(vxin.get(i).toString()) < minY1) {
						minY1 = Double.parseDouble(vxin.get(i).toString());
					}
					Log.e("maxY1", "minY----" + minY + "maxY1-----" + maxY1 + "minY1-------" + minY1 + "vxin.get(i)----" + vxin.get(i));
					ddxin[i] = Double.parseDouble(vxin.get(i).toString());
					listxin.add(Double.parseDouble(vxin.get(i).toString()));
				}
				// Zinc becomes position 0 of the top chart; its label text comes from the server's
				// name field.
				values1.add(ddxin);
				textview_1_name.setText(String.valueOf(MapXIN.get("name")));
				titles1[0] = "综合废水";

				// 氰化物
				List<Object> vqing = (List<Object>) MapQing.get("data");
				double ddqing[] = new double[length];
				List<Double> listqing = new ArrayList<Double>();
				// Same handling as zinc, for cyanogen at position 1, using maxY2 and minY2.
				for (int i = 0; i < vqing.size(); i++) {
					if (Double.parseDouble(vqing.get(i).toString()) > maxY) {
						maxY = Double.parseDouble(vqing.get(i).toString());
					}
					if (Double.parseDouble(vqing.get(i).toString()) > maxY2) {
						maxY2 = Double.parseDouble(vqing.get(i).toString());
					}
					if (Double.parseDouble(vqing.get(i).toString()) < minY) {
						minY = Double.parseDouble(vqing.get(i).toString());
					}
					if (Double.parseDouble(vqing.get(i).toString()) < minY2) {
						minY2 = Double.parseDouble(vqing.get(i).toString());
					}
					Log.e("maxY2", "minY---" + minY + "maxY2-----" + maxY2 + "minY2-------" + minY2 + "vqing.get(i)----" + vqing.get(i));

					ddqing[i] = Double.parseDouble(vqing.get(i).toString());
					listqing.add(Double.parseDouble(vqing.get(i).toString()));
				}

				values1.add(ddqing);
				textview_2_name.setText(String.valueOf(MapQing.get("name")));
				titles1[1] = "氰";

				// 镍
				List<Object> vnie = (List<Object>) MapNIE.get("data");
				Log.i("szjc", "vnie---------" + vnie.toString());
				double ddnie[] = new double[length];
				List<Double> listnie = new ArrayList<Double>();
				// Same handling for nickel at position 2, using maxY3 and minY3.
				for (int i = 0; i < vnie.size(); i++) {
					if (Double.parseDouble(vnie.get(i).toString()) > maxY) {
						maxY = Double.parseDouble(vnie.get(i).toString());
					}
					if (Double.parseDouble(vnie.get(i).toString()) > maxY3) {
						maxY3 = Double.parseDouble(vnie.get(i).toString());
					}
					if (Double.parseDouble(vnie.get(i).toString()) < minY) {
						minY = Double.parseDouble(vnie.get(i).toString());
					}
					if (Double.parseDouble(vnie.get(i).toString()) < minY3) {
						minY3 = Double.parseDouble(vnie.get(i).toString());
					}
					Log.e("maxY3", "minY---" + minY + "maxY3-----" + maxY3 + "minY3-------" + minY3 + "vnie.get(i)----" + vnie.get(i));

					ddnie[i] = Double.parseDouble(vnie.get(i).toString());

					listnie.add(Double.parseDouble(vnie.get(i).toString()));
				}
				textview_3_name.setText(String.valueOf(MapNIE.get("name")));
				titles1[2] = "镍";
				values1.add(ddnie);

				// Bottom-chart titles are set ahead of its series, in the same order the series
				// are added below.
				titles2[0] = "铬";
				titles2[1] = "铜";
				titles2[2] = "化学需氧量";

				// 铬
				List<Object> vvge = (List<Object>) MapGe.get("data");
				double ddge[] = new double[length];
				List<Double> listge = new ArrayList<Double>();
				// Chromium becomes position 0 of values2 and widens maxY4 and minY4.
				for (int i = 0; i < vvge.size(); i++) {
					if (Double.parseDouble(vvge.get(i).toString()) > maxY) {
						maxY = Double.parseDouble(vvge.get(i).toString());
					}
					if (Double.parseDouble(vvge.get(i).toString()) > maxY4) {
						maxY4 = Double.parseDouble(vvge.get(i).toString());
					}
					if (Double.parseDouble(vvge.get(i).toString()) < minY) {
						minY = Double.parseDouble(vvge.get(i).toString());
					}
					if (Double.parseDouble(vvge.get(i).toString()) < minY4) {
						minY4 = Double.parseDouble(vvge.get(i).toString());
					}
					Log.e("maxY4", "minY---" + minY + "maxY4-----" + maxY4 + "minY4-------" + minY4 + "vvge.get(i)----" + vvge.get(i));

					ddge[i] = Double.parseDouble(vvge.get(i).toString());

					listge.add(Double.parseDouble(vvge.get(i).toString()));
				}
		
				values2.add(ddge);
				textview_4_name.setText(String.valueOf(MapGe.get("name")));

				// 铜
				List<Object> vvTong = (List<Object>) MapTong.get("data");
				double ddTong[] = new double[length];
				List<Double> listtong = new ArrayList<Double>();

				// The array is added before it is filled; the list holds the same array object, so
				// the values the loop writes still reach the chart.
				values2.add(ddTong);
				for (int i = 0; i < vvTong.size(); i++) {
					if (Double.parseDouble(vvTong.get(i).toString()) > maxY) {
						maxY = Double.parseDouble(vvTong.get(i).toString());
					}
					if (Double.parseDouble(vvTong.get(i).toString()) > maxY5) {
						maxY5 = Double.parseDouble(vvTong.get(i).toString());
					}
					if (Double.parseDouble(vvTong.get(i).toString()) < minY) {
						minY = Double.parseDouble(vvTong.get(i).toString());
					}
					if (Double.parseDouble(vvTong.get(i).toString()) < minY5) {
						minY5 = Double.parseDouble(vvTong.get(i).toString());
					}
					Log.e("maxY5", "minY---" + minY + "maxY5-----" + maxY5 + "minY5-------" + minY5 + "vvTong.get(i)----" + vvTong.get(i));

					ddTong[i] = Double.parseDouble(vvTong.get(i).toString());

					listtong.add(Double.parseDouble(vvTong.get(i).toString()));
				}
			
				textview_5_name.setText(String.valueOf(MapTong.get("name")));

				// 化学需氧量
				List<Object> yang = (List<Object>) MapYANG.get("data");
				double ddyang[] = new double[length];
				List<Double> listyang = new ArrayList<Double>();

				// Same ordering for cod: the array is added first, then filled, and the label is
				// set before the loop.
				values2.add(ddyang);
				textview_6_name.setText(String.valueOf(MapYANG.get("name")));
				for (int i = 0; i < yang.size(); i++) {

					if (Double.parseDouble(yang.get(i).toString()) > maxY) {
						maxY = Double.parseDouble(yang.get(i).toString());
					}
					if (Double.parseDouble(yang.get(i).toString()) > maxY6) {
						maxY6 = Double.parseDouble(yang.get(i).toString());
					}
					if (Double.parseDouble(yang.get(i).toString()) < minY) {
						minY = Double.parseDouble(yang.get(i).toString());
					}
					if (Double.parseDouble(yang.get(i).toString()) < minY6) {
						minY6 = Double.parseDouble(yang.get(i).toString());
					}
					Log.e("maxY6", "minY---" + minY + "maxY6-----" + maxY6 + "minY6-------" + minY6 + "yang.get(i)----" + yang.get(i));

					ddyang[i] = Double.parseDouble(yang.get(i).toString());

					listyang.add(Double.parseDouble(yang.get(i).toString()));
				}

				// Both charts are drawn only after all six series are parsed, so each chart's Y
				// range covers all six measures, not just its own three.
				initData(titles1, values1);
				initData1(titles2, values2);

				// 概况数据 包括：锌 铬 镍 铜 氰 化学需氧量
				Map<String, Object> current = Utils.getMapFromMap(hashmap, "current");
				// Each current entry supplies one data value, which is shown with the unit mg/L in
				// the matching view.
				Map<String, Object> currentQing = Utils.getMapFromMap(current, "cyanogen");
				Map<String, Object> currentNIE = Utils.getMapFromMap(current, "nickel");
				Map<String, Object> currentXIN = Utils.getMapFromMap(current, "zinc");
				Map<String, Object> currentYANG = Utils.getMapFromMap(current, "cod");
				Map<String, Object> currentTong = Utils.getMapFromMap(current, "cu");
				Map<String, Object> currentGE = Utils.getMapFromMap(current, "chromium");

				Utils.setText(textview_1, Utils.getdoubleFromMap(currentXIN, "data") + "mg/L");
				Utils.setText(textview_2, Utils.getdoubleFromMap(currentQing, "data") + "mg/L");
				Utils.setText(textview_3, Utils.getdoubleFromMap(currentNIE, "data") + "mg/L");
				Utils.setText(textview_4, Utils.getdoubleFromMap(currentGE, "data") + "mg/L");
				Utils.setText(textview_5, Utils.getdoubleFromMap(currentTong, "data") + "mg/L");
				Utils.setText(textview_6, Utils.getdoubleFromMap(currentYANG, "data") + "mg/L");
				// Listener arguments are the row's titles, the row's series list, the position in
				// that list, and the row (0 for top, 1 for bottom).
				textview_1.setOnClickListener(new Listener(titles1, values1, 0, 0));
				textview_2.setOnClickListener(new Listener(titles1, values1, 1, 0));
				textview_3.setOnClickListener(new Listener(titles1, values1, 2, 0));
				textview_4.setOnClickListener(new Listener(titles2, values2, 0, 1));
				textview_5.setOnClickListener(new Listener(titles2, values2, 1, 1));
				textview_6.setOnClickListener(new Listener(titles2, values2, 2, 1));

			} catch (Exception e) {
				// A missing key or an unparsable value ends parsing here; a chart already drawn
				// stays, and later steps are skipped.
				e.printStackTrace();
			}
		}
		// Reached on every path, including the retry path where getData has already opened a new
		// dialog.
		stopProgressDialog();
	}

	/**
	 * Replaces the top container's chart with one built from the given series, each paired with
	 * singleX.
	 */
	void initData(String[] titles, List<double[]> values) {
		x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			x.add(singleX);
		}

		View v = initCharView(titles, x, values);
		layout_top_k.removeAllViews();
		layout_top_k.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

	}

	/**
	 * Same as initData, for the bottom container.
	 */
	void initData1(String[] titles, List<double[]> values) {

		x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			x.add(singleX);
		}

		View v = initCharView(titles, x, values);
		layout_bottom_k.removeAllViews();
		layout_bottom_k.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

	}

	/**
	 * A single series is drawn in colors[colorFlag]; more than one series uses all three colors.
	 * The axis ranges come from XMax, minY and maxY at call time, so callers must set those fields
	 * first.
	 */
	public View initCharView(String[] titles, List<double[]> x, List<double[]> values) {
		XYMultipleSeriesRenderer renderer;
		if (titles.length == 1) {
			int colorstemp[] = new int[] {
				colors[colorFlag]
			};
			renderer = buildRenderer(colorstemp, styles);
		} else {
			renderer = buildRenderer(colors, styles);
		}

		// Filled points are turned on for every series renderer that setRenderer created.
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		// 轴标题
		renderer.setXTitle("时间");

		// 边距颜色
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		// Y limits come from the shared fields: the overall range for the first draw, and one
		// series' own range after a tap.
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(XMax);
		renderer.setYAxisMin(minY);
		renderer.setYAxisMax(maxY);
		renderer.setYLabels(6);

		// 标签颜色
		renderer.setLabelsColor(Color.GRAY);
		renderer.setXLabels(16);
		// 显示网格
		renderer.setShowGrid(true);

		// x的label靠右对齐
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		// y的label靠右对齐
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 隐藏放大缩小按钮
		renderer.setZoomButtonsVisible(false);
		renderer.setPanEnabled(false, false);
		renderer.setZoomEnabled(false, false);

		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);

		// Returns the chart view; the caller adds it to a container.
		return ChartFactory.getLineChartView(this, dataset, renderer);
	}

	/**
	 * Builds the dataset for the given curves. A single curve is always plotted against singleX.
	 */
	public XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// 当只有一条曲线进来的时候
		if (yValues.size() == 1) {
			List<double[]> newX = new ArrayList<double[]>();
			newX.add(singleX);
			addXYSeries(dataset, titles, newX, yValues, 0);
		} else {
			addXYSeries(dataset, titles, xValues, yValues, 0);
		}

		return dataset;
	}

	/**
	 * Makes one series per title from the i-th X and Y arrays. The point count comes from the X
	 * array (12 for singleX). A Y index past the end throws and is caught, so that point is
	 * plotted at 0: with 10 readings, X 20 and 22 get Y 0.
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues, List<double[]> yValues, int scale) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i], scale);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				try {
					series.add(xV[k], yV[k]);
				} catch (Exception e) {
					e.printStackTrace();
					series.add(xV[k], 0);
				}

			}
			dataset.addSeries(series);
		}
	}

	/**
	 * Builds an XY multiple series renderer.
	 * 
	 * @param colors
	 *            the series rendering colors
	 * @param styles
	 *            the series point styles
	 * @return the XY multiple series renderers
	 */
	public XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * Sets shared text sizes and margins, then adds one series renderer per color, with the style
	 * at the same index.
	 */
	public void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(16);
		renderer.setLegendTextSize(24);
		renderer.setPointSize(5f);
		// AChartEngine reads these margins in the order top, left, bottom, right.
		renderer.setMargins(new int[] {
			20, 30, 15, 20
		});
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Remembers which series (i) in which list, and which row (index), so a click can redraw that
	 * row with just that series.
	 */
	class Listener implements View.OnClickListener {

		int i;
		List<double[]> data;
		int index;
		String[] titles;

		public Listener(String[] titles, List<double[]> data, int i, int index) {
			this.i = i;
			this.data = data;
			this.index = index;
			this.titles = titles;

		}

		@Override
		public void onClick(View view) {
			// A one-element list and title send initCharView down the single-color path and
			// buildDataset down the singleX path.
			List<double[]> newdata = new ArrayList<double[]>();
			newdata.add(data.get(i));
			String[] newTitle = {
				titles[i]
			};

			// Top row: the tapped view's series extremes become the chart's Y range and its color
			// index is chosen; the default case matches textview_3.
			if (index == 0) {// 第一行
				switch (view.getId()) {
				case R.id.textview_1:
					maxY = maxY1;
					minY = minY1;
					colorFlag = 0;

					break;
				case R.id.textview_2:
					maxY = maxY2;
					minY = minY2;
					colorFlag = 1;
					break;
				case R.id.textview_3:
					maxY = maxY3;
					minY = minY3;
					colorFlag = 2;
					break;

				default:
					maxY = maxY3;
					minY = minY3;
					colorFlag = 2;
					break;
				}
				// Redraws only the top container; the bottom chart keeps whatever it showed
				// before.
				initData(newTitle, newdata);

			} else {// 第二行

				// Bottom row, same scheme, using the extremes of chromium, copper and cod.
				switch (view.getId()) {
				case R.id.textview_4:
					colorFlag = 0;
					maxY = maxY4;
					minY = minY4;

					break;
				case R.id.textview_5:
					colorFlag = 1;
					maxY = maxY5;
					minY = minY5;

					break;
				case R.id.textview_6:
					maxY = maxY6;
					minY = minY6;
					colorFlag = 2;

					break;

				default:
					maxY = maxY6;
					minY = minY6;
					colorFlag = 2;
					break;
				}
				initData1(newTitle, newdata);
			}

		}
	};

	/**
	 * Plots one list of values in the container chosen by index (0 for top, otherwise bottom),
	 * with the color and style at position i. A null or empty list only shows a toast and returns
	 * before any view changes.
	 */
	public void showOneLine(List<Double> mDataMapList, int i, int index) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries("曲线");

		if (mDataMapList == null || mDataMapList.size() == 0) {
			ToastUtils.getInstance(this).makeText("暂无该条数据");
			return;
		}
		// X starts at 1: three values are plotted at 1, 2 and 3, while the axis runs from 0 to
		// XMax.
		for (int x = 0; x < mDataMapList.size(); x++) {
			double mDataMap = mDataMapList.get(x);
			series.add(x + 1, mDataMap);
		}
		dataset.addSeries(series);

		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		xyRenderer.setColor(colors[i]); // 折线的颜色
		xyRenderer.setPointStyle(styles[i]); // 折点的形状
		xyRenderer.setFillPoints(true); // 填充折点
		xyRenderer.setLineWidth(2);
		renderer.addSeriesRenderer(xyRenderer);

		// 显示网格
		renderer.setShowGrid(true);
		// 设置坐标边距的颜色
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		// 设置背景色
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		// 设置是否可以平移
		renderer.setPanEnabled(false, false);

		// 设置是否缩放
		renderer.setZoomEnabled(false, false);

		// 设置X轴显示的刻度个数
		renderer.setXLabels(11);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(XMax);
		renderer.setYLabels(6);
		// The Y range is whatever maxY/minY hold when this is called, not computed from
		// mDataMapList.
		renderer.setYAxisMin(minY);
		renderer.setYAxisMax(maxY);
		// 设置坐标轴颜色
		renderer.setAxesColor(Color.rgb(0xf2, 0x67, 0x10));
		// 设置文本颜色
		renderer.setLabelsColor(Color.rgb(0x19, 0x6e, 0xac));
		renderer.setLabelsTextSize(16);
		// 设置y轴上的文字是靠右对齐
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		renderer.setPointSize(5); // 折点的大小

		// 不显示提示
		renderer.setShowLegend(false);
		GraphicalView mLineChartView = ChartFactory.getLineChartView(this, dataset, renderer);
		// The chart view is given id 0 before it is added.
		mLineChartView.setId(0);
		if (index == 0) {
			layout_top_k.removeAllViews();
			layout_top_k.addView(mLineChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		} else {
			layout_bottom_k.removeAllViews();
			layout_bottom_k.addView(mLineChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		}
	}
}
