package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: keeps whether the my-location button is on.
 */
public class UiSettings {
	private boolean mMyLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return mMyLocationButtonEnabled;
	}
}
