package com.dorvolin.mbanking.model;

/**
 * One name and value row of the pair table (PairDao); the value is held as the DAO gives it.
 */
public class Pair {

	/**
	 * Null for a pair made with the two-argument constructor.
	 */
	private Integer mIntId;
	private String mStrName;
	/**
	 * Numbers are kept as text, e.g. a sync time in milliseconds passed through String.valueOf.
	 */
	private String mStrValue;

	/**
	 * A new pair with no id, so the table assigns one on insert.
	 */
	public Pair(String name, String value) {
		this(null, name, value);
	}

	public Pair(Integer id, String name, String value) {
		mIntId = id;
		mStrName = name;
		mStrValue = value;
	}

	public Integer getId() {
		return mIntId;
	}

	public String getName() {
		return mStrName;
	}

	public String getValue() {
		return mStrValue;
	}
}
