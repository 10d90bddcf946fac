package com.dorvolin.mbanking.model;

/**
 * One key and word row of the keyword table (KeywordDao).
 */
public class KeyWord {

	/**
	 * An Integer, so the id may be null; key and word are kept as given.
	 */
	private Integer mIntId;
	private String mStrKey;
	private String mStrWord;

	public KeyWord(Integer id, String key, String word) {
		mIntId = id;
		mStrKey = key;
		mStrWord = word;
	}

	public Integer getId() {
		return mIntId;
	}

	public String getKey() {
		return mStrKey;
	}

	public String getWord() {
		return mStrWord;
	}
}
