package com.dorvolin.mbanking.model;

/**
 * A tab name and its display position, one row of the tablayout table (TablayoutDao).
 */
public class TabLayout {

	private Integer mIntId;
	private String mStrTabName;
	/**
	 * An Integer, so the position may be null; this class does no ordering.
	 */
	private Integer mIntTabPosition;

	public TabLayout(Integer id, String tabName, Integer tabPosition) {
		mIntId = id;
		mStrTabName = tabName;
		mIntTabPosition = tabPosition;
	}

	public Integer getId() {
		return mIntId;
	}

	public String getTabName() {
		return mStrTabName;
	}

	public Integer getTabPosition() {
		return mIntTabPosition;
	}
}
