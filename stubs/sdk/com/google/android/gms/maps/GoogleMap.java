// Stand-in for Google Maps Android API v2's GoogleMap: keeps what the app adds; no map is rendered.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Keeps added markers, circles, polygons and polylines in lists and draws nothing; unlike the real
 * map it exposes these lists and adds clickMarker, dragMarker, clickMap and similar methods that
 * play user input.
 */
public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	/** The fragment's view; its size fits a camera to bounds. */
	View view;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private int mapType = MAP_TYPE_NORMAL;

	private OnCameraChangeListener cameraChangeListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		polygons.add(polygon);
		return polygon;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		circles.clear();
		polygons.clear();
		polylines.clear();
	}

	public void moveCamera(CameraUpdate update) {
		// Unlike the real map, a bounds update before layout does not throw; CameraUpdate assumes
		// a 256-pixel view.
		camera = update.positionFor(view);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * Ignores the flag, so no my-location layer appears, unlike the real map.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	/**
	 * The listener is dropped and never called.
	 */
	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	/** The markers on the map, in the order they were added (the live list). */
	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Circle> getCircles() {
		return circles;
	}

	public List<Polygon> getPolygons() {
		return polygons;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	/** The user taps a marker: the app's listener runs; unless it consumes the tap, the info window opens. */
	public void clickMarker(Marker marker) {
		// Unlike the real default, a tap that is not consumed does not move the camera to the
		// marker.
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
		}
	}

	/** The user taps a marker's info window. */
	public void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/** The user drags a draggable marker to a new position. */
	public void dragMarker(Marker marker, LatLng to) {
		if (!marker.isDraggable()) {
			return;
		}
		if (markerDragListener != null) {
			markerDragListener.onMarkerDragStart(marker);
		}
		marker.setPosition(to);
		if (markerDragListener != null) {
			markerDragListener.onMarkerDrag(marker);
			markerDragListener.onMarkerDragEnd(marker);
		}
	}

	public void clickMap(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	public void longClickMap(LatLng point) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(point);
		}
	}
}
