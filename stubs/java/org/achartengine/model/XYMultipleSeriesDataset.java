/*
 * Stand-in for AChartEngine's org.achartengine.model.XYMultipleSeriesDataset (no registry serves
 * AChartEngine). Written from this app's callers: the series of one chart, in order.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series drawn in one chart; series i is drawn with renderer i. */
public class XYMultipleSeriesDataset {

	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public int getSeriesCount() {
		return mSeries.size();
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
