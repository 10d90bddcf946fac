/*
 * Stand-in for AChartEngine's org.achartengine.chart.PointStyle (no registry serves AChartEngine).
 * Written from this app's callers; only the style they use.
 */
package org.achartengine.chart;

/** How the points of a series are marked. */
public enum PointStyle {
	CIRCLE
}
