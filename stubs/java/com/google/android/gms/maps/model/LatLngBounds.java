package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLngBounds; a bounds whose west edge is east of its east edge
 * crosses the 180th meridian.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(LatLng point) {
		boolean inLatitude = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
		if (southwest.longitude <= northeast.longitude) {
			return inLatitude && southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
		}
		return inLatitude && (southwest.longitude <= point.longitude || point.longitude <= northeast.longitude);
	}
}
