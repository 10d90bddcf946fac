package com.dorvolin.mbanking.utils;

import java.util.UUID;

/**
 * A random GUID, shown by toString() as 32 hex digits in dashed groups (8-4-4-4-12).
 */
public class RandomGUID {

	private final String mStrGuid;

	public RandomGUID() {
		// Generated once per instance, so toString gives the same 36 characters on every call.
		mStrGuid = UUID.randomUUID().toString();
	}

	@Override
	public String toString() {
		return mStrGuid;
	}

}
