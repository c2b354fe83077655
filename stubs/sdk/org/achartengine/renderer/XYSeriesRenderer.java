/*
 * Stand-in of AChartEngine's XYSeriesRenderer (no registry serves AChartEngine): how one series is
 * drawn (line colour and width, point shape, filled or hollow points); XYMultipleSeriesRenderer
 * reads these when it draws.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	int color = Color.BLUE;
	/** null draws no points. */
	PointStyle pointStyle;
	boolean fillPoints;
	float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}
}
