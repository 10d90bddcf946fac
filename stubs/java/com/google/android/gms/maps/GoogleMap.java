/*
 * Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (no registry serves
 * Play services). Written from this app's callers; it draws no map. It keeps the markers it is
 * given (getMarkers) and the camera, and hands a marker's info-window click
 * (clickInfoWindow, the host's part of a tap) back to the app's listener. On the screen each
 * marker shows as a plain label (its info window: title and snippet); tapping one clicks it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A map holding markers, a camera position and UI settings. */
public class GoogleMap {

	/** Told when the info window of a marker is tapped. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final UiSettings mUiSettings = new UiSettings();
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private LatLng mCameraTarget;
	private float mCameraZoom;
	private int mIntNextId = 0;
	private LinearLayout mLayoutMarkers;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + mIntNextId++, options);
		mMarkers.add(marker);
		if (mLayoutMarkers != null)
			addLabel(marker);
		return marker;
	}

	/** Removes every marker; marker ids keep counting, as on a real map. */
	public void clear() {
		mMarkers.clear();
		if (mLayoutMarkers != null)
			mLayoutMarkers.removeAllViews();
	}

	/** The map's view (made by SupportMapFragment): one label per marker. */
	View makeView(Context context) {
		mLayoutMarkers = new LinearLayout(context);
		mLayoutMarkers.setOrientation(LinearLayout.VERTICAL);
		for (Marker marker : mMarkers)
			addLabel(marker);
		return mLayoutMarkers;
	}

	private void addLabel(final Marker marker) {
		LinearLayout label = new LinearLayout(mLayoutMarkers.getContext());
		label.setOrientation(LinearLayout.VERTICAL);
		label.setPadding(16, 8, 16, 8);
		for (String text : new String[] { marker.getTitle(), marker.getSnippet() }) {
			TextView line = new TextView(label.getContext());
			line.setText(text);
			line.setTextColor(0xFF212121);
			label.addView(line);
		}
		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickInfoWindow(marker);
			}
		});
		mLayoutMarkers.addView(label);
	}

	public void moveCamera(CameraUpdate update) {
		// Only stored here; the real map also moves its view.
		mCameraTarget = update.mTarget;
		mCameraZoom = update.mZoom;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	/** The markers on the map, in the order added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(mMarkers);
	}

	public LatLng getCameraTarget() {
		return mCameraTarget;
	}

	public float getCameraZoom() {
		return mCameraZoom;
	}

	/** A tap on the info window of a marker on this map: passed to the listener, if one is set. */
	public void clickInfoWindow(Marker marker) {
		if (mOnInfoWindowClickListener != null && mMarkers.contains(marker)) {
			mOnInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
