// Stand-in for Google Maps Android API v2's BitmapDescriptor: names a marker image (a drawable id or a bitmap).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** The drawable id it was made from, or 0 for a bitmap. */
	public int getResourceId() {
		return resourceId;
	}
}
