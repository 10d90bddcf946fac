package com.dorvolin.mbanking.model;

import android.graphics.drawable.Drawable;

/**
 * One tile of the home grid: its code (which screen it opens), its title and its picture.
 */
public class TilesHome {

	/**
	 * All three fields stay null until set.
	 */
	private String mStrCode;
	private String mStrTitle;
	/**
	 * Drawn as it is given; nothing here resizes it.
	 */
	private Drawable mDrawable;

	public String getCode() {
		return mStrCode;
	}

	public void setCode(String code) {
		mStrCode = code;
	}

	public String getTitle() {
		return mStrTitle;
	}

	public void setTitle(String title) {
		mStrTitle = title;
	}

	public Drawable getDrawable() {
		return mDrawable;
	}

	public void setDrawable(Drawable drawable) {
		mDrawable = drawable;
	}
}
