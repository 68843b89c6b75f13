// Stand-in for Google Maps Android API v2's CircleOptions: what a circle is made from.
package com.google.android.gms.maps.model;

public final class CircleOptions {

	double radius;

	public CircleOptions center(LatLng center) {
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		return this;
	}
}
