/*
 * Draws four black L-shaped corner marks, one at each corner of a width by height area, each inset
 * from both edges by the same offset, to frame a rectangle on screen.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CameraOverlay extends View
{
	/**
	 * Width and height locate the right and bottom edges; the index is the inset applied from
	 * every edge.
	 */
	int mDisplayWidth, mDisplayHeight, mDisplayIndex;

	/**
	 * Height comes before width in this parameter list.
	 */
	public CameraOverlay(Context context, int height, int width, int index)
	{

		super(context);

		mDisplayWidth = width;
		mDisplayHeight = height;
		mDisplayIndex = index;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Worked example: with index 20, each corner arm runs 100 px, so the upper-left marks go
		// from 20 to 120 on x and on y, and the lower-left vertical arm goes from height-20 up to
		// height-120.
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(10.0f);

		/*
		 * Setting the draw Parameters
		 */
		int mLengthofLine = 100, mPoint1 = mDisplayIndex, mPoint2 = mLengthofLine + mPoint1;
		/*
		 * Drawing Corners
		 */
		/* UpperLeftCorner */
		canvas.drawLine(mPoint1, mPoint1, mPoint2, mPoint1, mPaint);
		canvas.drawLine(mPoint1, mPoint1, mPoint1, mPoint2, mPaint);

		/* LowerLeftCorner */
		canvas.drawLine(mPoint1, mDisplayHeight - mPoint1, mPoint2, mDisplayHeight - mPoint1, mPaint);
		canvas.drawLine(mPoint1, mDisplayHeight - mPoint1, mPoint1, mDisplayHeight - mPoint2, mPaint);

		/* UpperRightCorner */
		canvas.drawLine(mDisplayWidth - mPoint1, mPoint1, mDisplayWidth - mPoint2, mPoint1, mPaint);
		canvas.drawLine(mDisplayWidth - mPoint1, mPoint1, mDisplayWidth - mPoint1, mPoint2, mPaint);

		/* LowerRightCorner */
		canvas.drawLine(mDisplayWidth - mPoint1, mDisplayHeight - mPoint1, mDisplayWidth - mPoint2, mDisplayHeight - mPoint1, mPaint);
		canvas.drawLine(mDisplayWidth - mPoint1, mDisplayHeight - mPoint1, mDisplayWidth - mPoint1, mDisplayHeight - mPoint2, mPaint);
		super.onDraw(canvas);
	}

}
