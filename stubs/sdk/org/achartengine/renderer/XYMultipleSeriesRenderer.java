/*
 * Stand-in of AChartEngine's XYMultipleSeriesRenderer (no registry serves AChartEngine): keeps the
 * chart settings the app makes and draws a line chart with them (draw(), called by GraphicalView):
 * background and margin colours, chart and axis titles, grid, axes, the given number of labels on
 * each axis, each series as a line with its points, clipped to the axis range, and a legend.
 * An axis bound that is not set follows the data. The chart is static: pan and zoom are not
 * offered, so their settings are ignored.
 */
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private int axesColor = Color.LTGRAY;
	private int labelsColor = Color.LTGRAY;
	private float axisTitleTextSize = 12;
	private float chartTitleTextSize = 15;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private float pointSize = 3;
	/** top, left, bottom, right */
	private int[] margins = { 20, 30, 10, 20 };
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	private int xLabels = 5, yLabels = 5;
	private Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private boolean showGrid;
	private boolean showLegend = true;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	/**
	 * Empty in this stub: in AChartEngine these flags let the user drag the chart along the X and
	 * Y axes. Here the chart never moves, whatever is passed.
	 */
	public void setPanEnabled(boolean x, boolean y) {
	}

	/**
	 * AChartEngine reads this array as the lowest and highest X and then the lowest and highest Y
	 * that panning may reach. This stub drops it.
	 */
	public void setPanLimits(double[] limits) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	/**
	 * When this is true, AChartEngine shows zoom-in, zoom-out and fit buttons over the chart. This
	 * stub never draws them.
	 */
	public void setZoomButtonsVisible(boolean visible) {
	}

	/** Draws the dataset's series into a width x height canvas; series i uses series renderer i. */
	public void draw(Canvas canvas, int width, int height, XYMultipleSeriesDataset dataset) {
		int count = Math.min(dataset.getSeriesCount(), renderers.size());
		double[] data = { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
		for (int i = 0; i < count; i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int k = 0; k < s.getItemCount(); k++) {
				widen(data, 0, s.getX(k));
				widen(data, 2, s.getY(k));
			}
		}
		double[] range = { xMin, xMax, yMin, yMax };
		for (int a = 0; a < 4; a++) {
			if (Double.isNaN(range[a])) range[a] = data[a];
		}
		for (int a = 0; a < 4; a += 2) {
			if (Double.isNaN(range[a])) range[a] = Double.isNaN(range[a + 1]) ? 0 : range[a + 1] - 1;
			if (Double.isNaN(range[a + 1]) || range[a + 1] <= range[a]) range[a + 1] = range[a] + 1;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(labelsTextSize);
		String[] yTexts = new String[Math.max(yLabels, 0) + 1];
		float yTextWidth = 0;
		for (int i = 0; i < yTexts.length && yLabels > 0; i++) {
			yTexts[i] = label(range[2] + (range[3] - range[2]) * i / yLabels);
			yTextWidth = Math.max(yTextWidth, paint.measureText(yTexts[i]));
		}
		float yTitleSpace = yTitle.isEmpty() ? 0 : axisTitleTextSize * 1.5f;
		float left = margins[1] + yTitleSpace;
		if (yLabelsAlign != Paint.Align.LEFT) left = Math.max(left, yTitleSpace + yTextWidth + 8);
		float top = margins[0] + (chartTitle.isEmpty() ? 0 : chartTitleTextSize * 1.5f);
		float right = width - margins[3];
		float legendTop = height - margins[2] - (showLegend ? legendTextSize * 1.5f : 0);
		float bottom = legendTop - labelsTextSize * 1.5f - (xTitle.isEmpty() ? 0 : axisTitleTextSize * 1.5f);
		if (right <= left || bottom <= top) return;

		if (applyBackgroundColor) canvas.drawColor(backgroundColor);
		paint.setColor(marginsColor);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);

		// 网格与刻度
		int gridColor = (axesColor & 0x00ffffff) | 0x40000000;
		for (int i = 0; i <= xLabels && xLabels > 0; i++) {
			float px = left + (right - left) * i / xLabels;
			if (showGrid) {
				paint.setColor(gridColor);
				canvas.drawLine(px, top, px, bottom, paint);
			}
			paint.setColor(labelsColor);
			paint.setTextAlign(xLabelsAlign);
			canvas.drawText(label(range[0] + (range[1] - range[0]) * i / xLabels), px, bottom + labelsTextSize * 1.2f, paint);
		}
		for (int i = 0; i <= yLabels && yLabels > 0; i++) {
			float py = bottom - (bottom - top) * i / yLabels;
			if (showGrid) {
				paint.setColor(gridColor);
				canvas.drawLine(left, py, right, py, paint);
			}
			paint.setColor(labelsColor);
			paint.setTextAlign(yLabelsAlign);
			canvas.drawText(yTexts[i], yLabelsAlign == Paint.Align.LEFT ? left + 4 : left - 4, py + labelsTextSize / 3, paint);
		}
		paint.setColor(axesColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		// 标题
		paint.setColor(labelsColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(chartTitleTextSize);
		canvas.drawText(chartTitle, width / 2f, margins[0] + chartTitleTextSize, paint);
		paint.setTextSize(axisTitleTextSize);
		canvas.drawText(xTitle, (left + right) / 2, bottom + labelsTextSize * 1.5f + axisTitleTextSize * 1.2f, paint);
		canvas.save();
		canvas.rotate(-90, axisTitleTextSize, (top + bottom) / 2);
		canvas.drawText(yTitle, axisTitleTextSize, (top + bottom) / 2, paint);
		canvas.restore();

		// 曲线与折点
		canvas.save();
		canvas.clipRect(left - pointSize, top - pointSize, right + pointSize, bottom + pointSize);
		for (int i = 0; i < count; i++) {
			XYSeries s = dataset.getSeriesAt(i);
			XYSeriesRenderer r = renderers.get(i);
			paint.setColor(r.color);
			Path line = new Path();
			float[] xs = new float[s.getItemCount()];
			float[] ys = new float[xs.length];
			for (int k = 0; k < xs.length; k++) {
				xs[k] = (float) (left + (s.getX(k) - range[0]) / (range[1] - range[0]) * (right - left));
				ys[k] = (float) (bottom - (s.getY(k) - range[2]) / (range[3] - range[2]) * (bottom - top));
				if (k == 0) line.moveTo(xs[k], ys[k]);
				else line.lineTo(xs[k], ys[k]);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r.lineWidth);
			canvas.drawPath(line, paint);
			paint.setStrokeWidth(1);
			paint.setStyle(r.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int k = 0; k < xs.length && r.pointStyle != null; k++) {
				drawPoint(canvas, paint, r, xs[k], ys[k]);
			}
		}
		canvas.restore();
		paint.setStyle(Paint.Style.FILL);

		// 图例
		if (showLegend) {
			paint.setTextSize(legendTextSize);
			paint.setTextAlign(Paint.Align.LEFT);
			float x = left;
			float y = legendTop + legendTextSize;
			for (int i = 0; i < count; i++) {
				String title = dataset.getSeriesAt(i).getTitle();
				paint.setColor(renderers.get(i).color);
				canvas.drawRect(x, y - legendTextSize / 2 - 1, x + 20, y - legendTextSize / 2 + 1, paint);
				paint.setColor(labelsColor);
				canvas.drawText(title == null ? "" : title, x + 26, y, paint);
				x += 26 + paint.measureText(title == null ? "" : title) + 20;
			}
		}
	}

	private static void widen(double[] range, int at, double v) {
		if (Double.isNaN(v)) return;
		if (Double.isNaN(range[at]) || v < range[at]) range[at] = v;
		if (Double.isNaN(range[at + 1]) || v > range[at + 1]) range[at + 1] = v;
	}

	private static String label(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
	}

	private void drawPoint(Canvas canvas, Paint paint, XYSeriesRenderer r, float x, float y) {
		float s = pointSize;
		Path p = new Path();
		switch (r.pointStyle) {
		case CIRCLE:
			canvas.drawCircle(x, y, s, paint);
			return;
		case SQUARE:
			canvas.drawRect(x - s, y - s, x + s, y + s, paint);
			return;
		case DIAMOND:
			p.moveTo(x, y - s);
			p.lineTo(x + s, y);
			p.lineTo(x, y + s);
			p.lineTo(x - s, y);
			break;
		case TRIANGLE:
			p.moveTo(x, y - s);
			p.lineTo(x + s, y + s);
			p.lineTo(x - s, y + s);
			break;
		}
		p.close();
		canvas.drawPath(p, paint);
	}
}
