/*
 * A launcher that has its PairDao injected and goes straight to the tile home, finishing itself so
 * the back key cannot return to it.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;

import roboguice.activity.RoboActivity;

/**
 * The launcher: gets the stored pairs by injection, then opens the tile home.
 */
public class SplashScreenActivity extends RoboActivity {

	/**
	 * Static so other code can read the DAO once a splash has been created; it stays null until
	 * then.
	 */
	public static PairDao mPairDao;

	@Inject
	public void setPairDao(PairDao pairDao) {
		mPairDao = pairDao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, TilesHomeActivity.class));
		finish();
	}
}
