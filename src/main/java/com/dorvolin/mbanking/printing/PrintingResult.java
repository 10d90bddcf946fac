/*
 * Outcomes a printing task hands to its activity; FAILED can also carry the exception that caused
 * it.
 */
package com.dorvolin.mbanking.printing;

public enum PrintingResult {
	CANNOT_CONNECT, FAILED, SUCCESS, ANOTHER_PRINTING_IN_PROGRESS, CANCELLED, OUT_OF_PAPER, LOW_POWER, HIGH_TEMPERATURE;

	/**
	 * Held on the enum constant itself, so a cause set by one task stays visible through that
	 * constant afterwards.
	 */
	private Exception failureCause;

	public Exception getFailureCause() {
		return failureCause;
	}

	public void setFailureCause(Exception failureCause) {
		this.failureCause = failureCause;
	}

}
