/*
 * Shows nearby places of the user-selected categories around either the device position or a
 * chosen vehicle position, as map markers and as rows in a bottom sliding drawer, and hands a
 * chosen place to a route screen. onCreate wires the views, centres the map and starts
 * LocationTask, which queries the Places nearby-search service off the UI thread and fills shared
 * static lists that onPostExecute turns into markers and list rows. Tapping a row, its direction
 * button or a marker's info window copies start and end coordinates into static fields that
 * RouteTask reads. RouteTask then calls the Directions service and opens
 * Destination_On_Map_Activity with the parsed routes. Most state is static, so adapters, tasks and
 * callbacks all read and write the same fields, and those fields outlive a single activity
 * instance.
 */
package lom.car.tracker;

import WebService.DataControler;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.car.tracker.menullib.MenuDrawer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as listener for the bottom drawer opening and closing and for map marker and
 * info-window clicks, so those callbacks are the methods below.
 */
public class NearPlacesActivity extends FragmentActivity implements
		View.OnClickListener, SlidingDrawer.OnDrawerOpenListener,
		SlidingDrawer.OnDrawerCloseListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
	public static ImageView btn_showBottomList, Imageview_vehcilesName,
			btn_FilterPalce;
	public static ListView listview_ShowPalcesDetails, NearbyOptions_List,
			listview_vehicleList;
	public static TextView textview_RangeView, textview_PlaceName;
	public static SlidingDrawer slidingDrawerBottomList;
	public static SeekBar SeekBar_ViewRange;
	public static Context cxt;
	public static GPSTracker gps;
	RelativeLayout RelativeLayout_VichleN, RelativeLayout_ShowPlacesList;
	/**
	 * Every marker position of the last search, fed to zoomPuntos so the camera fits all of them;
	 * replaced on each search.
	 */
	public static List<LatLng> ZoomLatlng_ArrayList = null;
	public static SupportMapFragment mapFrag;
	public GoogleMap Google_Map;
	public static double Location_latitude, Location_longitude,
			Marker_latitude, Marker_longitude;
	public static Marker Places_marker;
	public static LayoutInflater ListInflater;
	/**
	 * Set in onCreate and returned by getInstance, so it points at the most recently created
	 * instance.
	 */
	static NearPlacesActivity TempNearPlacesContext;
	public static ProgressDialog pDialog;
	/**
	 * Search radius in meters, written by the seek bar and read only when onOpenClosedMethod
	 * builds a LocationTask; LocationTask keeps 1000 if it is 0 or less.
	 */
	public static int Range = 1000;
	/**
	 * One entry per place result, each an inner list whose element 0 is the HashMap of place
	 * fields built in LocationTask.doInBackground.
	 */
	ArrayList<ArrayList> LocationDetails = new ArrayList<ArrayList>();
	ArrayList<HashMap<String, String>> AddDataList = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> AddDataList_HashMap = new HashMap<String, String>();
	public static LocationTask gettinglocation;
	public static RouteTask makeroute;
	/**
	 * Display names; index i here matches index i of PlaceNamesSmallLatters (the place type sent
	 * to the service) and of IconPlaces, so all three arrays must keep the same order and length.
	 */
	public static String[] NearbyPlaceNames = { "Airport", "Atm", "Bank",
			"Bar", "Car repair", "Car wash", "Cafe", "Doctor", "Park",
			"Petrol Pump", "Hospital", "School" };
	public static String[] PlaceNamesSmallLatters = { "airport", "atm", "bank",
			"bar", "car_repair", "car_wash", "cafe", "doctor", "park",
			"gas_station", "hospital", "school" };
	public static int[] IconPlaces = { R.drawable.icong_airport,
			R.drawable.icong_parking, R.drawable.icong_parking,
			R.drawable.icong_bar, R.drawable.icong_car_repair,
			R.drawable.icong_car_wash, R.drawable.icong_restaurant,
			R.drawable.icong_doctor, R.drawable.icong_parking,
			R.drawable.icong_petrol_pump, R.drawable.icong_parking,
			R.drawable.icong_parking };
	/**
	 * 1 while the bottom drawer is open, 0 while closed; LocationTask.onPostExecute reads it to
	 * decide whether to reopen the drawer.
	 */
	public static int drawerPosition = 0;
	/**
	 * Selected category display names; membership is tested against NearbyPlaceNames entries, so
	 * entries must match those strings exactly.
	 */
	public static ArrayList<String> NearbyPlaceNamesArrayList = new ArrayList<String>();
	/**
	 * Name, position, address, photo flag and photo bitmap lists are parallel: index i of each
	 * describes place i and equals the marker title i.
	 */
	public static ArrayList<String> PlaceNames_DetailsList = new ArrayList<String>();
	public static ArrayList<LatLng> PlaceNames_LatLngList = new ArrayList<LatLng>();
	public static ArrayList<String> PlaceAddress_DetailsList = new ArrayList<String>();
	public static ArrayList<String> PlaceIcon_DetailsList = new ArrayList<String>();
	/**
	 * Filled in doInBackground with one bitmap per parsed result, either the downloaded photo or
	 * the placeholder, so its indices line up with LocationDetails.
	 */
	public static ArrayList<Bitmap> PlaceIcon_DetailsListRow = new ArrayList<Bitmap>();
	public static BitmapDrawable icBit;
	public static Bitmap Icon = null;
	public static int listDetails_counter = 0;
	public static int layout_Counter = 0;
	/**
	 * Toggle state for the vehicle list: 0 hidden, 1 shown.
	 */
	public static int vehcilesNams = 0;
	public static Intent intent_VehicleData;
	/**
	 * The name list gets "My Location" inserted at index 0 in onCreate, so vehicle name i matches
	 * coordinate index i - 1 in the latitude and longitude lists.
	 */
	public static ArrayList<String> VehicleName_arrayList = new ArrayList<String>();
	public static ArrayList<String> VehicleLatitude_arrayList = new ArrayList<String>();
	public static ArrayList<String> VehicleLongitude_arrayList = new ArrayList<String>();
	/**
	 * Route_status holds the Directions status of the latest RouteTask and is read in its
	 * onPostExecute; start_location and end_location are the labels passed to the route screen.
	 */
	public static String Route_status = "", status = "", start_location = "",
			end_location = "";
	/**
	 * Route endpoints written by row clicks and by getInfoContents, then read by
	 * RouteTask.doInBackground; a value of exactly 0 makes the task skip the request.
	 */
	public static double latitude_START, longitude_START, latitude_END,
			longitude_END;
	/**
	 * A single info-window view reused for every marker, filled anew in getInfoContents each time
	 * a window opens.
	 */
	public static View v;
	private MenuDrawer mMenuDrawer;
	private TextView mContentTextView;
	private AdView mAdView;

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);
		// Both statics are set before anything else, because later steps such as setUpValues and
		// RouteTask creation read cxt.
		TempNearPlacesContext = this;
		cxt = this;

		// MenuDrawer owns the content view here, so the layout is set through it instead of
		// setContentView, and the menu panel holds the category list.
		mMenuDrawer = MenuDrawer.attach(TempNearPlacesContext, 0);
		mMenuDrawer.setContentView(R.layout.activity_nearbyplaces);
		mMenuDrawer.setMenuView(R.layout.tempnear);
		// Add banner
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The loaded banner is added inside the layout's ad view container.
		AdView fLayout = (AdView) findViewById(R.id.google_adsense);
		fLayout.addView(mAdView);
		mAdView.loadAd(adRequestBuilder.build());

		// Guarantees the selection list is never empty at this point, so onOpenClosedMethod at the
		// end of onCreate always starts a search; other selections from earlier runs stay because
		// the list is static.
		if (!NearbyPlaceNamesArrayList.contains("Petrol Pump"))
			NearbyPlaceNamesArrayList.add("Petrol Pump");
		// Create ArrayList and add items
		VehicleName_arrayList = new ArrayList<String>();
		VehicleLatitude_arrayList = new ArrayList<String>();
		VehicleLongitude_arrayList = new ArrayList<String>();
		makeroute = new RouteTask(cxt);
		intent_VehicleData = getIntent();
		// The launching intent must carry all three lists: getStringArrayListExtra returns null
		// for a missing extra, and the add call on the names list below would then throw.
		VehicleName_arrayList = intent_VehicleData
				.getStringArrayListExtra("IntentVehcile_NameList");
		VehicleLatitude_arrayList = intent_VehicleData
				.getStringArrayListExtra("IntentVehcile_LatitudeList");
		VehicleLongitude_arrayList = intent_VehicleData
				.getStringArrayListExtra("IntentVehcile_LongitudeList");
		// Index 0 of the vehicle list now stands for the device position, shifting every vehicle
		// name one place to the right of its coordinates.
		VehicleName_arrayList.add(0, "My Location");

		// Coordinates must be read before setUpMapIfNeeded, which centres the camera on them, and
		// before the search task, which skips the request when either is 0.
		CurrentLocation();
		setUpValues();
		mapFrag = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapviewFor_NearbyPlacesPage));
		icBit = (BitmapDrawable) this.getResources().getDrawable(
				R.drawable.icon_no_photo);
		ListInflater = getLayoutInflater();
		v = getLayoutInflater().inflate(R.layout.info_window_marker, null);
		// The listener calls below require Google_Map to be non-null, so this must succeed on the
		// first call.
		setUpMapIfNeeded();
		// Marker clicks and info-window clicks go to onMarkerClick and onInfoWindowClick in this
		// class.
		Google_Map.setOnMarkerClickListener(NearPlacesActivity.this);
		Google_Map.setOnInfoWindowClickListener(NearPlacesActivity.this);
		// call task
		onOpenClosedMethod(this);

	}

	public static NearPlacesActivity getInstance() {
		return TempNearPlacesContext;
	}

	public void CurrentLocation() {
		// A new tracker is made on each call; when no location can be obtained the static
		// coordinates keep their previous values, which are 0 on a first run.
		gps = new GPSTracker(NearPlacesActivity.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			Location_latitude = gps.getLatitude();
			Location_longitude = gps.getLongitude();

		} else {
			// Can't get location.
			// GPS or network is not enabled.
			// Ask user to enable GPS/network in settings.
			gps.showSettingsAlert();
		}
	}

	/**
	 * Fetches the map only once, then keeps it; the first fetch also centres the camera at zoom 10
	 * on the current coordinates. Any exception is printed and the map may stay null.
	 */
	private void setUpMapIfNeeded() {
		try {
			if (Google_Map == null) {
				Google_Map = mapFrag.getMap();
				// Check if we were successful in obtaining the map.
				if (Google_Map != null) {
					Google_Map.moveCamera(CameraUpdateFactory
							.newLatLngZoom(new LatLng(Location_latitude,
									Location_longitude), 10));
					System.out.print("No Issue With Map");
				} else {
					System.out.print("Having Issue With Map");
				}
			}
		} catch (Exception e) {
			System.out.print("" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Binds the views to statics and installs adapters and listeners; it must run before
	 * setUpMapIfNeeded and before any search, since both touch these views.
	 */
	private void setUpValues() {
		listview_ShowPalcesDetails = (ListView) findViewById(R.id.listview_ShowPalcesDetails);
		btn_showBottomList = (ImageView) findViewById(R.id.btn_show_Details_NearbyPlacesPage);
		slidingDrawerBottomList = (SlidingDrawer) findViewById(R.id.SlidingDrawer_NearbyPlacesPage);
		listview_vehicleList = (ListView) findViewById(R.id.listview_ShowPalcesNameDetails);
		textview_PlaceName = (TextView) findViewById(R.id.tv_PlaceName_NearbyPlacesPage);
		textview_RangeView = (TextView) findViewById(R.id.tv_RangeView_NearbyPlacesPage);
		SeekBar_ViewRange = (SeekBar) findViewById(R.id.SeekBar_ViewRange_reviews_UserReviewPage);

		Imageview_vehcilesName = (ImageView) findViewById(R.id.btn_VehcilesNames_NearbyPlacesPage);
		NearbyOptions_List = (ListView) findViewById(R.id.left_List_drawer_NearbyPlacesPage);

		NearbyOptions_List.setAdapter(new NearbyOptions_Adapter());
		listview_vehicleList.setAdapter(new VehicleNames_Adapter());
		// The vehicle list starts hidden and is shown only through the vehicle-name button toggle
		// below.
		listview_vehicleList.setVisibility(View.GONE);
		slidingDrawerBottomList.setOnDrawerOpenListener(this);
		slidingDrawerBottomList.setOnDrawerCloseListener(this);
		btn_FilterPalce = (ImageView) findViewById(R.id.btn_FilterNearbyList_NearbyPlacesPage);
		btn_FilterPalce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuDrawer.toggleMenu();
			}
		});

		// ======= Seekbar

		SeekBar_ViewRange
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// On release, the flag in DataControler is set to "NO" when any category is
					// selected and "YES" when none is.
					public void onStopTrackingTouch(SeekBar seekBar) {

						if (NearbyPlaceNamesArrayList.size() > 0) {
							DataControler.NearbyPlaceNames_OnCreate = "NO";

						} else {
							DataControler.NearbyPlaceNames_OnCreate = "YES";
						}
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					// Each progress step updates the label and the static Range, e.g. progress
					// 2500 shows "View rang in  = 2500 Meters" and the next search uses a 2500
					// meter radius.
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						textview_RangeView.setText("View rang in  = " + progress
								+ " Meters");
						Range = progress;
					}
				});

		Imageview_vehcilesName.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// When showing the list, onDrawerClosed is called first, which only swaps the
				// bottom button icon and sets drawerPosition to 0; it does not close the drawer
				// itself.
				if (vehcilesNams == 0) {
					onDrawerClosed();
					vehcilesNams = 1;
					listview_vehicleList.setVisibility(View.VISIBLE);
					listview_vehicleList.startAnimation(new MyScale(
							1.0f, 1.0f, 1.0f, 0.0f, 500, listview_vehicleList,
							true, true));
				} else {
					vehcilesNams = 0;
					listview_vehicleList.setVisibility(View.GONE);
					listview_vehicleList.startAnimation(new MyScale(
							1.0f, 1.0f, 1.0f, 0.0f, 500, listview_vehicleList,
							true, false));
				}
			}
		});
	}

	@Override
	public void onDrawerClosed() {
		// Restores the closed-state icon and records the drawer as closed for
		// LocationTask.onPostExecute.
		btn_showBottomList.setImageDrawable(cxt.getResources().getDrawable(
				R.drawable.icon_places));
		drawerPosition = 0;

	}

	@Override
	public void onDrawerOpened() {
		drawerPosition = 1;
		// Rebinds the list so rows reflect the lists most recently replaced by a search; with one
		// place or none the old adapter stays.
		if (PlaceNames_DetailsList.size() > 1) {
			listview_ShowPalcesDetails
					.setAdapter(new NearbyPlaceDetails_Adapter());
		}
		btn_showBottomList.setImageDrawable(cxt.getResources().getDrawable(
				R.drawable.btn_bottom_list_show));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			mMenuDrawer.toggleMenu();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The back key first closes an open or opening side menu and only leaves the activity when
		// the menu is already closed or closing.
		final int drawerState = mMenuDrawer.getDrawerState();
		// Close the menu first when it is open or opening
		if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
			mMenuDrawer.closeMenu();
			return;
		}

		super.onBackPressed();
	}

	public void onClick(View v) {
		mMenuDrawer.setActiveView(v);
		mContentTextView.setText("Active item: " + ((TextView) v).getText());
		mMenuDrawer.closeMenu();
	}

	/**
	 * Lists every entry of NearbyPlaceNames with its icon and a check mark showing whether it is
	 * in the selection list; tapping a row toggles membership.
	 */
	class NearbyOptions_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return NearbyPlaceNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, so the click listener
			// always captures the current position.
			View RowForPlace = ListInflater.inflate(
					R.layout.row_places_nearby_checkbox, parent, false);
			final TextView placeName = (TextView) RowForPlace
					.findViewById(R.id.tv_PlaceName_row_places_nearbypage);
			Button placeIcon = (Button) RowForPlace
					.findViewById(R.id.btn_icon_row_places_nearbypage);
			final ImageView placeCheckYesNo = (ImageView) RowForPlace
					.findViewById(R.id.btn_CheckIcon_row_places_nearbypage);
			placeName.setText(NearbyPlaceNames[position]);
			placeIcon.setBackground(getResources().getDrawable(
					IconPlaces[position]));
			// Membership decides the check icon, so after notifyDataSetChanged each row shows the
			// current selection.
			if (NearbyPlaceNamesArrayList.contains(NearbyPlaceNames[position]
					.toString().trim())) {
				placeCheckYesNo.setImageDrawable(getResources().getDrawable(
						R.drawable.ckkb_checked_white));
			} else {
				placeCheckYesNo.setImageDrawable(getResources().getDrawable(
						R.drawable.ckkb_unchecked_white));
			}
			RowForPlace.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Counter stops the add branch from running after a removal in the same tap,
					// e.g. tapping a checked "Bank" removes it and leaves Counter at 1, so it is
					// not added back.
					int Counter = 0;
					if (NearbyPlaceNamesArrayList
							.contains(NearbyPlaceNames[position].toString())) {
						// Checked
						Counter = 1;
						placeCheckYesNo.setImageDrawable(getResources()
								.getDrawable(R.drawable.ckkb_unchecked_white));
						NearbyPlaceNamesArrayList
								.remove(NearbyPlaceNames[position].toString());
						notifyDataSetChanged();

					}
					if (Counter == 0) {
						NearbyPlaceNamesArrayList
								.add(NearbyPlaceNames[position].toString());
						placeCheckYesNo.setImageDrawable(getResources()
								.getDrawable(R.drawable.ckkb_checked_white));
						notifyDataSetChanged();
					}
					// After each toggle, the DataControler flag is "NO" when at least one category
					// remains selected and "YES" when none does.
					if (NearbyPlaceNamesArrayList.size() > 0) {
						DataControler.NearbyPlaceNames_OnCreate = "NO";

					} else {
						DataControler.NearbyPlaceNames_OnCreate = "YES";
					}
				}
			});
			return RowForPlace;
		}

	}

	/**
	 * Shows one row per found place, reading the parallel lists by position; rows and their
	 * direction buttons both start a route to that place.
	 */
	class NearbyPlaceDetails_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return PlaceNames_DetailsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View RowForPlace = ListInflater.inflate(
					R.layout.row_places_nearbypage, parent, false);
			TextView placeName = (TextView) RowForPlace
					.findViewById(R.id.textview_Name_places_nearbypage);
			TextView placeAddress = (TextView) RowForPlace
					.findViewById(R.id.textview_Address_places_nearbypage);
			ImageView placeIcon = (ImageView) RowForPlace
					.findViewById(R.id.btn_icon_row_places_nearbypage);
			ImageButton btn_Direction = (ImageButton) RowForPlace
					.findViewById(R.id.button_get_direction_places_nearbypage);
			// "No Image" rows show the placeholder as background; "YesImage" rows show the bitmap
			// at the same index, which doInBackground added for every place.
			if (PlaceIcon_DetailsList.get(position).toString()
					.equalsIgnoreCase("No Image")) {
				placeIcon.setBackground(icBit);
			} else if (PlaceIcon_DetailsList.get(position).toString()
					.equalsIgnoreCase("YesImage")) {
				placeIcon.setImageBitmap(PlaceIcon_DetailsListRow
						.get(position));
			}
			placeName.setText(PlaceNames_DetailsList.get(position).toString());
			placeAddress.setText(PlaceAddress_DetailsList.get(position)
					.toString());
			RowForPlace.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The start label is whatever the place-name label currently shows, which is
					// "My Location" or a vehicle name picked from the vehicle list.
					start_location = textview_PlaceName.getText().toString();
					end_location = PlaceNames_DetailsList.get(position)
							.toString();
					latitude_START = Location_latitude;
					longitude_START = Location_longitude;
					latitude_END = PlaceNames_LatLngList.get(position).latitude;
					longitude_END = PlaceNames_LatLngList.get(position).longitude;
					// A fresh task is created before each execute, because an AsyncTask instance
					// can execute only once.
					makeroute = new RouteTask(cxt);
					makeroute.execute(new ArrayList[0]);

				}
			});
			btn_Direction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					start_location = textview_PlaceName.getText().toString();
					end_location = PlaceNames_DetailsList.get(position)
							.toString();
					latitude_START = Location_latitude;
					longitude_START = Location_longitude;
					latitude_END = PlaceNames_LatLngList.get(position).latitude;
					longitude_END = PlaceNames_LatLngList.get(position).longitude;
					makeroute = new RouteTask(cxt);
					makeroute.execute(new ArrayList[0]);

				}
			});

			return RowForPlace;
		}

	}

	/**
	 * Builds one nearby-search request for all selected categories, parses results into
	 * LocationDetails and photo bitmaps in the background, then draws markers and refreshes the
	 * list on the UI thread.
	 */
	private class LocationTask extends AsyncTask<String, String, Void> {
		String Path = "", status = "", FindLocation = "";
		private String responseText;
		int FindINRange = 1000;
		Context cxt;

		LocationTask(Context cont, int Range) {
			cxt = cont;
			// A radius of 0 or less, such as an untouched or zeroed seek bar, keeps the 1000 meter
			// default.
			if (Range > 0) {
				this.FindINRange = Range;
			}
			// Joins the service type names of all selected categories with "|", in
			// NearbyPlaceNames order rather than selection order, e.g. "Atm" and "Petrol Pump"
			// selected gives "atm|gas_station".
			for (int i = 0; i < NearbyPlaceNames.length; i++) {
				if (NearbyPlaceNamesArrayList.contains(NearbyPlaceNames[i]
						.toString().trim())) {
					if (FindLocation.length() == 0) {
						FindLocation = PlaceNamesSmallLatters[i].toString();
					} else {
						FindLocation += "|"
								+ PlaceNamesSmallLatters[i].toString();
					}
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so it stays until onPostExecute or one of the error
			// runnables dismisses it.
			pDialog = new ProgressDialog(cxt);
			pDialog.setMessage(Html.fromHtml("<b>Search</b><br/>Loading Places..."));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The lists are replaced, not cleared, so an adapter built earlier keeps its old data
			// until a new NearbyPlaceDetails_Adapter is set below.
			PlaceNames_DetailsList = new ArrayList<String>();
			PlaceAddress_DetailsList = new ArrayList<String>();
			PlaceIcon_DetailsList = new ArrayList<String>();

			ZoomLatlng_ArrayList = new ArrayList<LatLng>();
			PlaceNames_LatLngList = new ArrayList<LatLng>();
			setUpMapIfNeeded();
			// Clearing removes every marker of the previous search before the new ones are added.
			Google_Map.clear();
			for (int P = 0; P < LocationDetails.size(); P++) {
				HashMap<String, String> HashRowData = (HashMap<String, String>) LocationDetails
						.get(P).get(0);
				// Each result must carry lat, lng, name, vicinity, photo flag and icon entries,
				// since toString on a missing map value throws and ends onPostExecute before the
				// dialog is dismissed.
				String lat = HashRowData.get("place_lat").toString();
				String lng = HashRowData.get("place_lng").toString();
				PlaceNames_LatLngList.add(new LatLng(Double.parseDouble(lat),
						Double.parseDouble(lng)));
				PlaceNames_DetailsList.add(HashRowData.get("place_name")
						.toString());
				PlaceAddress_DetailsList.add(HashRowData.get("place_vicinity")
						.toString());

				// The title is the result index as text, e.g. the third place gets "2";
				// getInfoContents parses it back to index the parallel lists.
				Places_marker = Google_Map.addMarker(new MarkerOptions()
						.position(
								new LatLng(Double.parseDouble(lat), Double
										.parseDouble(lng))).title(P + ""));
				ZoomLatlng_ArrayList.add(Places_marker.getPosition());

				PlaceIcon_DetailsList.add(HashRowData.get("place_photo_path")
						.toString());
				String PlaceIcon = HashRowData.get("place_icon").toString();
				// Maps the icon key chosen in doInBackground to a pin drawable; any unmatched key,
				// including "pin_icon_myloc", falls through to icon_myloc.
				if (PlaceIcon.equalsIgnoreCase("pin_airport")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_airport));
				} else if (PlaceIcon.equalsIgnoreCase("pin_atm")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_atm));
				} else if (PlaceIcon.equalsIgnoreCase("pin_bank")) {
					Places_marker
							.setIcon(BitmapDescriptorFactory
									.fromResource(R.drawable.pin_commercial_places));
				} else if (PlaceIcon.equalsIgnoreCase("pin_bar")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_bar));
				} else if (PlaceIcon.equalsIgnoreCase("pin_car_repair")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_machanicl));
				} else if (PlaceIcon.equalsIgnoreCase("pin_car_wash")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_machanicl));
				} else if (PlaceIcon.equalsIgnoreCase("pin_cafe")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_restaurants));
				} else if (PlaceIcon.equalsIgnoreCase("pin_doctor")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_medical));
				} else if (PlaceIcon.equalsIgnoreCase("pin_park")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_parks));
				} else if (PlaceIcon.equalsIgnoreCase("pin_hospital")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_medical));
				} else if (PlaceIcon.equalsIgnoreCase("pin_petrolpump")) {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_petrol));
				} else if (PlaceIcon.equalsIgnoreCase("pin_school")) {
					Places_marker
							.setIcon(BitmapDescriptorFactory
									.fromResource(R.drawable.pin_commercial_places));
				} else {
					Places_marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_myloc));
				}
				// Marker for the selected own position
				final String ownTitle = textview_PlaceName.getText().toString();
				Places_marker = Google_Map.addMarker(new MarkerOptions().position(
						new LatLng(Location_latitude, Location_longitude)).title(
						ownTitle));
				ZoomLatlng_ArrayList.add(Places_marker.getPosition());
				// The adapter closure captures ownTitle, the label text at search time, so a later
				// label change does not affect which marker is read as the own position.
				Google_Map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

					@Override
					public View getInfoWindow(Marker marker) {
						return null;
					}

					@Override
					public View getInfoContents(Marker markerNearby) {
						ImageView MarkerImage = (ImageView) v
								.findViewById(R.id.img_marker_infoWindow);
						ImageView MarkerImageDirection = (ImageView) v
								.findViewById(R.id.img_Direction_marker_infoWindow);
						TextView MarkerTitleName = (TextView) v
								.findViewById(R.id.tv_marker_name_infoWindow);
						TextView MarkerTitleAddress = (TextView) v
								.findViewById(R.id.tv_marker_address_infoWindow);
						String title = markerNearby.getTitle().toString();
						// The own-position marker is recognised by the title it was given, the
						// label text at the time of the search.
						if (title.equalsIgnoreCase(ownTitle)) {
							MarkerImage.setImageBitmap(icBit.getBitmap());
							MarkerTitleName.setText(title.toString());
							MarkerImageDirection.setVisibility(View.GONE);
						} else {
							MarkerImageDirection.setVisibility(View.VISIBLE);
							// Any other title is read as a row index, so every other marker on
							// this map must be titled with a number or parseInt throws.
							int P_Postion = Integer.parseInt(title);
							MarkerImage.setImageBitmap(PlaceIcon_DetailsListRow
									.get(P_Postion));
							MarkerTitleName.setText(PlaceNames_DetailsList.get(
									P_Postion).toString());
							MarkerTitleAddress.setText(PlaceAddress_DetailsList
									.get(P_Postion));
							// Opening a place window stores its endpoints so onInfoWindowClick can
							// start the route; the own-position window leaves them as the last
							// place opened.
							start_location = textview_PlaceName.getText()
									.toString();
							end_location = MarkerTitleName.getText().toString();
							latitude_START = Location_latitude;
							longitude_START = Location_longitude;
							latitude_END = markerNearby.getPosition().latitude;
							longitude_END = markerNearby.getPosition().longitude;
						}
						return v;
					}
				});
			}
			// Fits the camera to every marker added above, own-position markers included.
			zoomPuntos(ZoomLatlng_ArrayList);
			if (PlaceNames_DetailsList.size() > 1) {
				listview_ShowPalcesDetails
						.setAdapter(new NearbyPlaceDetails_Adapter());
				// When the drawer is open, closing and reopening it fires onDrawerOpened again
				// with the new data.
				if (drawerPosition == 1) {
					slidingDrawerBottomList.close();
					slidingDrawerBottomList.open();
				}
			}
			pDialog.dismiss();
		}

		@Override
		protected Void doInBackground(String... params) {
			System.out.println(" do in background called + ");
			// A coordinate of exactly 0, the value before any fix, skips the request and the task
			// returns with the lists unchanged.
			if (Location_latitude != 0 && Location_longitude != 0) {
				try {

					// The service URL is built from DataControler settings, the current
					// coordinates, the radius, and the URL-encoded type list.
					Path = DataControler.GoogleApiUrl + "/maps/api/place/nearbysearch/json?location="
							+ Location_latitude
							+ ","
							+ Location_longitude
							+ "&radius="
							+ FindINRange
							+ "&types="
							+ URLEncoder.encode(FindLocation, "UTF-8")
							+ "&key=" + DataControler.GoogleKey_Globle;

					DefaultHttpClient httpclient = new DefaultHttpClient();
					ResponseHandler<String> res = new BasicResponseHandler();
					HttpPost httppost = new HttpPost(Path);
					responseText = httpclient.execute(httppost, res);
					// Wrapping the body in brackets lets JSONArray parse the single response
					// object as element 0.
					JSONArray objJSON = new JSONArray("[" + responseText + "]");
					JSONObject objJSONObj = objJSON.getJSONObject(0);

					JSONArray results = new JSONArray(
							objJSONObj.getString("results"));
					// Both collections are replaced before parsing, so a failure part way leaves
					// them holding only the places parsed so far.
					PlaceIcon_DetailsListRow = new ArrayList<Bitmap>();
					LocationDetails = new ArrayList<ArrayList>();

					for (int Result_INT = 0; Result_INT < results.length(); Result_INT++) {
						AddDataList = new ArrayList<HashMap<String, String>>();
						AddDataList_HashMap = new HashMap<String, String>();
						JSONObject objJSON_results = results
								.getJSONObject(Result_INT);
						if (!objJSON_results.isNull("name")) {
							AddDataList_HashMap.put("place_name",
									objJSON_results.getString("name")
											.toString());
						}
						if (!objJSON_results.isNull("vicinity")) {
							AddDataList_HashMap.put("place_vicinity",
									objJSON_results.getString("vicinity")
											.toString());
						}

						if (!objJSON_results.isNull("geometry")) {

							// geometry and its location are each wrapped in brackets the same way
							// to read them as element 0 of an array.
							JSONArray GeometryJSONArray = new JSONArray(
									"["
											+ objJSON_results.getString(
													"geometry").toString()
											+ "]");
							JSONObject GeometryJSON_OBj = GeometryJSONArray
									.getJSONObject(0);
							JSONArray LatLong_JSONArray = new JSONArray(
									"["
											+ GeometryJSON_OBj.getString(
													"location").toString()
											+ "]");
							JSONObject LatLong_JSON_OBj = LatLong_JSONArray
									.getJSONObject(0);
							if (!LatLong_JSON_OBj.isNull("lat")) {
								AddDataList_HashMap.put("place_lat",
										LatLong_JSON_OBj.getString("lat")
												.toString());
							}
							if (!LatLong_JSON_OBj.isNull("lng")) {
								AddDataList_HashMap.put("place_lng",
										LatLong_JSON_OBj.getString("lng")
												.toString());
							}
						}
						if (!objJSON_results.isNull("types")) {

							JSONArray TypesJSONArray = new JSONArray(
									objJSON_results.getString("types"));
							ArrayList<String> typeList = new ArrayList<String>();
							for (int typeInt = 0; typeInt < TypesJSONArray
									.length(); typeInt++) {
								typeList.add(TypesJSONArray.get(typeInt)
										.toString());
							}
							// When a result has several types, the first match in this fixed order
							// wins, e.g. a place typed both "atm" and "bank" gets pin_atm.
							if (typeList.contains("airport")) {
								AddDataList_HashMap.put("place_icon",
										"pin_airport");
							} else if (typeList.contains("atm")) {
								AddDataList_HashMap
										.put("place_icon", "pin_atm");
							} else if (typeList.contains("bank")) {
								AddDataList_HashMap.put("place_icon",
										"pin_bank");
							} else if (typeList.contains("bar")) {
								AddDataList_HashMap.put("place_icon", "pin_bar");
							} else if (typeList.contains("car_repair")) {
								AddDataList_HashMap.put("place_icon",
										"pin_car_repair");
							} else if (typeList.contains("car_wash")) {
								AddDataList_HashMap.put("place_icon",
										"pin_car_wash");
							} else if (typeList.contains("cafe")) {
								AddDataList_HashMap.put("place_icon",
										"pin_cafe");
							} else if (typeList.contains("doctor")) {
								AddDataList_HashMap.put("place_icon",
										"pin_doctor");
							} else if (typeList.contains("park")) {
								AddDataList_HashMap.put("place_icon",
										"pin_park");
							} else if (typeList.contains("hospital")) {
								AddDataList_HashMap.put("place_icon",
										"pin_hospital");
							} else if (typeList.contains("gas_station")) {
								AddDataList_HashMap.put("place_icon",
										"pin_petrolpump");
							} else if (typeList.contains("school")) {
								AddDataList_HashMap.put("place_icon",
										"pin_school");
							} else {
								AddDataList_HashMap.put("place_icon",
										"pin_icon_myloc");
							}
						}
						// A result without photos gets the placeholder bitmap, so each parsed
						// result still adds exactly one bitmap to the list.
						if (objJSON_results.isNull("photos")) {
							AddDataList_HashMap.put("place_photo_path",
									"No Image");
							Icon = icBit.getBitmap();
							PlaceIcon_DetailsListRow.add(Icon);
						} else {

							JSONArray Photo_objJSON = new JSONArray(
									objJSON_results.getString("photos")
											.toString());
							JSONObject Photo_objJSONObj = Photo_objJSON
									.getJSONObject(0);
							String PhotoReference = Photo_objJSONObj
									.getString("photo_reference");
							// Only the first photo's reference is used; the photo service is asked
							// for at most 222 by 200 pixels.
							String Photo_Path = DataControler.GoogleApiUrl + "/maps/api/place/photo?photoreference="
									+ PhotoReference
									+ "&sensor=false&maxheight=200&maxwidth=222"
									+ "&key="
									+ DataControler.GoogleKey_Globle;
							AddDataList_HashMap.put("place_photo_path",
									"YesImage");
							try {
								URL url = new URL(Photo_Path);
								HttpURLConnection connection = (HttpURLConnection) url
										.openConnection();
								connection.setDoInput(true);
								connection.connect();
								InputStream input = connection.getInputStream();
								Bitmap myBitmap = BitmapFactory
										.decodeStream(input);
								// The downloaded image is scaled so its longer side is 200 pixels
								// before it is stored for the list and info windows.
								myBitmap = getResizedBitmap(myBitmap, 200);
								PlaceIcon_DetailsListRow.add(myBitmap);
							} catch (IOException e) {
								AddDataList_HashMap.put("place_photo_path",
										"No Image");
								return null;
							}
						}
						if (!objJSON_results.isNull("reference")) {
							AddDataList_HashMap.put("place_reference",
									objJSON_results.getString("reference")
											.toString());
						}
						AddDataList.add(AddDataList_HashMap);
						LocationDetails.add(AddDataList);
					}
					System.out.println("");

					// The status is read only after the results have been parsed, so every branch
					// below ends the task with whatever was collected.
					if (!objJSONObj.isNull("status")) {
						status = objJSONObj.getString("status");
					}
					// Only ZERO_RESULTS and REQUEST_DENIED show a message and dismiss the dialog
					// here; the other statuses return silently and leave onPostExecute to dismiss
					// it.
					if (status.equals("ZERO_RESULTS")) {
						try {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pDialog.dismiss();
									Toast.makeText(cxt, "No location found ", 1000)
											.show();
								}
							});
						} catch (Exception e) {
						}
						return null;
					} else if (status.equals("UNKNOWN_ERROR")
							|| status.equals("OVER_QUERY_LIMIT")) {
						return null;
					} else if (status.equals("REQUEST_DENIED")) {
						try {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pDialog.dismiss();
									Toast.makeText(cxt, "No Places find", 1000)
											.show();
								}
							});
						} catch (Exception e) {
						}
						return null;
					} else if (status.equals("INVALID_REQUEST")) {
						return null;
					} else if (status.equals("OK")) {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pDialog.dismiss();
								Toast.makeText(cxt, "No Places find", 1000)
										.show();
							}
						});
					} catch (Exception e1) {
					}
					return null;
				}

			}

			return null;
		}

		/**
		 * Keeps the aspect ratio while fitting the longer side to maxSize: 400x300 (ratio 1.33)
		 * becomes 200x150, 300x600 (ratio 0.5) becomes 100x200, and a square image takes the else
		 * branch and becomes 200x200.
		 */
		public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
			int width = image.getWidth();
			int height = image.getHeight();
			float bitmapRatio = (float) width / (float) height;
			// Landscape images are limited by width, portrait ones by height
			if (bitmapRatio > 1) {
				width = maxSize;
				height = (int) (width / bitmapRatio);
			} else {
				height = maxSize;
				width = (int) (height * bitmapRatio);
			}
			return Bitmap.createScaledBitmap(image, width, height, true);
		}

	}

	/**
	 * LatLngBounds.Builder.build throws when no point was included, hence the size check; the
	 * bounds are applied with a 60 pixel padding.
	 */
	private void zoomPuntos(List<LatLng> latlng) {
		if (latlng.size() > 0) {
			LatLngBounds.Builder bc = new LatLngBounds.Builder();

			for (LatLng item : latlng) {
				bc.include(item);
			}
			Google_Map.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bc.build(), 60));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		// Prepares a new task on each resume; every execute site in this class also builds its own
		// new RouteTask first.
		makeroute = new RouteTask(cxt);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning false lets the map run its default marker-click handling, such as showing the
		// info window.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker infoMarker) {
		// Uses the endpoints last stored by getInfoContents or a row click; a new task is needed
		// because an AsyncTask runs only once.
		makeroute = new RouteTask(cxt);
		makeroute.execute(new ArrayList[0]);

	}

	/**
	 * Requests driving routes between the stored start and end coordinates and collects each
	 * alternative into parallel lists, then opens the route screen when the status is OK.
	 */
	private class RouteTask extends
			AsyncTask<ArrayList, ArrayList, String> {
		private ProgressDialog dialog;
		private String responseText;
		String Path = "", viaRoute, warnings;
		private int BASE = 1000000;
		String killomerter = "";
		Calendar calendar = Calendar.getInstance();
		/**
		 * These time fields are captured when the task is constructed, so arrival times are
		 * counted from construction, not from when doInBackground runs.
		 */
		Timestamp stamp = new Timestamp(System.currentTimeMillis());
		long totalMiliSecNow = System.currentTimeMillis();
		SimpleDateFormat Date_formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String Created_Date = Date_formate.format(calendar.getTime());
		String Expire_Date = "";
		ArrayList<String> Points_ArrayList = new ArrayList<String>();
		ArrayList<String> Points_ViaRoute = new ArrayList<String>();
		ArrayList<String> Points_WarningsRoute = new ArrayList<String>();
		ArrayList<String> Expire_Date_List = new ArrayList<String>();
		ArrayList<String> killomerter_List = new ArrayList<String>();
		String end_address_List = "";
		ArrayList<String> start_address_List = new ArrayList<String>();
		Context cxtMap;

		public RouteTask(Context cxt) {
			cxtMap = cxt;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(ArrayList... params) {
			// Any endpoint coordinate of exactly 0 skips the request and returns a null response
			// text.
			if (latitude_START != 0 && longitude_START != 0
					&& latitude_END != 0 && longitude_END != 0) {
				// The request runs from the start position (START) to the chosen place (END).
				Path = DataControler.GoogleApiUrl + "/maps/api/directions/json?&origin="
						+ latitude_START
						+ ","
						+ longitude_START
						+ "&destination="
						+ latitude_END
						+ ","
						+ longitude_END
						+ "&waypoints=optimize:false&alternatives=true";

				// %7C is the URL-encoded "|", so both avoid options go in one parameter; the key
				// parameter is appended only in the no-avoid branch and only when
				// DataControler.Key_YesNO equals "".
				if (DataControler.Avoid_highways_db.equals("YES")
						&& DataControler.Avoid_tolls_db.equals("YES")) {
					Path += "&avoid=tolls%7Chighways";
				} else if (DataControler.Avoid_tolls_db.equals("YES")) {
					Path += "&avoid=tolls";
				} else if (DataControler.Avoid_highways_db.equals("YES")) {
					Path += "&avoid=highways";
				} else {
					if (DataControler.Key_YesNO.equals("")) {
						Path += "&key=" + DataControler.GoogleKey_Globle;
					}
				}
				try {
					DefaultHttpClient httpclient = new DefaultHttpClient();
					ResponseHandler<String> res = new BasicResponseHandler();
					HttpPost httppost = new HttpPost(Path);
					this.responseText = httpclient.execute(httppost, res);
					JSONArray objJSON = new JSONArray("[" + this.responseText
							+ "]");
					JSONObject objJSONObj = objJSON.getJSONObject(0);
					// The status is stored in the static Route_status before any branching, and
					// onPostExecute decides what to do from it.
					String status = objJSONObj.getString("status");
					Route_status = status.toString();

					if (status.equalsIgnoreCase("OK")) {
						String routePath = objJSONObj.getString("routes");

						JSONArray objJSON_Legs = new JSONArray(routePath);
						if (status.equalsIgnoreCase("ZERO_RESULTS")) {
							return null;
						} else if (status.equals("MAX_WAYPOINTS_EXCEEDED")) {
							return null;
						} else if (status.equals("OVER_QUERY_LIMIT")) {
							System.out.println(Route_status);
						} else {
							// With alternatives requested the service may return several routes;
							// each pass appends one entry to every list, so index i of each list
							// describes route i.
							for (int routeRun = 0; routeRun < objJSON_Legs
									.length(); routeRun++) {
								JSONObject objJSONObjRoute = objJSON_Legs
										.getJSONObject(routeRun);
								JSONArray Legs_jsonOarray = new JSONArray(
										objJSONObjRoute.getString("legs"));
								// Only the first leg is read, which covers the whole trip because
								// no waypoints are sent.
								JSONObject objJSONObj_Legsdd = Legs_jsonOarray
										.getJSONObject(0);
								objJSONObj_Legsdd.getString("end_address");
								String start_address = objJSONObj_Legsdd
										.getString("start_address");
								JSONArray Legs_duration_array = new JSONArray(
										"["
												+ objJSONObj_Legsdd
														.getString("duration")
												+ "]");
								JSONArray Legs_distance_array = new JSONArray(
										"["
												+ objJSONObj_Legsdd
														.getString("distance")
												+ "]");
								// Arrival time is the construction time plus the leg duration in
								// seconds, e.g. a value of 900 adds 900000 ms, fifteen minutes
								// later.
								long expireTimeMili = (totalMiliSecNow + Integer
										.parseInt(Legs_duration_array
												.getJSONObject(0).getString(
														"value")) * 1000);
								Expire_Date = Date_formate
										.format(expireTimeMili);
								// Combines the service's duration and distance texts, e.g. "15
								// mins" and "7.2 km" give "15 mins ( 7.2 km )".
								killomerter = Legs_duration_array
										.getJSONObject(0).getString("text")
										+ " ( "
										+ Legs_distance_array.getJSONObject(0)
												.getString("text") + " )";
								String routePathOverview = objJSONObjRoute
										.getString("overview_polyline");
								viaRoute = objJSONObjRoute.getString("summary");
								String jsonOutPutForWarning = objJSONObjRoute
										.toString();
								// The warning is set by a plain text search of the whole route
								// JSON for "toll road".
								if (jsonOutPutForWarning.indexOf("toll road") != -1) {
									warnings = "This route has tolls.";
								} else {
									warnings = "";
								}
								Points_WarningsRoute.add(warnings);
								Points_ViaRoute.add(viaRoute);
								JSONArray objJSONTwo = new JSONArray("["
										+ routePathOverview + "]");
								JSONObject objJSONObjTwo = objJSONTwo
										.getJSONObject(0);
								String routePoint = objJSONObjTwo
										.getString("points");

								Points_ArrayList.add(routePoint);
								Expire_Date_List.add(Expire_Date);
								killomerter_List.add(killomerter);
								start_address_List.add(start_address);
								// The end label is the clicked place name, not the service
								// end_address, and is the same for every route.
								end_address_List = end_location;

							}
						}

					} else if (status.equalsIgnoreCase("ZERO_RESULTS")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(cxt, "No location found ", 1000)
										.show();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return this.responseText;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				System.out.println(Route_status + "\n ");
				// Only an OK status launches the route screen; other statuses are logged or copied
				// and nothing else happens.
				if (Route_status.equalsIgnoreCase("ZERO_RESULTS")) {
					status = Route_status;
				} else if (Route_status.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
					System.out.println(Route_status + "\n");
				} else if (Route_status.equalsIgnoreCase("ZERO_RESULTS")) {
					Route_status = status;

				} else if (Route_status.equalsIgnoreCase("OK")) {
					try {
						ArrayList<String> StartLocation = new ArrayList<String>();
						// The start list passed on holds a single entry, the start label, not the
						// start addresses collected per route.
						StartLocation.add(start_location);
						Intent Destination_OnMap_intent = new Intent(
								NearPlacesActivity.this,
								Destination_On_Map_Activity.class);
						Destination_OnMap_intent.putExtra("pointsRouteList",
								Points_ArrayList);
						Destination_OnMap_intent.putExtra("killomerter_List",
								killomerter_List);
						Destination_OnMap_intent.putExtra("Expire_Date_List",
								Expire_Date_List);
						Destination_OnMap_intent.putExtra("start_address_List",
								StartLocation);
						Destination_OnMap_intent.putExtra("end_address_List",
								end_address_List);
						Destination_OnMap_intent.putExtra("Points_ViaRoute",
								Points_ViaRoute);
						Destination_OnMap_intent.putExtra(
								"Points_WarningsRoute", Points_WarningsRoute);
						// The route screen opens with index 0 as the selected route and vehicle.
						Destination_OnMap_intent.putExtra("selected_route", 0);
						Destination_OnMap_intent.putExtra("SelectedVehicle", 0);
						startActivity(Destination_OnMap_intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lists "My Location" and the vehicle names; tapping one sets the search origin label and
	 * coordinates and hides the list.
	 */
	class VehicleNames_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return VehicleName_arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View RowForPlace = getLayoutInflater().inflate(
					R.layout.row_vehcles_name, parent, false);
			final TextView placeName = (TextView) RowForPlace
					.findViewById(R.id.tv_PlaceName_row_places_nearbypage);
			placeName.setText(VehicleName_arrayList.get(position));
			RowForPlace.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					textview_PlaceName.setText(VehicleName_arrayList.get(
							position).toString());
					// Rows after the first read vehicle coordinates at position - 1, e.g. row 2
					// uses index 1; row 0 asks the GPS tracker for the device position.
					if (position > 0) {
						Location_latitude = Double
								.parseDouble(VehicleLatitude_arrayList
										.get(position - 1));
						Location_longitude = Double
								.parseDouble(VehicleLongitude_arrayList
										.get(position - 1));
					} else {
						CurrentLocation();
					}

					vehcilesNams = 0;
					listview_vehicleList.setVisibility(View.GONE);
					listview_vehicleList.startAnimation(new MyScale(
							1.0f, 1.0f, 1.0f, 0.0f, 500, listview_vehicleList,
							true, false));
					// Picking an origin does not start a search; it only sets the DataControler
					// flag from the current selection.
					if (NearbyPlaceNamesArrayList.size() > 0) {
						DataControler.NearbyPlaceNames_OnCreate = "NO";

					} else {
						DataControler.NearbyPlaceNames_OnCreate = "YES";
					}

				}
			});
			return RowForPlace;
		}

	}

	/**
	 * Starts a search only when at least one category is selected, using the current Range and a
	 * cleared zoom list.
	 */
	public void onOpenClosedMethod(Context context) {
		if (NearbyPlaceNamesArrayList.size() > 0) {
			ZoomLatlng_ArrayList = new ArrayList<LatLng>();
			DataControler.NearbyPlaceNames_OnCreate = "YES";
			gettinglocation = new LocationTask(context, Range);
			gettinglocation.execute(new String[0]);
		}

	}

	// Ignore failures when starting another activity
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Any exception thrown while starting an activity through this method is caught and
		// dropped, so the caller continues without a new screen.
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed before the activity itself is torn down.
		mAdView.destroy();
		super.onDestroy();
	}
}
