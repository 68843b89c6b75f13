// Stand-in for Google Maps Android API v2's Circle: a circle kept on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {

	private final double radius;

	public Circle(CircleOptions options) {
		radius = options.radius;
	}

	/** In metres. */
	public double getRadius() {
		return radius;
	}
}
