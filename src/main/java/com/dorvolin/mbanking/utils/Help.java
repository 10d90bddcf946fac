/*
 * Holds one question and its answer as a mutable pair, both null until set.
 */
package com.dorvolin.mbanking.utils;

public class Help {
	
	String mQues = null;
	String mAns = null;
	
	public String getQues() {
		return mQues;
	}
	public void setQues(String ques) {
		this.mQues = ques;
	}
	public String getAns() {
		return mAns;
	}
	public void setAns(String ans) {
		this.mAns = ans;
	}
	
}
