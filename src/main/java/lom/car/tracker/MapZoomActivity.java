/*
 * Shows vehicle positions on a full-screen map, loaded from the web service by the inner LoadMap
 * task. The spinner's selection is shared through DataControler.commIndex: each load takes a
 * snapshot of it and posts getAllBaby for index 0 or getZoneForBaby for a vehicle. The reply is
 * then parsed on the UI thread, the map is cleared, and markers are drawn, plus circle zones when
 * a single vehicle is shown. Refresh and spinner changes start new loads, and the map-type button
 * toggles between normal and satellite through mapCounter.
 */
package lom.car.tracker;

import WebService.DataControler;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Full-screen copy of the dashboard map. It opens on the dashboard's selection
 * (DataControler.commIndex, 0 is "All") from the same vehicle list; the spinner and refresh
 * reload it, the map-type button switches normal and satellite, and the full-map button goes back.
 */
public class MapZoomActivity extends FragmentActivity implements View.OnClickListener {

	GoogleMap mMap;
	Spinner SpnBabyName;
	ImageButton ChangeViewMap;
	/**
	 * This is 0 while the map is normal and 1 while it is satellite; each press of the map-type
	 * button flips it along with the button's icon.
	 */
	int mapCounter = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_map_zoom);
		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapviewZoom)).getMap();
		ChangeViewMap = (ImageButton) findViewById(R.id.btn_changemap_mapZoom);
		ChangeViewMap.setOnClickListener(this);
		findViewById(R.id.btn_refresh_mapZoom).setOnClickListener(this);
		findViewById(R.id.btn_full_map_mapZoom).setOnClickListener(this);

		// The dashboard's spinner names: "All", then the vehicles in GetAllBeby_datas order.
		SpnBabyName = (Spinner) findViewById(R.id.spn_babyshow_mapZoom);
		SpnBabyName.setAdapter(new ArrayAdapter<String>(this, R.layout.my_baby_spinner, R.id.spn_babyName_txt,
				DataControler.FinalName));
		// The listener below also runs for the selection the spinner shows first, so the opening
		// load comes from it rather than from onCreate itself.
		SpnBabyName.setSelection(DataControler.commIndex);
		SpnBabyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Writing the position back keeps the dashboard's selection in step with this
				// screen, and the new LoadMap reads it when it is created.
				DataControler.commIndex = position;
				new LoadMap().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_full_map_mapZoom :
				finish();
			break;
			case R.id.btn_refresh_mapZoom :
				new LoadMap().execute();
			break;
			case R.id.btn_changemap_mapZoom :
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
		}
	}

	/**
	 * "All" shows one marker per vehicle (getAllBaby); a vehicle shows its position and its circle
	 * zones (getZoneForBaby).
	 */
	class LoadMap extends AsyncTask<Void, Void, String> {

		/**
		 * The index is read once, when the task is built on the UI thread. The request and the
		 * parsing of its reply therefore use the same selection, even if the spinner changes while
		 * the request runs.
		 */
		int index = DataControler.commIndex;

		@Override
		protected String doInBackground(Void... args) {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("Device_Name", DataControler.device_Name));
				// The user id comes from the loginPrefs preferences, and is "" when none is
				// stored.
				nameValuePairs.add(new BasicNameValuePair("User_Id",
						getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("User_Id", "")));
				nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
				String endpoint = "getAllBaby";
				if (index != 0) {
					endpoint = "getZoneForBaby";
					// Spinner position 0 is "All", so a vehicle at position n maps to
					// GetAllBeby_datas entry n - 1. For example, position 2 sends element [2] of
					// entry 1 as Baby_Id.
					nameValuePairs.add(new BasicNameValuePair("Baby_Id", DataControler.GetAllBeby_datas.get(index - 1)[2]));
					nameValuePairs.add(new BasicNameValuePair("Is_Cron", "Y"));
				}
				HttpPost httppost = new HttpPost(DataControler.WebServiceUrl + endpoint);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// BasicResponseHandler returns the body as text and throws for a non-2xx status,
				// which lands in the catch below.
				return new DefaultHttpClient().execute(httppost, new BasicResponseHandler());
			} catch (Exception e) {
				e.printStackTrace();
				// An empty reply makes the JSONArray parse in onPostExecute throw, so a failed
				// request leaves the map as it was.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String responseText) {
			try {
				// The reply is an array whose first object holds the result under the name of the
				// endpoint called, chosen from the same snapshot index.
				JSONObject reply = new JSONArray(responseText).getJSONObject(0)
						.getJSONObject(index == 0 ? "getAllBaby" : "getZoneForBaby");
				// A missing or null Success returns before clear(), so the previous markers stay
				// on the map.
				if (reply.isNull("Success")) {
					return;
				}
				mMap.clear();
				if (index == 0) {
					JSONArray vehicles = reply.getJSONArray("Success");
					LatLngBounds.Builder bounds = new LatLngBounds.Builder();
					for (int i = 0; i < vehicles.length(); i++) {
						bounds.include(addVehicle(vehicles.getJSONObject(i)));
					}
					// LatLngBounds.Builder.build() throws when nothing was included, so the camera
					// moves only when at least one vehicle came back; 80 is the edge padding in
					// pixels.
					if (vehicles.length() > 0) {
						mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
					}
				} else {
					JSONObject success = reply.getJSONObject("Success");
					// Only the first entry of Baby_Lat_Long is drawn, and it is also the point the
					// camera centres on.
					LatLng position = addVehicle(success.getJSONArray("Baby_Lat_Long").getJSONObject(0));
					JSONArray zones = success.getJSONArray("Baby_Zone");
					for (int i = 0; i < zones.length(); i++) {
						JSONObject zone = zones.getJSONObject(i);
						// Zones of any other type are skipped; only circles are drawn.
						if (zone.getString("Zone_Type").equals("Circle")) {
							LatLng center = latLng(zone.getJSONObject("Zone_Lat_Long").getString("Center"));
							LatLng pin = latLng(zone.getJSONObject("Zone_Lat_Long").getString("Drag_to_Move_Pin"));
							float[] radius = new float[1];
							// The radius is the distance in metres from the centre to the drag
							// pin, which distanceBetween writes into radius[0]. A pin 0.01 degrees
							// of latitude north of the centre gives about 1.1 km.
							Location.distanceBetween(center.latitude, center.longitude, pin.latitude, pin.longitude, radius);
							mMap.addCircle(new CircleOptions().center(center).fillColor(Color.parseColor("#2638B0DE"))
									.strokeColor(Color.MAGENTA).strokeWidth(5.0f).radius(radius[0]));
						}
					}
					// The zoom level comes from ZOOM_TARGATE in loginPrefs, and is 3 when that key
					// is unset.
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position,
							getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getFloat("ZOOM_TARGATE", 3)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Adds one marker titled with Baby_Name and returns its position so callers can fit the
		 * camera. A non-numeric Baby_Lat or Baby_Long throws, which ends the whole onPostExecute
		 * through its catch.
		 */
		private LatLng addVehicle(JSONObject vehicle) throws Exception {
			LatLng position = new LatLng(Double.parseDouble(vehicle.getString("Baby_Lat")),
					Double.parseDouble(vehicle.getString("Baby_Long")));
			mMap.addMarker(new MarkerOptions().position(position).title(vehicle.getString("Baby_Name"))
					.snippet(vehicle.getString("Address")));
			return position;
		}

		/**
		 * Parses "lat,long" text: "12.5,77.25" gives (12.5, 77.25). Text with fewer than two
		 * parts, or a non-numeric part, throws.
		 */
		private LatLng latLng(String text) {
			String[] parts = text.split(",");
			return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
		}
	}
}
