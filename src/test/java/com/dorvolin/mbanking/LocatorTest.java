package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.TilesLbsV2Activity;
import com.dorvolin.mbanking.activities.TilesLbsV2DetailsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import bankserver.BankServer;

/** Branch and ATM locator: LBS tile -> location -> LD -> map and list -> a branch's details. */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

	private BankServer mServer;
	private final Host mHost = new Host();

	@Before
	public void setUp() throws Exception {
		mServer = Host.bank(new File("stubs/server/bank.json"));
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** From the tile home's LBS tile at this location, through the permission, welcome and privacy prompts. */
	private String locate(double latitude, double longitude) {
		mHost.location(latitude, longitude);
		mHost.launch(SplashScreenActivity.class);
		mHost.waitFor(1500);
		mHost.tap("English");
		mHost.tap("Branches & ATMs");
		mHost.allow();
		mHost.tap("OK");
		if (mHost.screen().contains("Accept")) // the privacy notice, until accepted (PrefsManager outlives a test)
			mHost.tap("Accept");
		return mHost.screen();
	}

	@Test
	public void listsBranchesWithinRadiusAsMarkersAndShowsDetails() {
		// The stand-in's tile radius is 10 KM: Deira (11.1 km) and Abu Dhabi (120 km) are out.
		String screen = locate(25.18, 55.26);
		assertTrue(mHost.top() instanceof TilesLbsV2Activity);
		assertTrue(screen, screen.matches("(?s).*Business Bay ATM.*0\\.75 km.*Downtown branch.*2\\.40 km.*Jumeirah branch.*3\\.90 km.*"));
		assertFalse(screen, screen.contains("Deira") || screen.contains("Abu Dhabi"));
		// the location the providers last knew ends the updates asked for to find it
		assertTrue(shadowOf((LocationManager) mHost.app().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());

		GoogleMap map = ((SupportMapFragment) ((FragmentActivity) mHost.top()).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		List<Marker> markers = map.getMarkers();
		assertEquals(4, markers.size()); // the user's own and the three branches
		assertEquals(25.18, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(25.1972, markers.get(2).getPosition().latitude, 1e-9);

		mHost.tap("Map or list");
		screen = mHost.screen();
		assertTrue(screen, screen.matches("(?s).*You here.*Bay Square, Building 5 Business Bay.*"
				+ "Boulevard Plaza, Tower 1 Sheikh Mohammed bin Rashid Blvd.*Jumeirah Road 14 Jumeirah 1.*"));
		mHost.tap("Boulevard Plaza, Tower 1 Sheikh Mohammed bin Rashid Blvd"); // the marker's info window
		assertTrue(mHost.top() instanceof TilesLbsV2DetailsActivity);
		screen = mHost.screen();
		assertTrue(screen, screen.matches("(?s).*Downtown branch.*Boulevard Plaza, Tower 1.*Distance: 2\\.40 km.*"
				+ "Sun-Thu.*08:00-15:00.*Sat.*09:00-13:00.*ATM.*Cash deposit.*Parking.*"));
		assertFalse(screen, screen.contains("Safe deposit boxes"));
	}

	@Test
	public void noBranchNearGivesNoResultMessage() {
		String screen = locate(24.0, 56.0); // all branches over 150 km away
		// the no-atm message (msg.noatm, as the stand-in words it)
		assertTrue(screen, screen.contains("No branch or ATM near you"));
		assertFalse(mHost.top() instanceof TilesLbsV2Activity);
	}
}
