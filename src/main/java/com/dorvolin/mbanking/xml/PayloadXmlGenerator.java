package com.dorvolin.mbanking.xml;

/**
 * All classes generating payload xml must
 * implement this interface
 *
 */
public interface PayloadXmlGenerator {

	/**
	 * Returns the payload XML that a caller can then place inside an outer request envelope.
	 */
	String getXml();
	
}
