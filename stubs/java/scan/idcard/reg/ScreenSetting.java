/*
 * Stand-in for the ID-card OCR vendor's scan.idcard.reg.ScreenSetting (a view of an OCR SDK no
 * registry serves). Written from this app's caller (BIDC), which lays it over the camera preview:
 * it draws the red guide frame the tip text asks the user to put the card in.
 */
package scan.idcard.reg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Transparent overlay with a red frame of an ID card's proportions in the middle. */
public class ScreenSetting extends View {

	/** Width over height of an ID card (85.6 mm x 54 mm). */
	private static final float CARD_RATIO = 85.6f / 54f;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScreenSetting(Context context) {
		super(context);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float frameHeight = getHeight() * 0.7f;
		float frameWidth = frameHeight * CARD_RATIO;
		if (frameWidth > getWidth() * 0.8f) {
			frameWidth = getWidth() * 0.8f;
			frameHeight = frameWidth / CARD_RATIO;
		}
		float left = (getWidth() - frameWidth) / 2, top = (getHeight() - frameHeight) / 2;
		canvas.drawRect(left, top, left + frameWidth, top + frameHeight, mPaint);
	}
}
