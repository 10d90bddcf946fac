/*
 * Provides getReplacedHtml, which returns an empty string on every call.
 */
package com.dorvolin.mbanking.xml;

public class LbsHtml {

	public String getReplacedHtml()
	{
		return "";
	}
	
}
