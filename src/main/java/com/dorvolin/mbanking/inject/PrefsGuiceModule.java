/*
 * Makes PrefsManager injectable via PrefsManager.getInstance(ctx); another module must bind
 * Context, or this provider cannot resolve.
 */
package com.dorvolin.mbanking.inject;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.dorvolin.mbanking.prefs.PrefsManager;

public class PrefsGuiceModule extends AbstractModule {

	@Override
	protected void configure() {

	}
	
	@Provides
	public PrefsManager getPrefsManager(Context ctx) {
		return PrefsManager.getInstance(ctx);
	}
}
