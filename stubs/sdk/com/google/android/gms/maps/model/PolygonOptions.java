// Stand-in for Google Maps Android API v2's PolygonOptions: what a polygon is made from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

	final List<LatLng> points = new ArrayList<LatLng>();

	public PolygonOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points) {
			this.points.add(point);
		}
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		return this;
	}

	public PolygonOptions fillColor(int color) {
		return this;
	}
}
