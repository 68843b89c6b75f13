package com.w3t.ZoneManager.src;

import WebService.DataControler;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import lom.car.tracker.GPSTracker;
import lom.car.tracker.MainActivity;
import lom.car.tracker.R;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * First step of a new or edited way path. The first tap on the map sets the start, the next one
 * the destination (later taps move it); a long press adds a way point; every marker can be
 * dragged. Draw asks the Directions service for the route from the start through the way points
 * to the destination and draws it. Proceed hands the route on through DataControler and opens
 * AddNewZoneStep_2. In modify mode the stored start, destination and way points are placed and
 * their route is drawn at once.
 */
public class AddWaypath_StepOne_Activity extends FragmentActivity implements
		GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
		GoogleMap.OnMarkerDragListener, View.OnClickListener {

	private static AddWaypath_StepOne_Activity addWaypath_StepOne;

	private GoogleMap mMap;
	GPSTracker gps;
	TextView currentLocation, requiredLocation;
	Button draw, proceed;
	ImageButton ChangeViewMap;
	int mapCounter = 0;

	LatLng start, end;
	ArrayList<LatLng> wayPoints = new ArrayList<LatLng>();
	/** The drawn route, or null when nothing is drawn or a point moved since. */
	List<LatLng> route;

	public static AddWaypath_StepOne_Activity getInstance() {
		return addWaypath_StepOne;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_waypath_step_one);
		addWaypath_StepOne = this;

		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapWapPath_step_one)).getMap();
		mMap.setOnMapClickListener(this);
		mMap.setOnMapLongClickListener(this);
		mMap.setOnMarkerDragListener(this);

		currentLocation = (TextView) findViewById(R.id.tv_auto_current_location);
		requiredLocation = (TextView) findViewById(R.id.tv_auto_Required_location);
		draw = (Button) findViewById(R.id.btn_draw_wayPath_step_one);
		proceed = (Button) findViewById(R.id.btn_Proceed_WayPath_step_one);
		ChangeViewMap = (ImageButton) findViewById(R.id.btn_changeView_WayPath_step_one);
		draw.setOnClickListener(this);
		proceed.setOnClickListener(this);
		ChangeViewMap.setOnClickListener(this);

		gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(gps.getLatitude(), gps.getLongitude()), 11));
		}

		// Modify mode: the row's start (7), destination (8) and its way points.
		if (DataControler.CounterModifyZone) {
			String[] row = WaypathActivity.WayPathArray
					.get(DataControler.row_possition);
			start = toLatLng(row[7]);
			end = toLatLng(row[8]);
			String[][] points = DataControler.WhayPathGetWayPoint
					.get(DataControler.row_possition);
			if (points != null) {
				for (int i = 0; i < points.length; i++) {
					wayPoints.add(toLatLng(points[i][0]));
				}
			}
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 11));
			DrawMap();
			new DirectionsWeb().execute();
		}
	}

	private static LatLng toLatLng(String latLong) {
		String[] parts = latLong.split(",");
		return new LatLng(Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()));
	}

	private static String toText(LatLng point) {
		return point.latitude + "," + point.longitude;
	}

	/** Rebuilds the markers, the route (when drawn) and the two location texts. */
	private void DrawMap() {
		mMap.clear();
		if (start != null) {
			mMap.addMarker(new MarkerOptions().position(start).title("Start")
					.draggable(true));
			currentLocation.setText(toText(start));
		}
		if (end != null) {
			mMap.addMarker(new MarkerOptions().position(end)
					.title("Destination").draggable(true));
			requiredLocation.setText(toText(end));
		}
		for (int i = 0; i < wayPoints.size(); i++) {
			mMap.addMarker(new MarkerOptions().position(wayPoints.get(i))
					.title("Way Point " + (i + 1)).draggable(true));
		}
		if (route != null) {
			PolylineOptions line = new PolylineOptions();
			for (LatLng point : route) {
				line.add(point);
			}
			mMap.addPolyline(line.width(10).color(Color.RED));
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		if (start == null) {
			start = point;
		} else {
			end = point;
		}
		route = null;
		DrawMap();
	}

	@Override
	public void onMapLongClick(LatLng point) {
		wayPoints.add(point);
		route = null;
		DrawMap();
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		String title = marker.getTitle();
		if (title.equals("Start")) {
			start = marker.getPosition();
		} else if (title.equals("Destination")) {
			end = marker.getPosition();
		} else {
			wayPoints.set(Integer.parseInt(title.replace("Way Point ", "")) - 1,
					marker.getPosition());
		}
		route = null;
		DrawMap();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_changeView_WayPath_step_one:
			if (mapCounter == 0) {
				ChangeViewMap.setImageResource(R.drawable.routemap);
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				mapCounter = 1;
			} else {
				ChangeViewMap.setImageResource(R.drawable.pirate_map_icon);
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mapCounter = 0;
			}
			break;
		case R.id.btn_draw_wayPath_step_one:
			if (start == null || end == null) {
				Toast.makeText(this, "Please Select Start And Destination On The Map",
						Toast.LENGTH_LONG).show();
			} else {
				new DirectionsWeb().execute();
			}
			break;
		case R.id.btn_Proceed_WayPath_step_one:
			if (route == null) {
				Toast.makeText(this, "Please Draw The Way Path", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// What WaypathLastpage and WayPathAddWeb read: points as "lat,long", the way points
			// in order, and the whole route joined with ":".
			DataControler.startLatLong = toText(start);
			DataControler.endlatLong = toText(end);
			DataControler.arraylat = new ArrayList<String>();
			for (LatLng point : wayPoints) {
				DataControler.arraylat.add(toText(point));
			}
			StringBuilder line = new StringBuilder();
			for (LatLng point : route) {
				line.append(line.length() > 0 ? ":" : "").append(toText(point));
			}
			DataControler.WayPath_LatLong = line.toString();
			// A new way path is named after its ends; a modified one keeps its name.
			if (!DataControler.CounterModifyZone) {
				DataControler.Waypath_location_names = currentLocation.getText()
						+ " - " + requiredLocation.getText();
			}
			startActivity(new Intent(this, AddNewZoneStep_2.class));
			break;
		}
	}

	/** Asks the Directions service for the route through the current points and draws it. */
	class DirectionsWeb extends AsyncTask<Object, String, List<LatLng>> {
		String Path;

		@Override
		protected void onPreExecute() {
			// waypoints=optimize:false keeps the way points in the order they were set.
			Path = DataControler.GoogleApiUrl + "/maps/api/directions/json?&origin="
					+ toText(start) + "&destination=" + toText(end)
					+ "&waypoints=optimize:false";
			for (LatLng point : wayPoints) {
				Path += "%7C" + toText(point);
			}
			Path += "&sensor=false&mode=driving";
		}

		@Override
		protected List<LatLng> doInBackground(Object... params) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				JSONObject reply = new JSONObject(httpclient.execute(new HttpGet(Path), res));
				if (reply.getString("status").equals("OK")) {
					return MainActivity.WayPath_Live.decodePoly(reply.getJSONArray("routes").getJSONObject(0)
							.getJSONObject("overview_polyline").getString("points"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<LatLng> result) {
			if (result != null) {
				route = result;
				DrawMap();
			}
		}
	}
}
