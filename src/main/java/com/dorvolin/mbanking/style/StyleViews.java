/*
 * Styles one TextView with a throwaway StyleHelper, using the top bar colours and the primary font
 * size.
 */
package com.dorvolin.mbanking.style;

import android.content.Context;
import android.widget.TextView;

public class StyleViews {
	
	public void styleTextView(Context context, TextView textView, boolean reset){
		StyleHelper mStyleHelper = new StyleHelper(context, reset);
		// The sum is 3080; its bits are distinct, so each commit group finds one match.
		mStyleHelper.register(textView, Mode.TOP_BAR_FOREGROUND_COLOUR + 
				Mode.TOP_BAR_BACKGROUND_COLOR + Mode.PRIMARY_ITEM_FONT_SIZE);
		mStyleHelper.commit();
	}
}
