/*
 * Looks up driving or transit routes between two places with the Google Directions web service and
 * shows them on a map. A search, started from the keyboard, a recent entry or a mode button,
 * builds the request URL from the From and To fields, the mode and the avoid flags kept in
 * DataControler, and runs DirectionTask off the main thread. Its onPostExecute either shows a
 * no-route row on the search panel or stores the routes in routeList, swaps to the map panel and
 * draws route 0; tapping another row redraws that one. Each search that finds routes also puts its
 * destination at the head of the saved recent list.
 */
package lom.car.tracker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import WebService.DataControler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Directions from the dashboard: from My Location (or a typed place) to a typed destination, by
 * car or bus, avoiding highways and/or tolls (kept in DataControler for the nearby-places routes
 * too). The routes found are listed under the map with time, distance, road and tolls; the chosen
 * one is drawn on the map with Start. Destinations found before are kept in the "RecentHistory"
 * preferences and offered again.
 */
public class Direction_DashBoard_Activity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The From text that means the current GPS fix; search treats an empty From the same way.
	 */
	static final String MY_LOCATION = "My Location";
	/**
	 * Upper bound on the saved recent destinations; addRecent stops copying old entries once the
	 * list holds this many.
	 */
	static final int MAX_RECENT = 10;

	/**
	 * Made once in onCreate, so the coordinates it gives are the last known fix at that moment and
	 * are not updated later.
	 */
	GPSTracker gps;
	GoogleMap map;
	TextView tv_from, tv_to, tv_avoidHighways, tv_avoidTolls;
	ImageView btn_car, btn_bus;
	ListView lv_location, lv_recent, lv_routes;
	View rl_search, rl_map, rl_noRecent, progress;
	/**
	 * True for transit; set only by the car and bus buttons and read when building the request and
	 * drawing the mode icons.
	 */
	boolean bus = false;
	/**
	 * Index into routeList of the route on the map; Start navigates to its end point.
	 */
	int selectedRoute = 0;
	SharedPreferences recentPrefs;
	/**
	 * Rows of the recent list, replaced by showRecent; the recent item click reads it by position,
	 * so it must match the adapter's data.
	 */
	ArrayList<HashMap<String, String>> recentList = new ArrayList<HashMap<String, String>>();
	/**
	 * Routes of the last search that found any, one map per route with keys time, km, via, tolls,
	 * address, end and points; empty until then.
	 */
	ArrayList<HashMap<String, String>> routeList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direction_dash_board);
		gps = new GPSTracker(this);
		recentPrefs = getSharedPreferences("RecentHistory", MODE_PRIVATE);
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView_direction_dash_board))
				.getMap();

		tv_from = (TextView) findViewById(R.id.tv_auto_Current_loc_direction_Dashboard);
		tv_to = (TextView) findViewById(R.id.tv_auto_Direction_loc_direction_Dashboard);
		tv_avoidHighways = (TextView) findViewById(R.id.tv_Avoid_highways_Direcation_dashboard);
		tv_avoidTolls = (TextView) findViewById(R.id.tv_avoid_toll_taxs_irecation_dashboard);
		btn_car = (ImageView) findViewById(R.id.btn_Car_Direcation_dashboard);
		btn_bus = (ImageView) findViewById(R.id.btn_Bus_Direcation_dashboard);
		lv_location = (ListView) findViewById(R.id.lv_location_listD);
		lv_recent = (ListView) findViewById(R.id.lv_lastClicked_location_listD);
		lv_routes = (ListView) findViewById(R.id.listview_bottom_onMap_directon_dhashboard);
		rl_search = findViewById(R.id.rl_one_Direction_dashboard);
		rl_map = findViewById(R.id.rl_GoogleMaps_direction_Dashboard);
		rl_noRecent = findViewById(R.id.rl_top_noRecentHistorySingleList_single_row);
		progress = findViewById(R.id.progressBarmain);

		// The From field starts at the sentinel, so the first search uses the GPS fix.
		tv_from.setText(MY_LOCATION);
		btn_car.setOnClickListener(this);
		btn_bus.setOnClickListener(this);
		tv_avoidHighways.setOnClickListener(this);
		tv_avoidTolls.setOnClickListener(this);
		findViewById(R.id.btn_x_direction_Dashboard).setOnClickListener(this);
		findViewById(R.id.btn_x_GoogleMaps_direction_Dashboard).setOnClickListener(this);
		findViewById(R.id.btn_Start_navigation_destinaiton_dhashboard).setOnClickListener(this);
		// Any editor action, such as the keyboard's search or done key, runs the search and is
		// consumed by returning true.
		tv_to.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search();
				return true;
			}
		});
		// A recent entry fills To with its saved name and searches again, which also moves it to
		// the head of the history once routes come back.
		lv_recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_to.setText(recentList.get(position).get("name"));
				search();
			}
		});
		lv_routes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showRoute(position);
			}
		});
		// Draws the icons for the default car mode and the current avoid flags, then loads the
		// saved history.
		showOptions();
		showRecent();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Car_Direcation_dashboard:
		case R.id.btn_Bus_Direcation_dashboard:
			// Both buttons share this branch; the id decides the mode, and the search reruns at
			// once with it.
			bus = v.getId() == R.id.btn_Bus_Direcation_dashboard;
			showOptions();
			search();
			break;
		case R.id.tv_Avoid_highways_Direcation_dashboard:
			// Toggles the shared flag, where any value other than YES becomes YES; only the ticks
			// are redrawn, so the new choice applies at the next search.
			DataControler.Avoid_highways_db = DataControler.Avoid_highways_db.equals("YES") ? "NO" : "YES";
			showOptions();
			break;
		case R.id.tv_avoid_toll_taxs_irecation_dashboard:
			DataControler.Avoid_tolls_db = DataControler.Avoid_tolls_db.equals("YES") ? "NO" : "YES";
			showOptions();
			break;
		case R.id.btn_x_direction_Dashboard:
			tv_to.setText("");
			break;
		case R.id.btn_x_GoogleMaps_direction_Dashboard:
			rl_map.setVisibility(View.GONE);
			rl_search.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_Start_navigation_destinaiton_dhashboard:
			// turn-by-turn guidance is the device's navigation app
			try {
				// Opens navigation to the selected route's end as lat,lng. Before any route is
				// found routeList is empty, so get throws; that, and a missing handler for the
				// intent, are caught and only logged.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="
						+ routeList.get(selectedRoute).get("end"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/** The chosen mode and avoid options as their icons and ticks show them. */
	void showOptions() {
		btn_car.setImageResource(bus ? R.drawable.car_200 : R.drawable.car_200_blue);
		btn_bus.setImageResource(bus ? R.drawable.bus_200_blue : R.drawable.bus_200);
		tv_avoidHighways.setCompoundDrawablesWithIntrinsicBounds(DataControler.Avoid_highways_db.equals("YES")
				? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked, 0, 0, 0);
		tv_avoidTolls.setCompoundDrawablesWithIntrinsicBounds(DataControler.Avoid_tolls_db.equals("YES")
				? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked, 0, 0, 0);
	}

	/** Asks for the routes from the From field (My Location: the GPS fix) to the destination typed. */
	void search() {
		String to = tv_to.getText().toString().trim();
		String from = tv_from.getText().toString().trim();
		// Nothing is asked for while the destination is blank after trimming.
		if (to.length() == 0)
			return;
		try {
			if (from.equals(MY_LOCATION) || from.length() == 0) {
				// With neither provider enabled the user gets the settings prompt instead of a
				// search.
				if (!gps.canGetLocation()) {
					gps.showSettingsAlert();
					return;
				}
				// Sent as plain lat,lng, e.g. 52.1,4.3; if no fix was known when gps was made,
				// both stay 0.0.
				from = gps.getLatitude() + "," + gps.getLongitude();
			} else {
				// Typed places are URL-encoded as UTF-8 so spaces and commas survive in the query.
				from = URLEncoder.encode(from, "UTF-8");
			}
			String Path = DataControler.GoogleApiUrl + "/maps/api/directions/json?origin=" + from
					+ "&destination=" + URLEncoder.encode(to, "UTF-8") + "&alternatives=true&sensor=false&mode="
					+ (bus ? "transit" : "driving");
			// Both flags give one avoid parameter with the two values joined by an encoded pipe
			// (%7C); a single flag gives just its own value.
			if (DataControler.Avoid_highways_db.equals("YES") && DataControler.Avoid_tolls_db.equals("YES")) {
				Path += "&avoid=tolls%7Chighways";
			} else if (DataControler.Avoid_tolls_db.equals("YES")) {
				Path += "&avoid=tolls";
			} else if (DataControler.Avoid_highways_db.equals("YES")) {
				Path += "&avoid=highways";
			}
			// The API key is added only when the Key_YesNO flag is Y.
			if (DataControler.Key_YesNO.equals("Y")) {
				Path += "&key=" + DataControler.GoogleKey_Globle;
			}
			progress.setVisibility(View.VISIBLE);
			// Removes a no-route row left from an earlier search while the request runs.
			lv_location.setAdapter(null);
			// The trimmed destination text goes with the task so the result can name it and save
			// it in history.
			new DirectionTask(to).execute(Path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** One Directions request; its routes are listed on the map, or the no-route row shows. */
	class DirectionTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		String destination;

		DirectionTask(String destination) {
			this.destination = destination;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			ArrayList<HashMap<String, String>> routes = new ArrayList<HashMap<String, String>>();
			try {
				// A response code of 300 or more makes BasicResponseHandler throw; that, bad JSON
				// and network errors all end in the catch, which returns the routes parsed so far,
				// often none.
				String responseText = new DefaultHttpClient().execute(new HttpPost(params[0]),
						new BasicResponseHandler());
				JSONObject reply = new JSONObject(responseText);
				// Any status other than OK gives an empty list and so the no-route row.
				if (!reply.getString("status").equals("OK"))
					return routes;
				JSONArray routesArray = reply.getJSONArray("routes");
				for (int i = 0; i < routesArray.length(); i++) {
					JSONObject route = routesArray.getJSONObject(i);
					// Only the first leg is read, which covers a request without waypoints.
					JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
					JSONObject end = leg.getJSONObject("end_location");
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("time", leg.getJSONObject("duration").getString("text"));
					row.put("km", leg.getJSONObject("distance").getString("text"));
					row.put("via", "via " + route.getString("summary"));
					// Tolls are found by searching the route's whole JSON text for the phrase, so
					// a mention anywhere in it, e.g. in a step's instructions, counts.
					row.put("tolls", route.toString().indexOf("toll road") != -1 ? "This route has tolls." : "");
					row.put("address", leg.getString("end_address"));
					// Kept as lat,lng text for the navigation intent.
					row.put("end", end.getDouble("lat") + "," + end.getDouble("lng"));
					row.put("points", route.getJSONObject("overview_polyline").getString("points"));
					routes.add(row);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> routes) {
			progress.setVisibility(View.GONE);
			// No routes: back to the search panel with one row naming the typed destination.
			if (routes.size() == 0) {
				rl_map.setVisibility(View.GONE);
				rl_search.setVisibility(View.VISIBLE);
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("message", "No route found to " + destination);
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				rows.add(row);
				lv_location.setAdapter(new SimpleAdapter(Direction_DashBoard_Activity.this, rows,
						R.layout.row_no_route_found, new String[] { "message" },
						new int[] { R.id.tv_noRoute_found_red_alert }));
				return;
			}
			// History keeps what the user typed as the name and the service's end address of the
			// first route.
			addRecent(destination, routes.get(0).get("address"));
			// routeList is replaced before the adapter is built because getView and the row click
			// both read it by position.
			routeList = routes;
			lv_routes.setAdapter(new SimpleAdapter(Direction_DashBoard_Activity.this, routeList,
					R.layout.row_bottom_recent_history_found, new String[] { "time", "km", "via", "tolls" }, new int[] {
							R.id.tv_hrs_mins_directions_BottomList_destination,
							R.id.tv_killomerter_directions_BottomList_destination,
							R.id.tv_via_directions_BottomList_destination, R.id.tv_haseTolls_destination_dashboard_row }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// SimpleAdapter fills the four text fields; the toll icon is set here per row,
					// hidden when that row's tolls text is empty.
					View row = super.getView(position, convertView, parent);
					row.findViewById(R.id.btn_hastools_destinaiton_dhashboard_row).setVisibility(
							routeList.get(position).get("tolls").length() > 0 ? View.VISIBLE : View.GONE);
					return row;
				}
			});
			rl_search.setVisibility(View.GONE);
			rl_map.setVisibility(View.VISIBLE);
			// The first route, in the order the service returns them, is shown by default.
			showRoute(0);
		}
	}

	/** Draws the route on the map and shows its address, time, distance, road and tolls. */
	void showRoute(int position) {
		// Stored first so Start uses the route that is on screen.
		selectedRoute = position;
		HashMap<String, String> route = routeList.get(position);
		((TextView) findViewById(R.id.tv_address_dashboardMap)).setText(route.get("address"));
		((TextView) findViewById(R.id.tv_hrs_mins_directions_dashboardMap)).setText(route.get("time"));
		((TextView) findViewById(R.id.tv_hrs_KM_directions_dashboardMap)).setText(route.get("km"));
		((TextView) findViewById(R.id.tv_via_directions_dashboardMap)).setText(route.get("via"));
		((TextView) findViewById(R.id.tv_warnings_destination_dashboard)).setText(route.get("tolls"));
		findViewById(R.id.btn_warnings_map_destinaiton_dhashboard).setVisibility(
				route.get("tolls").length() > 0 ? View.VISIBLE : View.GONE);
		// Clears the earlier route's line so only one is drawn at a time.
		map.clear();
		PolylineOptions line = new PolylineOptions().width(8).color(Color.BLUE);
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (LatLng point : MainActivity.WayPath_Live.decodePoly(route.get("points"))) {
			line.add(point);
			bounds.include(point);
		}
		map.addPolyline(line);
		// Fits the camera to this route with 60 pixels of padding.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60));
	}

	/** Puts the destination first in the recent history, once, keeping the newest MAX_RECENT. */
	void addRecent(String name, String address) {
		try {
			// A missing preference reads as an empty array.
			JSONArray old = new JSONArray(recentPrefs.getString("Recent_Destinations", "[]"));
			// The new entry goes first; old ones follow in their order, skipping any with the same
			// name ignoring case, until MAX_RECENT is reached. E.g. ten saved A to J and a search
			// for b give b, A, C, D, E, F, G, H, I, J; a new K instead drops J.
			JSONArray recent = new JSONArray().put(new JSONObject().put("name", name).put("address", address));
			for (int i = 0; i < old.length() && recent.length() < MAX_RECENT; i++)
				if (!old.getJSONObject(i).getString("name").equalsIgnoreCase(name))
					recent.put(old.getJSONObject(i));
			// commit stores the list before returning, so showRecent below reads the new one; on
			// any JSON error nothing is saved, but the list is still redrawn.
			recentPrefs.edit().putString("Recent_Destinations", recent.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showRecent();
	}

	/** The recent destinations, or the no-recent-history row when there are none. */
	void showRecent() {
		// A new list, not a cleared one, so the old adapter keeps its own data until it is
		// replaced below.
		recentList = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray recent = new JSONArray(recentPrefs.getString("Recent_Destinations", "[]"));
			for (int i = 0; i < recent.length(); i++) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("name", recent.getJSONObject(i).getString("name"));
				row.put("address", recent.getJSONObject(i).getString("address"));
				recentList.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The no-history row shows when nothing was saved or the saved text failed to parse.
		rl_noRecent.setVisibility(recentList.size() == 0 ? View.VISIBLE : View.GONE);
		lv_recent.setAdapter(new SimpleAdapter(this, recentList, R.layout.recent_history_single_list_layout,
				new String[] { "name", "address" }, new int[] { R.id.tv_Name_Route_singleList_Recent_Direction_dashboard,
						R.id.tv_Name_Distic_Route_singleList_Recet_Direction_dashboard }));
	}
}
