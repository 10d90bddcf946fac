/*
 * Makes PinHolder injectable by returning PinHolder.getInstance() on each request, so instance
 * sharing is decided there.
 */
package com.dorvolin.mbanking.inject;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.dorvolin.mbanking.model.PinHolder;

public class PinModule extends AbstractModule {

	@Override
	protected void configure() {

	}
	
	@Provides
	public PinHolder getPinHolder() {
		return PinHolder.getInstance();
	}

}
