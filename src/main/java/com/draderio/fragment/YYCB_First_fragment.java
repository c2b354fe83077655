/*
 * Fetches operating-cost data and draws it as line charts in a top and a bottom container.
 * onCreateView binds the views through init and then calls getData, which posts the request;
 * onResponse parses the "retval" map. In onResponse, putdata and putdata1 fill titles1/values1 and
 * titles2/values2 and label the six Aras TextViews, and initData/initData1 then draw three-series
 * charts. Tapping a label runs its Listener, which calls showOneLine to replace one container with
 * that single series. init must run before any response arrives, because putdata writes to Aras
 * and the chart methods write to layout_top_k and layout_bottom_k.
 */
package com.draderio.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.draderio.activity.BaseActivity;
import com.draderio.activity.R;
import com.draderio.activity.YYCB_LSJLActivity;
import com.draderio.net.API;
import com.draderio.net.NetRequestConstant;
import com.draderio.utils.ParseUtils;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.utils.ToastUtils;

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

public class YYCB_First_fragment extends BaseFragment implements
		View.OnClickListener, Response.Listener<JSONObject> {

	/**
	 * Replaced with a fresh list on every initData or initData1 call, holding one reference to
	 * singleX per title.
	 */
	List<Double[]> x;
	private TextView text_title_lishi;
	private LinearLayout layout_top_k;
	private LinearLayout layout_bottom_k;
	private static final String TAG="YYCB_First_fragment";
	
	/**
	 * Shared x positions for the two stacked charts: twelve points spaced 2 apart, so y value k is
	 * drawn at x = 2k (value 5 at x = 10, value 11 at x = 22, the axis maximum set in
	 * initCharView).
	 */
	private Double[] singleX = {0.0,2.0, 4.0, 6.0, 8.0, 10.0, 12.0,14.0,16.0,18.0,20.0,22.0};
	/**
	 * Three colors, so buildRenderer(colors, styles) creates exactly three series renderers and
	 * only styles[0..2] are used; showOneLine indexes both arrays with Listener.i, which is 0 to
	 * 2.
	 */
	int [] colors=	{Color.BLUE,Color.GREEN,Color.YELLOW};
	PointStyle [] styles = {PointStyle.CIRCLE,PointStyle.DIAMOND,PointStyle.TRIANGLE,PointStyle.SQUARE};
	
/**
 * Top-chart series in the order putdata appends them (zinc, cyanogen, nickel); entries are
 * appended on every successful response and never removed.
 */
List<Double[]> values1 =new ArrayList<Double[]>();
/**
 * Bottom-chart series appended by putdata1 (chromium, copper, wastewater); addXYSeries pairs entry
 * i with titles2[i].
 */
List<Double[]> values2 =new ArrayList<Double[]>();

/**
 * Slot i holds the "text" of the cost that putdata stored at index i, and becomes the legend name
 * of top-chart series i.
 */
String[] 	titles1=new String[3];
String[] 	titles2=new String[3];

/**
 * Six labels: positions 0 to 2 belong to the top chart's costs and 3 to 5 to the bottom chart's,
 * matching the index+3 offset in putdata1.
 */
List<TextView> Aras =new ArrayList<TextView>();
List<TextView> Titles =new ArrayList<TextView>();

	

	private Button btnBack;

	public View onCreateView(android.view.LayoutInflater inflater,android.view.ViewGroup container,android.os.Bundle savedInstanceState) {
		// Inflated without a parent, so the MATCH_PARENT params below are set by hand.
		View v = inflater.inflate(R.layout.fragment_xycb_first, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		
		setTitleTxt(v, "运行成本");
		init(v);
		// Runs after init so the containers and Aras exist when the response is handled.
		getData();
		return v;
	};
	
	
	/** 显示多条曲线 **/
	public void show(String[] Ti,List<Double[]>   va) {
		
		// Each title gets its own x array 1 to 12, so point k of a series sits at x = k+1.
		List<Double[]> x = new ArrayList<Double[]>();
		for (int i = 0; i < Ti.length; i++) {
			x.add(new Double[] { 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0,10.0,11.0,12.0});
		}
		// Four colors here, so this chart gets four series renderers, one more than the colors
		// field provides.
		int[] colors = new int[] {Color.BLUE, Color.GREEN, Color.CYAN, Color.YELLOW };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		// Fixes the axes at x 0 to 22 and y 0 to 40; values above 40 fall outside the initial
		// view.
		setChartSettings(renderer, "Average temperature", "Month", "", 0, 22.0, 0, 40, Color.LTGRAY, Color.LTGRAY);
		renderer.setXLabels(12);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setZoomButtonsVisible(false);
		
		XYMultipleSeriesDataset dataset = buildDataset(Ti, x, va);
		GraphicalView mLineChartView = ChartFactory.getLineChartView(
				getActivity(), dataset, renderer);
		
		layout_top_k.removeAllViews();
		layout_top_k.addView(mLineChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		
	}
	
	
		/**
		 * Draws every series in values into the top container; Ti and values must have the same
		 * length, because addXYSeries reads values.get(i) for each title.
		 */
		void initData(String[] Ti, List<Double[]> values) {
			x = new ArrayList<Double[]>();
		for (int i = 0; i < Ti.length; i++) {
			x.add(singleX);
		}
		
		View v =this.initCharView(Ti, x, values);
		
		layout_top_k.removeAllViews();
		layout_top_k.addView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}
	
	
	/**
	 * Same as initData but targets the bottom container.
	 */
	void initData1(String[] Ti, List<Double[]> values) {
		x = new ArrayList<Double[]>();
		for (int i = 0; i < Ti.length; i++) {
			x.add(singleX);
		}
		
		View v =this.initCharView(Ti, x,values);
		
		layout_bottom_k.removeAllViews();
		layout_bottom_k.addView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}
	private void init(View v) {
		layout_top_k = (LinearLayout) v.findViewById(R.id.layout_top_k);
		layout_bottom_k = (LinearLayout) v.findViewById(R.id.layout_bottom_k);
		text_title_lishi=(TextView) v.findViewById(R.id.text_title_lishi);
		btnBack = (Button) v.findViewById(R.id.btn_xycb_first_back);
		
		text_title_lishi.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		
		
	
		// Each numbered TextView goes into Aras (cost labels that receive click listeners); each
		// doubled one goes into Titles.
		TextView textview_1=(TextView) v.findViewById(R.id.textview_1);
		TextView textview_11=(TextView) v.findViewById(R.id.textview_1_1);
		
		TextView textview_2=(TextView) v.findViewById(R.id.textview_2);
		TextView textview_22=(TextView) v.findViewById(R.id.textview_2_2);
		
		TextView textview_3=(TextView) v.findViewById(R.id.textview_3);
		TextView textview_33=(TextView) v.findViewById(R.id.textview_3_3);
		
		TextView textview_4=(TextView) v.findViewById(R.id.textview_4);
		TextView textview_44=(TextView) v.findViewById(R.id.textview_4_4);
		
		TextView textview_5=(TextView) v.findViewById(R.id.textview_5);
		TextView textview_55=(TextView) v.findViewById(R.id.textview_5_5);
		
		TextView textview_6=(TextView) v.findViewById(R.id.textview_6);
		TextView textview_66=(TextView) v.findViewById(R.id.textview_6_6);
		
		Aras.add(textview_1);
		Aras.add(textview_2);
		Aras.add(textview_3);
		Aras.add(textview_4);
		Aras.add(textview_5);
		Aras.add(textview_6);
		
		Titles.add(textview_11);
		Titles.add(textview_22);
		Titles.add(textview_33);
		Titles.add(textview_44);
		Titles.add(textview_55);
		Titles.add(textview_66);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Opens the history screen.
		case R.id.text_title_lishi:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), YYCB_LSJLActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_xycb_first_back:
			getActivity().finish();
			break;

		default:
			break;
		}

	}
	
	
	

	/**
	 * Builds a three-series line chart with x fixed at 0 to 22 and y at 0 to 160, pan and zoom
	 * enabled on both axes, and fully transparent margins (alpha 0x00).
	 */
	public View initCharView(String[] title,List<Double[]> x,List<Double[]> values) {
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}

		renderer.setXTitle("时间");
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(22);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(160);
		renderer.setLabelsColor(Color.GRAY);
		renderer.setXLabels(12);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setZoomButtonsVisible(false);
		renderer.setPanEnabled(true, true);
		renderer.setZoomEnabled(true, true);
		renderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));
		XYMultipleSeriesDataset dataset = buildDataset(title, x, values);
		return ChartFactory.getLineChartView(
				getActivity(), dataset, renderer);
	}
	

	/** 获取运行成本数据 **/
	public void getData() {
		// The dialog is stopped at the end of onResponse.
		startProgressDialog("正在加载");
		NetRequestConstant request = new NetRequestConstant();
		request.setType(BaseActivity.HttpRequestType.POST);
		// POSTs to the operating endpoint with the stored user id and token; this fragment is
		// passed to getServer so that onResponse handles the reply.
		request.requestUrl = API.BASE_URI.toString() + "c=operating";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SharedPreferencesUtils.getUserId(getActivity()));
		map.put("token", SharedPreferencesUtils.getUserToken(getActivity()));
		request.map = map;
		getServer(request, this, this);

	}

	/**
	 * @param renderer
	 *            the renderer to set the properties to 设置图的显示格式
	 * @param title
	 *            the chart title 标题
	 * @param xTitle
	 *            the title for the X axis X轴名
	 * @param yTitle
	 *            the title for the Y axis Y轴名
	 * @param xMin
	 *            the minimum value on the X axis X轴的最小值
	 * @param xMax
	 *            the maximum value on the X axis X轴的最大值
	 * @param yMin
	 *            the minimum value on the Y axis Y轴的最小值
	 * @param yMax
	 *            the maximum value on the Y axis Y轴的最大值
	 * @param axesColor
	 *            the axes color 坐标轴的颜色
	 * @param labelsColor
	 *            the labels color 标签的颜色
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		// Writes the arguments straight onto the renderer; show() relies on it to set the axis
		// bounds before the dataset is attached.
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax); 
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		
	}

	public XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		setRenderer(renderer, colors, styles);
		return renderer;
	}

	public void setRenderer(XYMultipleSeriesRenderer renderer,
			int[] colors, PointStyle[] styles) {
		// Text sizes, point size and margins shared by every chart built through buildRenderer.
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(26);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 20, 30, 30, 20 });
		// One series renderer per color; styles must have at least as many entries as colors, or
		// styles[i] throws.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	public XYMultipleSeriesDataset buildDataset(String[] titles,
			List<Double[]> xValues, List<Double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// All series go on scale 0, so they share one y axis.
		addXYSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
			List<Double[]> xValues, List<Double[]> yValues, int scale) {
		// One series per title, using xValues.get(i) and yValues.get(i); either list shorter than
		// titles throws IndexOutOfBoundsException.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i], scale);
			Double[] xV = xValues.get(i);
			Double[] yV = yValues.get(i);
			// The loop runs over the x array's length, not the y array's. A y array with 10 values
			// against singleX's 12 makes yV[10] throw, and the catch plots x 20 and 22 at 0. A
			// null y entry (left by putdata1) fails on unboxing and also becomes 0.
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				try {
					series.add(xV[k], yV[k]);
				} catch (Exception e) {
					series.add(xV[k], 0);
				}
			}
			dataset.addSeries(series);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.e("yunxing", response.toString());
		Map<String, Object> map = ParseUtils.toMap(response.toString());
		// "done" must be present and Boolean, or the cast or unboxing throws.
		boolean done = (Boolean) map.get("done");
		if (!done) {
			// When checkCode accepts the map, the request is sent again; otherwise the server's
			// "msg" is shown.
			if (checkCode(map)) {
				getData();
			} else {
				ToastUtils.getInstance(getActivity()).makeText(
						(String) map.get("msg"));
			}
		} else {
			Map<String, Object> datamap = (Map<String, Object>) map
					.get("retval");
			
			Log.i("yycb", "yycb"+"--first"+  "---datamap---"
					+ datamap.toString());
			
			
			// Each key must map to an object with "text" and a "value" list of maps that each
			// carry "value"; putdata has no catch, so a missing key or an unparseable number
			// throws out of onResponse.
			putdata(datamap, "zincCost", 0, values1);
			putdata(datamap, "cyanogenCost", 1, values1);
			putdata(datamap, "nickelCost", 2, values1);
			putdata1(datamap, "chromiumCost", 0, values1);
			putdata1(datamap, "copperCost", 1, values1);
			putdata1(datamap, "wastewaterCost", 2, values1);
			
			 initData(titles1,values1); 
			 initData1(titles2, values2);
			 
			 initData(titles1,values1); 
			 initData1(titles2, values2);

		}
		stopProgressDialog();

	}
	
	public void putdata(Map<String, Object> datamap,String key,int index,List<Double[]> values1){
		
		// The cost object's "value" list supplies both the y values and the click listener's data,
		// so one tap redraws the same numbers as a single line.
		Map<String, Object> costMap = (Map<String, Object>) datamap
				.get(key);
		List<HashMap<String, Double>> tt =(List<HashMap<String, Double>>) costMap
				.get("value");
		
		titles1[index]= costMap.get("text").toString();
		Double[] dd = new Double[tt.size()];
		for (int i = 0; i < tt.size(); i++) {
			Object object = tt.get(i).get("value");
			dd[i] = Double.parseDouble(object
					.toString());
		}

		values1.add(dd);
		Aras.get(index).setText(titles1[index]);
		// Listener(tt, index, 0): index picks the color and style, and 0 sends the redraw to the
		// top container.
		Aras.get(index).setOnClickListener(new Listener(tt,index,0));
		
		
	}
public void putdata1(Map<String, Object> datamap,String key,int index,List<Double[]> values1){
		
		Map<String, Object> costMap = (Map<String, Object>) datamap
				.get(key);
		List<HashMap<String, Double>> tt =(List<HashMap<String, Double>>) costMap
				.get("value");
		
		titles2[index]= costMap.get("text").toString();
		Double[] dd = new Double[tt.size()];
		// A value that fails to parse leaves its slot null, which addXYSeries later draws as 0.
		for (int i = 0; i < tt.size(); i++) {
			try {
				Object object = tt.get(i).get("value");
				dd[i] = Double.parseDouble(object
						.toString());
			} catch (Exception e) {
			   Log.e(TAG, "数据转换出错");
			}
			
		}

		values2.add(dd);
		Aras.get(index+3).setText(titles2[index]);
		// The label sits at Aras[index+3], and the Listener's final 1 sends the redraw to the
		// bottom container.
		Aras.get(index+3).setOnClickListener(new Listener(tt,index,1));
		
	}
/** index==0表示第一个图，1表示第二个图**/
	public void showOneLine(List<Double> mDataMapList,int i,int index) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setLabelsTextSize(26);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(20);
		renderer.setLegendTextSize(26);
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries("曲线");
		// An empty list shows the toast and then plots no points.
		if (mDataMapList==null||mDataMapList.size()==0) {
			ToastUtils.getInstance(getActivity()).makeText("暂无该条数据");
		}
		for (int x = 0; x < mDataMapList.size(); x++) {
			
			try {
				Object s = mDataMapList.get(x);
				double mDataMap = Double.parseDouble(s.toString());
				// Points start at x = 1, so the list value at position 0 is drawn at (1, value);
				// an entry that fails to parse is logged and skipped, which leaves a gap.
				series.add(x+1, mDataMap);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("YYCB_First_fragment", "转换出错");
			}
			
		}

		dataset.addSeries(series);
		
		
		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		// i comes from Listener.i (0 to 2) and must stay below colors.length (3).
		xyRenderer.setColor(colors[i]);
		xyRenderer.setPointStyle(styles[i]);
		xyRenderer.setFillPoints(true);
		xyRenderer.setLineWidth(2);
		renderer.addSeriesRenderer(xyRenderer);
		renderer.setShowGrid(true);// 显示网格
		renderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true); // 打开图表背景
		renderer.setPanEnabled(true, true);
		renderer.setZoomEnabled(true, true);

		renderer.setXLabels(11);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(22);// 设置X轴最大值

		renderer.setYLabels(10);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(160);// 设置Y轴最大值

		renderer.setAxesColor(Color.rgb(242, 103, 16));
		renderer.setLabelsColor(Color.rgb(25, 110, 172));// 数轴文本标签的颜色

		renderer.setLabelsTextSize(26);
		renderer.setAxisTitleTextSize(20);// 坐标轴标题的文本大小
		renderer.setChartTitleTextSize(20);// 图表标题的文本大小
		renderer.setLegendTextSize(26);// 图例文本大小
		renderer.setYLabelsAlign(Paint.Align.RIGHT);// Y轴刻度右对齐
		renderer.setPointSize(5f);// 设置点的大小
		renderer.setShowLegend(false);
		GraphicalView mLineChartView;
		// 生成图表

		mLineChartView = ChartFactory.getLineChartView(getActivity(), dataset,
				renderer);
		mLineChartView.setId(0);
		
			// index 0 replaces the top chart; any other value replaces the bottom one.
			if (index==0) {
				layout_top_k.removeAllViews();
				layout_top_k.addView(mLineChartView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
			}
			else {
				layout_bottom_k.removeAllViews();
				layout_bottom_k.addView(mLineChartView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
			}
		
	
	}

	/**
	 * Copies the raw cost list into Doubles when created, so a later click redraws the values from
	 * that moment.
	 */
	class Listener implements View.OnClickListener {
		List<Double> mDataMapList=new ArrayList<Double>();
		int i,index;

		public Listener(List<HashMap<String, Double>> mDataMapList,int i,int index) {
			
			for (int j =0;j<mDataMapList.size();j++) {
				HashMap<String, Double> m=mDataMapList.get(j);
				
				Object object = m.get("value");
				// The constructor has no catch, so an unparseable "value" throws while putdata or
				// putdata1 is still building the listener.
				Double dd = Double.parseDouble(object.toString());
				
				this.mDataMapList.add(dd);

			}
			
			
			this.i=i;
			this.index=index;
		}

		@Override
		public void onClick(View v) {

			System.out.println("点击的按键的ID值>>>" + v.getId());

			// Redraws one container with this cost's series alone; the multi-series chart in that
			// container is removed.
			showOneLine(mDataMapList,i,index);
		}
	}
	
	
	

}
