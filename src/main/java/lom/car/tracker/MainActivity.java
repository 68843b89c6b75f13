package lom.car.tracker;

import WebService.DataControler;
import WebService.GetNotificationData;
import WebService.Notification_setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lom.car.tracker.Tabs.TabScreen;
import lom.car.tracker.Tabs.Tab_for_SaftyZone;
import lom.car.tracker.pay.PayTabActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks, camera changes, info-window clicks and action-bar navigation;
 * InitilalizeValuse registers it as the listener for the first three.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, ActionBar.OnNavigationListener,
		GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener {

	/**
	 * Spinner position of the current selection. 0 is the "All" row; position n ≥ 1 is
	 * DataControler.GetAllBeby_datas row n − 1. Being static, it keeps its value when a new
	 * instance of this screen is created.
	 */
	public static int CounterRefresh = 0;
	public SharedPreferences loginPreferences;
	public SharedPreferences.Editor loginPrefsEditor;
	public Timer myTimer;
	/**
	 * Context handed to the most recent task constructor; the tasks build their ProgressDialogs
	 * and read default preferences through it, so whichever task was constructed last decides it.
	 */
	public static Context cxt;
	/**
	 * Instance used by globalRestartApp and getInstance; onCreate sets it, so both depend on
	 * onCreate having run at least once.
	 */
	static MainActivity mainActivity;
	static Bitmap myBitmap = null;
	/**
	 * True while the refresh timer should act. Notification_Get checks it first, so clearing it
	 * also neutralises a tick that is already queued on the UI thread but not yet run.
	 */
	boolean timeCounterOnOff = false;
	/**
	 * Positions of every all-vehicles marker added by ForAllBabyWeb; zoomPuntos fits the camera to
	 * all of them. The list is static and only appended to here.
	 */
	public static List<LatLng> ZoomLatlng_ArrayList = new ArrayList<LatLng>(0);
	RelativeLayout rl_baby, rl_notify, rl_zone, rl_pay;
	/**
	 * Start and end of the latest segment sent to WayPath_Live. Written by GetZoneForBaby on the
	 * UI thread and by WayPath_Live.doInBackground on a worker thread.
	 */
	public static double latitudeCurrent2_wayPoints;
	public static double longitudeCurrent2_wayPoints;
	public static double latitudeCurrent_wayPoints;
	public static double longitudeCurrent_wayPoints;
	public static double latitudeCurrentOption;
	public static double longitudeCurrentOption;

	int markerDraqgCounter = 0;
	String oneLAT_Possession = "", oneLONG_Possession = "";

	MyLocationOverlay myLocationOverlay;
	GPSTracker gps;
	MapView mapView;
	Button babayManager_Button, LocationManger_button, NotificationManger_button, Paymanager_button,
			settingButton, btn_addbaby, signoutButton;
	ImageButton fullMapbutton, Refreshbutton, ChangeViewMap;
	ImageView btn_nearbyPlaces, btn_directionSearch;
	ImageView icon;
	Spinner SpnBabyName;
	double latitudeCurrent, longitudeCurrent, latitudeCurrent_main, longitudeCurrent_main, latitudeCurrent_camera,
			longitudeCurrent_camera;
	Double PointOneLat, PointTwoLat, PointThreeLat, PointFourLat, myLat, PointOneLong, PointTwoLong, PointThreeLong,
			PointFourLong, myLong, myLatSquare, myLongSquare, myLatmarkerStrock, myLongmarkerStrock;
	Double PointOneLatCounter, PointTwoLatCounter, PointThreeLatCounter, PointFourLatCounter, PointOneLongCounter,
			PointTwoLongCounter, PointThreeLongCounter, PointFourLongCounter, myLatCounter, myLongCounter,
			myLatDragedCounter, myLongDragedCounter, myLatSquareCounter, myLongSquareCounter,
			myLatmarkerStrockCounter, myLongmarkerStrockCounter;
	MarkerOptions markerBabyLocation = new MarkerOptions();
	Double START_LAT = 0.0, START_LONG = 0.0, MAX_VALUE = 0.0;
	private List<Marker> mListMarkers = new ArrayList<Marker>();
	String MarkerIconUrl = "";
	private ArrayList<LatLng> arrayPointsSquare = null;
	/**
	 * One minute of arc is one nautical mile, 1852 m, so extrapolate turns metres into degrees of
	 * arc by dividing by both constants: 1852 m becomes 1/60 of a degree.
	 */
	private static final double DEGREE_TO_MINUTES = 60;
	private static final double MINUTES_TO_METERS = 1852;

	private GoogleMap mMap;
	private SharedPreferences prefs;
	private WindowManager windowManager;
	private ImageView chatHead;
	private LatLng START_LATLNG, markerLatLng;

	public ArrayList<String[]> GetAllBeby_datas = new ArrayList<String[]>();
	String Result = "";

	double distance = 0.0;
	double earth = 0.0;
	double latLongTop = distance / earth * 360 + 0.0004;

	// main zone drag positions
	double DragPositionOne = 0.0, DragPositionTwo = 0.0, DragPositionThree = 0.0, DragPositionFour = 0.0;

	/**
	 * Reusable options objects; DrowCircle and DrowSquare re-position the same instances for each
	 * zone instead of creating new ones.
	 */
	MarkerOptions markerMain = new MarkerOptions();
	MarkerOptions markerStrock = new MarkerOptions();
	CircleOptions circle = new CircleOptions();
	MarkerOptions markerMainSquare = new MarkerOptions();
	MarkerOptions markerSquareOne = new MarkerOptions();
	MarkerOptions markerSquareTwo = new MarkerOptions();
	MarkerOptions markerSquareThree = new MarkerOptions();
	MarkerOptions markerSquareFour = new MarkerOptions();

	String UserLocation_LAT, UserLocation_LONG, oneLAT, oneLONG, twoLAT, twoLONG, threeLAT, threeLONG, fourLAT,
			fourLONG, topName, topAltitude, Accelerationtop, oneLAT_circle, twoLAT_circle, oneLONG_circle,
			twoLONG_circle, address, lat, log, name, stayTime, time, zoneName;
	String[] new_baby_lat_UserLocation, new_baby_lat_long0, new_baby_lat_long1, new_baby_lat_long2,
			new_baby_lat_long3, new_baby_lat_long0_circle, new_baby_lat_long1circle;
	String[] GetData_arry;

	LatLng pointTop;
	// connection detector class
	ConnectionDetector ConnectionDetector;
	Boolean isInternetPresent = false;

	/**
	 * Labels for the spinner: "All" first, then the vehicle names in the order of
	 * DataControler.GetAllBeby_datas. ShowBaby rebuilds it, and the selection handlers read the
	 * chosen name from it.
	 */
	ArrayList<String> BabyNameArray_forSpinner = new ArrayList<String>();
	String All = "All";
	int ClickSpinner = 0;
	int ImageCounter = 0;
	int counter = 0;
	/**
	 * Map type toggle for the change-view button: 0 means normal tiles are showing, 1 means
	 * satellite.
	 */
	private int mapCounter = 0;
	/**
	 * Saved zoom level, loaded in onCreate with a default of 3. ForAllBabyWeb treats exactly 3 as
	 * "fit all markers" and any other value as a zoom to apply around the last vehicle.
	 */
	public float ZOOM_TARGATE = 3;
	ArrayList<String> get_Poly_list = new ArrayList<String>();
	/**
	 * Becomes 1 once zoomPuntos has fitted the camera; only after that does onCameraChange start
	 * saving the zoom to preferences.
	 */
	int onceZoom = 0;
	double angle = 0.0;
	int stayHere = 0;
	double Diraction_marker_lat;
	double Diraction_marker_lng;
	/**
	 * Index of the last history point handled; it becomes the title of the main photo marker so
	 * its info window reads that entry of Success_Internal_array.
	 */
	int IndexValue = 0;
	int Icon_Id;

	Marker Diraction_marker;
	Marker MarkerMainLocation, MarkerMain_forAll, MarkerNextLocation;
	String[] PolyArray1;

	String PolyOneLAT, PolyOneLONG, PolyTwoLAT, PolyTwoLONG;
	List<LatLng> routes = null;
	/**
	 * Route polyline built up by WayPath_Live.onPostExecute. Switching or refreshing the view
	 * replaces it with an empty one, so segments of the previous route are not drawn again on the
	 * cleared map.
	 */
	PolylineOptions lineOptiosns = new PolylineOptions();

	/**
	 * 0 means the next history point opens a new Directions group as its origin; 1 means it is
	 * appended to the group being built.
	 */
	int isFirstLast = 0;
	int isOnceMinus = 0;
	/**
	 * Points of the Directions group being built: index 0 is the origin, index 1 the destination,
	 * and every later entry a waypoint.
	 */
	ArrayList<GeoPoint> coordiantsList = new ArrayList<GeoPoint>();
	double lastLocation_lat = 0.0;
	double lastLocation_long = 0.0;
	/**
	 * "YES" makes GetZoneForBaby ask for the full history (Is_Cron N) and redraw it; once a
	 * history has been drawn it becomes "NEXT", and later requests (Is_Cron Y) only extend the
	 * route. Selecting, refreshing and every ForAllBabyWeb run set it back to "YES".
	 */
	String Time_Reloaded = "YES";
	int NextCounter = -1;
	/**
	 * Live history entries of the selected vehicle. A marker's title is its index here, which the
	 * info window adapter parses to find the text; the "NEXT" path appends each new position so
	 * the new marker's index exists.
	 */
	JSONArray Success_Internal_array;

	String Baby_Lat_FOR_ALL = "", Baby_Long_FOR_ALL = "", Baby_Name_FOR_ALL = "", Id_FOR_ALL = "",
			Baby_Photo_FOR_ALL = "", Altitude_FOR_ALL = "", Acceleration_FOR_ALL = "", Address_FOR_ALL = "";
	/**
	 * One row per vehicle in reply order, holding [name, address, Acceleration text]; an
	 * all-vehicles marker's title is its row index here.
	 */
	ArrayList<String[]> DataForAllMarker = new ArrayList<String[]>();
	ArrayList<String[]> DataForSingleMarker = new ArrayList<String[]>();
	String Baby_Lat_FOR_SINGLE = "", Baby_Long_FOR_SINGLE = "", Baby_Name_FOR_SINGLE = "", Id_FOR_SINGLE = "",
			Baby_Photo_FOR_SINGLE = "", Altitude_FOR_SINGLE = "", Acceleration_FOR_SINGLE = "",
			Address_FOR_SINGLE = "";

	/**
	 * Posts getAllBaby and, on the UI thread, clears the map and draws one photo marker per
	 * vehicle, rebuilding the vehicle lists in DataControler that other screens read, such as the
	 * extras passed to the nearby-places screen. Run for the "All" selection by the spinner
	 * handlers, the refresh button and the timer.
	 */
	public class ForAllBabyWeb extends AsyncTask<Object, String, Void> {

		private ProgressDialog dialog;
		private String responseText1 = "", error = null;
		private String getAllBabyUrl = DataControler.WebServiceUrl + "getAllBaby";

		public ForAllBabyWeb(Context cont) {
			// The constructor only replaces the shared static cxt; everything else comes from the
			// outer activity's fields.
			cxt = cont;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Reset so that a later single-vehicle request starts again from a full history.
			Time_Reloaded = "YES";
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");

			dialog.setCancelable(false);
			// Clears the flag that onClick sets on every button press.
			if (DataControler.ReOpen_MainCounter != 0) {
				DataControler.ReOpen_MainCounter = 0;
			}
		}

		/**
		 * Expected reply: an array whose first object holds "getAllBaby", which carries optional
		 * google_key and is_routekey values plus either a Success array of vehicles or an Error
		 * string. Any parse failure ends in the outer catch.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Time_Reloaded = "YES";

			try {
				JSONArray mainObject1 = new JSONArray(responseText1);
				JSONObject a1 = mainObject1.getJSONObject(0);
				JSONObject b1 = a1.getJSONObject("getAllBaby");
				// server google key
				String googleKey;
				// The global key is overwritten only when the server sends one; otherwise the
				// previous value stays.
				if (b1.isNull("google_key") != true) {
					googleKey = b1.getString("google_key");
					DataControler.GoogleKey_Globle = googleKey;
				}

				// server route key yes / no
				if (b1.isNull("is_routekey") != true) {
					String routeKey = b1.getString("is_routekey");
					// Any value other than "Y", including an empty string, is stored as "N".
					if (routeKey.equals("Y")) {
						DataControler.Key_YesNO = "Y";
					} else {
						DataControler.Key_YesNO = "N";
					}
				}

				Iterator<String> temp1 = b1.keys();
				DataControler.name = new String[1];
				DataControler.image = new String[1];
				String curentkey1 = temp1.next();
				if (b1.isNull("Success") != true) {
					try {
						JSONArray Success_Object1 = b1.getJSONArray("Success");
						// All lists are rebuilt from scratch so their indices follow this reply:
						// row i of the DataControler lists, row i of DataForAllMarker and the
						// marker titled "i" all describe the same vehicle.
						GetAllBeby_datas = new ArrayList<String[]>();
						DataControler.GetAllBeby_data = new ArrayList<String[]>();
						DataControler.Get_VehicleName_DB_arrayList = new ArrayList<String>();
						DataControler.Get_VehicleAddress_DB_arrayList = new ArrayList<String>();
						DataControler.Get_Vehicle_Id_DB_arrayList = new ArrayList<String>();
						DataControler.Get_VehicleLatitude_DB_arrayList = new ArrayList<String>();
						DataControler.Get_VehicleLongitude_DB_arrayList = new ArrayList<String>();

						DataForAllMarker = new ArrayList<String[]>();
						// Removes every marker, polyline and circle from the map before the
						// vehicles are redrawn.
						mMap.clear();
						for (int i = 0; i < Success_Object1.length(); i++) {

							JSONObject c1 = Success_Object1.getJSONObject(i);

							// Row layout [name, photo URL, id, lat, long], stored in both
							// GetAllBeby_data and this class's GetAllBeby_datas.
							String[] Data_In_Array = new String[5];
							String[] Data_Marker_Array = new String[5];

							// Every field is required: a missing one throws, and the inner catch
							// ends the loop with only the earlier vehicles drawn and listed, and
							// without the camera move below.
							Baby_Lat_FOR_ALL = c1.getString("Baby_Lat");
							Baby_Long_FOR_ALL = c1.getString("Baby_Long");
							Baby_Name_FOR_ALL = c1.getString("Baby_Name");
							Id_FOR_ALL = c1.getString("Id");
							Baby_Photo_FOR_ALL = c1.getString("Baby_Photo_thumb");
							Altitude_FOR_ALL = c1.getString("Altitude");
							Acceleration_FOR_ALL = c1.getString("Acceleration");
							Address_FOR_ALL = c1.getString("Address");

							// DB
							DataControler.Get_VehicleName_DB_arrayList.add(Baby_Name_FOR_ALL);
							DataControler.Get_VehicleLatitude_DB_arrayList.add(Baby_Lat_FOR_ALL);
							DataControler.Get_VehicleLongitude_DB_arrayList.add(Baby_Long_FOR_ALL);
							DataControler.Get_VehicleAddress_DB_arrayList.add(Address_FOR_ALL);
							DataControler.Get_Vehicle_Id_DB_arrayList.add(Id_FOR_ALL);
							// DB

							// for marker
							Data_Marker_Array[0] = Baby_Name_FOR_ALL;
							Data_Marker_Array[1] = Address_FOR_ALL;
							Data_Marker_Array[2] = Acceleration_FOR_ALL;
							DataForAllMarker.add(i, Data_Marker_Array);
							// for marker

							Data_In_Array[0] = Baby_Name_FOR_ALL;
							Data_In_Array[1] = Baby_Photo_FOR_ALL;
							Data_In_Array[2] = Id_FOR_ALL;
							Data_In_Array[3] = Baby_Lat_FOR_ALL;
							Data_In_Array[4] = Baby_Long_FOR_ALL;

							// DataControler.name and image have a single slot, so after the loop
							// they hold the last vehicle's name and photo.
							DataControler.name[0] = Baby_Name_FOR_ALL;
							DataControler.image[0] = Baby_Photo_FOR_ALL;
							MarkerIconUrl = Baby_Photo_FOR_ALL.toString();

							MarkerIconUrl.equals(Baby_Photo_FOR_ALL);

							DataControler.GetAllBeby_data.add(i, Data_In_Array);
							GetAllBeby_datas.add(i, Data_In_Array);
							// The marker icon is a bitmap of the balloon_overlay layout carrying
							// the vehicle photo, rendered by createDrawableFromView.
							final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							final View marker = inflater.inflate(R.layout.balloon_overlay, null);
							final ImageView markImg = (ImageView) marker.findViewById(R.id.close_img_button);
							UrlImageViewHelper.setUrlDrawable(markImg, Baby_Photo_FOR_ALL, R.drawable.loading,
									new UrlImageViewCallback() {
								@Override
								public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url,
										boolean loadedFromCache) {
									if (!loadedFromCache) {
										ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f,
												Animation.RELATIVE_TO_SELF, .5f);
										scale.setDuration(300);
										scale.setInterpolator(new OvershootInterpolator());
										imageView.startAnimation(scale);
									}
								}
							});

							markerLatLng = new LatLng(Double.parseDouble(Baby_Lat_FOR_ALL),
									Double.parseDouble(Baby_Long_FOR_ALL));
							// The title is the row index as text; the info window adapter parses
							// it back with Integer.parseInt, so titles must stay numeric.
							MarkerMain_forAll = mMap
									.addMarker(new MarkerOptions()
									.position(
											new LatLng(Double.parseDouble(Baby_Lat_FOR_ALL), Double
													.parseDouble(Baby_Long_FOR_ALL))).title(i + "")
								.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(
										MainActivity.this, marker))));

							// Set again for every vehicle; the adapter does not depend on the loop
							// variable, so each replacement behaves like the one before.
							mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

								@Override
								public View getInfoWindow(Marker arg0) {

									// Returning null keeps the default window frame and asks
									// getInfoContents for the inside.
									return null;
								}

								@Override
								public View getInfoContents(Marker markerNext) {
									View v = getLayoutInflater().inflate(R.layout.maltipal_text_pin_for_all, null);

									// Getting the position from the marker
									TextView Vehicle_name = (TextView) v.findViewById(R.id.baby_name_forMainMarker);
									TextView Vehicle_address = (TextView) v.findViewById(R.id.baby_address_forMainMarker);
									TextView Vehicle_times = (TextView) v.findViewById(R.id.time_forMainMarker);

									int icon_position = Integer.parseInt(markerNext.getTitle().toString());

									String[] InforDataArrayForallmakrer = DataForAllMarker.get(icon_position);
									// The Acceleration text uses "%br%" as a line break: "a%br%b"
									// is shown as "a" and "b" on two lines.
									String[] Temp_speed = InforDataArrayForallmakrer[2].toString().split("%br%");
									String SnippetText = "";
									for (int j = 0; j < Temp_speed.length; j++) {
										if (j > 0) {
											SnippetText = SnippetText + "\n";
										}
										SnippetText = SnippetText + Temp_speed[j];
									}

									Vehicle_name.setText(InforDataArrayForallmakrer[0]);
									Vehicle_address.setText(InforDataArrayForallmakrer[1]);
									Vehicle_times.setText(SnippetText);

									return v;
								}
							});

							// mListMarkers collects the markers added here; ZoomLatlng_ArrayList,
							// being static, keeps positions from earlier loads as well.
							mListMarkers.add(MarkerMain_forAll);
							ZoomLatlng_ArrayList.add(MarkerMain_forAll.getPosition());
							
							final View mapView = getSupportFragmentManager().findFragmentById(R.id.mapview).getView();
							if (mapView.getViewTreeObserver().isAlive()) {
								mapView.getViewTreeObserver().addOnGlobalLayoutListener(
										new ViewTreeObserver.OnGlobalLayoutListener() {
											@SuppressLint("NewApi")
									// We check which build version we are using.
									@Override
									public void onGlobalLayout() {
										LatLngBounds bounds = new LatLngBounds.Builder().include(markerLatLng)
												.build();
										// The listener removes itself after the first layout pass;
										// removeOnGlobalLayoutListener exists only from API 16, so
										// older systems use the deprecated name.
										if (Build.VERSION.SDK_INT < 16) {
											mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										} else {
											mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
										}
									}
								});
							}
							
							
						}// first for ends
						
						// With the default zoom of 3 every collected position is fitted into view;
						// otherwise the camera centres on the last vehicle of the loop at the
						// saved zoom.
						if (ZOOM_TARGATE == 3) {
							zoomPuntos(ZoomLatlng_ArrayList);
						} else {
							mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
									.parseDouble(Baby_Lat_FOR_ALL), Double.parseDouble(Baby_Long_FOR_ALL)),
									ZOOM_TARGATE));
						}
						
						
					} catch (Exception e) {
						// A failure inside the loop keeps the markers drawn so far and skips the
						// camera move.
						e.printStackTrace();
					}
				} else if (b1.isNull("Error") != true) {
					DataControler.Change_password_massage = b1.getString("Error");
					// The server's missing-user reply restarts the app through the saved instance,
					// then shows the expired-session dialog.
					if (DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id.")) {

						MainActivity.globalRestartApp();
						SignOutApp();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Fits the camera to all given points with 80 px padding. LatLngBounds.Builder.build
		 * throws when no point was included, which the caller's catch absorbs.
		 */
		private void zoomPuntos(List<LatLng> points) {

			LatLngBounds.Builder bc = new LatLngBounds.Builder();

			for (LatLng item : points) {
				bc.include(item);
			}
			// Set before the move so the camera change it causes, and every later one, is saved by
			// onCameraChange.
			onceZoom = 1;
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 80));
		}

		/**
		 * Blocking download of url into a Drawable; any failure returns null. Network calls on the
		 * UI thread are refused on modern Android, so it belongs on a worker thread.
		 */
		public Drawable LoadImageFromWebOperations(String url) {
			try {
				InputStream is = (InputStream) new URL(url).getContent();
				return Drawable.createFromStream(is, "src name");
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Posts Device_Name, User_Id and the web-service credentials as a form.
		 * BasicResponseHandler returns the body as text and throws for status 300 or above; that
		 * is caught here, responseText1 stays empty, and onPostExecute's JSON parse then fails
		 * into its own catch.
		 */
		protected Void doInBackground(Object... args) {

			try {
				DefaultHttpClient httpclient1 = new DefaultHttpClient();
				// Create a response handler
				ResponseHandler<String> res1 = new BasicResponseHandler();

				HttpPost httppost1 = new HttpPost(getAllBabyUrl);

				List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

				nameValuePairs1.add(new BasicNameValuePair("Device_Name", DataControler.device_Name));
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
				String restoredText = prefs.getString("User_Id", "");

				// The User_Id sent comes from loginPrefs, which onCreate fills from
				// DataControler.User_Id.
				SharedPreferences prefs1 = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
				String userId = prefs1.getString("User_Id", "");

				nameValuePairs1.add(new BasicNameValuePair("User_Id", userId));
				nameValuePairs1.add(new BasicNameValuePair("web_service_username",
						DataControler.web_service_username));
				nameValuePairs1.add(new BasicNameValuePair("web_service_password",
						DataControler.web_service_password));
				UrlEncodedFormEntity entity1 = new UrlEncodedFormEntity(nameValuePairs1);
				httppost1.setEntity(entity1);

				responseText1 = httpclient1.execute(httppost1, res1);

				System.out.println(responseText1);
			} catch (Exception e) {
				try {

					error = e.getMessage();
					e.printStackTrace();
				} catch (Exception x) {
					x.printStackTrace();
				}
			}
			return null;
		}

	}

	/**
	 * Order matters: the map must exist before InitilalizeValuse registers listeners on it, and
	 * InitilalizeValuse finds the spinner that SpinnerEvents uses. Data loading starts later, in
	 * the first onResume.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_dash_board);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The banner created in code is added as a child of the AdView placed in the layout.
		AdView fLayout = (AdView) findViewById(R.id.google_adsense);
		fLayout.addView(mAdView);
		mAdView.loadAd(adRequestBuilder.build());

		mainActivity = this;

		// hash key generation
		GetHAsKEY();

		counterImgeReload = 1;

		loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		loginPrefsEditor = loginPreferences.edit();
		// Every task reads User_Id from loginPrefs, so the id held in DataControler is copied
		// there before any request can run.
		loginPrefsEditor.putString("User_Id", DataControler.User_Id);
		// Restores the last saved zoom level, or 3 when none has been saved yet.
		ZOOM_TARGATE = loginPreferences.getFloat("ZOOM_TARGATE", 3);
		loginPrefsEditor.commit();

		arrayPointsSquare = new ArrayList<LatLng>();	
		arrayPointsSquare.clear();

		setUpMapIfNeeded();
		CurrentLocation();
		InitilalizeValuse();
		SpinnerEvents();

	}

	/**
	 * Selection handler that is active until the first onResume installs its own. Position 0
	 * ("All") reloads every vehicle; any other position loads that vehicle's history and zones and
	 * disables the spinner until GetZoneForBaby finishes.
	 */
	private void SpinnerEvents() {

		// spinner
		SpnBabyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				CounterRefresh = arg2;
				All = BabyNameArray_forSpinner.get(arg2);
				DataControler.ComeFromZoomClass = "OK";
				DataControler.commIndexCounter = All;
				Time_Reloaded = "YES";

				if (!All.equals("All")) {

					mMap.clear();
					lineOptiosns = new PolylineOptions();
					Time_Reloaded = "YES";
					
					
					// Spinner row n is vehicle row n − 1 because row 0 is "All": position 2 reads
					// GetAllBeby_datas.get(1), and [2] of that row is the vehicle id sent as
					// Baby_Id.
					GetData_arry = DataControler.GetAllBeby_datas.get(CounterRefresh - 1);
					DataControler.BabyIdforLetLong = GetData_arry[2];
				
					ConnectionDetector = new ConnectionDetector(getApplicationContext());
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						/** 
						 * Internet Connection is Present
						 * make HTTP requests */
						try {
							GetZoneForBaby getdata = new GetZoneForBaby(MainActivity.this);
							getdata.execute();
							ClickSpinner = 0;
							// Blocks a second selection while the request runs;
							// GetZoneForBaby.onPostExecute re-enables the spinner whether or not
							// the reply parsed.
							SpnBabyName.setEnabled(false);

						} catch (Exception e) {
							e.printStackTrace();
						}
						
					   } else {
						// Internet connection is not present
						// Ask user to connect to Internet
						DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
					
				} else if (All.equals("All")) {
					
					mMap.clear();
					lineOptiosns = new PolylineOptions();
					arrayPointsSquare = new ArrayList<LatLng>();
					arrayPointsSquare.clear();
					ConnectionDetector = new ConnectionDetector(getApplicationContext());
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						try {
							ForAllBabyWeb allBaby = new ForAllBabyWeb(MainActivity.this);
							allBaby.execute();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Internet connection is not present
						// Ask user to connect to Internet
						DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Binds the views and starts with every control disabled; ShowBaby.onPostExecute enables them
	 * once the vehicle list has arrived, so no button acts before DataControler holds the rows it
	 * indexes.
	 */
	private void InitilalizeValuse() {

		mMap.setOnCameraChangeListener(this);
		mMap.setOnInfoWindowClickListener(this);
		btn_addbaby = (Button) findViewById(R.id.btn_addBaby_dashboard);
		// Enabled only when ShowBaby reports that the user has no vehicles; ShowBaby and onRestart
		// read this state to decide whether the map controls may be enabled.
		btn_addbaby.setEnabled(false);
		babayManager_Button = (Button) findViewById(R.id.btn_babymanger_dashborad);
		LocationManger_button = (Button) findViewById(R.id.btn_Locationmanger_dashborad);
		NotificationManger_button = (Button) findViewById(R.id.btn_NotificationManger_dashborad);
		Paymanager_button = (Button) findViewById(R.id.btn_Paymanger_dashborad);
		fullMapbutton = (ImageButton) findViewById(R.id.btn_full_map_dashboard);
		btn_nearbyPlaces = (ImageButton) findViewById(R.id.btn_Nearby_dashboard);
		btn_directionSearch = (ImageButton) findViewById(R.id.btn_diracction_dashboard);
		settingButton = (Button) findViewById(R.id.btn_setting_Dashboard);

		Refreshbutton = (ImageButton) findViewById(R.id.btn_refresh_dashboard);
		ChangeViewMap = (ImageButton) findViewById(R.id.btn_changeView_dashboard);

		SpnBabyName = (Spinner) findViewById(R.id.spn_babyshow_dashboard);

		rl_baby = (RelativeLayout) findViewById(R.id.RL_babybtn_dashoard);
		rl_notify = (RelativeLayout) findViewById(R.id.RL_notifications_dashboard);
		rl_zone = (RelativeLayout) findViewById(R.id.RL_geoZonemange_dashboard);
		rl_pay = (RelativeLayout) findViewById(R.id.RL_paymanger_dashboard);

		signoutButton = (Button) findViewById(R.id.btn_signout_dashboad);

		// onclick listener

		btn_nearbyPlaces.setOnClickListener(this);
		btn_directionSearch.setOnClickListener(this);
		btn_addbaby.setOnClickListener(this);
		ChangeViewMap.setOnClickListener(this);
		Refreshbutton.setOnClickListener(this);

		settingButton.setOnClickListener(this);

		babayManager_Button.setOnClickListener(this);
		LocationManger_button.setOnClickListener(this);
		NotificationManger_button.setOnClickListener(this);
		Paymanager_button.setOnClickListener(this);
		fullMapbutton.setOnClickListener(this);

		rl_baby.setOnClickListener(this);
		rl_notify.setOnClickListener(this);
		rl_zone.setOnClickListener(this);
		rl_pay.setOnClickListener(this);

		babayManager_Button.setEnabled(false);
		LocationManger_button.setEnabled(false);
		NotificationManger_button.setEnabled(false);
		Paymanager_button.setEnabled(false);
		fullMapbutton.setEnabled(false);
		settingButton.setEnabled(false);
		Refreshbutton.setEnabled(false);
		ChangeViewMap.setEnabled(false);

		rl_baby.setEnabled(false);
		rl_notify.setEnabled(false);
		rl_zone.setEnabled(false);
		rl_pay.setEnabled(false);
		signoutButton.setEnabled(false);

		signoutButton.setOnClickListener(this);

	}

	/**
	 * Each case that opens another screen first cancels the refresh timer and stores the spinner
	 * position in DataControler.commIndex, which onResume and ShowBaby use to restore the
	 * selection. Most cases check ConnectionDetector first and show an alert instead when it
	 * reports no connection.
	 */
	@Override
	public void onClick(View view) {

		// Marks that the user acted; ForAllBabyWeb.onPreExecute clears it again.
		DataControler.ReOpen_MainCounter = 1;

		switch (view.getId()) {

			case R.id.btn_signout_dashboad :
				AlertDialog.Builder signoutdialog = new AlertDialog.Builder(MainActivity.this);
				signoutdialog.setTitle("SignOut?");
				signoutdialog.setMessage("Are you sure you want to SignOut?.");

				signoutdialog.setNegativeButton("Cancel", null);
				signoutdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The timer is stopped before leaving so no refresh tick runs for a
						// finished activity.
						timeCounterOnOff = false;
						if (myTimer != null) {
							myTimer.cancel();
							myTimer = null;
						}
						SharedPreferences myPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
						loginPrefsEditor = myPrefs.edit();

						myPrefs.getString("isFBLogout", "");

						loginPrefsEditor.putString("isLogout", "yes");
						loginPrefsEditor.commit();
						// The OAuth tokens live in the default preferences, not in loginPrefs,
						// hence the separate call.
						clearCredentials();
						
						// Reset Counter
						
						DataControler.NotificationCount = "";

						// Login-provider flags live in loginPrefs and only flags currently "no"
						// become "yes". Google and Twitter are exclusive here: the Twitter flag is
						// changed only when the Google flag is not "no".
						if (myPrefs.getString("isFBLogout", "").equals("no")) {
							loginPrefsEditor = myPrefs.edit();
							loginPrefsEditor.putString("isFBLogout", "yes");
							loginPrefsEditor.commit();
						}
						if (myPrefs.getString("isgoogleLogout", "").equals("no")) {
							loginPrefsEditor = myPrefs.edit();
							loginPrefsEditor.putString("isgoogleLogout", "yes");
							loginPrefsEditor.commit();
						} else if (myPrefs.getString("isTwitterLogout", "").equals("no")) {
							loginPrefsEditor = myPrefs.edit();
							loginPrefsEditor.putString("isTwitterLogout", "yes");
							loginPrefsEditor.commit();
						}

						Intent login = new Intent(MainActivity.this, LoginBabyActivity.class);
						startActivity(login);
						MainActivity.this.finish();
					}
				});
				signoutdialog.show();

			break;
			case R.id.btn_setting_Dashboard :
				DataControler.Check_Notification_click = "1";
				Notification_setting notification_setting = new Notification_setting(MainActivity.this);

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						notification_setting.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}

			break;
			case R.id.RL_babybtn_dashoard : {

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						Intent babymIntent = new Intent(MainActivity.this, TabScreen.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(babymIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			break;

			case R.id.RL_geoZonemange_dashboard : {

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						DataControler.zone_statuse = "S";
						Intent LocationIntent = new Intent(MainActivity.this, Tab_for_SaftyZone.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(LocationIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			break;

			case R.id.btn_babymanger_dashborad : {

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						Intent babymIntent = new Intent(MainActivity.this, TabScreen.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							timeCounterOnOff = false;
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(babymIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}

			break;
			case R.id.btn_Locationmanger_dashborad : {
				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						DataControler.zone_statuse = "S";

						Intent LocationIntent = new Intent(MainActivity.this, Tab_for_SaftyZone.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(LocationIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}

			}
			break;

			case R.id.RL_paymanger_dashboard : {

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						Intent payIntent = new Intent(MainActivity.this, PayTabActivity.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(payIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			break;

			case R.id.btn_NotificationManger_dashborad : {

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						
						 Intent NotificationManger_Intent = new Intent(MainActivity.this, NotificationManagerActivity.class);
				
						if (myTimer != null) {
							timeCounterOnOff = false;
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(NotificationManger_Intent);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}

			}
			break;

			case R.id.btn_Paymanger_dashborad : {

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						Intent payIntent = new Intent(MainActivity.this, PayTabActivity.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(payIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			break;

			case R.id.btn_full_map_dashboard :

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();

				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, MapZoomActivity.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							timeCounterOnOff = false;
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			break;

			case R.id.btn_refresh_dashboard : {

				// Redraws the current selection from scratch: a single vehicle is reloaded with
				// its full history because Time_Reloaded is set to "YES", and "All" goes through
				// ForAllBabyWeb.
				if (!All.equals("All")) {

					mMap.clear();
					lineOptiosns = new PolylineOptions();
					Time_Reloaded = "YES";
					
					// GetAllBeby_datas holds the ShowBaby rows, in the spinner's order; [2] is the
					// vehicle id.
					DataControler.BabyIdforLetLong = DataControler.GetAllBeby_datas.get(CounterRefresh - 1)[2];

					ConnectionDetector = new ConnectionDetector(getApplicationContext());
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						try {

							loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							// Re-reads User_Id from loginPrefs into DataControler before the
							// request is built.
							DataControler.User_Id = loginPreferences.getString("User_Id", "");

							GetZoneForBaby getdata = new GetZoneForBaby(MainActivity.this);
							getdata.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Internet connection is not present
						// Ask user to connect to Internet
						DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				} else if (All.equals("All")) {
					mMap.clear();

					ConnectionDetector = new ConnectionDetector(getApplicationContext());
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						try {
							lineOptiosns = new PolylineOptions();
							ForAllBabyWeb allBaby = new ForAllBabyWeb(MainActivity.this);
							allBaby.execute();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Internet connection is not present
						// Ask user to connect to Internet
						DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				}

				else {
					lineOptiosns = new PolylineOptions();
					loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					DataControler.User_Id = loginPreferences.getString("User_Id", "");

				}
			}
			break;

			case R.id.btn_changeView_dashboard :
				// Toggles between satellite and normal tiles and swaps the button image with each
				// press.
				if (mapCounter == 0) {
					ChangeViewMap.setImageResource(R.drawable.routemap);
					mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					mapCounter = 1;
				} else if (mapCounter == 1) {
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					mapCounter = 0;
					ChangeViewMap.setImageResource(R.drawable.pirate_map_icon);
				}
			break;

			case R.id.btn_addBaby_dashboard : {
				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						Intent babymIntent = new Intent(MainActivity.this, TabScreen.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							timeCounterOnOff = false;
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(babymIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			break;

			case R.id.btn_diracction_dashboard : {

				 // Opening direction search neither checks the connection nor stops the refresh
				 // timer, unlike the other screen changes.
				 Intent Direction_Intent = new Intent(MainActivity.this, Direction_DashBoard_Activity.class);

				startActivity(Direction_Intent);
			}
			break;

			case R.id.btn_Nearby_dashboard : {

				ConnectionDetector = new ConnectionDetector(getApplicationContext());
				isInternetPresent = ConnectionDetector.isConnectingToInternet();
				// check for Internet status
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {

						// Passes the three vehicle lists that the last ForAllBabyWeb load stored
						// in DataControler, in the same vehicle order.
						Intent IntentNearbyActivity = new Intent();
						IntentNearbyActivity.putExtra("IntentVehcile_NameList",
								DataControler.Get_VehicleName_DB_arrayList);
						IntentNearbyActivity.putExtra("IntentVehcile_LatitudeList",
								DataControler.Get_VehicleLatitude_DB_arrayList);
						IntentNearbyActivity.putExtra("IntentVehcile_LongitudeList",
								DataControler.Get_VehicleLongitude_DB_arrayList);

						IntentNearbyActivity.setClass(MainActivity.this, NearPlacesActivity.class);
						DataControler.commIndex = CounterRefresh;
						timeCounterOnOff = false;
						if (myTimer != null) {
							timeCounterOnOff = false;
							myTimer.cancel();
							myTimer = null;
						}
						startActivity(IntentNearbyActivity);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			break;

			default :
			break;

		}

	}

	protected void isRouteDisplayed() {
		return;
	}

	// distance in metres between two points
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		// The spherical law of cosines gives the central angle, which acos returns in radians and
		// rad2deg turns into degrees. Each degree is 60 nautical miles, times 1.1515 for statute
		// miles, 1.609344 for kilometres and 1000 for metres: 1° of arc comes to about 111,190 m.
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		return 60.0 * dist * 1.1515 * 1.609344 * 1000.0;
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	// destination point from a start point, a course in degrees and a distance in metres
	public double[] extrapolate(double startPointLat, double startPointLon, double course, double distance) {
		// Great-circle destination on a sphere: d12 is the distance as an angle, lat follows from
		// the spherical sine rule and dlon from atan2. Example: 1852 m on course 0 from 0,0 gives
		// d12 = 1/60° and a result of about 0.0167, 0.
		double crs = Math.toRadians(course);
		double d12 = Math.toRadians(distance / MINUTES_TO_METERS / DEGREE_TO_MINUTES);
		double lat1 = Math.toRadians(startPointLat);
		double lon1 = Math.toRadians(startPointLon);
		double lat = Math.asin(Math.sin(lat1) * Math.cos(d12) + Math.cos(lat1) * Math.sin(d12) * Math.cos(crs));
		double dlon = Math.atan2(Math.sin(crs) * Math.sin(d12) * Math.cos(lat1),
				Math.cos(d12) - Math.sin(lat1) * Math.sin(lat));
		// Shifts by π, takes the remainder by 2π and shifts back, so a sum just past π (180° east)
		// wraps to just above −π.
		double lon = (lon1 + dlon + Math.PI) % (2 * Math.PI) - Math.PI;
		return new double[] { Math.toDegrees(lat), Math.toDegrees(lon) };
	}

	// runs the periodic refresh on the UI thread
	private Runnable Timer_Tick = new Runnable() {

		public void run() {
			
			 Notification_Get(); 
		}
	};

	

	/**
	 * Stores the device position from GPSTracker in the camera fields; when canGetLocation is
	 * false it shows the tracker's settings alert instead and leaves them at 0.
	 */
	public void CurrentLocation() {
		
		gps = new GPSTracker(this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			latitudeCurrent_camera = gps.getLatitude();
			longitudeCurrent_camera = gps.getLongitude();

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();

		}

	}

	/**
	 * Parses lat and log into locals when they are set; each stays 1 when its string is null.
	 */
	private void setUpMap() {
		double clm_latitude = 1, clm_Longitude = 1;
		if (lat != null) {
			clm_latitude = Double.parseDouble(lat);
		}
		if (log != null) {
			clm_Longitude = Double.parseDouble(log);
		}

	}

	/**
	 * getMap can return null, for example when Google Play services are unavailable; mMap then
	 * stays null, setUpMap is skipped and any exception is swallowed.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated
		// the map.
		try {
			if (mMap == null) {
				// Try to obtain the map from the SupportMapFragment.
				mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
				// Check if we were successful in obtaining the map.
				if (mMap != null) {
					setUpMap();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Goes through the static instance, so it works only after onCreate has set mainActivity.
	 */
	public static void globalRestartApp() {
		mainActivity.restartNow();
	}

	/**
	 * Schedules SplashMainActivity one second ahead with AlarmManager, then kills the process. The
	 * pending alarm survives the kill, so the app reopens at the splash screen with all static
	 * state reset.
	 */
	public void restartNow() {
		try {
			AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			Intent intMain = new Intent(this, SplashMainActivity.class);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
					PendingIntent.getActivity(getBaseContext(), 0, intMain, intMain.getFlags()));
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			System.out.println("Error (MainActivity) Line no 1146");
			Toast.makeText(cxt, e.toString(), 5000).show();
		}
	}

	/**
	 * Timer work on the UI thread: while the timer is on, it re-requests the current view,
	 * GetZoneForBaby for a vehicle and ForAllBabyWeb for "All", then starts the notification fetch
	 * and updates the badge. Unlike the refresh button it leaves Time_Reloaded as it is, so after
	 * the first history load a tick asks only for the latest point and extends the route.
	 */
	private void Notification_Get() {
		if (timeCounterOnOff) {

			try {
				if (!All.equals("All")) {
					// Same index rule as the spinner: position n reads row n − 1, and [2] of the
					// row is the vehicle id.
					DataControler.BabyIdforLetLong = DataControler.GetAllBeby_datas.get(CounterRefresh - 1)[2];
					ConnectionDetector = new ConnectionDetector(getApplicationContext());
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						try {
							// Response goes to onPostExecute() method
							loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString("User_Id", "");
							GetZoneForBaby getdata = new GetZoneForBaby(MainActivity.this);
							getdata.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Internet connection is not present
						// Ask user to connect to Internet
						DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				} else if (All.equals("All")) {

					lineOptiosns = new PolylineOptions();
					ConnectionDetector = new ConnectionDetector(getApplicationContext());
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						try {
							ForAllBabyWeb allBaby = new ForAllBabyWeb(MainActivity.this);
							allBaby.execute();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Internet connection is not present
						// Ask user to connect to Internet
						DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				}

				else {
					ConnectionDetector = new ConnectionDetector(getApplicationContext());
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						try {
							lineOptiosns = new PolylineOptions();
							loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString("User_Id", "");
							

							new ForAllBabyWeb(MainActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Internet connection is not present
						// Ask user to connect to Internet
						DataControler.showAlertDialog(MainActivity.this, "No Internet Connection", "You don't have internet connection.", false);
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			// execute returns at once, so anything this task changes on completion reaches the
			// badge only on a later tick.
			getdata = new GetNotificationData( MainActivity.this);
			getdata.execute();

			if (DataControler.NotificationCount.equals("0") || DataControler.NotificationCount.equals("")) {
				TextView newarivalText = (TextView) findViewById(R.id.btn_notification_Dashboard);
				// The badge is hidden but keeps its space. Both "0" and ""
				// hide it; sign-out clears the count to "".
				newarivalText.setVisibility(View.INVISIBLE);

			} else {
				try {
					// Counts above 10 are shown as "10+": "12" becomes "10+". A value that does
					// not parse, such as "10+" itself, is left unchanged.
					if (Integer.parseInt(DataControler.NotificationCount) > 10) {
						DataControler.NotificationCount = "10+";
					}
				} catch (Exception e) {
				}
				
				TextView newarivalText = (TextView) findViewById(R.id.btn_notification_Dashboard);
				newarivalText.setVisibility(View.VISIBLE);
				newarivalText.setText(DataControler.NotificationCount);
			}
		}
	}

	// called by the timer thread, hands the refresh to the UI thread
	private void TimerMethod() {

		// Views may be touched only on the UI thread, so the timer thread posts the work there
		// instead of running it.
		runOnUiThread(Timer_Tick);
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		// An enabled add button means there are no vehicles, so the map
		// controls stay disabled.
		btn_addbaby.setVisibility(View.INVISIBLE);
		// A returning user gets a full history again on the next single-vehicle request.
		Time_Reloaded = "YES";

		if (!btn_addbaby.isEnabled()) {
			fullMapbutton.setEnabled(true);
			Refreshbutton.setEnabled(true);
			ChangeViewMap.setEnabled(true);

		} else {
			fullMapbutton.setEnabled(false);
			Refreshbutton.setEnabled(false);
			ChangeViewMap.setEnabled(false);
		}
	}
	
	private AdView mAdView;
	
	/**
	 * Releases the banner's resources along with the activity.
	 */
	@Override
	public void onDestroy() { mAdView.destroy(); super.onDestroy(); }

	int pageOnResume = 0;

	@Override
	protected void onResume() {
		super.onResume();

		mAdView.resume();
		// Only the first resume sets up data loading and the spinner listener. Later resumes just
		// resume the ad and restart the timer that onPause stopped.
		if (pageOnResume == 0) {
			pageOnResume = 1;

			// ComeFromZoomClass is "OK" after a selection through SpinnerEvents; commIndex then
			// takes the current position so ShowBaby can reselect it.
			if (DataControler.ComeFromZoomClass.equals("OK")) {
				DataControler.zone_statuse = "";
				DataControler.commIndex = CounterRefresh;
			} else if (DataControler.ComeFromZoomClass.equals("ZOOM")) {

			}
			// Loads the vehicle list and fills the spinner. The map data itself is first requested
			// by the timer's first tick, which the code below schedules with no delay.
			ShowBaby showdata = new MainActivity.ShowBaby(MainActivity.this);
			showdata.execute();

			try {
				setUpMapIfNeeded();

			} catch (Exception e) {

			}

			// Restores the previous selection when a vehicle had been chosen; position 0 needs no
			// call.
			if (DataControler.commIndex != 0) {
				SpnBabyName.setSelection(DataControler.commIndex);
			}

			// spinner
			SpnBabyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					// This listener replaces the one SpinnerEvents set in onCreate, so from the
					// first resume on, every selection goes through this one.
					CounterRefresh = arg2;
					All = BabyNameArray_forSpinner.get(arg2);

					DataControler.commIndexCounter = All;

					if (!All.equals("All")) {

						mMap.clear();
						lineOptiosns = new PolylineOptions();
						
						GetData_arry = DataControler.GetAllBeby_datas.get(CounterRefresh - 1);
						DataControler.BabyIdforLetLong = GetData_arry[2];

						Time_Reloaded = "YES";
						ConnectionDetector = new ConnectionDetector(getApplicationContext());
						isInternetPresent = ConnectionDetector.isConnectingToInternet();
						// check for Internet status
						if (isInternetPresent) {
							// Internet Connection is Present
							// make HTTP requests
							try {
								// Response goes to onPostExecute() method
								GetZoneForBaby getdata = new GetZoneForBaby(MainActivity.this);
								getdata.execute();
								ClickSpinner = 0;

							} catch (Exception e) {
							}
						} else {
							// Internet connection is not present
							// Ask user to connect to Internet
							DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
									"You don't have internet connection.", false);
						}
					} else if (All.equals("All")) {
						mMap.clear();
						lineOptiosns = new PolylineOptions();
						ConnectionDetector = new ConnectionDetector(getApplicationContext());
						isInternetPresent = ConnectionDetector.isConnectingToInternet();
						// check for Internet status
						if (isInternetPresent) {
							// Internet Connection is Present
							// make HTTP requests
							try {
								ForAllBabyWeb allBaby = new ForAllBabyWeb(MainActivity.this);
								allBaby.execute();
								ClickSpinner = 0;

							} catch (Exception e) {
							}

						} else {
							// Internet connection is not present
							// Ask user to connect to Internet
							DataControler.showAlertDialog(MainActivity.this, "No Internet Connection",
									"You don't have internet connection.", false);
						}
					}

					else {
						mMap.clear();
						lineOptiosns = new PolylineOptions();

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			if (!timeCounterOnOff) {

				timeCounterOnOff = true;
				myTimer = new Timer();
				// First run with no delay, then every 60000 ms; the TimerTask runs on the timer's
				// own thread and only posts TimerMethod's work to the UI thread.
				myTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						TimerMethod();
					}
				}, 0, 60000);
			}

		} else {
			// onPause cleared the flag and cancelled the timer, so each later resume schedules a
			// fresh Timer; a cancelled Timer cannot take new tasks.
			if (!timeCounterOnOff) {

				timeCounterOnOff = true;
				myTimer = new Timer();
				myTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						TimerMethod();
					}
				}, 0, 60000);
			}
		}

	}

	/**
	 * Removes the stored OAuth token pair from the default preferences; commit writes
	 * synchronously before the login screen opens.
	 */
	private void clearCredentials() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove("oauth_token");
		edit.remove("oauth_token_secret");
		edit.commit();
	}

	

	/**
	 * Posts showBaby and fills DataControler.GetAllBeby_data and GetAllBeby_datas with one [name,
	 * photo, id, 45x45 photo] row per vehicle, builds the spinner list "All" followed by the names
	 * in the same order, and enables the controls that InitilalizeValuse disabled. Run once, from
	 * the first onResume.
	 */
	public class ShowBaby extends AsyncTask<Object, String, Void> {

		private ProgressDialog dialog;

		private String responseText = "";

		private String showBabyUrl = DataControler.WebServiceUrl + "showBaby";

		public ShowBaby(Context cont) {
			cxt = cont;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				JSONArray mainObject1 = new JSONArray(responseText);
				JSONObject a1 = mainObject1.getJSONObject(0);
				JSONObject b1 = a1.getJSONObject("showBaby");
				Iterator<String> temp1 = b1.keys();

				DataControler.name = new String[1];
				DataControler.image = new String[1];
				// The branch is chosen by the first key the iterator returns, so Success or Error
				// has to be that key; Help_Url is looked up by name and may appear anywhere.
				String curentkey1 = temp1.next();
				if (b1.isNull("Help_Url") != true) {
					DataControler.UniqueID_Url = b1.getString("Help_Url");
				}

				if (curentkey1.equals("Success")) {

					DataControler.GetAllBeby_data = new ArrayList<String[]>();
					DataControler.GetAllBeby_datas = new ArrayList<String[]>();

					Object object = b1.get("Success");
					// An object under Success is a message rather than a list; only the
					// no-vehicles message switches the screen into the add-vehicle state with an
					// empty spinner.
					if (object instanceof JSONObject) {
						JSONObject jasonobj = b1.getJSONObject("Success");

						String Message = jasonobj.getString("Message");

						if (Message
								.equalsIgnoreCase("You don't have any vehicle listed with us please click on Add vehicle for safe with us.")) {

							RelativeLayout rlbaby = (RelativeLayout) findViewById(R.id.rl_addBaby_dashboard);
							rlbaby.setVisibility(View.VISIBLE);
							fullMapbutton.setEnabled(false);
							Refreshbutton.setEnabled(false);
							ChangeViewMap.setEnabled(false);

							btn_addbaby.setEnabled(true);
							DataControler.commIndex = 0;

							btn_addbaby.setEnabled(true);
							btn_addbaby.setVisibility(View.VISIBLE);

							String[] BabylistNamesDash = {};

							SpnBabyName.setAdapter(
									new MySpinerAdapter(MainActivity.this, R.layout.my_baby_spinner, BabylistNamesDash));
						} else {

							btn_addbaby.setEnabled(false);
						}

					} else if (object instanceof JSONArray) {

						try {
							JSONArray Success_Object1 = b1.getJSONArray("Success");

							for (int i = 0; i < Success_Object1.length(); i++) {

								JSONObject c1 = Success_Object1.getJSONObject(i);

								String[] Data_In_Array = new String[4];

								String baby_id = c1.getString("baby_id");
								String Baby_Name = c1.getString("Baby_Name");
								String Baby_Photo = c1.getString("Baby_Photo");
								String Baby_Photo_45X45 = c1.getString("Baby_Photo_45X45");
								c1.getString("Notification_Email");

								Data_In_Array[0] = Baby_Name;
								Data_In_Array[1] = Baby_Photo;
								Data_In_Array[2] = baby_id;
								Data_In_Array[3] = Baby_Photo_45X45;

								DataControler.name[0] = Baby_Name;
								DataControler.image[0] = Baby_Photo;

								DataControler.GetAllBeby_data.add(i, Data_In_Array);

								DataControler.GetAllBeby_datas.add(i, Data_In_Array);

							} // end for

							// Row 0 is "All" and row i + 1 is vehicle i, the mapping every handler
							// relies on when it subtracts one from the position.
							BabyNameArray_forSpinner = new ArrayList<String>();

							// Enabling Spinner
							SpnBabyName.setEnabled(true);

							// FinalImage becomes "0" followed by DataControler.image. image has
							// one slot holding the last vehicle's photo, so with three vehicles
							// FinalImage is ["0", photo of vehicle 3].
							DataControler.FinalImage = new String[1];
							DataControler.FinalImage[0] = "0";

							String[] change_array = new String[DataControler.FinalImage.length
							                                   + DataControler.image.length];
							System.arraycopy(DataControler.FinalImage, 0, change_array, 0,
									DataControler.FinalImage.length);

							System.arraycopy(DataControler.image, 0, change_array,
									DataControler.FinalImage.length, DataControler.image.length);
							DataControler.FinalImage = change_array;

							if (DataControler.commIndex == 0) {

								BabyNameArray_forSpinner.add(0, "All");

								if (DataControler.GetAllBeby_data == null) {
									DataControler.GetAllBeby_data = new ArrayList<String[]>();
								}

								for (int i = 0; i < DataControler.GetAllBeby_data.size(); i++) {
									DataControler.FinalName = DataControler.GetAllBeby_data.get(i);
									BabyNameArray_forSpinner.add(i + 1, DataControler.FinalName[0].toString());
								}

								DataControler.FinalName = new String[BabyNameArray_forSpinner.size()];
								DataControler.FinalName = BabyNameArray_forSpinner.toArray(DataControler.FinalName);

								SpnBabyName.setAdapter(new MySpinerAdapter(MainActivity.this, R.layout.my_baby_spinner,
										DataControler.FinalName));

							} else {

								// All Baby
								BabyNameArray_forSpinner.add(0, "All");

								if (DataControler.GetAllBeby_datas == null) {
									DataControler.GetAllBeby_datas = new ArrayList<String[]>();
								}

								for (int i = 0; i < DataControler.GetAllBeby_datas.size(); i++) {
									DataControler.FinalName = DataControler.GetAllBeby_datas.get(i);
									BabyNameArray_forSpinner.add(i + 1, DataControler.FinalName[0]);
								}

								DataControler.FinalName = new String[BabyNameArray_forSpinner.size()];
								DataControler.FinalName = BabyNameArray_forSpinner.toArray(DataControler.FinalName);

								SpnBabyName.setAdapter(new MySpinerAdapter(MainActivity.this, R.layout.my_baby_spinner,
										DataControler.FinalName));

								// Reselects the position saved before leaving for another screen.
								SpnBabyName.setSelection(DataControler.commIndex);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					babayManager_Button.setEnabled(true);
					LocationManger_button.setEnabled(true);
					NotificationManger_button.setEnabled(true);
					Paymanager_button.setEnabled(true);
					settingButton.setEnabled(true);

					if (!btn_addbaby.isEnabled()) {
						fullMapbutton.setEnabled(true);
						Refreshbutton.setEnabled(true);
						ChangeViewMap.setEnabled(true);
					} else {
						fullMapbutton.setEnabled(false);
						Refreshbutton.setEnabled(false);
						ChangeViewMap.setEnabled(false);
					}

					rl_baby.setEnabled(true);
					rl_notify.setEnabled(true);
					rl_zone.setEnabled(true);
					rl_pay.setEnabled(true);

					signoutButton.setEnabled(true);

				} else if (curentkey1.equals("Error")) {
					DataControler.Change_password_massage = b1.getString("Error");
					if (DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id.")) {

						MainActivity.globalRestartApp();
						SignOutApp();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Same form as the other requests but with a lowercase user_id key. A failed request
		 * leaves responseText empty; the parse in onPostExecute then throws into its catch and
		 * every control stays disabled.
		 */
		protected Void doInBackground(Object... args) {
			try {

				DefaultHttpClient httpclient1 = new DefaultHttpClient();
				// Create a response handler
				ResponseHandler<String> res1 = new BasicResponseHandler();

				HttpPost httppost1 = new HttpPost(showBabyUrl);

				List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
				String restoredText = prefs.getString("User_Id", "");

				SharedPreferences prefs1 = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
				String userId = prefs1.getString("User_Id", "");

				nameValuePairs1.add(new BasicNameValuePair("user_id", userId));
				nameValuePairs1.add(new BasicNameValuePair("web_service_username",
						DataControler.web_service_username));
				nameValuePairs1.add(new BasicNameValuePair("web_service_password",
						DataControler.web_service_password));
				nameValuePairs1.add(new BasicNameValuePair("Device_Name", DataControler.device_Name));

				UrlEncodedFormEntity entity1 = new UrlEncodedFormEntity(nameValuePairs1);
				httppost1.setEntity(entity1);

				responseText = httpclient1.execute(httppost1, res1);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Posts getZoneForBaby for DataControler.BabyIdforLetLong and draws the reply. With
	 * Time_Reloaded "YES" it draws the whole live history as direction markers and routed
	 * segments, adds the photo marker, moves the camera and reads the vehicle's zones; with "NEXT"
	 * it only adds a segment and moves the photo marker when the position changed. It always ends
	 * by re-enabling the spinner.
	 */
	public class GetZoneForBaby extends AsyncTask<Object, String, Void> {

		private ProgressDialog dialog;
		private String responseText = "";
		private String getZoneUrl = DataControler.WebServiceUrl + "getZoneForBaby";

		public GetZoneForBaby(Context cont) {
			cxt = cont;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			try {

				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("getZoneForBaby");
				Iterator<String> temp1 = b.keys();

				String curentkey = temp1.next();
				if (curentkey.equals("Success")) {
					JSONObject SuccessObjs = b.getJSONObject("Success");

					DataControler.getBabyLatLong = new ArrayList<String[]>();

					JSONArray SuccessObj1 = SuccessObjs.getJSONArray("Baby_Lat_Long");

					String[] GetLatLong = new String[6];
					String[] Data_Marker_ArraySingle = new String[6];

					// Only the first Baby_Lat_Long entry is used; it carries the vehicle's current
					// position and details.
					JSONObject jasonobj = SuccessObj1.getJSONObject(0);

					// All seven fields must be present; a missing one throws, the outer catch
					// skips the whole draw, and only the spinner is re-enabled.
					Baby_Name_FOR_SINGLE = jasonobj.getString("Baby_Name");
					Baby_Lat_FOR_SINGLE = jasonobj.getString("Baby_Lat");
					Baby_Long_FOR_SINGLE = jasonobj.getString("Baby_Long");
					Altitude_FOR_SINGLE = jasonobj.getString("Altitude");
					Acceleration_FOR_SINGLE = jasonobj.getString("Acceleration");
					Address_FOR_SINGLE = jasonobj.getString("Address");
					Baby_Photo_FOR_SINGLE = jasonobj.getString("Baby_Photo_thumb");

					// for marker
					DataForSingleMarker = new ArrayList<String[]>();
					Data_Marker_ArraySingle[0] = Baby_Name_FOR_ALL;
					Data_Marker_ArraySingle[1] = Address_FOR_ALL;
					Data_Marker_ArraySingle[2] = Acceleration_FOR_ALL;
					DataForSingleMarker.add(Data_Marker_ArraySingle);

					GetLatLong[0] = Baby_Name_FOR_SINGLE;
					GetLatLong[1] = Baby_Lat_FOR_SINGLE;
					GetLatLong[2] = Baby_Long_FOR_SINGLE;
					GetLatLong[3] = Altitude_FOR_SINGLE;
					GetLatLong[4] = Acceleration_FOR_SINGLE;
					GetLatLong[5] = Address_FOR_SINGLE;

					oneLAT_Possession = GetLatLong[1];
					oneLONG_Possession = GetLatLong[2];

					double New_lat = Double.parseDouble(Baby_Lat_FOR_SINGLE);
					double New_long = Double.parseDouble(Baby_Long_FOR_SINGLE);

					Double lastLatCoordinate = 0.0, lastLonCoordinate = 0.0;
					int lastLocationArr = 0;
					
					// last point already drawn from the live history
					if (Time_Reloaded.equals("NEXT")) {

						// The last history entry is either the final point of the full history or
						// the position appended by the previous "NEXT" pass.
						lastLocationArr = Success_Internal_array.length() - 1;
						
						JSONObject SuccessObjs_live_LastCoordinate = Success_Internal_array.getJSONObject(lastLocationArr);

						lastLatCoordinate = Double.parseDouble(SuccessObjs_live_LastCoordinate.getString("Current_Lat"));
						lastLonCoordinate = Double.parseDouble(SuccessObjs_live_LastCoordinate.getString("Current_Long"));

					}
					if (Time_Reloaded.equals("NEXT")) {
						// the vehicle moved: extend the route to the new position
						if ((lastLatCoordinate != New_lat || lastLonCoordinate != New_long)) {

							latitudeCurrent2_wayPoints = New_lat;
							longitudeCurrent2_wayPoints = New_long;

							// The old photo marker is replaced by a direction marker at the
							// previous position and a new photo marker at the new one.
							MarkerMainLocation.remove();

							// The bearing from the previous to the new position picks the arrow
							// from eight 45° sectors centred on 0, 45, …, 315. For example 100° is
							// below 112.5 and selects R.drawable.south; only a NaN bearing reaches
							// the last branch.
							angle = DegreeBearing(lastLatCoordinate, lastLonCoordinate, New_lat, New_long);

							if ((angle < 22.5) || (angle >= 337.5)) {
								Icon_Id = R.drawable.east;
							} else if (angle < 67.5) {
								Icon_Id = R.drawable.eastsouth;
							} else if (angle < 112.5) {
								Icon_Id = R.drawable.south;
							} else if (angle < 157.5) {
								Icon_Id = R.drawable.southwest;
							} else if (angle < 202.5) {
								Icon_Id = R.drawable.west;
							} else if (angle < 247.5) {
								Icon_Id = R.drawable.westnorth;
							} else if (angle < 292.5) {
								Icon_Id = R.drawable.north;
							} else if (angle < 337.5) {
								Icon_Id = R.drawable.northeast;
							} else {
								Icon_Id = R.drawable.stop;
							}

							if (stayHere > 1) {
								Icon_Id = R.drawable.stop;
							}

							// Titled with the index of the previous point so its info window reads
							// that history entry.
							Diraction_marker = mMap.addMarker(new MarkerOptions().position(new LatLng(lastLatCoordinate, lastLonCoordinate)).title(lastLocationArr + ""));
							Diraction_marker.setIcon(BitmapDescriptorFactory.fromResource(Icon_Id));
							
						
							// A two-point list, origin then destination, so WayPath_Live asks for
							// a route with no waypoints.
							coordiantsList = new ArrayList<GeoPoint>();

							// draw route
							GeoPoint pStart = new GeoPoint((int) (lastLatCoordinate * 1e6), (int) (lastLonCoordinate * 1e6));

							// GeoPoint holds whole microdegrees; the cast truncates, so 12.3456789
							// becomes 12345678.
							GeoPoint pLast = new GeoPoint((int) (latitudeCurrent2_wayPoints * 1e6), (int) (longitudeCurrent2_wayPoints * 1e6));
							coordiantsList.add(pStart);
							coordiantsList.add(pLast);

							WayPath_Live nextWayLive = new WayPath_Live();
							nextWayLive.execute(coordiantsList);

							// Appended in the shape of a history entry, with Acceleration as its
							// Time, so the new photo marker's title lastLocationArr + 1 indexes
							// it: with 10 entries the direction marker is "9" and the new photo
							// marker "10".
							JSONObject lastDtObj = new JSONObject();
							lastDtObj.put("Current_Lat", jasonobj.getString("Baby_Lat"));
							lastDtObj.put("Current_Long", jasonobj.getString("Baby_Long"));
							lastDtObj.put("Current_Address", jasonobj.getString("Address"));
							lastDtObj.put("Vehicle_Name", jasonobj.getString("Baby_Name"));
							lastDtObj.put("Time_Stay", jasonobj.getString("Time_Stay"));
							lastDtObj.put("Time", jasonobj.getString("Acceleration"));
							lastDtObj.put("Zone_Name", jasonobj.getString("Zone_Name"));
							Success_Internal_array.put(lastDtObj);

							final LayoutInflater inflaterNext = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

							// for userImage
							final View markerNext = inflaterNext.inflate(R.layout.balloon_overlay, null);

							final ImageView markImgNext = (ImageView) markerNext.findViewById(R.id.close_img_button);

							// Load and set the image
							UrlImageViewHelper.setUrlDrawable(markImgNext, Baby_Photo_FOR_SINGLE, R.drawable.loading,
									new UrlImageViewCallback() {
								@Override
								public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url,
										boolean loadedFromCache) {
									if (!loadedFromCache) {
										ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
												Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
										scale.setDuration(300);
										scale.setInterpolator(new OvershootInterpolator());
										imageView.startAnimation(scale);
									}
								}
							});
							UrlImageViewHelper.setUrlDrawable(markImgNext, Baby_Photo_FOR_SINGLE, R.drawable.loading,
									new UrlImageViewCallback() {
								@Override
								public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url,
										boolean loadedFromCache) {
									if (!loadedFromCache) {
										ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
												Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
										scale.setDuration(300);
										scale.setInterpolator(new OvershootInterpolator());
										imageView.startAnimation(scale);
									}
								}
							});

							MarkerMainLocation = mMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitudeCurrent2_wayPoints, longitudeCurrent2_wayPoints))
							.title((lastLocationArr + 1) + "")
							.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(MainActivity.this, markerNext))));

							final View mapViewNext = getSupportFragmentManager().findFragmentById(R.id.mapview).getView();
							if (mapViewNext.getViewTreeObserver().isAlive()) {

								mapViewNext.getViewTreeObserver().addOnGlobalLayoutListener(
										new ViewTreeObserver.OnGlobalLayoutListener() {
											@SuppressLint("NewApi")
									// We check which build version we are using.
									@Override
									public void onGlobalLayout() {
										LatLngBounds bounds = new LatLngBounds.Builder().include(MarkerMainLocation.getPosition())
												.build();
										if (Build.VERSION.SDK_INT < 16) {
											mapViewNext.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										} else {
											mapViewNext.getViewTreeObserver().removeOnGlobalLayoutListener(this);
										}
									}
								});

								// Keeps the camera on the vehicle at the saved zoom after every
								// move.
								mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
										.parseDouble(Baby_Lat_FOR_SINGLE), Double.parseDouble(Baby_Long_FOR_SINGLE)),
										ZOOM_TARGATE));
							}

						}
					}
					else if (Time_Reloaded.equals("YES")) {

						// Without LiveHistory, or with a history that is not Success, no route is
						// drawn and Time_Reloaded stays "YES", so the next request again asks for
						// the full history.
						if (jasonobj.isNull("LiveHistory") != true)

						{

							String LiveHistory = jasonobj.getString("LiveHistory");
							// LiveHistory is itself JSON text: an array whose first object holds
							// vehicleHistory.
							JSONArray LiveHistory_Array = new JSONArray(LiveHistory);
							JSONObject obj_live = LiveHistory_Array.getJSONObject(0);
							JSONObject obj_live2 = obj_live.getJSONObject("vehicleHistory");

							Success_Internal_array = new JSONArray();

							// Success or Error is decided by the first key of vehicleHistory.
							String curentkey_live = obj_live2.keys().next();
							if (curentkey_live.equals("Success")) {

								Success_Internal_array = obj_live2.getJSONArray("Success");

								// For each point: pick its arrow from the bearing to the next
								// point, add the point to the current Directions group, send the
								// group when it is complete, and add a direction marker titled
								// with the point's index.
								for (int LiveData = 0; LiveData < Success_Internal_array.length(); LiveData++) {

									JSONObject SuccessObjs_live = Success_Internal_array.getJSONObject(LiveData);

									Double Current_Lat_live = Double.parseDouble(SuccessObjs_live.getString("Current_Lat"));
									Double Current_Long_live = Double.parseDouble(SuccessObjs_live.getString("Current_Long"));

									final int Points = LiveData;
									IndexValue = Points;
									Diraction_marker_lat = Current_Lat_live;
									Diraction_marker_lng = Current_Long_live;

									// The last point has no next point to take a bearing to, and
									// it gets no direction marker below because the photo marker
									// sits there.
									if (Points == (Success_Internal_array.length() - 1)) {
										Icon_Id = R.drawable.lastlocation;
									} else {

										JSONObject SuccessObjs_live_Plus = Success_Internal_array.getJSONObject(Points + 1);
										Double Current_Lat_live_Plus = Double.parseDouble(SuccessObjs_live_Plus.getString("Current_Lat"));
										Double Current_Long_live_Plus = Double.parseDouble(SuccessObjs_live_Plus.getString("Current_Long"));

										angle = DegreeBearing(Diraction_marker_lat, Diraction_marker_lng,
												Current_Lat_live_Plus, Current_Long_live_Plus);

										// direction icon from the bearing to the next point
										if ((angle < 22.5) || (angle >= 337.5)) {
											Icon_Id = R.drawable.east;
										} else if (angle < 67.5) {
											Icon_Id = R.drawable.eastsouth;
										} else if (angle < 112.5) {
											Icon_Id = R.drawable.south;
										} else if (angle < 157.5) {
											Icon_Id = R.drawable.southwest;
										} else if (angle < 202.5) {
											Icon_Id = R.drawable.west;
										} else if (angle < 247.5) {
											Icon_Id = R.drawable.westnorth;
										} else if (angle < 292.5) {
											Icon_Id = R.drawable.north;
										} else if (angle < 337.5) {
											Icon_Id = R.drawable.northeast;
										} else {
											Icon_Id = R.drawable.stop;
										}

										if (stayHere > 1) {
											Icon_Id = R.drawable.stop;
										}
									}

									if (Points == 58) {
										System.out.println();
									}

									// points are sent to the directions service in groups of eight
									if (isFirstLast == 0) {
										// A group starts here: this point is the origin, and the
										// point eight ahead, or the last point when fewer remain,
										// is the destination. With 12 points the first group is
										// origin 0, destination 8, waypoints 1–8, sent at index 8;
										// the second is origin 9, destination 11, waypoints 10–11,
										// sent at 11.
										String[] NextCoordinate = new String[5];
										if (Points + 8 <= Success_Internal_array.length() - 1) {

											JSONObject SuccessObjs_live_Plus_Eight = Success_Internal_array.getJSONObject(Points + 8);
											NextCoordinate[1] = SuccessObjs_live_Plus_Eight.getString("Current_Lat");
											NextCoordinate[2] = SuccessObjs_live_Plus_Eight.getString("Current_Long");
										} else {

											JSONObject SuccessObjs_live_Last = Success_Internal_array.getJSONObject(Success_Internal_array.length() - 1);

											NextCoordinate[1] = SuccessObjs_live_Last.getString("Current_Lat");
											NextCoordinate[2] = SuccessObjs_live_Last.getString("Current_Long");
										}

										GeoPoint pBack = new GeoPoint((int) (Diraction_marker_lat * 1e6), (int) (Diraction_marker_lng * 1e6));

										GeoPoint pLast = new GeoPoint(
												(int) (Double.valueOf(NextCoordinate[1]) * 1e6),
												(int) (Double.valueOf(NextCoordinate[2]) * 1e6));
										coordiantsList.add(pBack);
										coordiantsList.add(pLast);
										isFirstLast = 1;
									} else {
										// add next one

										GeoPoint pBack = new GeoPoint(
												(int) (Double.valueOf(Diraction_marker_lat) * 1e6),
												(int) (Double.valueOf(Diraction_marker_lng) * 1e6));
										coordiantsList.add(pBack);

									}

									// Sends the group at each nonzero multiple of 8 and at the
									// last point, then starts a new list so the task just started
									// keeps its own.
									if (((Points % 8 == 0) && (Points != 0))
											|| (Points == (Success_Internal_array.length() - 1))) {
										WayPath_Live wayLive = new WayPath_Live();
										wayLive.execute(coordiantsList);

										coordiantsList = new ArrayList<GeoPoint>();
										isFirstLast = 0;
									}

									try {

										if (Points != Success_Internal_array.length() - 1) {

											Diraction_marker = mMap.addMarker(new MarkerOptions().position(
													new LatLng(Diraction_marker_lat, Diraction_marker_lng)).title(Points + ""));

											Diraction_marker.setIcon(BitmapDescriptorFactory.fromResource(Icon_Id));

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								lastLocation_lat = Double.parseDouble(Baby_Lat_FOR_SINGLE);
								lastLocation_long = Double.parseDouble(Baby_Long_FOR_SINGLE);

								// From now on requests ask only for the latest position.
								Time_Reloaded = "NEXT";
							}

						}

						// Info windows in this view read Success_Internal_array at the marker's
						// title index, so every marker added here must carry a valid index as its
						// title.
						mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

							@Override
							public View getInfoWindow(Marker arg0) {

								return null;
							}

							@Override
							public View getInfoContents(Marker marker) {
								View v = getLayoutInflater().inflate(R.layout.maltipal_textline_on_map_pin, null);
								// Getting the position from the marker
								TextView baby_name = (TextView) v.findViewById(R.id.baby_name);
								TextView baby_address = (TextView) v.findViewById(R.id.baby_address);
								TextView times = (TextView) v.findViewById(R.id.time);
								TextView stay_time = (TextView) v.findViewById(R.id.stay_time);
								TextView zone_name = (TextView) v.findViewById(R.id.zone_name);

								int icon_position = Integer.parseInt(marker.getTitle().toString());
								try {
									JSONObject SuccessObjs_live = Success_Internal_array.getJSONObject(icon_position);

									String Current_Address_live = SuccessObjs_live.getString("Current_Address");
									String Vehicle_Name_live = SuccessObjs_live.getString("Vehicle_Name");
									String Time_Stay_live = SuccessObjs_live.getString("Time_Stay");
									String Time_live = SuccessObjs_live.getString("Time");
									String Zone_Name_live = SuccessObjs_live.getString("Zone_Name");

									baby_name.setText(Vehicle_Name_live);
									baby_address.setText(Current_Address_live);
									String Time_BR_Text = "";
									// The parts are joined in reverse, the first behind a line
									// break: "a%br%b%br%c" shows as "c b \na". A text like "a%br%"
									// splits into one part and shows just "a".
									if (Time_live.contains("%br%")) {

										String[] Temp_speed_next = Time_live.split("%br%");
										for (int i = 0; i < Temp_speed_next.length; i++) {
											if (Temp_speed_next.length == 1) {
												Time_BR_Text = Temp_speed_next[i];
											} else if (i > 0) {
												Time_BR_Text = Temp_speed_next[i] + " " + Time_BR_Text;
											} else if (i == 0) {
												Time_BR_Text = "\n" + Temp_speed_next[i];
											}
										}
										times.setText(Time_BR_Text);
									} else {
										times.setText("Time : " + Time_live);
									}

									stay_time.setText("Stay Time : " + Time_Stay_live);
									zone_name.setText("Zone Name : " + Zone_Name_live);

								} catch (JSONException e) {

									e.printStackTrace();
								}

								return v;
							}
						});

						final LayoutInflater inflaterMain = (LayoutInflater) getSystemService(
								LAYOUT_INFLATER_SERVICE);
						final View marker = inflaterMain.inflate(R.layout.balloon_overlay, null);
						final ImageView markImg = (ImageView) marker.findViewById(R.id.close_img_button);
						UrlImageViewHelper.setUrlDrawable(markImg, Baby_Photo_FOR_SINGLE, R.drawable.loading,
								new UrlImageViewCallback() {
							@Override
							public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url,
									boolean loadedFromCache) {
								if (!loadedFromCache) {
									ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
											Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
									scale.setDuration(300);
									scale.setInterpolator(new OvershootInterpolator());
									imageView.startAnimation(scale);
								}
							}
						});

						// Photo marker at the current position, titled with the last history index
						// so its info window shows the newest entry.
						MarkerMainLocation = mMap.addMarker(new MarkerOptions()
						.position(new LatLng(Double.parseDouble(Baby_Lat_FOR_SINGLE), Double.parseDouble(Baby_Long_FOR_SINGLE)))
						.title(IndexValue + "")
						.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(
								MainActivity.this, marker))));

						final View mapView = getSupportFragmentManager().findFragmentById(R.id.mapview).getView();
						// The camera move and all zone handling below happen only while the map
						// view's tree observer is alive.
						if (mapView.getViewTreeObserver().isAlive()) {

							mapView.getViewTreeObserver().addOnGlobalLayoutListener(
									new ViewTreeObserver.OnGlobalLayoutListener() {
										@SuppressLint("NewApi")
										// We check which build version we are using.
										@Override
										public void onGlobalLayout() {
											LatLngBounds bounds = new LatLngBounds.Builder()
													.include(MarkerMainLocation.getPosition()).build();
											if (Build.VERSION.SDK_INT < 16) {
												mapView.getViewTreeObserver()
												.removeGlobalOnLayoutListener(this);
											} else {
												mapView.getViewTreeObserver()
												.removeOnGlobalLayoutListener(this);
											}
										}
									});

							mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
									.parseDouble(Baby_Lat_FOR_SINGLE), Double.parseDouble(Baby_Long_FOR_SINGLE)),
									ZOOM_TARGATE));

							// getBabyLatLong then holds a single row, [name, lat, long, altitude,
							// acceleration, address].
							DataControler.getBabyLatLong.add(GetLatLong);

							// zones of the vehicle
							JSONArray SuccessObj = SuccessObjs.getJSONArray("Baby_Zone");
							// Rebuilt on each full load; a zone whose type is neither Square nor
							// Circle adds a null row.
							DataControler.MainArrayReData_Squr = new ArrayList<String[]>();
							for (int i = 0; i < SuccessObj.length(); i++) {
								String[] GetValue = new String[7];
								JSONObject ObjectMain = SuccessObj.getJSONObject(i);
								String Day_List = "", Start_Time = "", End_Time = "", Zone_Name = "", Zone_Color = "",
										Zone_Type = "", Zone_Id = "";

								if (!ObjectMain.isNull("Zone_Id")) {
									Zone_Id = ObjectMain.getString("Zone_Id");
								}
								if (!ObjectMain.isNull("User_Id")) {
									ObjectMain.getString("User_Id");
								}
								if (!ObjectMain.isNull("Baby_Id")) {
									ObjectMain.getString("Baby_Id");
								}
								if (!ObjectMain.isNull("Day_List")) {
									Day_List = ObjectMain.getString("Day_List");
								}
								if (!ObjectMain.isNull("Start_Time")) {
									Start_Time = ObjectMain.getString("Start_Time");
								}
								if (!ObjectMain.isNull("End_Time")) {
									End_Time = ObjectMain.getString("End_Time");
								}
								if (!ObjectMain.isNull("Zone_Name")) {
									Zone_Name = ObjectMain.getString("Zone_Name");
								}
								if (!ObjectMain.isNull("Zone_Color")) {
									Zone_Color = ObjectMain.getString("Zone_Color");
								}
								if (!ObjectMain.isNull("Zone_Type")) {
									Zone_Type = ObjectMain.getString("Zone_Type");
								}
								if (!ObjectMain.isNull("Created_Date")) {
									ObjectMain.getString("Created_Date");
								}

								// A Square or Circle zone without Zone_Lat_Long throws below; the
								// outer catch then skips all remaining zones, though the spinner
								// is still re-enabled.
								JSONObject Zone_Lat_Long = null;
								if (!ObjectMain.isNull("Zone_Lat_Long")) {
									Zone_Lat_Long = ObjectMain.getJSONObject("Zone_Lat_Long");
								}

								String[] SquareData = null;
								// Square zones read four corner pins and the user location, each a
								// "lat,long" string: "12.5,77.1".split(",") gives ["12.5",
								// "77.1"].
								if (Zone_Type.equals("Square")) {
									SquareData = new String[6];
									SquareData[0] = Zone_Lat_Long.getString("Drag_to_Move_Pin_1");
									SquareData[1] = Zone_Lat_Long.getString("Drag_to_Move_Pin_2");
									SquareData[2] = Zone_Lat_Long.getString("Drag_to_Move_Pin_3");
									SquareData[3] = Zone_Lat_Long.getString("Drag_to_Move_Pin_4");
									SquareData[4] = Zone_Lat_Long.getString("user_location");
									SquareData[5] = Zone_Id;

									// each value is "lat,long"
									new_baby_lat_long0 = SquareData[0].split(",");
									new_baby_lat_long1 = SquareData[1].split(",");
									new_baby_lat_long2 = SquareData[2].split(",");
									new_baby_lat_long3 = SquareData[3].split(",");
									new_baby_lat_UserLocation = SquareData[4].split(",");

									UserLocation_LAT = new_baby_lat_UserLocation[0];
									UserLocation_LONG = new_baby_lat_UserLocation[1];
									oneLAT = new_baby_lat_long0[0];
									oneLONG = new_baby_lat_long0[1];
									twoLAT = new_baby_lat_long1[0];
									twoLONG = new_baby_lat_long1[1];
									threeLAT = new_baby_lat_long2[0];
									threeLONG = new_baby_lat_long2[1];
									fourLAT = new_baby_lat_long3[0];
									fourLONG = new_baby_lat_long3[1];

									// DrowSquare reads the corners from these DataControler fields
									// rather than from parameters, so they must be set before the
									// call.
									DataControler.UserLoc_LAT_main = Double.valueOf(UserLocation_LAT);
									DataControler.UserLoc_LONG_main = Double.valueOf(UserLocation_LONG);
									DataControler.OneLAT_main = Double.valueOf(oneLAT);
									DataControler.OneLONG_main = Double.valueOf(oneLONG);
									DataControler.TwoLAT_main = Double.valueOf(twoLAT);
									DataControler.TwoLONG_main = Double.valueOf(twoLONG);
									DataControler.ThreeLAT_main = Double.valueOf(threeLAT);
									DataControler.ThreeLONG_main = Double.valueOf(threeLONG);
									DataControler.FourLAT_main = Double.valueOf(fourLAT);
									DataControler.FourLONG_main = Double.valueOf(fourLONG);

									DrowSquare();
								} else if (Zone_Type.equals("Circle")) {
									// Circle zones read the centre and a pin on the border; the
									// border pin later gives the radius.
									SquareData = new String[3];
									SquareData[0] = Zone_Lat_Long.getString("Center");
									SquareData[1] = Zone_Lat_Long.getString("Drag_to_Move_Pin");
									SquareData[2] = Zone_Id;

									new_baby_lat_long0_circle = SquareData[0].split(",");
									new_baby_lat_long1circle = SquareData[1].split(",");

									oneLAT_circle = new_baby_lat_long0_circle[0];
									oneLONG_circle = new_baby_lat_long0_circle[1];
									twoLAT_circle = new_baby_lat_long1circle[0];
									twoLONG_circle = new_baby_lat_long1circle[1];

									// DrowCircle reads these DataControler fields, so they are set
									// before the call.
									DataControler.OneLAT_circle_main = Double.valueOf(oneLAT_circle);
									DataControler.OneLONG_circle_main = Double.valueOf(oneLONG_circle);
									DataControler.TwoLAT_circle_main = Double.valueOf(twoLAT_circle);
									DataControler.TwoLONG_circle_main = Double.valueOf(twoLONG_circle);
									DataControler.makeAll_circle = 1;

									DrowCircle();
								}
								// "PolyGone" zones are not drawn here

								GetValue[0] = Zone_Name;
								GetValue[1] = Zone_Color;
								GetValue[2] = Start_Time;
								GetValue[3] = End_Time;
								GetValue[4] = Day_List;
								GetValue[5] = Zone_Id;
								GetValue[6] = Zone_Type;

								DataControler.MainArrayReData_Squr.add(SquareData);
							}
						}
					}
				} else if (curentkey.equals("Error")) {
					// The error text is shown as a toast; a missing-user error also restarts the
					// app.
					DataControler.Change_password_massage = b.getString("Error");
					Toast.makeText(cxt, DataControler.Change_password_massage, 500).show();
					if (DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id."))
						MainActivity.globalRestartApp();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			SpnBabyName.setEnabled(true);

		}

		protected Void doInBackground(Object... args) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				// Create a response handler
				ResponseHandler<String> res = new BasicResponseHandler();

				HttpPost httppost = new HttpPost(getZoneUrl);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("Device_Name", DataControler.device_Name));

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
				String restoredText = prefs.getString("User_Id", "");

				SharedPreferences prefs1 = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
				String userId = prefs1.getString("User_Id", "");

				nameValuePairs.add(new BasicNameValuePair("User_Id", userId));
				nameValuePairs.add(new BasicNameValuePair("web_service_username",
						DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password",
						DataControler.web_service_password));
				nameValuePairs.add(new BasicNameValuePair("Baby_Id", DataControler.BabyIdforLetLong));
				
				// Is_Cron is "N" while Time_Reloaded is "YES" and "Y" once a history has been
				// drawn.
				if (Time_Reloaded.equals("YES"))
					    nameValuePairs.add(new BasicNameValuePair("Is_Cron", "N"));
			    else
				        nameValuePairs.add(new BasicNameValuePair("Is_Cron", "Y"));
				
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				httppost.setEntity(entity);

				responseText = httpclient.execute(httppost, res);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Sends one group of GeoPoints to the Directions service and adds the decoded route to the
	 * shared lineOptiosns. The list's first point is the origin, the second the destination, and
	 * any others are waypoints.
	 */
	public class WayPath_Live extends AsyncTask<ArrayList, ArrayList, String> {

		private String responseText;
		/**
		 * Route_status stays empty unless a Directions reply was parsed far enough to read its
		 * status.
		 */
		String Path = "", Route_status = "";

		protected String doInBackground(ArrayList... params) {

			ArrayList<GeoPoint> coordinates = params[0];

			GeoPoint latStart = coordinates.get(0);

			// Writes the shared static segment fields from this worker thread.
			latitudeCurrent_wayPoints = reFloatE6(latStart.getLatitudeE6());
			longitudeCurrent_wayPoints = reFloatE6(latStart.getLongitudeE6());

			GeoPoint latEnd = coordinates.get(1);

			latitudeCurrent2_wayPoints = reFloatE6(latEnd.getLatitudeE6());
			longitudeCurrent2_wayPoints = reFloatE6(latEnd.getLongitudeE6());

			// A point at exactly 0 latitude or longitude skips the request; doInBackground then
			// returns null and Route_status stays empty, so nothing is drawn.
			if ((latitudeCurrent_wayPoints != 0.0) && (longitudeCurrent_wayPoints != 0.0)
					&& (latitudeCurrent2_wayPoints != 0.0) && (longitudeCurrent2_wayPoints != 0.0)) {
				// Origin and destination come from the first two points; makeUrl appends the rest
				// as waypoints separated by %7C, the encoded "|".
				Path = DataControler.GoogleApiUrl + "/maps/api/directions/json?&origin=" + reFloatE6(latStart.getLatitudeE6()) + "," + reFloatE6(latStart.getLongitudeE6()) + "&destination=" + reFloatE6(latEnd.getLatitudeE6()) + "," + reFloatE6(latEnd.getLongitudeE6()) + "&waypoints=optimize:false";

				Path = makeUrl(coordinates, Path);

				try {

					DefaultHttpClient httpclient = new DefaultHttpClient();
					// Create a response handler
					ResponseHandler<String> res = new BasicResponseHandler();
					HttpPost httppost = new HttpPost(Path);
					Log.e("Call three", " ");

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
					httppost.setEntity(entity);

					responseText = httpclient.execute(httppost, res);

					// Wrapping the reply in brackets lets it be read as a one-element JSONArray.
					JSONArray objJSON = new JSONArray("[" + responseText + "]");
					JSONObject objJSONObj = objJSON.getJSONObject(0);
					String routePath = objJSONObj.getString("routes");

					String status = objJSONObj.getString("status");

					Route_status = status.toString();

					// For these statuses the raw reply is returned unchanged; onPostExecute
					// ignores it because it checks Route_status first.
					if (status.equalsIgnoreCase("ZERO_RESULTS") || status.equals("MAX_WAYPOINTS_EXCEEDED")
							|| status.equals("OVER_QUERY_LIMIT")) {

					} else {

						JSONArray objJSONRoute = new JSONArray(routePath);
						JSONObject objJSONObjRoute = objJSONRoute.getJSONObject(0);
						String routePathOverview = objJSONObjRoute.getString("overview_polyline");

						JSONArray objJSONTwo = new JSONArray("[" + routePathOverview + "]");
						JSONObject objJSONObjTwo = objJSONTwo.getJSONObject(0);
						// On success the returned text is the overview polyline's encoded points
						// string.
						responseText = objJSONObjTwo.getString("points");

					}

				} catch (Exception e) {
					e.printStackTrace();

				}
				Log.e("Call three", " ");
			}

			return responseText;

		}

		/**
		 * Appends each point from index 2 on, each preceded by %7C, then a trailing %7C and the
		 * sensor and mode parameters. With points [o, d, w1, w2] the tail is
		 * "%7Cw1%7Cw2%7C&sensor=false&mode=driving". Returns null for an empty list.
		 */
		@SuppressWarnings("deprecation")
		private String makeUrl(ArrayList<GeoPoint> arg0, String URL) {
			if (arg0.size() != 0) {
				String url = URL;
				for (int i = 2; i < arg0.size(); i++)
					url += "%7C" + pointToString(arg0.get(i));
				url += "%7C&sensor=false&mode=driving";
				return url;
			} else {
				return null;

			}
		}

		/**
		 * Formats a point as "lat,long" in degrees.
		 */
		@SuppressWarnings("deprecation")
		private String pointToString(GeoPoint point) {
			return reFloatE6(point.getLatitudeE6()).toString() + ","
					+ reFloatE6(point.getLongitudeE6()).toString();
		}

		private int BASE = 1000000;

		/**
		 * Turns microdegrees back into degrees: 12345678 gives 12.345678.
		 */
		private Double reFloatE6(int x) {

			return x / (double) BASE;

		}

		protected void onPostExecute(String result) {

			// Route_status is this task's own, written by doInBackground. Only an OK reply is
			// drawn; an empty status means no reply was parsed (the request failed or was skipped).
			if ((Route_status.equalsIgnoreCase("ZERO_RESULTS") || (Route_status
					.equalsIgnoreCase("OVER_QUERY_LIMIT") || (Route_status.equalsIgnoreCase("MAX_WAYPOINTS_EXCEEDED"))))) {
			} else if (Route_status.equalsIgnoreCase("ZERO_RESULTS")) {

			} else if (Route_status.equalsIgnoreCase("OK")) {

				// routes holds the decoded points at 1e-5 degree precision.
				routes = decodePoly(result);
				
				// skip consecutive duplicate points
				for (int runPoly = 0; runPoly < routes.size(); runPoly++) {
					
					if(runPoly>=1) {
						if(routes.get(runPoly).latitude==routes.get(runPoly-1).latitude&& routes.get(runPoly).longitude==routes.get(runPoly-1).longitude){
						
						
						}else {
							lineOptiosns.add(routes.get(runPoly));

						}
					}
					
					else {
						lineOptiosns.add(routes.get(runPoly));
					} 

				}
				// Every OK reply adds the whole accumulated lineOptiosns as a new 10 px red
				// polyline, earlier segments included.
				lineOptiosns.width(10);
				lineOptiosns.color(Color.RED);

				mMap.addPolyline(lineOptiosns);

			} else {

			}
		}

		// decodes a Google encoded polyline
		public static List<LatLng> decodePoly(String encoded) {

			List<LatLng> poly = new ArrayList<LatLng>();
			int index = 0, len = encoded.length();
			int lat = 0, lng = 0;
			try {
				// Each value is a run of characters minus 63, five bits each, low bits first,
				// while bit 0x20 says another follows. The low bit of the result marks a negative
				// stored inverted, and values are deltas in 1e-5 degrees. Example: "A@" gives 2
				// then 1, so dlat = 1 and dlng = −1, the point (0.00001, −0.00001).
				while (index < len) {
					int b, shift = 0, result = 0;
					do {
						b = encoded.charAt(index++) - 63;
						result |= (b & 0x1f) << shift;
						shift += 5;
					} while (b >= 0x20);
					int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
					lat += dlat;

					shift = 0;
					result = 0;
					do {
						b = encoded.charAt(index++) - 63;
						result |= (b & 0x1f) << shift;
						shift += 5;
					} while (b >= 0x20);
					int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
					lng += dlng;

					LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
					poly.add(p);
				}

			} catch (Exception e) {
				// A truncated string throws on charAt; the points decoded before it are still
				// returned.
				e.printStackTrace();

			}
			return poly;
		}

	}

	/**
	 * Rhumb-line bearing from point 1 to point 2 in degrees 0–360, with 0 toward north and 90
	 * toward east. dPhi is the difference in Mercator-projected latitude. Example: due east along
	 * the equator gives atan2(positive, 0) = 90°; equal points give 0.
	 */
	static double DegreeBearing(double lat1, double lon1, double lat2, double lon2) {
		double dLon = ToRad(lon2 - lon1);
		double dPhi = Math.log(Math.tan(ToRad(lat2) / 2 + Math.PI / 4) / Math.tan(ToRad(lat1) / 2 + Math.PI / 4));
		// Wraps dLon to take the shorter way across the 180° meridian: 350° becomes −10°.
		if (Math.abs(dLon) > Math.PI)
			dLon = dLon > 0 ? -(2 * Math.PI - dLon) : (2 * Math.PI + dLon);
		return ToBearing(Math.atan2(dLon, dPhi));
	}

	public static double ToRad(double degrees) {
		return degrees * (Math.PI / 180);
	}

	public static double ToDegrees(double radians) {
		return radians * (180 / Math.PI);
	}

	/**
	 * Adding 360 before % maps −90° to 270° and leaves 90° at 90°.
	 */
	public static double ToBearing(double radians) {
		// convert radians to degrees (as bearing: 0...360)
		return (ToDegrees(radians) + 360) % 360;
	}

	/**
	 * Takes the zone's user location and four corners from DataControler, stores them in the
	 * marker options and the Point* and Counter fields, and appends the corners in order one to
	 * four to arrayPointsSquare. That list is replaced by a new one only in onCreate and in the
	 * "All" branch of SpinnerEvents.
	 */
	public void DrowSquare() {
		latitudeCurrent = DataControler.UserLoc_LAT_main;
		longitudeCurrent = DataControler.UserLoc_LONG_main;

		markerMainSquare.position(new LatLng(latitudeCurrent, longitudeCurrent)).title("CenterMapSquare")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pushpin));
		LatLng position = markerMainSquare.getPosition();
		myLatSquare = position.latitude;
		myLongSquare = position.longitude;
		myLatSquareCounter = myLatSquare;
		myLongSquareCounter = myLongSquare;

		markerSquareOne.position(new LatLng(DataControler.OneLAT_main, DataControler.OneLONG_main))
				.title("markerSquareOne").icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pushpin));
		LatLng positionMarkerSquareOne = markerSquareOne.getPosition();
		PointOneLat = positionMarkerSquareOne.latitude;
		PointOneLong = positionMarkerSquareOne.longitude;
		PointOneLatCounter = PointOneLat;
		PointOneLongCounter = PointOneLong;

		markerSquareTwo.position(new LatLng(DataControler.TwoLAT_main, DataControler.TwoLONG_main))
				.title("markerSquareTwo").icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pushpin));
		LatLng positionMarkerSquareTwo = markerSquareTwo.getPosition();
		PointTwoLat = positionMarkerSquareTwo.latitude;
		PointTwoLong = positionMarkerSquareTwo.longitude;
		PointTwoLatCounter = PointTwoLat;
		PointTwoLongCounter = PointTwoLong;

		markerSquareThree.position(new LatLng(DataControler.ThreeLAT_main, DataControler.ThreeLONG_main))
				.title("markerSquareThree").icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pushpin));
		LatLng positionMarkerSquareThree = markerSquareThree.getPosition();
		PointThreeLat = positionMarkerSquareThree.latitude;
		PointThreeLong = positionMarkerSquareThree.longitude;
		PointThreeLatCounter = PointThreeLat;
		PointThreeLongCounter = PointThreeLong;

		markerSquareFour.position(new LatLng(DataControler.FourLAT_main, DataControler.FourLONG_main))
				.title("markerSquareFour").icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pushpin));
		LatLng positionMarkerSquareFour = markerSquareFour.getPosition();
		PointFourLat = positionMarkerSquareFour.latitude;
		PointFourLong = positionMarkerSquareFour.longitude;
		PointFourLatCounter = PointFourLat;
		PointFourLongCounter = PointFourLong;

		arrayPointsSquare.add(markerSquareOne.getPosition());
		arrayPointsSquare.add(markerSquareTwo.getPosition());
		arrayPointsSquare.add(markerSquareThree.getPosition());
		arrayPointsSquare.add(markerSquareFour.getPosition());
	}

	/**
	 * Draws a zone circle around the centre pin whose radius is the distance() to the border pin:
	 * pins 0.01° of latitude apart give about 1,112 m. The same CircleOptions instance is
	 * re-positioned for every circle zone.
	 */
	public void DrowCircle() {
		Log.d("DrowCircle ", "Circle Making");
		latitudeCurrent = DataControler.OneLAT_circle_main;
		longitudeCurrent = DataControler.OneLONG_circle_main;

		markerMain.position(new LatLng(latitudeCurrent, longitudeCurrent)).title("CenterMap")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.overlay_exp_icon));
		LatLng positionMain = markerMain.getPosition();
		myLat = positionMain.latitude;
		myLong = positionMain.longitude;
		myLatCounter = myLat;
		myLongCounter = myLong;

		// the border pin gives the radius
		markerStrock.position(new LatLng(DataControler.TwoLAT_circle_main, DataControler.TwoLONG_circle_main))
				.title("CircleBorder").snippet("Strock");
		LatLng positionOutSideMarker = markerStrock.getPosition();
		myLatmarkerStrock = positionOutSideMarker.latitude;
		myLongmarkerStrock = positionOutSideMarker.longitude;

		distance = distance(myLat, myLong, myLatmarkerStrock, myLongmarkerStrock);
		circle.center(new LatLng(myLat, myLong)).fillColor(Color.parseColor("#2638B0DE")).strokeColor(Color.MAGENTA)
				.strokeWidth(5.0f).radius(distance);
		mMap.addCircle(circle);
		DataControler.makeAll_sqrt = 2;
	}

	/**
	 * Action-bar navigation is not handled; false reports the event as unconsumed.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * Expired-session dialog: it has no cancel button, sets the same logout flags as the sign-out
	 * button, and its Ok stops the timer before returning to the login screen.
	 */
	public void SignOutApp() {
		AlertDialog.Builder signoutdialog = new AlertDialog.Builder(MainActivity.this);
		signoutdialog.setTitle("SignOut?");
		signoutdialog.setMessage("Your session is out , for continue please login again!");

		signoutdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences myPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
				loginPrefsEditor = myPrefs.edit();

				myPrefs.getString("isFBLogout", "");

				loginPrefsEditor.putString("isLogout", "yes");
				loginPrefsEditor.commit();
				clearCredentials();

				if (myPrefs.getString("isFBLogout", "").equals("no")) {
					loginPrefsEditor = myPrefs.edit();
					loginPrefsEditor.putString("isFBLogout", "yes");
					loginPrefsEditor.commit();
				}
				if (myPrefs.getString("isgoogleLogout", "").equals("no")) {
					loginPrefsEditor = myPrefs.edit();
					loginPrefsEditor.putString("isgoogleLogout", "yes");
					loginPrefsEditor.commit();
				} else if (myPrefs.getString("isTwitterLogout", "").equals("no")) {
					loginPrefsEditor = myPrefs.edit();
					loginPrefsEditor.putString("isTwitterLogout", "yes");
					loginPrefsEditor.commit();

				}

				Intent login = new Intent(MainActivity.this, LoginBabyActivity.class);
				if (myTimer != null) {
					timeCounterOnOff = false;
					myTimer.cancel();
					myTimer = null;
				}
				startActivity(login);
				MainActivity.this.finish();

			}
		});
		signoutdialog.show();
	}

	/**
	 * Shows the alert on the given activity and starts the login screen from context on Ok; it
	 * neither finishes the caller nor changes stored flags.
	 */
	public void ServerErrorAlertMethod(final Context context, Activity activity) {
		AlertDialog.Builder signoutdialog = new AlertDialog.Builder(activity);
		signoutdialog.setTitle("Server Not Found ?");
		signoutdialog.setMessage("Your session is out , for continue please login again!");

		signoutdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent login;
				try {
					login = new Intent(context, LoginBabyActivity.class);
					context.startActivity(login);
				} catch (Exception e) {
					System.out.println(e); // prints exceptions
					e.printStackTrace();
				}
			}
		});
		signoutdialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stores the selected name so the spinner adapter can show it in row 0 on its next render.
		DataControler.commIndexCounter = All;
	}

	/**
	 * Returns the instance set by the most recent onCreate, or null if none has run.
	 */
	public static MainActivity getInstance() {
		return mainActivity;
	}

	// remembers the zoom level chosen by the user
	@Override
	public void onCameraChange(CameraPosition arg0) {
		// Every camera change after the first bounds fit is saved, including the one that fit
		// caused, so ZOOM_TARGATE is then rarely exactly 3 and ForAllBabyWeb centres on a vehicle
		// instead of fitting all.
		if (onceZoom == 1) {
			loginPrefsEditor = loginPreferences.edit();
			ZOOM_TARGATE = mMap.getCameraPosition().zoom;
			loginPrefsEditor.putFloat("ZOOM_TARGATE", ZOOM_TARGATE);
			loginPrefsEditor.commit();
		}
	}

	// logs the signing key hash of the app
	public void GetHAsKEY() {
		try {
			// The package name is written out and has to match this app's own for the lookup to
			// succeed.
			PackageInfo info = getPackageManager().getPackageInfo(
					"lom.car.tracker",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// SHA-1 digest of each signing certificate, Base64-encoded and logged.
				// Base64.DEFAULT ends the string with a newline.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String sign = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("Hash key", sign);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("No such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	public int counterImgeReload;

	/**
	 * Adds the launcher icon as a floating window over other apps. TYPE_PHONE windows need the
	 * SYSTEM_ALERT_WINDOW permission, and FLAG_NOT_FOCUSABLE lets key input go to the window
	 * behind; the icon is centred and offset 100 px downward.
	 */
	public void addView() {
		System.out.println("view added");

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.ic_launcher);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		params.gravity = Gravity.CENTER;
		params.x = 0;
		params.y = 100;

		windowManager.addView(chatHead, params);
	}
	// Get Notification
	GetNotificationData getdata;

	@Override
	protected void onPause() {

		super.onPause();

		mAdView.pause();
		// Stopping here ends network refreshes while the screen is hidden; onResume schedules a
		// new timer.
		timeCounterOnOff = false;
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same stop as onPause, repeated for onStop.
		timeCounterOnOff = false;
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
		}

	}

	/**
	 * Spinner adapter that inflates my_baby_spinner for both the closed view and the drop-down
	 * rows. Labels come from BabyNameArray_forSpinner, not from the array given to the
	 * constructor, so both must have the same length and order, as ShowBaby builds them.
	 */
	public class MySpinerAdapter extends ArrayAdapter<String> {

		public MySpinerAdapter(Context context, int resource, String[] items) {
			super(context, resource, items);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			getLayoutInflater();
			// convertView is not reused; a fresh row is inflated for every call.
			View row = getLayoutInflater().inflate(R.layout.my_baby_spinner, parent, false);

			TextView label = (TextView) row.findViewById(R.id.spn_babyName_txt);

			// Row 0 shows DataControler.commIndexCounter once when it is not "All", then resets
			// it: with "Truck" stored, row 0 first reads "Truck" and afterwards "All".
			if ((position == 0) && (!(DataControler.commIndexCounter.equals(BabyNameArray_forSpinner
					.get(position))))) {
				label.setText(DataControler.commIndexCounter.toString());
				DataControler.commIndexCounter = "All";

			} else {

				label.setText(BabyNameArray_forSpinner.get(position));
			}

			return row;
		}
	}

	/**
	 * Renders a detached view into a bitmap for a marker icon; context must be an Activity to
	 * reach the display metrics. Plain pixel counts passed to measure have zero mode bits, which
	 * is MeasureSpec.UNSPECIFIED, so the view takes its content size and the bitmap is exactly
	 * that size.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();

		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Downloads an image on a worker thread and sets it on bmImage on the UI thread; a failed
	 * download sets a null bitmap, which clears the image.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap downloadedBitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				downloadedBitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return downloadedBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				bmImage.setImageBitmap(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects args[0] to be the image URL string and args[1] the target ImageView; download and
	 * decoding happen in doInBackground.
	 */
	public class SetImageFromUrl extends AsyncTask<Object, Object, Void> {

		public SetImageFromUrl(Context cont) {
			cxt = cont;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... args) {
			String url = (String) args[0];
			ImageView imageExt = (ImageView) args[1];
			try {
				InputStream is = (InputStream) new URL(url).getContent();
				Drawable d = Drawable.createFromStream(is, "src name");
				imageExt.setImageDrawable(d);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
