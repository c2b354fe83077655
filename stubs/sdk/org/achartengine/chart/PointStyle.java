/*
 * Stand-in of AChartEngine's PointStyle (no registry serves AChartEngine): the shape GraphicalView
 * draws at each point of a series.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, TRIANGLE, SQUARE
}
