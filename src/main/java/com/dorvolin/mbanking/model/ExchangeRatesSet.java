package com.dorvolin.mbanking.model;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * One currency of the ER reply, read from a Vendor entry: Title is the currency code, Description
 * its rate, ExtraInfo the last-update text and AdditionalTextToShow the base currency code. Every
 * element is optional.
 */
@Root
@Default(required = false, value = DefaultType.FIELD)
public class ExchangeRatesSet implements Serializable {

	/**
	 * Changing this makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 7425330967212049856L;

	private String title;

	/**
	 * The rate stays text and is not parsed here, so a malformed rate reaches callers unchanged.
	 */
	private String description;

	private String extraInfo;

	private String additionalTextToShow;

	/**
	 * The currency code, e.g. USD; null when Title is missing.
	 */
	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getAdditionalTextToShow() {
		return additionalTextToShow;
	}

	@Override
	public String toString() {
		return "ExchangeRatesSet [title=" + title + ", description=" + description
				+ ", extraInfo=" + extraInfo + ", additionalTextToShow=" + additionalTextToShow + "]";
	}
}
