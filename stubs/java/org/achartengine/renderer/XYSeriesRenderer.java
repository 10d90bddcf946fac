/*
 * Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (no registry serves
 * AChartEngine). Written from this app's callers: how one series is drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** Colour, line width and point marking of one series. */
public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	/**
	 * Null draws no points; AChartEngine defaults to PointStyle.POINT.
	 */
	private PointStyle mPointStyle = null;
	private boolean mFillPoints = false;
	private float mLineWidth = 1;
	private boolean mDisplayChartValues = false;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setPointStyle(PointStyle pointStyle) {
		mPointStyle = pointStyle;
	}

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		mFillPoints = fillPoints;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		mDisplayChartValues = displayChartValues;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}
}
