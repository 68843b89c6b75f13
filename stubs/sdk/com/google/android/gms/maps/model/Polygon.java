// Stand-in for Google Maps Android API v2's Polygon: a polygon kept on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

	private final List<LatLng> points;

	public Polygon(PolygonOptions options) {
		points = new ArrayList<LatLng>(options.points);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
