package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps' Projection: the visible region is taken to span 360 / 2^zoom degrees
 * of longitude and half that of latitude around the camera target.
 */
public class Projection {
	private final CameraPosition mCamera;

	Projection(CameraPosition camera) {
		mCamera = camera;
	}

	public VisibleRegion getVisibleRegion() {
		double halfLon = 180 / Math.pow(2, mCamera.zoom);
		double halfLat = halfLon / 2;
		LatLng target = mCamera.target;
		return new VisibleRegion(new LatLngBounds(
				new LatLng(Math.max(-90, target.latitude - halfLat), target.longitude - halfLon),
				new LatLng(Math.min(90, target.latitude + halfLat), target.longitude + halfLon)));
	}
}
