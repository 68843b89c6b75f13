// Stand-in for Google Maps Android API v2's Marker: a marker kept on a GoogleMap; its info window is the adapter's view.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

	private final GoogleMap map;
	private final String title;
	private final boolean draggable;
	private LatLng position;
	private BitmapDescriptor icon;
	private View infoWindowView;

	/** Copies the options, which the app may change and add again later. */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		title = options.title;
		draggable = options.draggable;
		position = options.position;
		icon = options.icon;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void remove() {
		map.getMarkers().remove(this);
	}

	/** Asks the map's InfoWindowAdapter for the window (getInfoWindow, else getInfoContents) and keeps it. */
	public void showInfoWindow() {
		GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		if (adapter != null) {
			View window = adapter.getInfoWindow(this);
			infoWindowView = window != null ? window : adapter.getInfoContents(this);
		}
	}

	/** The view the adapter gave when the info window last opened, or null. */
	public View getInfoWindowView() {
		return infoWindowView;
	}
}
