package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (not a renderer): keeps the markers, the camera, the map
 * type and the settings that the app sets, so that they can be read back.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private final UiSettings mUiSettings = new UiSettings();
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2, 0);
	private int mMapType = MAP_TYPE_NORMAL;

	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}

	public void clear() {
		mMarkers.clear();
	}

	public void setMapType(int type) {
		mMapType = type;
	}

	public int getMapType() {
		return mMapType;
	}

	/** Indoor maps and padding change only what a renderer draws. */
	public void setIndoorEnabled(boolean enabled) {
	}

	public void setPadding(int left, int top, int right, int bottom) {
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update.position;
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Projection getProjection() {
		return new Projection(mCamera);
	}
}
