/*
 * Lets the user sign with a finger on a view added at run time, then returns the same strokes
 * drawn twice as PNG, once on each background. The clear button empties the strokes, and the OK
 * button builds both images, sets the result and finishes. Cancelling leaves the result unset, so
 * the caller gets no image.
 */
package com.dorvolin.mbanking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;

import java.io.ByteArrayOutputStream;

/**
 * Signature pad for the signature options of ExtraOptionActivity and the account opening steps.
 * Returns RESULT_OK with the drawing as PNG bytes: "draw" on a transparent background (the value
 * sent to the bank) and "draw_white" on white (the preview).
 */
public class RemoteDataCanvasActivity extends Activity {

	/**
	 * Both the clear and the save handlers reach the same view through this field.
	 */
	private DrawView mDrawView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_data_canvas);

		LocaleChanger mLocaleChanger = LocaleChanger.getInstance(LocaleHelper.getProperties(this));
		mLocaleChanger.translate((TextView) findViewById(R.id.textview_canvas_title), "msg.signaturepaneltitle");

		mDrawView = new DrawView(this);
		((FrameLayout) findViewById(R.id.frame_canvas_draw)).addView(mDrawView);

		Button mBtnClear = (Button) findViewById(R.id.btn_canvas_clear);
		mBtnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDrawView.clear();
			}
		});

		Button mBtnSave = (Button) findViewById(R.id.btn_canvas_save);
		mLocaleChanger.translate(mBtnSave, "cmd.ok");
		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();
				// The same path is drawn on two fresh bitmaps, so the transparent and the white
				// images always show identical strokes.
				mIntent.putExtra("draw", mDrawView.getPng(Color.TRANSPARENT));
				mIntent.putExtra("draw_white", mDrawView.getPng(Color.WHITE));
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
	}

	/**
	 * Records the touch strokes as one path and draws them in black.
	 */
	private static class DrawView extends View {

		/**
		 * One Path holds every stroke; each ACTION_DOWN starts a new sub-path with moveTo, so
		 * separate strokes are not joined by a line.
		 */
		private final Path mPath = new Path();
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		DrawView(Context context) {
			super(context);
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(5f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(mPath, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning true for ACTION_DOWN is what keeps the later MOVE and UP events of the
			// gesture coming. Any other action, such as a cancel, is left unhandled and adds
			// nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPath.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				mPath.lineTo(event.getX(), event.getY());
				break;
			default:
				return false;
			}
			invalidate();
			return true;
		}

		/**
		 * Resets the path and redraws, so both the screen and any later PNG start blank.
		 */
		void clear() {
			mPath.reset();
			invalidate();
		}

		/**
		 * The strokes on the given background colour, as PNG bytes.
		 */
		byte[] getPng(int intBackground) {
			// Before layout the view measures 0 by 0, and createBitmap rejects a zero size, so
			// each side is at least 1 pixel. Saving early therefore gives a 1 by 1 image.
			Bitmap mBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(mBitmap);
			mCanvas.drawColor(intBackground);
			mCanvas.drawPath(mPath, mPaint);
			ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
			return mByteArrayOutputStream.toByteArray();
		}
	}
}
