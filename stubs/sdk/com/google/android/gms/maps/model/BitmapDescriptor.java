// Stand-in for Google Maps Android API v2's BitmapDescriptor: names a marker image (a drawable id or a bitmap).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable id it was made from, or 0 for a bitmap. */
	public int getResourceId() {
		return resourceId;
	}
}
