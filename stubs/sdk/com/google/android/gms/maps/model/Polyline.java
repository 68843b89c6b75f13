// Stand-in for Google Maps Android API v2's Polyline: a line kept on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;

	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
