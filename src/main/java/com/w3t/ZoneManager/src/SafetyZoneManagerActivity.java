/*
 * Shows the signed-in user's safety zones as a list and lets the user change a zone's days or baby
 * ids, delete a zone, reopen it for editing, or start a new one. Each time the activity resumes,
 * GetSafetyZoneWeb posts to the getZone service and parses the reply into two lists that share
 * indexes: SaftyZoneArray holds the zone rows and SaftyZoneArrayReData_Squr holds their geometry.
 * BabyAdapterList then draws one row per zone. Row buttons copy the chosen zone into static
 * DataControler fields before starting EditClassweb, RemoveZoneWeb or AddZoneStep_1_Activity. The
 * static selection lists are shared by the dialogs and their adapters, and onPause clears them
 * unless an edit is in progress.
 */
package com.w3t.ZoneManager.src;

import WebService.DataControler;
import WebService.EditClassweb;
import WebService.RemoveZoneWeb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on its own back and add buttons. Rows and dialogs use their own anonymous
 * listeners.
 */
public class SafetyZoneManagerActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Static so the inner click listeners can dismiss them. dialog holds the weekday picker and
	 * dialogBabylist holds the baby picker.
	 */
	public static Dialog dialog,dialogBabylist;

	/**
	 * Selected weekdays, stored as "1" (Sunday) to "7" (Saturday). A row click replaces the list,
	 * and WeekNameAdapter toggles entries in place.
	 */
	public static  List<String> get_week_list = new ArrayList<String>();
	/**
	 * Selected baby ids, compared with element 2 of each DataControler.GetAllBeby_datas entry.
	 */
	public static  List<String> Baby_Select_list = new ArrayList<String>();

	/**
	 * One String[9] per zone: 0 name, 1 colour, 2 start time, 3 end time, 4 comma-separated days,
	 * 5 zone id, 6 comma-separated baby ids, 7 inZone, 8 outZone.
	 */
	public static ArrayList<String[]> SaftyZoneArray = new ArrayList<String[]>();

	Button backButton, AddZone;
	ListView lv_zone;
	BabyAdapterList adapter;
	String[] parts, Baby_Select;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	public SharedPreferences loginPreferences;
	public SharedPreferences.Editor loginPrefsEditor;

	/**
	 * Geometry for each zone, at the same index as its row in SaftyZoneArray. The array length
	 * gives the type: 3 for circle, 6 for square, 2 for polygon.
	 */
	ArrayList<String[]> SaftyZoneArrayReData_Squr = new ArrayList<String[]>();
	ArrayList<String[]> SaftyZoneArrayReData_circle = new ArrayList<String[]>();

	/**
	 * Results of splitting stored "lat,long" strings when a zone is opened for modification.
	 */
	String[] new_baby_lat_long0, new_baby_lat_long1, new_baby_lat_long2,
			new_baby_lat_long3, new_baby_lat_UserLocation;

	int PicChange1 = 0;

	private AdView mAdView;
	
	String PolyOneLAT, PolyOneLONG, PolyTwoLAT,
			PolyTwoLONG;
	
	/**
	 * Coordinate text taken from the split pairs and then parsed into the DataControler doubles.
	 */
	String oneLAT, oneLONG, twoLAT, twoLONG,
			threeLAT, threeLONG, fourLAT, fourLONG,
			UserLocation_LAT, UserLocation_LONG;
	
	/**
	 * Labels for the weekday dialog. Index i stands for stored day i + 1.
	 */
	String[] WeekDays = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thurday",
			"Friday", "Saturday" };
	

	/**
	 * Creates a smart banner ad inside the layout's ad container and resets the shared zone flags.
	 * The add button stays disabled until GetSafetyZoneWeb handles a response.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zone_manager);
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		// Create an ad.
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// The layout's google_adsense view is itself an AdView, used here only as the parent of
		// the new banner.
		AdView fLayout = (AdView) findViewById(R.id.google_adsense);
		
		fLayout.addView(mAdView);
		mAdView.loadAd(adRequestBuilder.build());
		DataControler.week_or_baby = "";
		// Must run before AddZone and lv_zone are used on the following lines, because it assigns
		// them.
		InitilaizeValues();
		DataControler.zone_statuse = "S";
		DataControler.CounterModifyCircle = false;
		DataControler.CounterModifySquare = false;
		AddZone.setEnabled(false);
		// Shows whatever SaftyZoneArray holds at this point. The fetch started in onResume
		// replaces that content.
		lv_zone.setAdapter(new BabyAdapterList());

	}

	/**
	 * Finds the list and both buttons and makes this activity their click handler.
	 */
	public void InitilaizeValues() {
		lv_zone = (ListView) findViewById(R.id.lv_Safety_ZoneManager);
		backButton = (Button) findViewById(R.id.btn_back_top_ZoneManger);
		AddZone = (Button) findViewById(R.id.btn_newZoneAdd_ZoneManger);
		backButton.setOnClickListener(this);
		AddZone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_top_ZoneManger:
			finish();
			break;

		// Clears all shared edit state so AddZoneStep_1_Activity starts from a blank zone.
		// row_possition -1 means no row is selected. Modify_new "new" also makes the next onPause
		// clear the local state.
		case R.id.btn_newZoneAdd_ZoneManger:
			DataControler.rew_zone_id = "";
			DataControler.Zone_Updater = "";
			DataControler.row_possition = -1;
			DataControler.zone_statuse = "S";
			DataControler.Modify_new = "new";
			DataControler.week_or_baby="";
			DataControler.CounterModifySquare=false;
			DataControler.CounterModifyCircle=false;
			DataControler.CounterModifyZone=false;
			get_week_list = new ArrayList<String>();
			Baby_Select_list = new ArrayList<String>();
			Intent newZoneIntent = new Intent(this,
					AddZoneStep_1_Activity.class);
			startActivity(newZoneIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Shows the weekday picker, whose checkboxes are bound to get_week_list.
	 * DataControler.row_possition must already point at a valid row, because Ok reads that row's
	 * baby list.
	 */
	private void OpenDialogForWeek() {

		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.setContentView(R.layout.dialog_weeklist_safetyzone);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnDismiss = (Button) dialog.getWindow().findViewById(
				R.id.dismiss);
		Button Ok = (Button) dialog.getWindow().findViewById(R.id.Done);
		ListView listView1 = (ListView) dialog.getWindow().findViewById(
				R.id.dialog_listView);

		WeekNameAdapter adapter = new WeekNameAdapter(WeekDays);
		listView1.setAdapter(adapter);

		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the days change here, so the zone's current baby list is sent back
				// unchanged.
				DataControler.BabyIdList = SaftyZoneArray.get(DataControler.row_possition)[6];
				DataControler.zone_type = "S";
				// With days selected, the edit request starts directly. With none selected,
				// Day_list is sent empty, but only after a connectivity check.
				if (get_week_list.size() > 0) {

					// Joins the days with commas and escapes single quotes with a backslash. For
					// example, ["1","3"] builds "1,3," and deleting the last character gives
					// "1,3".
					StringBuilder nameBuilder = new StringBuilder();

					for (String n : get_week_list) {
						nameBuilder.append(n.replaceAll("'", "\\\\'"))
								.append(",");
					}
					nameBuilder.deleteCharAt(nameBuilder.length() - 1);
					DataControler.Day_list = nameBuilder.toString();
					
					loginPreferences = getSharedPreferences("loginPrefs",
							SafetyZoneManagerActivity.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					DataControler.User_Id = loginPreferences.getString(
							"User_Id", "");

					EditClassweb s = new EditClassweb(SafetyZoneManagerActivity.this);
					s.execute();
				} else {
					DataControler.Day_list = "";
					
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {

						try {
							loginPreferences = getSharedPreferences("loginPrefs",
									SafetyZoneManagerActivity.MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString(
									"User_Id", "");
							EditClassweb s = new EditClassweb(SafetyZoneManagerActivity.this);
							s.execute();
						} catch (Exception e1) {
							e1.printStackTrace();

						}
					} else {

						showAlertDialog(SafetyZoneManagerActivity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}

				// After the edit request starts, the zone list is fetched again. The parent
				// activity is passed as the context for the progress dialog and the
				// default-preferences lookup.
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					try {
						loginPreferences = getSharedPreferences("loginPrefs",
								SafetyZoneManagerActivity.MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						DataControler.User_Id = loginPreferences.getString(
								"User_Id", "");
						GetSafetyZoneWeb get_zone = new GetSafetyZoneWeb(
								SafetyZoneManagerActivity.this.getParent());
						get_zone.execute();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {

					showAlertDialog(SafetyZoneManagerActivity.this,
							"No Internet Connection",
							"You don't have internet connection.", false);
				}

			}
		});
		// Closes the picker without sending anything. Days toggled in the dialog stay in
		// get_week_list until the next row click replaces it.
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();   
	}

	/**
	 * Shows the baby picker, built from DataControler.GetAllBeby_datas, with checkboxes bound to
	 * Baby_Select_list. As with the week dialog, row_possition must already be set.
	 */
	private void OpenDialogForBabyList() {
		dialogBabylist = new Dialog(this, android.R.style.Theme_Translucent);
		dialogBabylist.setContentView(R.layout.dialog_babylist_safetyzone);
		dialogBabylist.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnDismiss = (Button) dialogBabylist.getWindow().findViewById(
				R.id.btn_dismiss_babyNames);
		ListView listView1 = (ListView) dialogBabylist.getWindow().findViewById(
				R.id.dialog_listView_babyNames);

		BabyNameAdapter babyNameAdapter = new BabyNameAdapter();
		listView1.setAdapter(babyNameAdapter);

		// Gives the zone list a fresh adapter, so it redraws behind the dialog.
		adapter = new BabyAdapterList();
		lv_zone.setAdapter(adapter);

		Button Ok = (Button) dialogBabylist.getWindow().findViewById(R.id.OK);
		BabyNameAdapter adapter1 = new BabyNameAdapter();
		listView1.setAdapter(adapter1);

		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataControler.zone_type = "S";
				// Only the baby list changes here, so the zone's stored day list is sent back
				// unchanged.
				DataControler.Day_list = SaftyZoneArray.get(DataControler.row_possition)[4];

				// Uses the same comma join and quote escaping as the week dialog. An empty
				// selection sends an empty BabyIdList.
				if (Baby_Select_list.size() > 0) {

					StringBuilder nameBuilder = new StringBuilder();

					for (String n : Baby_Select_list) {
						nameBuilder.append(n.replaceAll("'", "\\\\'"))
								.append(",");
					}
					nameBuilder.deleteCharAt(nameBuilder.length() - 1);
					DataControler.BabyIdList = nameBuilder.toString();
				} else {
					DataControler.BabyIdList="";
				}

				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					try {

						loginPreferences = getSharedPreferences("loginPrefs",
								SafetyZoneManagerActivity.MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						DataControler.User_Id = loginPreferences.getString(
								"User_Id", "");
						// Starts the edit request and then a new zone-list fetch, both with the
						// User_Id just read from loginPrefs.
						EditClassweb s = new EditClassweb(SafetyZoneManagerActivity.this);
						s.execute();

						loginPreferences = getSharedPreferences("loginPrefs",
								SafetyZoneManagerActivity.MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						DataControler.User_Id = loginPreferences.getString(
								"User_Id", "");
						GetSafetyZoneWeb get_zone = new GetSafetyZoneWeb(
								SafetyZoneManagerActivity.this.getParent());
						get_zone.execute();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {

					showAlertDialog(SafetyZoneManagerActivity.this,
							"No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
		});
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBabylist.dismiss();

			}
		});
		dialogBabylist.show();
	}

	/**
	 * Runs every time the activity returns to the foreground, for example after
	 * AddZoneStep_1_Activity closes, so the list is reloaded from the server each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	 mAdView.resume();

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {

			try {
				loginPreferences = getSharedPreferences("loginPrefs",
						SafetyZoneManagerActivity.MODE_PRIVATE);
				loginPrefsEditor = loginPreferences.edit();
				// User_Id comes from the "loginPrefs" file and falls back to an empty string when
				// it is not stored.
				DataControler.User_Id = loginPreferences.getString("User_Id", "");
				GetSafetyZoneWeb get_zone = new GetSafetyZoneWeb(
						SafetyZoneManagerActivity.this);
				get_zone.execute();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {

			showAlertDialog(SafetyZoneManagerActivity.this,
					"No Internet Connection",
					"You don't have internet connection.", false);
		}
	}

	/**
	 * status picks the success or failure icon. Every call in this class passes false, so the
	 * failure icon is shown.
	 */
	private void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting Icon to Dialog
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Keeps the zone state only while a zone is being modified, meaning CounterModifyZone is true
	 * and Modify_new is not "new". The Modify click sets both conditions for circle, square and
	 * polygon zones, so their data survives while the edit screens are open. In every other case
	 * the lists and coordinates are reset.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mAdView.pause();
		if (DataControler.CounterModifyZone == false||DataControler.Modify_new.equals("new")) {
			
			adapter=null;
			get_week_list= new ArrayList<String>();
			Baby_Select_list= new ArrayList<String>();
			SaftyZoneArray= new ArrayList<String[]>();
			SaftyZoneArrayReData_Squr= new ArrayList<String[]>();
			SaftyZoneArrayReData_circle= new ArrayList<String[]>();
			 PicChange1 = 0;

			parts=null;
			Baby_Select=null;

			 new_baby_lat_long0=null;
			new_baby_lat_long1=null;
			new_baby_lat_long2=null;
			new_baby_lat_long3=null;
			new_baby_lat_UserLocation=null;
			

			 PolyOneLAT = "";
			PolyOneLONG = "";
			PolyTwoLAT = "";PolyTwoLONG = "";
			
			oneLAT = "";
			oneLONG = "'";
			twoLAT = "";
			twoLONG = "";
			threeLAT = "";
			threeLONG = "";
			fourLAT = "";
			fourLONG = "";
			UserLocation_LAT = "";
			UserLocation_LONG = "";
			
		}
	}

	/**
	 * Destroys the banner before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilds the weekday labels each time the activity becomes visible.
		WeekDays =  new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thurday",
				"Friday", "Saturday" };
	}

	/**
	 * Downloads the user's zones on a background thread and turns them into the row and geometry
	 * lists on the UI thread. The raw body is passed between the two steps through responseText,
	 * which stays "" if the request fails.
	 */
	public class GetSafetyZoneWeb extends AsyncTask<Object, String, Void> {

		Context cxt;
		private ProgressDialog dialog;
		private String responseText = "";
		private String error = null;
		/**
		 * The endpoint is fixed when the task is constructed, from DataControler.WebServiceUrl
		 * plus "getZone".
		 */
		private String getZoneUrl = DataControler.WebServiceUrl + "getZone";

		public GetSafetyZoneWeb(Context cont) {
			cxt = cont;

		}

		/**
		 * The progress dialog is created only when a connection is present. It is not cancelable,
		 * so it blocks the screen until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {

				try {
					dialog = new ProgressDialog(cxt);
					dialog.setMessage(" Please Wait While Loading...");
					dialog.setCancelable(false);
					dialog.show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {

				showAlertDialog(SafetyZoneManagerActivity.this,
						"No Internet Connection",
						"You don't have internet connection.", false);
			}
		}

		/**
		 * Expects a JSON array whose first element holds a "getZone" object. The first key that
		 * object returns from keys() decides the outcome: "Success" holding an array of zones,
		 * "Success" holding an object with a Message, or "Error".
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			try {
				// Both lists are emptied before parsing, so a parse failure leaves an empty list,
				// which the catch block then displays.
				SaftyZoneArray = new ArrayList<String[]>();
				SaftyZoneArrayReData_Squr = new ArrayList<String[]>();
				JSONArray mainObject = new JSONArray(responseText);
				// For example, [{"getZone":{"Success":[{...zone...}]}}] takes the array branch
				// below.
				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("getZone");
				String curentkey = b.keys().next();
				if (curentkey.equals("Success")) {
					Object successValue = b.get("Success");
					if (successValue instanceof JSONArray) {

						JSONArray SuccessObj = b.getJSONArray("Success");
						for (int i = 0; i < SuccessObj.length(); i++) {
							String[] GetValue = new String[9];
							JSONObject ObjectMain = SuccessObj
									.getJSONObject(i);
							String Id = ObjectMain.getString("Id");
							// The value is not kept, but getString throws JSONException when a key
							// is missing, so User_Id and Created_Date must still be present in
							// each zone.
							ObjectMain.getString("User_Id");
							String Baby_List = ObjectMain
									.getString("Baby_List");
							String Day_List = ObjectMain.getString("Day_List");
							String Start_Time = ObjectMain
									.getString("Start_Time");
							String End_Time = ObjectMain.getString("End_Time");
							String Zone_Name = ObjectMain.getString("Zone_Name");
							String Zone_Color = ObjectMain
									.getString("Zone_Color");
							String Zone_Type = ObjectMain
									.getString("Zone_Type");
							ObjectMain.getString("Created_Date");
							JSONObject Zone_Lat_Long = ObjectMain
									.getJSONObject("Zone_Lat_Long");

							// The geometry layout depends on Zone_Type. Circle gives [Center,
							// Drag_to_Move_Pin, Id]. Square gives [pin 1, pin 2, pin 3, pin 4,
							// user_location, Id]. PolyGone gives [Center, Id]. Any other type
							// leaves null, which is still added so the indexes stay aligned.
							String SquareData[] = null;

							if (Zone_Type.equals("Circle")) {

								SquareData = new String[3];

								String Center = Zone_Lat_Long
										.getString("Center");
								String Drag_to_Move_Pin = Zone_Lat_Long
										.getString("Drag_to_Move_Pin");
								SquareData[0] = Center;
								SquareData[1] = Drag_to_Move_Pin;
								SquareData[2] = Id;
							}

							else if (Zone_Type.equals("Square")) {

								SquareData = new String[6];

								String User_Location = Zone_Lat_Long
										.getString("user_location");
								String Drag_to_Move_Pin_1 = Zone_Lat_Long
										.getString("Drag_to_Move_Pin_1");
								String Drag_to_Move_Pin_2 = Zone_Lat_Long
										.getString("Drag_to_Move_Pin_2");
								String Drag_to_Move_Pin_3 = Zone_Lat_Long
										.getString("Drag_to_Move_Pin_3");
								String Drag_to_Move_Pin_4 = Zone_Lat_Long
										.getString("Drag_to_Move_Pin_4");

								SquareData[0] = Drag_to_Move_Pin_1;
								SquareData[1] = Drag_to_Move_Pin_2;
								SquareData[2] = Drag_to_Move_Pin_3;
								SquareData[3] = Drag_to_Move_Pin_4;
								SquareData[4] = User_Location;
								SquareData[5] = Id;
							} else if (Zone_Type.equals("PolyGone")) {
								SquareData = new String[2];
								String CenterPolyGone = Zone_Lat_Long
										.getString("Center");
								SquareData[0] = CenterPolyGone;
								SquareData[1] = Id;
							}

							String inZone = ObjectMain.getString("inZone");
							String outZone = ObjectMain.getString("outZone");
							GetValue[0] = Zone_Name;
							GetValue[1] = Zone_Color;
							GetValue[2] = Start_Time;
							GetValue[3] = End_Time;
							GetValue[4] = Day_List;
							GetValue[5] = Id;
							GetValue[6] = Baby_List;
							GetValue[7] = inZone;
							GetValue[8] = outZone;
							// The list was emptied above and i counts up from 0, so add(i, …)
							// simply appends in response order.
							SaftyZoneArray.add(i, GetValue);

							SaftyZoneArrayReData_Squr.add(SquareData);

						}
						// The list loaded, so adding zones is allowed again and a new adapter
						// redraws the rows.
						AddZone.setEnabled(true);
						adapter = new BabyAdapterList();
						lv_zone.setAdapter(adapter);

					} else if (successValue instanceof JSONObject) {

						// The server sent a message instead of zones. It is shown with a choice to
						// start a new zone.
						JSONObject massage = b.getJSONObject("Success");
						String Message = massage.getString("Message");
						AddZone.setEnabled(true);
						// The parent activity is used as the dialog's context.
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								SafetyZoneManagerActivity.this.getParent());

						// set title
						alertDialog.setTitle("Message..");
						// set error massage
						alertDialog.setMessage(Message);

						// close the dialog when Cancel is clicked
						alertDialog.setPositiveButton("Cancel",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
						// start adding a new zone
						alertDialog.setNegativeButton("Add Zone",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
									// Clears the same shared edit state as the add button, so the
									// new zone starts blank.
									DataControler.rew_zone_id = "";
									DataControler.Zone_Updater = "";
									DataControler.row_possition = -1;
									DataControler.zone_statuse = "S";
									DataControler.Modify_new = "new";
									DataControler.week_or_baby="";
									DataControler.CounterModifySquare=false;
									DataControler.CounterModifyCircle=false;
									DataControler.CounterModifyZone=false;
									get_week_list = new ArrayList<String>();
									Baby_Select_list = new ArrayList<String>();
									Intent i = new Intent(SafetyZoneManagerActivity.this,	AddZoneStep_1_Activity.class);
									startActivity(i);
							}
						});
						alertDialog.show();
					}

				} else if (curentkey.equals("Error")) {
					// The error text is only stored in DataControler. This branch shows no dialog.
					DataControler.Change_password_massage = b
							.getString("Error");
					AddZone.setEnabled(true);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				AddZone.setEnabled(true);
				// The list was emptied above, so the rows shown must go too.
				adapter = new BabyAdapterList();
				lv_zone.setAdapter(adapter);
			}

		}

		/**
		 * Posts the service credentials, the user id and Zone_Status "S" as a URL-encoded form.
		 * Any exception is printed and left uncaught, so responseText keeps its empty value.
		 */
		@Override
		protected Void doInBackground(Object... args) {

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost httppost = new HttpPost(getZoneUrl);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("web_service_username",
						DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password",
						DataControler.web_service_password));

				SharedPreferences pref1 = PreferenceManager
						.getDefaultSharedPreferences(cxt);
				String	userId = pref1.getString("User_Id", "");
				
				// The value read from the default preferences is overwritten, so the id actually
				// sent is the one in "loginPrefs".
				userId = SafetyZoneManagerActivity.this.getSharedPreferences("loginPrefs",
						SafetyZoneManagerActivity.MODE_PRIVATE).getString("User_Id", "");
				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				nameValuePairs.add(new BasicNameValuePair("Zone_Status", "S"));

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs);
				httppost.setEntity(entity);

				// BasicResponseHandler returns the body only for status codes below 300. For
				// anything else it throws HttpResponseException, which the IOException branch
				// catches. For example, a 500 reply leaves responseText as "", and onPostExecute
				// then fails to parse it and shows an empty list.
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText" + responseText);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				error = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				error = e.getMessage();
				System.out.println("Errror is :" + error);
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Draws one row per SaftyZoneArray entry and inflates a new view each time. Each click
	 * listener captures its row's position and reads the static lists when clicked.
	 */
	class BabyAdapterList extends BaseAdapter {

		@Override
		public int getCount() {
			return SaftyZoneArray.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			final String[] array = SaftyZoneArray.get(position);
			View row = inflater.inflate(R.layout.safty_zone_single_list,
					parent, false);
			Button weekbtn = (Button) row
					.findViewById(R.id.btn_weeks_SaftySingle);
			TextView zone_name = (TextView) row
					.findViewById(R.id.txt_homezone_saftySingle);
			TextView start_time = (TextView) row
					.findViewById(R.id.txt_uptime_SaftySingle);
			TextView end_time = (TextView) row
					.findViewById(R.id.txt_downtime_SaftySingle);

			zone_name.setText(array[0]);
			String StartTime = array[2];
			String EndTime = array[3];

			String start = StartTime;

			// Times arrive as 24-hour "HH:mm:ss". For example, "14:05:00" gives "2:05pm", then
			// "2:05 PM", and the padding below turns it into "02:05 PM".
			DateFormat f1 = new SimpleDateFormat("HH:mm:ss");

			// If parsing fails, d1 stays null, and the format call below needs a parsed date.
			Date d1 = null;
			try {
				d1 = f1.parse(start);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DateFormat f2 = new SimpleDateFormat("h:mma", Locale.US);
			StartTime = f2.format(d1).toLowerCase();
			String value = StartTime;

			// The am/pm marker is the English one whatever the device's language, so the last two
			// characters are "am" or "pm".
			if (value != null && value.length() >= 2) {
				// Removes the two-letter marker and adds it back in upper case after a space. For
				// example, "2:05pm" becomes "2:05 PM".
				String lastTwo = value.substring(value.length() - 2);
				StartTime = StartTime.substring(0, StartTime.length() - 2);
				if (lastTwo.equals("am")) {
					StartTime = StartTime + " " + "AM";
				} else if (lastTwo.equals("pm")) {
					StartTime = StartTime + " " + "PM";
				}
			}

			String end = EndTime;
			DateFormat f3 = new SimpleDateFormat("HH:mm:ss");

			Date d2 = null;
			try {
				d2 = f3.parse(end);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DateFormat f4 = new SimpleDateFormat("h:mma", Locale.US);
			EndTime = f4.format(d2).toLowerCase();

			String Lvalue = EndTime;

			if (Lvalue != null && Lvalue.length() >= 2) {
				String lastTwo = Lvalue.substring(Lvalue.length() - 2);
				EndTime = EndTime.substring(0, EndTime.length() - 2);
				if (lastTwo.equals("am")) {
					EndTime = EndTime + " " + "AM";
				} else if (lastTwo.equals("pm")) {
					EndTime = EndTime + " " + "PM";
				}
			}

			// pad single-digit hours with a leading zero
			int intstart = Integer.parseInt(StartTime.substring(0,
					StartTime.length() - 6));
			// length() - 6 removes ":mm XM" and leaves only the hour. "2:05 PM" gives "2", which
			// is below 10, so it becomes "02:05 PM". "11:30 AM" gives 11 and stays as it is.
			if (intstart < 10) {

				StartTime = "0" + StartTime;

			}
			int intend = Integer.parseInt(EndTime.substring(0,
					EndTime.length() - 6));
			if (intend < 10) {

				EndTime = "0" + EndTime;

			}

			start_time.setText(StartTime);
			end_time.setText(EndTime);

			RelativeLayout RL_topleft = (RelativeLayout) row
					.findViewById(R.id.rl_1_top_left_saftySingle);
			RelativeLayout RL_top_right = (RelativeLayout) row
					.findViewById(R.id.rl_2_top_right_saftySingle);
			RelativeLayout RL_BOTTOMLEFT = (RelativeLayout) row
					.findViewById(R.id.rl_4__bottom_left_SaftySingle);
			RelativeLayout RLBOTTOMRIGHT = (RelativeLayout) row
					.findViewById(R.id.rl_notify_bottom_right_SaftyZone);

			// Pure red, matched without regard to case, is drawn as "#F52887" instead. The new
			// value is written back into the zone row itself.
			if (array[1].equalsIgnoreCase("#FF0000")) {
				array[1] = "#F52887";
			}

			// Removes "#" and puts an alpha byte in front to get #AARRGGBB. "80" is about 50%
			// opacity and "cc" is about 80%, so "#00FF00" becomes "#8000FF00" on the left panels.
			// The stripped value is stored back, so later redraws find no "#" and give the same
			// colour. A value that is not six hex digits makes parseColor throw.
			array[1] = array[1].replace("#", "");
			RL_topleft.setBackgroundColor(Color
					.parseColor("#80" + array[1].toString()));
			RL_top_right.setBackgroundColor(Color
					.parseColor("#cc" + array[1].toString()));
			RL_BOTTOMLEFT.setBackgroundColor(Color.parseColor("#80"
					+ array[1].toString()));
			RLBOTTOMRIGHT.setBackgroundColor(Color
					.parseColor("#cc" + array[1].toString()));

			// Selects this row and copies its day list into get_week_list before opening the
			// picker. For example, "1,3,5" becomes ["1","3","5"], while an empty list becomes [""]
			// because split returns one empty element.
			weekbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DataControler.row_possition = position;
					String[] wek_array = SaftyZoneArray.get(position);
					DataControler.row_possition = position;
					DataControler.week_or_baby = "week";
					DataControler.rew_zone_id = wek_array[5];
					parts = wek_array[4].split(",");
					get_week_list = new ArrayList<String>();

					for (int i = 0; i < parts.length; i++) {
						get_week_list.add(parts[i]);
					}

					OpenDialogForWeek();
				}
			});

			ImageView delete_Baby = (ImageView) row
					.findViewById(R.id.btn_crose_SafetySingle_List);
			// Only asks for confirmation when a connection is present. The zone id to remove is
			// stored before the dialog opens.
			delete_Baby.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cd = new ConnectionDetector(getApplicationContext());

					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							// Element 5 is the zone id.
							DataControler.ZoneIdFor_Remove = SaftyZoneArray.get(position)[5];
							AlertDialog.Builder adb = new AlertDialog.Builder(
									SafetyZoneManagerActivity.this);
							adb.setTitle("Delete?");
							adb.setMessage("Are you sure you want to delete ");
							@SuppressWarnings("unused")
							final int positionToRemove = position;
							adb.setNegativeButton("Cancel", null);
							adb.setPositiveButton("Ok",
									new AlertDialog.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											loginPreferences = getSharedPreferences(
													"loginPrefs",
													SafetyZoneManagerActivity.MODE_PRIVATE);
											loginPrefsEditor = loginPreferences
													.edit();
											DataControler.User_Id = loginPreferences
													.getString("User_Id", "");
											// The server removal starts in the background, and the
											// row is removed from the screen right away without
											// waiting for the result.
											RemoveZoneWeb remove_zone = new RemoveZoneWeb(
													SafetyZoneManagerActivity.this);
											remove_zone.execute();
											SaftyZoneArray.remove(position);
											// keep the zone geometry list aligned with the zone list
											if (position < SaftyZoneArrayReData_Squr.size()) {
												SaftyZoneArrayReData_Squr.remove(position);
											}
											adapter.notifyDataSetChanged();
											adapter.notifyDataSetInvalidated();
										}
									});
							adb.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						showAlertDialog(SafetyZoneManagerActivity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			});

			TextView tvbabyList = (TextView) row
					.findViewById(R.id.txt_babylist_SaftySingle);
			// Selects this row and loads its baby ids into Baby_Select_list before opening the
			// baby picker, splitting the ids the same way as days.
			tvbabyList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DataControler.row_possition = position;
					final String[] Babylist_array = SaftyZoneArray
							.get(position);
					DataControler.week_or_baby = "baby";
					DataControler.rew_zone_id = Babylist_array[5];
					Baby_Select = Babylist_array[6].split(",");

					Baby_Select_list = new ArrayList<String>();

					for (int i = 0; i < Baby_Select.length; i++) {
						Baby_Select_list.add(Baby_Select[i]);
					}
					OpenDialogForBabyList();

				}
			});

			TextView ModifyList = (TextView) row
					.findViewById(R.id.txt_modify_babylist2_SaftySingle);
			// Copies the row's days, babies, id and geometry into the shared state, then opens
			// AddZoneStep_1_Activity in modify mode. A bad coordinate makes Double.valueOf throw
			// NumberFormatException, which the catch block takes, so navigation is skipped.
			ModifyList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {

						try {
							
							DataControler.row_possition = position;
							DataControler.Modify_new = "Modify";

							final String[] Babylist_array = SaftyZoneArray
									.get(position);
							Baby_Select = Babylist_array[6].split(",");
							DataControler.rew_zone_id = Babylist_array[5];
							DataControler.week_or_baby = "baby";

							Baby_Select_list = new ArrayList<String>();

							for (int i = 0; i < Baby_Select.length; i++) {
								Baby_Select_list.add(Baby_Select[i]);
							}

							String[] wek_array = SaftyZoneArray.get(position);
							DataControler.rew_zone_id = wek_array[5];
							parts = wek_array[4].split(",");

							get_week_list = new ArrayList<String>();

							for (int i = 0; i < parts.length; i++) {
								get_week_list.add(parts[i]);
							}
							
							DataControler.zone_statuse = "S";

							// the array length tells the zone type: 3 circle, 6 square, 2 polygon
							final String[] zoneGeometry = SafetyZoneManagerActivity.this.SaftyZoneArrayReData_Squr
									.get(position);

							// A circle stores "lat,long" text for its center and drag pin. For
							// example, "12.5,77.6" for the center sets OneLAT to 12.5 and OneLONG
							// to 77.6. The geometry array's own id replaces rew_zone_id.
							if (zoneGeometry.length == 3) {

								DataControler.Zone_Updater = "UPDATING";
								DataControler.rew_zone_id = zoneGeometry[2];
								DataControler.week_or_baby = "circleUpdate";
								

								new_baby_lat_long0 = zoneGeometry[0]
										.split(",");

								new_baby_lat_long1 = zoneGeometry[1]
										.split(",");

								oneLAT = new_baby_lat_long0[0];
								oneLONG = new_baby_lat_long0[1];
								
								 
								twoLAT = new_baby_lat_long1[0];
								twoLONG = new_baby_lat_long1[1];

								DataControler.OneLAT = Double.valueOf(oneLAT);
								DataControler.OneLONG = Double
										.valueOf(oneLONG);
								DataControler.TwoLAT = Double.valueOf(twoLAT);
								DataControler.TwoLONG = Double
										.valueOf(twoLONG);
								// Setting these flags keeps the local state through the onPause
								// that follows.
								DataControler.CounterModifyZone = true;
								DataControler.CounterModifyCircle=true;
							}
							 else if (zoneGeometry.length == 6) {

								// A square fills the user location and four corner pins, each
								// split from "lat,long" into DataControler doubles.
								DataControler.Zone_Updater = "UPDATING";
								DataControler.rew_zone_id = zoneGeometry[5];
								DataControler.week_or_baby = "squareUpdate";

								new_baby_lat_UserLocation = zoneGeometry[4]
										.split(",");

								new_baby_lat_long0 = zoneGeometry[0]
										.split(",");

								new_baby_lat_long1 = zoneGeometry[1]
										.split(",");

								new_baby_lat_long2 = zoneGeometry[2]
										.split(",");

								new_baby_lat_long3 = zoneGeometry[3]
										.split(",");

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

								DataControler.UserLoc_LAT = Double
										.valueOf(UserLocation_LAT);
								DataControler.UserLoc_LONG = Double
										.valueOf(UserLocation_LONG);

								DataControler.OneLAT = Double.valueOf(oneLAT);
								DataControler.OneLONG = Double
										.valueOf(oneLONG);

								DataControler.TwoLAT = Double.valueOf(twoLAT);
								DataControler.TwoLONG = Double
										.valueOf(twoLONG);

								DataControler.ThreeLAT = Double
										.valueOf(threeLAT);
								DataControler.ThreeLONG = Double
										.valueOf(threeLONG);

								DataControler.FourLAT = Double.valueOf(fourLAT);
								DataControler.FourLONG = Double
										.valueOf(fourLONG);
								 DataControler.CounterModifyZone = true;
								 DataControler.CounterModifySquare=true;

							}
							
							else if (zoneGeometry.length == 2) {
								// For a polygon only the id and flags are set. Its stored center
								// is not parsed here.
								DataControler.Zone_Updater = "UPDATING";
								DataControler.rew_zone_id = zoneGeometry[1];
								DataControler.week_or_baby = "PolyGoneUpdate";
								DataControler.CounterModifyZone = true;
							}
							// Set for every zone type before navigating, not only for circles.
							DataControler.CounterCircleModify =1;
							Intent iModify = new Intent(SafetyZoneManagerActivity.this,
									AddZoneStep_1_Activity.class);
							startActivity(iModify);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						showAlertDialog(SafetyZoneManagerActivity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}

				}
			});

			return row;
		}
	}

	/**
	 * Shows one checkable row per weekday. The count comes from WeekDays, not from the array given
	 * to the constructor.
	 */
	class WeekNameAdapter extends BaseAdapter {

		String[] Baby_singelrowNAme;
		ArrayList<SingelRowForBabyWeeks> SingelRawArrayListObject;

		WeekNameAdapter() {

		}

		WeekNameAdapter(String[] singelrowNAme) {

			Baby_singelrowNAme = singelrowNAme;

		}

		@Override
		public int getCount() {
			return WeekDays.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View arg1, ViewGroup parent) {
			LayoutInflater inflaterWeek;
			inflaterWeek = getLayoutInflater();
			final View rowWeek = inflaterWeek.inflate(R.layout.dialog_for_weeklist, parent
					, false);

			TextView tv_week = (TextView) rowWeek
					.findViewById(R.id.tv_week_dialog_weekName);
			final ImageView checkimage = (ImageView) rowWeek
					.findViewById(R.id.ckbImg_dialog_weekName);


			// week days are stored as "1" (Sunday) to "7" (Saturday)
			if (get_week_list.contains(Integer.toString(position + 1))) {
				checkimage.setBackgroundResource(R.drawable.ckkb_checked_white);
			} else {

				checkimage.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}

			tv_week.setText(WeekDays[position]);

			// Toggles this day in get_week_list. The flag stops a day that was just removed from
			// being added back in the same click. notifyDataSetChanged redraws every row from the
			// updated list.
			rowWeek.setOnClickListener(new View.OnClickListener() {
				ImageView chack_change= (ImageView) rowWeek
				.findViewById(R.id.ckbImg_dialog_weekName);

				@Override
				public void onClick(View arg0) {
					int value_check_in_array = 0;
					if (get_week_list.contains(Integer
							.toString(position + 1)) == true) {

						chack_change
								.setImageResource(R.drawable.ckkb_unchecked_white);
						value_check_in_array = 1;
						get_week_list.remove(Integer
								.toString(position + 1));
						WeekNameAdapter.this.notifyDataSetChanged();
					}
					if (value_check_in_array == 0) {
						get_week_list.add(Integer.toString(position + 1));
						chack_change
								.setImageResource(R.drawable.ckkb_checked_white);
						WeekNameAdapter.this.notifyDataSetChanged();
					}
				}
			});

			return rowWeek;

		}
	}

	/**
	 * Shows the babies from DataControler.GetAllBeby_datas. Each entry holds the name at 0, the
	 * image URL at 1 and the id at 2, and selection is tracked by that id.
	 */
	class BabyNameAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return DataControler.GetAllBeby_datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View arg1, ViewGroup parent) {
			LayoutInflater inflaterWeek;
			inflaterWeek = getLayoutInflater();
			final View rowBabyList = inflaterWeek.inflate(R.layout.list_row, parent, false);
			final String[] array = DataControler.GetAllBeby_datas.get(position);
			TextView babyname = (TextView) rowBabyList
					.findViewById(R.id.tv_title_babyname);

			ImageView BabyImage = (ImageView) rowBabyList
					.findViewById(R.id.doalog_list_image);

			babyname.setText(array[0]);
			
			// Shows a loading drawable until the image arrives. Only images fetched over the
			// network, not from the cache, get the 300 ms scale-up from the center with an
			// overshoot.
			UrlImageViewHelper.setUrlDrawable(BabyImage, array[1],
					R.drawable.loading, new UrlImageViewCallback() {

						public void onLoaded(ImageView imageView,
								Bitmap loadedBitmap, String url,
								boolean loadedFromCache) {
							if (!loadedFromCache) {
								ScaleAnimation scale = new ScaleAnimation(0, 1,
										0, 1, ScaleAnimation.RELATIVE_TO_SELF,
										.5f, ScaleAnimation.RELATIVE_TO_SELF,
										.5f);
								scale.setDuration(300);
								scale.setInterpolator(new OvershootInterpolator());
								imageView.startAnimation(scale);
							}
						}
					});

			
			ImageView ckb_listview = (ImageView) rowBabyList
					.findViewById(R.id.ckb_listview);

			if (Baby_Select_list.contains(array[2])) {

				ckb_listview.setBackgroundResource(R.drawable.ckkb_checked_white);
			} else {

				
				ckb_listview.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}
			
			// Toggles this baby's id in Baby_Select_list in the same way as the weekday rows.
			// notifyDataSetChanged redraws the checkboxes from the list.
			rowBabyList.setOnClickListener(new View.OnClickListener() {
				ImageView chack_change = (ImageView) rowBabyList.findViewById(R.id.ckb_listview);

				@Override
				public void onClick(View v) {
					chack_change
							.setImageResource(R.drawable.ckkb_checked_white);
					int value_check_in_array = 0;
					if (Baby_Select_list.contains(array[2])) {

						chack_change
								.setImageResource(R.drawable.ckkb_unchecked_white);
						value_check_in_array = 1;
						Baby_Select_list.remove(array[2]);
						BabyNameAdapter.this.notifyDataSetChanged();
					}
					if (value_check_in_array == 0) {
						Baby_Select_list.add(array[2]);
						chack_change
								.setImageResource(R.drawable.ckkb_checked_white);
						BabyNameAdapter.this.notifyDataSetChanged();
					}
				}
			});

			return rowBabyList;

		}
	}

	/**
	 * Holds fields only and has no behavior of its own.
	 */
	class SingelRowForBabyBabyNames {

		String BabysingelrowName;
		int BabyImagesRow;

	}

	class SingelRowForBabyWeeks {

		String BabysingelrowName;

	}

	/**
	 * A plain holder for one contact-style row with text fields only.
	 */
	class SingelRow {

		String singelrowNAme;
		String singelrowEmailString;
		String singelrowPhoneNumber;
		String singelrowAddress;
		String singelrwoImage;
	}
}
