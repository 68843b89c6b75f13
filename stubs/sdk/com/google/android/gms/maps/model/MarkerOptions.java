// Stand-in for Google Maps Android API v2's MarkerOptions: what a marker is made from.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position;
	String title;
	BitmapDescriptor icon;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
