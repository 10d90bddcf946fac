/*
 * Keeps one PIN string in a static field behind an eagerly created singleton, so every caller of
 * getInstance reads and overwrites the same process-wide value.
 */
package com.dorvolin.mbanking.model;

public class PinHolder 
{
	private static String pin;
	
	private static final PinHolder INSTANCE = new PinHolder();
	
	private PinHolder()
	{
		
	}
	
	public static PinHolder getInstance()
	{
		return INSTANCE;
	}
	
	public String getPin()
	{
		return pin;
	}
	
	public void setPin(String thePin)
	{
		pin = thePin;
	}
}
