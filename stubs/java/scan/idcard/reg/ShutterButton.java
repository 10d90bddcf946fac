/*
 * Stand-in for the ID-card OCR vendor's scan.idcard.reg.ShutterButton (a view of an OCR SDK no
 * registry serves). Written from this app's caller (BIDC): an ImageView that can be placed in a
 * layout and tells its OnShutterButtonListener when it is pressed or released and when clicked.
 */
package scan.idcard.reg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The camera's shutter button. */
public class ShutterButton extends ImageView {

	/** Told of the button's press state and of its clicks. */
	public interface OnShutterButtonListener {
		void onShutterButtonFocus(ShutterButton button, boolean pressed);

		void onShutterButtonClick(ShutterButton button);
	}

	private OnShutterButtonListener mListener;

	public ShutterButton(Context context) {
		super(context);
	}

	public ShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnShutterButtonListener(OnShutterButtonListener listener) {
		mListener = listener;
	}

	@Override
	public void setPressed(boolean pressed) {
		boolean changed = pressed != isPressed();
		super.setPressed(pressed);
		if (changed && mListener != null) {
			mListener.onShutterButtonFocus(this, pressed);
		}
	}

	@Override
	public boolean performClick() {
		boolean result = super.performClick();
		if (mListener != null) {
			mListener.onShutterButtonClick(this);
		}
		return result;
	}
}
