/*
 * Stand-in for AChartEngine's org.achartengine.ChartFactory (no registry serves AChartEngine).
 * Written from this app's callers: builds the line-chart view.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Makes chart views. */
public class ChartFactory {

	/** A view drawing each series of the dataset as a line, with the renderer of the same index. */
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
