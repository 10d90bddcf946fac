package com.dorvolin.mbanking.printing;

/**
 * One progress step of a printing task: a percentage from 0 to 100 and an optional message (null
 * leaves the screen's message as it is).
 */
public class PrintingProgress {

	private int mIntProgress;
	private String mStrMessage;

	/**
	 * The range is not checked here; a value outside 0 to 100 passes through unchanged.
	 */
	public PrintingProgress(int progress, String message) {
		mIntProgress = progress;
		mStrMessage = message;
	}

	public int getProgress() {
		return mIntProgress;
	}

	public String getMessage() {
		return mStrMessage;
	}
}
