/*
 * Stand-in for AChartEngine's org.achartengine.GraphicalView (no registry serves AChartEngine).
 * Written from this app's callers: an Android View that draws the dataset as a line chart with
 * Canvas lines scaled to the data, each series in its renderer's colour.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** Draws a line chart: margins, axes, labels, titles, then each series' line and points. */
public class GraphicalView extends View {

	private static final float MARGIN = 60;
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		setMinimumHeight(300);
		mPaint.setTextSize(18);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a fixed size the chart fills what its parent offers.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		// Margins are fixed here, while AChartEngine takes them from the renderer's setMargins
		// values; a view too small for these margins draws nothing at all.
		float left = MARGIN, top = MARGIN / 2, right = w - MARGIN / 2, bottom = h - MARGIN;
		if (right <= left || bottom <= top) {
			return;
		}
		if (mRenderer.isApplyBackgroundColor()) {
			canvas.drawColor(mRenderer.getMarginsColor());
		}

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		for (double x : mRenderer.getXTextLabels().keySet()) {
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
		}
		if (minY > maxY) {
			minY = 0;
			maxY = 1;
		}
		if (minX == maxX) {
			minX -= 1;
			maxX += 1;
		}
		if (minY == maxY) {
			minY -= 1;
			maxY += 1;
		}
		double scaleX = (right - left) / (maxX - minX), scaleY = (bottom - top) / (maxY - minY);

		// axes
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(left, bottom, right, bottom, mPaint);
		canvas.drawLine(left, top, left, bottom, mPaint);

		// labels and titles
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mRenderer.getXLabelsColor());
		mPaint.setTextAlign(mRenderer.getXLabelsAlign());
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			canvas.drawText(label.getValue(), (float) (left + (label.getKey() - minX) * scaleX), bottom + 20, mPaint);
		}
		for (int i = 0; i < mRenderer.getXLabels(); i++) {
			double x = minX + (maxX - minX) * i / Math.max(1, mRenderer.getXLabels() - 1);
			canvas.drawText(format(x), (float) (left + (x - minX) * scaleX), bottom + 20, mPaint);
		}
		mPaint.setColor(mRenderer.getYLabelsColor());
		mPaint.setTextAlign(mRenderer.getYLabelsAlign());
		float yLabelX = mRenderer.getYLabelsAlign() == Paint.Align.RIGHT ? left - 4 : 4;
		// Only the minimum and maximum get Y labels, unlike AChartEngine, which spaces several
		// numeric labels along the Y axis.
		canvas.drawText(format(maxY), yLabelX, top + 6, mPaint);
		canvas.drawText(format(minY), yLabelX, bottom, mPaint);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mRenderer.getXTitle(), (left + right) / 2, h - 10, mPaint);
		canvas.save();
		canvas.rotate(-90, 16, (top + bottom) / 2);
		canvas.drawText(mRenderer.getYTitle(), 16, (top + bottom) / 2, mPaint);
		canvas.restore();

		// series
		for (int s = 0; s < mDataset.getSeriesCount() && s < mRenderer.getSeriesRendererCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(s);
			mPaint.setColor(seriesRenderer.getColor());
			mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = (float) (left + (series.getX(i) - minX) * scaleX);
				float py = (float) (bottom - (series.getY(i) - minY) * scaleY);
				if (i > 0) {
					mPaint.setStyle(Paint.Style.STROKE);
					canvas.drawLine(lastX, lastY, px, py, mPaint);
				}
				if (seriesRenderer.getPointStyle() != null) {
					mPaint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(px, py, 4, mPaint);
				}
				if (seriesRenderer.isDisplayChartValues()) {
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawText(format(series.getY(i)), px, py - 8, mPaint);
				}
				lastX = px;
				lastY = py;
			}
		}
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
