/*
 * Lets a screen report and set a flag for whether it is starting a child activity.
 */
package com.dorvolin.mbanking.activities;

public interface IHomeButtonFlow {

	public boolean isStartingChildActivity();
	
	public void setStartingChildActivity(boolean pStatus);
	
}
