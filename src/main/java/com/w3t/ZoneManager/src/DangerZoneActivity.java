/*
 * Shows the signed-in user's danger zones as a list and lets the user change a zone's days or
 * children, delete a zone, or open the zone wizard to add or modify one. onResume starts
 * GetDangerZoneWeb, which posts the user id with status "D" and turns the JSON reply into
 * DangerZoneArray (display fields) and DangerZoneArrayReData_Squr (geometry), both indexed by row,
 * then rebuilds the list adapter. Row buttons copy the chosen row into static DataControler fields
 * and into the static selection lists, which the picker dialogs toggle before EditClassweb,
 * RemoveZoneWeb or AddZoneStep_1_Activity is started. All of this state is static and shared, so
 * it must be set before each task or activity starts, and onPause wipes it unless a modify flow is
 * under way.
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
 * Danger zone list, the "DangerZone" tab of Tab_for_SaftyZone: the twin of
 * SafetyZoneManagerActivity for zone_statuse "D". The zone wizard reads the selection lists of
 * SafetyZoneManagerActivity, so Add and Modify fill those too.
 */
public class DangerZoneActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Replaced each time the week or child picker opens; each Dismiss listener closes whichever
	 * dialog the field holds when it is clicked.
	 */
	public static Dialog dialog,dialogBabylist;

	/**
	 * Ticked days as the strings "1" (Sunday) through "7" (Saturday), which is WeekNameAdapter's
	 * position + 1; filled by splitting row column 4 on commas. The list is replaced rather than
	 * cleared, so SafetyZoneManagerActivity.get_week_list keeps the old list until it is
	 * reassigned as well, as Add and Modify do.
	 */
	public static ArrayList<String> get_week_list = new ArrayList<String>();
	/**
	 * Ids of the ticked children, matched against column 2 of each DataControler.GetAllBeby_datas
	 * entry; filled by splitting row column 6 on commas.
	 */
	public static ArrayList<String> Baby_Select_list = new ArrayList<String>();

	/**
	 * Each row holds 10 strings: 0 name, 1 colour, 2 start time, 3 end time, 4 days, 5 zone id,
	 * 6 baby ids, 7 inZone, 8 outZone, 9 notification interval in minutes.
	 */
	public static ArrayList<String[]> DangerZoneArray = new ArrayList<String[]>();

	Button backButton, AddZone;
	ListView lv_zone;
	BabyAdapterList adapter;
	String[] parts, Baby_Select;
	ConnectionDetector cd;
	/**
	 * One connectivity flag shared by every listener and the fetch task; each network action
	 * overwrites it just before it reads it.
	 */
	Boolean isInternetPresent = false;

	public SharedPreferences loginPreferences;
	public SharedPreferences.Editor loginPrefsEditor;

	/**
	 * Geometry for each zone at the same index as DangerZoneArray. The array length encodes the
	 * type: 3 for a circle [center, pin, id], 6 for a square [pin1, pin2, pin3, pin4, user
	 * location, id], 2 for a polygon [center, id]. Any other Zone_Type stores null. Each point is
	 * a "lat,long" string.
	 */
	ArrayList<String[]> DangerZoneArrayReData_Squr = new ArrayList<String[]>();

	/**
	 * Point strings split on the comma by the Modify handler: index 0 is latitude and index 1 is
	 * longitude.
	 */
	String[] new_baby_lat_long0, new_baby_lat_long1, new_baby_lat_long2,
			new_baby_lat_long3, new_baby_lat_UserLocation;

	private AdView mAdView;
	
	/**
	 * Coordinate text taken from the split points; Modify parses it with Double.valueOf into the
	 * matching DataControler doubles.
	 */
	String oneLAT, oneLONG, twoLAT, twoLONG,
			threeLAT, threeLONG, fourLAT, fourLONG,
			UserLocation_LAT, UserLocation_LONG;
	
	/**
	 * Day labels indexed 0 to 6; the stored day number for a label is its index + 1.
	 */
	String[] WeekDays = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thurday",
			"Friday", "Saturday" };
	

	/**
	 * Places a smart-banner ad inside the google_adsense view, binds the buttons and marks the
	 * screen as the danger context ("D") before any data arrives. Add stays disabled until
	 * GetDangerZoneWeb's onPostExecute turns it back on, which happens for a zone array, a message
	 * object, an Error reply or a parse exception, but not for any other first key.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danger_zone);
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdView fLayout = (AdView) findViewById(R.id.google_adsense);
		
		fLayout.addView(mAdView);
		mAdView.loadAd(adRequestBuilder.build());
		// Clears the circle and square modify markers left by an earlier edit; the Modify handler
		// sets them to true again only for the row it opens.
		DataControler.week_or_baby = "";
		// Must run before AddZone and lv_zone are touched below, because it is what assigns them.
		InitilaizeValues();
		DataControler.zone_statuse = "D";
		DataControler.CounterModifyCircle = false;
		DataControler.CounterModifySquare = false;
		AddZone.setEnabled(false);
		// The adapter reads the static DangerZoneArray directly, so it shows whatever rows that
		// list holds until the fetch started in onResume replaces the adapter.
		lv_zone.setAdapter(new BabyAdapterList());

	}

	public void InitilaizeValues() {
		lv_zone = (ListView) findViewById(R.id.lv_ZoneManager_DangerDone);
		backButton = (Button) findViewById(R.id.btn_back_top_DangerZone);
		AddZone = (Button) findViewById(R.id.btn_newZoneAdd_DangerZone);
		backButton.setOnClickListener(this);
		AddZone.setOnClickListener(this);
	}

	/**
	 * Back closes the screen. Add puts every shared wizard field into the new-zone state:
	 * row_possition -1 marks no selected row, Modify_new becomes "new", and empty selection lists
	 * are created and assigned here and in SafetyZoneManagerActivity so that both classes refer to
	 * the same new lists.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_top_DangerZone:
			finish();
			break;

		case R.id.btn_newZoneAdd_DangerZone:
			DataControler.rew_zone_id = "";
			DataControler.Zone_Updater = "";
			DataControler.row_possition = -1;
			DataControler.zone_statuse = "D";
			DataControler.Modify_new = "new";
			DataControler.week_or_baby="";
			DataControler.CounterModifySquare=false;
			DataControler.CounterModifyCircle=false;
			DataControler.CounterModifyZone=false;
			get_week_list = new ArrayList<String>();
			Baby_Select_list = new ArrayList<String>();
			SafetyZoneManagerActivity.get_week_list = get_week_list;
			SafetyZoneManagerActivity.Baby_Select_list = Baby_Select_list;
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
	 * Opens a translucent full-screen picker of the seven weekdays, ticked from get_week_list,
	 * which the row's week button fills just before the call. Done sends the row's unchanged child
	 * ids together with the edited day list, then starts a fresh fetch of the zones.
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

				// row_possition must index a loaded row; the week button sets it just before it
				// opens this dialog, and the -1 left by Add would throw here.
				DataControler.BabyIdList = DangerZoneArray.get(DataControler.row_possition)[6];
				DataControler.zone_type = "D";
				if (get_week_list.size() > 0) {

					// Joins the days with commas and escapes each single quote with a backslash,
					// then drops the trailing comma. For example ["1","3","5"] becomes "1,3,5".
					StringBuilder nameBuilder = new StringBuilder();

					for (String n : get_week_list) {
						nameBuilder.append(n.replaceAll("'", "\\\\'"))
								.append(",");
					}
					nameBuilder.deleteCharAt(nameBuilder.length() - 1);
					DataControler.Day_list = nameBuilder.toString();
					
					loginPreferences = getSharedPreferences("loginPrefs",
							DangerZoneActivity.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					DataControler.User_Id = loginPreferences.getString(
							"User_Id", "");

					// With a non-empty selection the edit task starts at once; only the
					// empty-selection branch below checks connectivity first.
					EditClassweb s = new EditClassweb(DangerZoneActivity.this);
					s.execute();
				} else {
					// No day ticked: an empty day list is sent.
					DataControler.Day_list = "";
					
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {

						try {
							loginPreferences = getSharedPreferences("loginPrefs",
									DangerZoneActivity.MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString(
									"User_Id", "");
							EditClassweb s = new EditClassweb(DangerZoneActivity.this);
							s.execute();
						} catch (Exception e1) {
							e1.printStackTrace();

						}
					} else {

						showAlertDialog(DangerZoneActivity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}

				// Starts a new fetch after the edit task has been started, so the list is rebuilt
				// from the server's data. Its progress dialog uses the parent activity as its
				// context.
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					try {
						loginPreferences = getSharedPreferences("loginPrefs",
								DangerZoneActivity.MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						DataControler.User_Id = loginPreferences.getString(
								"User_Id", "");
						GetDangerZoneWeb get_zone = new GetDangerZoneWeb(
								DangerZoneActivity.this.getParent());
						get_zone.execute();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {

					showAlertDialog(DangerZoneActivity.this,
							"No Internet Connection",
							"You don't have internet connection.", false);
				}

			}
		});
		// Closes without sending anything; the ticks stay in get_week_list until the next
		// week-button press replaces the list.
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();   
	}

	/**
	 * Opens the child picker over DataControler.GetAllBeby_datas, ticked from Baby_Select_list,
	 * which the row's child-list label fills just before the call. OK keeps the row's day list and
	 * sends the edited child ids, then starts a new fetch.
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

		// Rebuilds the zone list and keeps the new instance in `adapter`, which the delete handler
		// notifies after it removes a row.
		adapter = new BabyAdapterList();
		lv_zone.setAdapter(adapter);

		Button Ok = (Button) dialogBabylist.getWindow().findViewById(R.id.OK);
		BabyNameAdapter adapter1 = new BabyNameAdapter();
		listView1.setAdapter(adapter1);

		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataControler.zone_type = "D";
				// The row's day list (column 4) is sent unchanged, and only the children change.
				DataControler.Day_list = DangerZoneArray.get(DataControler.row_possition)[4];

				if (Baby_Select_list.size() > 0) {

					// Same comma join with quote escaping as the week dialog. For example
					// ["7","9"] becomes "7,9"; an empty selection sends "".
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
								DangerZoneActivity.MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						DataControler.User_Id = loginPreferences.getString(
								"User_Id", "");
						// Edit and refresh both start only when a connection is present; the
						// refresh's progress dialog uses the parent activity as its context.
						EditClassweb s = new EditClassweb(DangerZoneActivity.this);
						s.execute();

						loginPreferences = getSharedPreferences("loginPrefs",
								DangerZoneActivity.MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						DataControler.User_Id = loginPreferences.getString(
								"User_Id", "");
						GetDangerZoneWeb get_zone = new GetDangerZoneWeb(
								DangerZoneActivity.this.getParent());
						get_zone.execute();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {

					showAlertDialog(DangerZoneActivity.this,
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
	 * Refetches every time the screen comes to the front, for example on return from the zone
	 * wizard, so added or modified zones show. Here the progress dialog's context is this activity
	 * itself.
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
						DangerZoneActivity.MODE_PRIVATE);
				loginPrefsEditor = loginPreferences.edit();
				DataControler.User_Id = loginPreferences.getString("User_Id", "");
				GetDangerZoneWeb get_zone = new GetDangerZoneWeb(
						DangerZoneActivity.this);
				get_zone.execute();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {

			showAlertDialog(DangerZoneActivity.this,
					"No Internet Connection",
					"You don't have internet connection.", false);
		}
	}

	/**
	 * status only picks the success or fail icon; every call in this class passes false, so the
	 * fail icon is shown.
	 */
	private void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();

		alertDialog.setTitle(title);

		alertDialog.setMessage(message);

		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

	/**
	 * Keeps the shared state only while a modify flow is open, meaning CounterModifyZone is true
	 * and Modify_new is not "new". Modify on a circle, square or polygon row sets
	 * CounterModifyZone true and Modify_new "Modify", so leaving for the wizard keeps the lists
	 * and coordinates. Add sets "new", so they are wiped. New lists assigned here leave the
	 * references in SafetyZoneManagerActivity unchanged.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mAdView.pause();
		if (DataControler.CounterModifyZone == false||DataControler.Modify_new.equals("new")) {
			
			adapter=null;
			get_week_list= new ArrayList<String>();
			Baby_Select_list= new ArrayList<String>();
			DangerZoneArray= new ArrayList<String[]>();
			DangerZoneArrayReData_Squr= new ArrayList<String[]>();

			parts=null;
			Baby_Select=null;

			 new_baby_lat_long0=null;
			new_baby_lat_long1=null;
			new_baby_lat_long2=null;
			new_baby_lat_long3=null;
			new_baby_lat_UserLocation=null;
			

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

	@Override
	public void onDestroy() {
		// Releases the ad view before the activity itself is torn down.
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restores the day labels on every start.
		WeekDays =  new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thurday",
				"Friday", "Saturday" };
	}

	/**
	 * Fetches this user's danger zones. doInBackground posts the form and stores the raw body in
	 * responseText. onPostExecute parses it on the UI thread into the two row-aligned lists and
	 * rebuilds the list view. When the request fails, responseText stays "", so new JSONArray
	 * throws, the catch re-enables Add, and the lists are left empty.
	 */
	public class GetDangerZoneWeb extends AsyncTask<Object, String, Void> {

		Context cxt;
		private ProgressDialog dialog;
		private String responseText = "";
		private String error = null;
		/**
		 * Built from DataControler.WebServiceUrl when the task object is constructed, not when it
		 * executes.
		 */
		private String getZoneUrl = DataControler.WebServiceUrl + "getZone";

		public GetDangerZoneWeb(Context cont) {
			cxt = cont;

		}

		/**
		 * Shows a non-cancelable progress dialog on cxt when a connection is present, and the
		 * no-connection alert otherwise.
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

				showAlertDialog(DangerZoneActivity.this,
						"No Internet Connection",
						"You don't have internet connection.", false);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			try {
				// Both lists are replaced before parsing. If parsing throws partway, the rows
				// added so far stay in the lists but the list view is not given a new adapter.
				DangerZoneArray = new ArrayList<String[]>();
				DangerZoneArrayReData_Squr = new ArrayList<String[]>();
				// The reply is expected as [ { "getZone": { key: value } } ]; only the first key
				// of the getZone object decides the branch, either "Success" or "Error".
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("getZone");
				String curentkey = b.keys().next();
				if (curentkey.equals("Success")) {
					Object successValue = b.get("Success");
					// A Success array holds one object per zone; a Success object carries only a
					// Message.
					if (successValue instanceof JSONArray) {

						JSONArray SuccessObj = b.getJSONArray("Success");
						for (int i = 0; i < SuccessObj.length(); i++) {
							// Every zone object must carry each key read below. A missing key
							// makes getString throw, which ends the whole loop in the outer catch.
							String[] GetValue = new String[10];
							JSONObject ObjectMain = SuccessObj
									.getJSONObject(i);
							String Id = ObjectMain.getString("Id");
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

							String SquareData[] = null;

							// The geometry layout depends on Zone_Type; Modify later tells the
							// three layouts apart only by array length.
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
							GetValue[9] = ObjectMain.getString("Notification_Interval");
							// Inserting at index i is the same as appending, because the list
							// started empty and each pass adds exactly one row.
							DangerZoneArray.add(i, GetValue);

							// Added even when null, for an unknown Zone_Type, so that geometry
							// stays index-aligned with the rows.
							DangerZoneArrayReData_Squr.add(SquareData);

						}
						AddZone.setEnabled(true);
						adapter = new BabyAdapterList();
						lv_zone.setAdapter(adapter);

					} else if (successValue instanceof JSONObject) {

						// The server's message is shown in a dialog on the parent activity. Its
						// negative button, labelled "Add Zone", resets the same shared fields as
						// the Add button and opens the wizard.
						JSONObject massage = b.getJSONObject("Success");
						String Message = massage.getString("Message");
						AddZone.setEnabled(true);
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								DangerZoneActivity.this.getParent());

						alertDialog.setTitle("Message..");
						alertDialog.setMessage(Message);

						alertDialog.setPositiveButton("Cancel",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
						alertDialog.setNegativeButton("Add Zone",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
									DataControler.rew_zone_id = "";
									DataControler.Zone_Updater = "";
									DataControler.row_possition = -1;
									DataControler.zone_statuse = "D";
									DataControler.Modify_new = "new";
									DataControler.week_or_baby="";
									DataControler.CounterModifySquare=false;
									DataControler.CounterModifyCircle=false;
									DataControler.CounterModifyZone=false;
									get_week_list = new ArrayList<String>();
									Baby_Select_list = new ArrayList<String>();
									SafetyZoneManagerActivity.get_week_list = get_week_list;
									SafetyZoneManagerActivity.Baby_Select_list = Baby_Select_list;
									Intent i = new Intent(DangerZoneActivity.this,	AddZoneStep_1_Activity.class);
									startActivity(i);
							}
						});
						alertDialog.show();
					}

				} else if (curentkey.equals("Error")) {
					// The error text is only stored in DataControler; nothing is shown to the user
					// here.
					DataControler.Change_password_massage = b
							.getString("Error");
					AddZone.setEnabled(true);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				AddZone.setEnabled(true);
			}

		}

		/**
		 * Posts the service credentials, the user id and Zone_Status "D" as a URL-encoded form.
		 * The user id read from the default preferences is overwritten by the value in
		 * "loginPrefs", so only that value is sent. Any failure leaves responseText as "" and
		 * records the message in error.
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
				
				userId = DangerZoneActivity.this.getSharedPreferences("loginPrefs",
						DangerZoneActivity.MODE_PRIVATE).getString("User_Id", "");
				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				nameValuePairs.add(new BasicNameValuePair("Zone_Status", "D"));

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs);
				httppost.setEntity(entity);

				// BasicResponseHandler returns the body for a 2xx status; for a status of 300 or
				// more it throws HttpResponseException, an IOException, which the catch below
				// handles.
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
	 * Builds one row per zone from DangerZoneArray, inflating a new view on each call. Each row
	 * wires the week, delete, child-list and modify actions to its captured position.
	 */
	class BabyAdapterList extends BaseAdapter {

		@Override
		public int getCount() {
			return DangerZoneArray.size();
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
			final String[] array = DangerZoneArray.get(position);
			View row = inflater.inflate(R.layout.danger_zone_single_list,
					parent, false);
			Button weekbtn = (Button) row
					.findViewById(R.id.btn_weeks_DangerSingle);
			TextView zone_name = (TextView) row
					.findViewById(R.id.txt_homezone_DangerSingle);
			TextView start_time = (TextView) row
					.findViewById(R.id.txt_uptime_DangerSingle);
			TextView end_time = (TextView) row
					.findViewById(R.id.txt_downtime_DangerSingle);

			zone_name.setText(array[0]);
			String StartTime = array[2];
			String EndTime = array[3];

			String start = StartTime;

			// The start time must be "HH:mm:ss". It is reformatted to 12-hour time: "14:05:00"
			// formats as "2:05PM", is lowercased to "2:05pm", loses its last two letters and gets
			// " PM" back, giving "2:05 PM".
			DateFormat f1 = new SimpleDateFormat("HH:mm:ss");

			Date d1 = null;
			try {
				d1 = f1.parse(start);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DateFormat f2 = new SimpleDateFormat("h:mma", Locale.US);
			StartTime = f2.format(d1).toLowerCase();
			String value = StartTime;

			if (value != null && value.length() >= 2) {
				String lastTwo = value.substring(value.length() - 2);
				StartTime = StartTime.substring(0, StartTime.length() - 2);
				if (lastTwo.equals("am")) {
					StartTime = StartTime + " " + "AM";
				} else if (lastTwo.equals("pm")) {
					StartTime = StartTime + " " + "PM";
				}
			}

			// Same conversion for the end time. For example "09:30:00" becomes "9:30am", then
			// "9:30 AM".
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

			// Dropping the last six characters (":mm AM") leaves the hour. "2:05 PM" has length 7,
			// so the hour is "2", which is below 10 and becomes "02:05 PM". "11:30 AM" gives 11
			// and is left as it is.
			int intstart = Integer.parseInt(StartTime.substring(0,
					StartTime.length() - 6));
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

			// Marks the row as the one being edited, copies its zone id, loads its days into a new
			// get_week_list and opens the week picker. An empty day column splits to [""], so the
			// list holds one empty string.
			weekbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DataControler.row_possition = position;
					String[] wek_array = DangerZoneArray.get(position);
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
					.findViewById(R.id.btn_crose_DangerSingle_List);
			// After confirmation, RemoveZoneWeb starts with the zone id stored when the icon was
			// pressed, and the row is removed from both lists at once without waiting for the
			// server. `adapter` is the instance set by the last fetch or by the child dialog; the
			// notify calls redraw every row, so the remaining rows capture their new positions.
			delete_Baby.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cd = new ConnectionDetector(getApplicationContext());

					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							DataControler.ZoneIdFor_Remove = DangerZoneArray.get(position)[5];
							AlertDialog.Builder adb = new AlertDialog.Builder(
									DangerZoneActivity.this);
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
													DangerZoneActivity.MODE_PRIVATE);
											loginPrefsEditor = loginPreferences
													.edit();
											DataControler.User_Id = loginPreferences
													.getString("User_Id", "");
											RemoveZoneWeb remove_zone = new RemoveZoneWeb(
													DangerZoneActivity.this);
											remove_zone.execute();
											DangerZoneArray.remove(position);
											if (position < DangerZoneArrayReData_Squr.size()) {
												DangerZoneArrayReData_Squr.remove(position);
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

						showAlertDialog(DangerZoneActivity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			});

			TextView tvbabyList = (TextView) row
					.findViewById(R.id.txt_babylist_DangerSingle);
			// Marks the row, copies its zone id and child ids into a new Baby_Select_list, then
			// opens the child picker.
			tvbabyList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DataControler.row_possition = position;
					final String[] Babylist_array = DangerZoneArray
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
					.findViewById(R.id.txt_modify_babylist_DangerSingle);
			// Copies the row's days and children into new selection lists shared with
			// SafetyZoneManagerActivity, then prepares the wizard from the geometry. The
			// geometry's length picks circle (3), square (6) or polygon (2), and the zone id comes
			// from the geometry's last element. A null geometry, or a point that is not a number,
			// throws into the catch below, so the wizard does not open.
			ModifyList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {

						try {
							
							DataControler.row_possition = position;
							DataControler.Modify_new = "Modify";

							final String[] Babylist_array = DangerZoneArray
									.get(position);
							Baby_Select = Babylist_array[6].split(",");
							DataControler.rew_zone_id = Babylist_array[5];
							DataControler.week_or_baby = "baby";

							Baby_Select_list = new ArrayList<String>();

							for (int i = 0; i < Baby_Select.length; i++) {
								Baby_Select_list.add(Baby_Select[i]);
							}

							String[] wek_array = DangerZoneArray.get(position);
							DataControler.rew_zone_id = wek_array[5];
							parts = wek_array[4].split(",");

							get_week_list = new ArrayList<String>();

							for (int i = 0; i < parts.length; i++) {
								get_week_list.add(parts[i]);
							}
							
							SafetyZoneManagerActivity.get_week_list = get_week_list;
							SafetyZoneManagerActivity.Baby_Select_list = Baby_Select_list;
							DataControler.zone_statuse = "D";

							// Read through the instance field, which stays index-aligned with
							// DangerZoneArray.
							final String[] zoneGeometry = DangerZoneActivity.this.DangerZoneArrayReData_Squr
									.get(position);

							// A circle has a center and a pin. For example a center of
							// "10.5,20.25" gives OneLAT 10.5 and OneLONG 20.25, and the pin fills
							// TwoLAT and TwoLONG.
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
								DataControler.CounterModifyZone = true;
								DataControler.CounterModifyCircle=true;
							}
							 else if (zoneGeometry.length == 6) {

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
								DataControler.Zone_Updater = "UPDATING";
								DataControler.rew_zone_id = zoneGeometry[1];
								DataControler.week_or_baby = "PolyGoneUpdate";
								DataControler.CounterModifyZone = true;
							}
							// Set for every geometry type, and also when the length matched none
							// of the three.
							DataControler.CounterCircleModify =1;
							Intent iModify = new Intent(DangerZoneActivity.this,
									AddZoneStep_1_Activity.class);
							startActivity(iModify);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						showAlertDialog(DangerZoneActivity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}

				}
			});

			return row;
		}
	}

	/**
	 * Row count and labels come from the outer WeekDays field, and each row's tick reflects
	 * get_week_list.
	 */
	class WeekNameAdapter extends BaseAdapter {

		String[] Baby_singelrowNAme;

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


			// Row position 0 (Sunday) corresponds to day "1", and so on up to position 6
			// (Saturday) and day "7".
			if (get_week_list.contains(Integer.toString(position + 1))) {
				checkimage.setBackgroundResource(R.drawable.ckkb_checked_white);
			} else {

				checkimage.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}

			tv_week.setText(WeekDays[position]);

			// Toggles the day. If it is present it is removed and value_check_in_array becomes 1,
			// which stops the second block from adding it straight back. For example tapping
			// Monday with ["2"] empties the list, and a second tap adds "2" again.
			// notifyDataSetChanged redraws every row from the list.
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
	 * Lists every child in DataControler.GetAllBeby_datas, whose entries hold the name at 0, the
	 * image URL at 1 and the id at 2. Each row is ticked when Baby_Select_list holds that id.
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
			
			// Loads the photo asynchronously behind a loading placeholder. Only a download that is
			// not served from the cache plays the 300 ms scale-in from the image centre with an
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
			
			// Same toggle as the week picker, keyed on the child id at index 2; the checked image
			// set first is replaced by the unchecked one when the id is removed.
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
}
