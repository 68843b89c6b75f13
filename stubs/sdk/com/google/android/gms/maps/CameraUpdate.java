// Stand-in for Google Maps Android API v2's CameraUpdate: a target and zoom, or bounds fitted to the map view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** For bounds: their centre at the largest zoom (2..21) that shows them inside the view less the padding. */
	CameraPosition positionFor(View view) {
		if (bounds == null) {
			return new CameraPosition(target, zoom);
		}
		int width = view != null && view.getWidth() > 0 ? view.getWidth() : 256;
		int height = view != null && view.getHeight() > 0 ? view.getHeight() : 256;
		double south = mercator(bounds.southwest.latitude);
		double north = mercator(bounds.northeast.latitude);
		double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
		double latSpan = (north - south) / (2 * Math.PI);
		double fit = Math.min(log2(Math.max(1, width - 2 * padding) / 256.0 / lngSpan),
				log2(Math.max(1, height - 2 * padding) / 256.0 / latSpan));
		LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh((south + north) / 2))),
				(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
		return new CameraPosition(centre, (float) Math.max(2, Math.min(21, fit)));
	}

	private static double mercator(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
