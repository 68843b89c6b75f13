/*
 * Shows the user's way path zones in a list loaded from a web service, and lets the user add,
 * modify or delete a zone or change its days or baby ids. GetWayPathWeb posts the user id with
 * zone status "W", parses the JSON reply into the static WayPathArray (one String[15] per zone)
 * and the parallel DataControler.WhayPathGetWayPoint (waypoint strings per zone), then binds a
 * BabyAdapterList to the ListView. Row buttons copy a row's fields into static state in
 * DataControler and SafetyZoneManagerActivity, then open AddWaypath_StepOne_Activity or one of two
 * selection dialogs whose OK button starts EditClassweb and reloads the list. onResume reloads
 * when a connection is present, and onPause may drop the list references depending on the edit
 * mode flags.
 */
package com.w3t.ZoneManager.src;

import WebService.DataControler;
import WebService.EditClassweb;
import WebService.RemoveZoneWeb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.ArrayList;
import java.util.List;

import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.MainActivity;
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
 * Activity for the way path list; it is its own click listener for the add and back buttons, and
 * its inner adapters and task read and write the outer fields directly.
 */
@SuppressLint({ "NewApi", "CutPasteId", "InflateParams", "SimpleDateFormat" })
public class WaypathActivity extends Activity implements OnClickListener {
	Button AddZone, BackButton;
	ListView lv_zone;
	String[] parts;// selected week days of a row
	// Row layout filled by GetWayPathWeb: 0 name, 1 color, 2 start time, 3 end time, 4 comma
	// separated day numbers, 5 zone id, 6 comma separated baby ids, 7 start location, 8 end
	// location, 9 time stay, 10 meter range, 11 created date, 12 zone type, 13 inZone, 14 outZone.
	public static ArrayList<String[]> WayPathArray = new ArrayList<String[]>();// way path rows
	BabyAdapterList adapter;
	String[] Baby_Select;// selected baby ids of a row
	public SharedPreferences loginPreferences;
	public Editor loginPrefsEditor;
	// Static so the OK and dismiss handlers inside each dialog can reach the dialog built by
	// OpenDialogForWeek or OpenDialogForBabyList.
	public static Dialog dialog, dialogBabylist;
	int checkZoneCounter = 0;
	private AdView mAdView;
	Boolean isInternetPresent = false;
	// Recreated before most connectivity checks; every network action here is skipped with an
	// alert when it reports no connection.
	ConnectionDetector cd;
	int counterNewAdding=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waypath);
		// load and show the banner ad
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The layout's google_adsense view is itself an AdView and is used only as the container
		// for the banner created above.
		AdView fLayout = (AdView) findViewById(R.id.google_adsense);
		fLayout.addView(mAdView);
		mAdView.loadAd(adRequestBuilder.build());
		
		// Both shared selection lists start empty so no day or baby from an earlier screen shows
		// as checked.
		SafetyZoneManagerActivity.Baby_Select_list = new ArrayList<String>();
		SafetyZoneManagerActivity.get_week_list = new ArrayList<String>();
		InitilaizeValues();
		// An empty Modify_new with CounterModifyZone false makes onPause release the list
		// references; onCreate also gives Modify_new a value so the equals calls in onPause have
		// one to compare.
		DataControler.Modify_new = "";
		DataControler.CounterModifyZone = false;
		DataControler.zone_statuse = "W";
		DataControler.ReOpen_MainCounter = 1;

		
		// The list is not loaded here; onResume, which follows onCreate, starts the first
		// GetWayPathWeb.
		loginPreferences = this.getSharedPreferences("loginPrefs",
				Context.MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		// An absent key yields an empty user id.
		DataControler.User_Id = loginPreferences.getString("User_Id", "");
	}

	// initializes the list and the top buttons
	public void InitilaizeValues() {

		lv_zone = (ListView) findViewById(R.id.listView_Way_Path);
		AddZone = (Button) findViewById(R.id.btn_newZoneAdd_Way_Path);
		BackButton = (Button) findViewById(R.id.btn_back_top_Way_Path);
		AddZone.setOnClickListener(this);
		BackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_newZoneAdd_Way_Path:
			// Resets all edit state for a new zone: row_possition -1 marks that no row is chosen
			// and Modify_new "new" with CounterModifyZone false makes onPause keep the list
			// references while the add screen covers this one.
			SafetyZoneManagerActivity.Baby_Select_list = new ArrayList<String>();
			DataControler.rew_zone_id = "";
			DataControler.Zone_Updater = "";
			DataControler.row_possition = -1;
			DataControler.zone_statuse = "W";
			DataControler.Modify_new = "new";
			DataControler.week_or_baby = "";
			DataControler.CounterModifyZone = false;
			SafetyZoneManagerActivity.get_week_list = new ArrayList<String>();
			SafetyZoneManagerActivity.Baby_Select_list = new ArrayList<String>();
			Intent newZoneIntent = new Intent(this,AddWaypath_StepOne_Activity.class);
			startActivity(newZoneIntent);
			break;
		case R.id.btn_back_top_Way_Path:
			// Goes to MainActivity and finishes, the same path as the hardware back key.
			Intent MainAct = new Intent(this, MainActivity.class);
			startActivity(MainAct);
			finish();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// super already finishes this activity; MainActivity is then started explicitly so back
		// always lands there.
		super.onBackPressed();
		Intent MainAct = new Intent(this, MainActivity.class);
		startActivity(MainAct);
		finish();

	}

	// Needs DataControler.row_possition to index WayPathArray; the row's week button sets it and
	// fills get_week_list before calling this.
	private void OpenDialogForWeek() {
		dialog = new Dialog(WaypathActivity.this,
				android.R.style.Theme_Translucent);
		dialog.setContentView(R.layout.dialog_weeklist_safetyzone);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnDismiss = (Button) dialog.getWindow().findViewById(
				R.id.dismiss);
		Button Ok = (Button) dialog.getWindow().findViewById(R.id.Done);
		ListView listView1 = (ListView) dialog.getWindow().findViewById(
				R.id.dialog_listView);
		listView1.setAdapter(new WeekNameAdapter(WeekDays));
		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row's stored baby ids (index 6) go with the edit, so only the day list
				// changes on the server.
				DataControler.BabyIdList = WayPathArray
						.get(DataControler.row_possition)[6];
				DataControler.zone_type = "W";
				
				if (SafetyZoneManagerActivity.get_week_list.size() > 0) {
				
					// join the selected days into a comma separated list
				StringBuilder nameBuilder1 = new StringBuilder();
					for (String s : SafetyZoneManagerActivity.get_week_list) {
						// Each single quote is prefixed with a backslash; day numbers such as "3"
						// pass unchanged, so ["1","3","5"] becomes "1,3,5".
						nameBuilder1.append(s.replaceAll("'", "\\\\'"));
						nameBuilder1.append(",");
					}
					// The size check above guarantees at least one trailing comma to remove.
					String arraychangtostring1 = nameBuilder1.deleteCharAt(
							nameBuilder1.length() - 1).toString();

					System.out.println("arraychangtostring value is:=>>"
							+ arraychangtostring1);
					DataControler.Day_list = arraychangtostring1;
					
					
					loginPreferences = getSharedPreferences("loginPrefs",
							Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					DataControler.User_Id = loginPreferences.getString("User_Id",
							"");
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							loginPreferences = getSharedPreferences("loginPrefs",
									Context.MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString("User_Id",
									"");
							EditClassweb s = new EditClassweb(WaypathActivity.this);
							s.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						showAlertDialog(WaypathActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				} else {
					// With no day checked the edit sends an empty day list.
					DataControler.Day_list = "";
					cd = new ConnectionDetector(getApplicationContext());
					
					// Check for internet connection
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							loginPreferences = getSharedPreferences("loginPrefs",
									Context.MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString("User_Id",
									"");
							EditClassweb s = new EditClassweb(WaypathActivity.this);
							s.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						showAlertDialog(WaypathActivity.this, "No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
				// reload the way path list
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					try {
						loginPreferences = getSharedPreferences("loginPrefs",
								Context.MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						DataControler.User_Id = loginPreferences.getString("User_Id",
								"");
						// The parent activity is the context for the progress dialog and for any
						// message dialog the task shows.
						GetWayPathWeb get_zone = new GetWayPathWeb(
								getParent());
						get_zone.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					showAlertDialog(WaypathActivity.this, "No Internet Connection",
							"You don't have internet connection.", false);
				}

			}
		});
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss keeps the toggled days in get_week_list; the next week button press
				// replaces them.
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	// Position i shows day number i+1, so "Monday" at index 1 is stored as "2"; onPause may null
	// this array and onResume rebuilds it.
	String[] WeekDays = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thurday",
			"Friday", "Saturday" };
	// Needs DataControler.row_possition to be set; the row's baby list text sets it and fills
	// Baby_Select_list before calling this.
	private void OpenDialogForBabyList() {
		dialogBabylist = new Dialog(this, android.R.style.Theme_Translucent);
		dialogBabylist.setContentView(R.layout.dialog_babylist_safetyzone);
		dialogBabylist.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnDismiss = (Button) dialogBabylist.getWindow().findViewById(
				R.id.btn_dismiss_babyNames);
		Button Ok = (Button) dialogBabylist.getWindow().findViewById(R.id.OK);
		ListView listView1 = (ListView) dialogBabylist.getWindow().findViewById(
				R.id.dialog_listView_babyNames);
		listView1.setAdapter(new BabyNameAdapter());

		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's stored day list (index 4) goes with the edit, so only the baby ids
				// change on the server.
				DataControler.Day_list = WayPathArray
						.get(DataControler.row_possition)[4];
				DataControler.zone_type = "W";
				
				if (SafetyZoneManagerActivity.Baby_Select_list.size() > 0) {
					
					// join the selected baby ids into a comma separated list
					StringBuilder nameBuilder1 = new StringBuilder();
					for (String s : SafetyZoneManagerActivity.Baby_Select_list) {
						nameBuilder1.append(s.replaceAll("'", "\\\\'"));
						nameBuilder1.append(",");
					}
					// The size check guarantees a trailing comma; ids ["7","9"] become "7,9".
					String arraychangtostring1 = nameBuilder1.deleteCharAt(
							nameBuilder1.length() - 1).toString();
					DataControler.BabyIdList = arraychangtostring1;
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
				} else {
					DataControler.BabyIdList = "";
				}
				 // When online, the edit and the list reload are both started from this one click.
				 cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							loginPreferences = getSharedPreferences("loginPrefs",
									Context.MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString("User_Id",
									"");
							EditClassweb s = new EditClassweb(WaypathActivity.this);
							s.execute();
							loginPreferences = getSharedPreferences("loginPrefs",
									Context.MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							DataControler.User_Id = loginPreferences.getString("User_Id",
									"");
							GetWayPathWeb get_zone = new GetWayPathWeb(
									getParent());
							get_zone.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						showAlertDialog(WaypathActivity.this, "No Internet Connection",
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

	// Lists the days of the week with check marks taken from
	// SafetyZoneManagerActivity.get_week_list; rows come from the activity's WeekDays, and the
	// array given to the constructor is kept in weekNames.
	class WeekNameAdapter extends BaseAdapter {
		String[] weekNames;
		ArrayList<SingelRowForBabyWeeks> SingelRawArrayListObject;

		WeekNameAdapter() {
		}

		WeekNameAdapter(String[] days) {
			weekNames = days;
		}

		@Override
		public int getCount() {
			// Seven rows while WeekDays is set.
			return WeekDays.length;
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
			// A fresh row is inflated for each position, so no recycled check state carries over
			// between days.
			LayoutInflater inflaterWeek = getLayoutInflater();
			View rowWeek = inflaterWeek.inflate(R.layout.dialog_for_weeklist,
					parent, false);

			TextView tv_week;
			tv_week = (TextView) rowWeek
					.findViewById(R.id.tv_week_dialog_weekName);

			ImageView checkimage = (ImageView) rowWeek
					.findViewById(R.id.ckbImg_dialog_weekName);

			// days are stored as 1-based numbers
			if (SafetyZoneManagerActivity.get_week_list.contains(Integer
					.toString(position + 1))) {
				checkimage.setBackgroundResource(R.drawable.ckkb_checked_white);
			} else {
				checkimage.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}
			tv_week.setText(WeekDays[position]);

			final View rows = rowWeek;
			// The tap sets the image at once, and notifyDataSetChanged then redraws every row from
			// get_week_list.
			rowWeek.setOnClickListener(new OnClickListener() {
				ImageView chack_change = (ImageView) rows
						.findViewById(R.id.ckbImg_dialog_weekName);

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View arg0) {
					// toggle the selection of this day
					boolean value_check_in_array = false;
					// Removing then adding appends at the end, so list order follows tap order:
					// unchecking and rechecking "3" in ["1","3","5"] gives ["1","5","3"], later
					// joined as "1,5,3".
					if (SafetyZoneManagerActivity.get_week_list.contains(Integer
							.toString(position + 1))) {
						chack_change.setImageResource(R.drawable.ckkb_unchecked_white);

						value_check_in_array = true;
						SafetyZoneManagerActivity.get_week_list.remove(Integer
								.toString(position + 1));
						notifyDataSetChanged();
					}
					// Skipped after a removal because the flag was set, so one tap never removes
					// and re-adds the same day.
					if ((value_check_in_array) == false) {
						SafetyZoneManagerActivity.get_week_list.add(Integer
								.toString(position + 1));
						chack_change.setImageResource(R.drawable.ckkb_checked_white);
						notifyDataSetChanged();
					}
				}
			});
			return rowWeek;
		}

	}

	// One row per WayPathArray entry with the zone's name, times and color panels, plus controls
	// for modify, delete, days and babies.
	@SuppressLint({ "ViewHolder", "ResourceAsColor" })
	class BabyAdapterList extends BaseAdapter {

		@Override
		public int getCount() {

			return WayPathArray.size();
		}

		@Override
		public Object getItem(int position) {
			// Logs the row's name (index 0) and returns null; ListView does not need an item
			// object here.
			System.out.print("This is clicked  " + WayPathArray.get(position)[0]);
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
			// This is the stored row itself, so the color rewrite below changes WayPathArray in
			// place.
			String[] array = WayPathArray.get(position);
			View row = inflater.inflate(R.layout.waypath_zone_single_list,
					parent, false);

			TextView zone_name = (TextView) row
					.findViewById(R.id.txt_homezone_WayPathSingle);
			zone_name.setText(array[0]);

			TextView tvStart1 = (TextView) row
					.findViewById(R.id.txt_uptime_WayPathSingle);
			tvStart1.setText(array[2]);

			TextView tvEnd1 = (TextView) row
					.findViewById(R.id.txt_downtime_WayPathSingle);
			tvEnd1.setText(array[3]);

			RelativeLayout RL_topleft = (RelativeLayout) row
					.findViewById(R.id.rl_1_WayPathSingle_top_left);
			RelativeLayout RL_top_right = (RelativeLayout) row
					.findViewById(R.id.rl_2_WayPathSingle_top_right);
			RelativeLayout RL_BOTTOMLEFT = (RelativeLayout) row
					.findViewById(R.id.rl_4_WayPathSingle_bottom_left);
			RelativeLayout RLBOTTOMRIGHT = (RelativeLayout) row
					.findViewById(R.id.rl_notify_WayPathZone_bottom_right);
			// red is shown as pink; the color gets an alpha prefix
			if (array[1].equalsIgnoreCase("#FF0000")) {
				array[1] = "#F52887";
			}
			// After the first draw "#00FF00" is kept as "00FF00"; later draws find no "#" and
			// leave it alone.
			array[1] = array[1].toString().replace("#", "");

			// Color.parseColor reads "#AARRGGBB": "#80" + "00FF00" gives about half opacity on the
			// left panels and "#cc" about 80 percent on the right; a stored color that is not six
			// hex digits makes parseColor throw IllegalArgumentException.
			RL_topleft.setBackgroundColor(Color.parseColor("#80"
					+ array[1].toString()));
			RL_top_right.setBackgroundColor(Color.parseColor("#cc"
					+ array[1].toString()));
			RL_BOTTOMLEFT.setBackgroundColor(Color.parseColor("#80"
					+ array[1].toString()));
			RLBOTTOMRIGHT.setBackgroundColor(Color.parseColor("#cc"
					+ array[1].toString()));
			Button weekbtn = (Button) row
					.findViewById(R.id.btn_weeks_WayPathSingle);

			ImageView delete_Baby = (ImageView) row
					.findViewById(R.id.btn_crose_SafetySingle_List);

			TextView ModifyList = (TextView) row
					.findViewById(R.id.txt_babylist2_WayPathSingle);

			// Loads the whole row into edit state and opens AddWaypath_StepOne_Activity;
			// Modify_new "Modify" with CounterModifyZone true makes onPause keep the list
			// references while that screen is shown.
			ModifyList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DataControler.row_possition = position;
					DataControler.Modify_new = "Modify";
					String[] Babylist_array = WayPathArray.get(position);
					// Splitting an empty baby list gives one empty string, so Baby_Select_list
					// holds [""] rather than nothing.
					Baby_Select = Babylist_array[6].split(",");// split baby ids
					DataControler.rew_zone_id = Babylist_array[5];
					DataControler.week_or_baby = "baby";
					DataControler.CounterModifyZone = true;
					SafetyZoneManagerActivity.Baby_Select_list = new ArrayList<String>();
					for (int i = 0; i < Baby_Select.length; i++) {
						SafetyZoneManagerActivity.Baby_Select_list
								.add(Baby_Select[i]);
					}
					String[] wek_array = WayPathArray.get(position);
					DataControler.rew_zone_id = wek_array[5];
					// The same holds for days: "2,4" gives ["2","4"], and an empty list gives
					// [""].
					parts = wek_array[4].split(",");// split week days

					SafetyZoneManagerActivity.get_week_list = new ArrayList<String>();

					for (int i = 0; i < parts.length; i++) { 
						SafetyZoneManagerActivity.get_week_list.add(parts[i]);
					}
					// The zone name is handed to the add screen through DataControler.
					DataControler.Waypath_location_names = Babylist_array[0];
					DataControler.zone_statuse="W";

					Intent iModify = new Intent(WaypathActivity.this,
										AddWaypath_StepOne_Activity.class);
					startActivity(iModify);

				}
			});

			delete_Baby.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Connectivity is checked before the confirmation is shown; offline, the row
					// is not touched.
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							// The zone id is set before RemoveZoneWeb is started in the OK
							// handler.
							String temp = WayPathArray.get(position)[5];
							DataControler.ZoneIdFor_Remove = temp;// zone id to remove
							System.out.println("TEMP ID +" + temp);
							AlertDialog.Builder adb = new AlertDialog.Builder(
									WaypathActivity.this);
							adb.setTitle("Delete?");
							adb.setMessage("Are you sure you want to delete ");
							final int i = position;
							adb.setNegativeButton("Cancel", null);
							adb.setPositiveButton("Ok",
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											RemoveZoneWeb remove_zone = new RemoveZoneWeb(
													WaypathActivity.this);
											remove_zone.execute();
											// remove the row locally as well
											WayPathArray.remove(position);
											DataControler.WhayPathGetWayPoint
													.remove(position);
											// position was captured when this row was drawn; the
											// redraw rebinds the shifted rows to their new
											// positions.
											adapter.notifyDataSetChanged();
											adapter.notifyDataSetInvalidated();
											System.out
													.println("delete row click button");

										}
									});
							adb.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						showAlertDialog(WaypathActivity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			});

			// Opens the week dialog for this row.
			weekbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the day list, the zone id and the row are loaded here.
					DataControler.row_possition = position;
					String[] wek_array = WayPathArray.get(position);
					DataControler.rew_zone_id = wek_array[5];
					// The row's day numbers become the dialog's checked days, so "1,3" shows
					// Sunday and Tuesday checked.
					parts = wek_array[4].split(",");
					DataControler.week_or_baby = "week";
					SafetyZoneManagerActivity.get_week_list = new ArrayList<String>();
					for (int i = 0; i < parts.length; i++) {
						SafetyZoneManagerActivity.get_week_list.add(parts[i]);
						System.out.print(parts[i] + ", ");
					}
					OpenDialogForWeek();

				}
			});
			TextView tvbabyList = (TextView) row
					.findViewById(R.id.txt_babylist_WayPathSingle);
			// Opens the baby dialog for this row; unlike the modify text it leaves Modify_new and
			// CounterModifyZone as they are.
			tvbabyList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String[] Babylist_array = WayPathArray.get(position);
					DataControler.row_possition = position;
					DataControler.week_or_baby = "baby";
					DataControler.rew_zone_id = Babylist_array[5];
					Baby_Select = Babylist_array[6].split(",");
					SafetyZoneManagerActivity.Baby_Select_list = new ArrayList<String>();
					for (int i = 0; i < Baby_Select.length; i++) {
						SafetyZoneManagerActivity.Baby_Select_list
								.add(Baby_Select[i]);
					}
					OpenDialogForBabyList();

				}
			});
			return row;
		}
	}

	// Plain field holder with no behaviour.
	class SingelRow {
		String singelrowNAme;
		String singelrwoImage;
		String singelrowEmailString;
		String singelrowPhoneNumber;
		String singelrowAddress;
	}

	class SingelRowForBabyBabyNames {
		String BabysingelrowName;
		int BabyImagesRow;
	}

	class SingelRowForBabyWeeks {
		String BabysingelrowName;
	}

	// Lists every baby in DataControler.GetAllBeby_data with a check mark when its id is in
	// SafetyZoneManagerActivity.Baby_Select_list; each entry holds 0 name, 1 image URL, 2 id.
	class BabyNameAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return DataControler.GetAllBeby_data.size();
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
			LayoutInflater inflaterWeek = getLayoutInflater();
			String[] array = DataControler.GetAllBeby_data.get(position);
			View rowBabyList = inflaterWeek.inflate(R.layout.list_row, parent,
					false);
			final ImageView ckb_listview = (ImageView) rowBabyList
					.findViewById(R.id.ckb_listview);
			TextView babyname;
			babyname = (TextView) rowBabyList
					.findViewById(R.id.tv_title_babyname);
			ImageView BabyImage = (ImageView) rowBabyList
					.findViewById(R.id.doalog_list_image);
			babyname.setText(array[0]);
			// The image loads in the background with the loading drawable shown until then; the
			// callback runs when the bitmap arrives.
			UrlImageViewHelper.setUrlDrawable(BabyImage, array[1],
					R.drawable.loading, new UrlImageViewCallback() {

						@Override
						public void onLoaded(ImageView imageView,
								Bitmap loadedBitmap, String url,
								boolean loadedFromCache) {
							// Only images fetched from the network animate; cached ones appear
							// without motion.
							if (!loadedFromCache) {
								// Scales from nothing to full size around the view's center over
								// 300 ms, and the overshoot interpolator briefly passes full size
								// before settling.
								ScaleAnimation scale = new ScaleAnimation(0, 1,
										0, 1,
										ScaleAnimation.RELATIVE_TO_SELF, .5f,
										ScaleAnimation.RELATIVE_TO_SELF, .5f);
								scale.setDuration(300);
								scale.setInterpolator(new OvershootInterpolator());
								imageView.startAnimation(scale);
							}

						}

					});
			// Check state is matched by baby id (index 2), not by name.
			if (SafetyZoneManagerActivity.Baby_Select_list.contains(
					array[2])) {
				ckb_listview.setBackgroundResource(R.drawable.ckkb_checked_white);
			} else {
				ckb_listview.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}
			final View rows = rowBabyList;
			rowBabyList.setOnClickListener(new OnClickListener() {
				ImageView chack_change = (ImageView) rows
						.findViewById(R.id.ckb_listview);

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View arg0) {
					DataControler.Day_list = WayPathArray
							.get(DataControler.row_possition)[6];
					chack_change.setImageResource(R.drawable.ckkb_checked_white);
					// toggle the selection of this baby
					boolean value_check_in_array = false;
					// Same toggle as the week list: a checked id is removed, otherwise it is
					// appended, and the rows are redrawn from the list.
					if (SafetyZoneManagerActivity.Baby_Select_list
							.contains(array[2])) {
						chack_change.setImageResource(R.drawable.ckkb_unchecked_white);

						value_check_in_array = true;
						SafetyZoneManagerActivity.Baby_Select_list
								.remove(array[2]);
						notifyDataSetChanged();
					}
					if (value_check_in_array == false) {
						SafetyZoneManagerActivity.Baby_Select_list
								.add(array[2]);
						chack_change.setImageResource(R.drawable.ckkb_checked_white);
						notifyDataSetChanged();
					}

				}
			});

			return rowBabyList;
		}

	}

	// loads the way path zones from the server
	public class GetWayPathWeb extends AsyncTask<Object, String, Void> {
		/**
		 * Starts empty, so when the request fails parsing it in onPostExecute throws and is caught
		 * there.
		 */
		private String responseText = "";
		private String error = null;
		/**
		 * The URL is fixed when the task is built, from DataControler.WebServiceUrl.
		 */
		private String getZoneUrl = DataControler.WebServiceUrl + "getZone";
		Context cxt;
		private ProgressDialog dialog;

		/**
		 * cxt is the context for the progress dialog and the default preferences lookup.
		 */
		public GetWayPathWeb(Context cont) {
			this.cxt = cont;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot act on the list until onPostExecute dismisses it.
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so it may touch the list view and show dialogs.
			super.onPostExecute(result);
			dialog.dismiss();
			try {
				// Both lists are replaced before parsing; an empty or unparsable reply leaves them
				// empty.
				DataControler.WhayPathGetWayPoint = new ArrayList<String[][]>();

				DataControler.zone_statuse = "W";
				WayPathArray = new ArrayList<String[]>();
				// Expected shape: an array whose first object has "getZone", holding either
				// "Success" (an array of zones or an object with "Message") or "Error".
				JSONArray mainObject = new JSONArray(responseText);

				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("getZone");
				// Only the first key of getZone decides which branch runs.
				String curentkey = b.keys().next();
				if (curentkey.equals("Success")) {
					Object intervention = b.get("Success");
					if (intervention instanceof JSONArray) {
						// list of zones
						JSONArray SuccessObj = b.getJSONArray("Success");
						for (int i = 0; i < SuccessObj.length(); i++) {
							String GetValue[] = new String[15];
							// Stays null when the zone has no Waypoint object, so
							// WhayPathGetWayPoint holds null at that index.
							String[][] GetLatLong = null;
							JSONObject ObjectMain = SuccessObj.getJSONObject(i);
							String Id = ObjectMain.getString("Id");
							ObjectMain.getString("User_Id");
							String Baby_List = ObjectMain
									.getString("Baby_List");
							String Day_List = ObjectMain.getString("Day_List");
							String Start_Time = ObjectMain
									.getString("Start_Time");
							String End_Time = ObjectMain.getString("End_Time");
							String Time_Stay = ObjectMain.getString("Time_Stay");
							String Meter_Range = ObjectMain
									.getString("Meter_Range");
							String Zone_Name = ObjectMain.getString("Zone_Name");
							String Zone_Color = ObjectMain
									.getString("Zone_Color");
							String Zone_Type = ObjectMain.getString("Zone_Type");
							String Created_Date = ObjectMain
									.getString("Created_Date");
							JSONObject Zone_Lat_Long = ObjectMain
									.getJSONObject("Zone_Lat_Long");
							String Start_Location = Zone_Lat_Long
									.getString("Start_Location");
							String End_Location = Zone_Lat_Long
									.getString("End_Location");

							if (Zone_Lat_Long.has("Waypoint")) {
								int Get_Lenth_For_Loop = 0;
								// Waypoints sit in a Waypoint object nested inside another
								// Waypoint object.
								JSONObject JSONFORWaypoint1 = Zone_Lat_Long
										.getJSONObject("Waypoint");
								JSONObject JSONFORWaypoint2 = JSONFORWaypoint1
										.getJSONObject("Waypoint");

								// count the consecutive Waypoint_N keys
								for (int j = 0; j >= 0; j++) {
									Get_Lenth_For_Loop = j;
									if (JSONFORWaypoint2.has("Waypoint_"
											+ String.valueOf(j))) {
									} else {
										break;
									}
								}
								// One column per row; each waypoint is kept as the single string
								// the server sent.
								GetLatLong = new String[Get_Lenth_For_Loop][1];
								for (int j = 0; j < Get_Lenth_For_Loop; j++) {
									GetLatLong[j][0] = JSONFORWaypoint2
											.getString("Waypoint_" + String.valueOf(j));
								}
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
							GetValue[7] = Start_Location;
							GetValue[8] = End_Location;
							GetValue[9] = Time_Stay;
							GetValue[10] = Meter_Range;
							GetValue[11] = Created_Date;
							GetValue[12] = Zone_Type;

							GetValue[13] = inZone;
							GetValue[14] = outZone;
							// Both lists are fresh and i counts from 0, so adding at i appends in
							// reply order and keeps the two lists index-aligned.
							WayPathArray.add(i, GetValue);
							DataControler.WhayPathGetWayPoint.add(i, GetLatLong);
							System.out.println();
						}
						// A new adapter is bound on each successful load; the return skips the
						// notify at the end.
						adapter = new BabyAdapterList();
						lv_zone.setAdapter(adapter);
						return;
					} else if (intervention instanceof JSONObject) {
						// no zones yet: show the server message
						JSONObject massageobj = b
								.getJSONObject("Success");
						massageobj.getString("Message");
						// Reached when the user has no zones; the reply's message is shown with a
						// choice to add one.
						AddZone.setEnabled(true);

						JSONObject check = b.getJSONObject("Success");
						String Message = check.getString("Message");

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								getParent());

						alertDialog.setTitle("Message..");

						alertDialog.setMessage(Message);

						// The "Cancel" button only closes the dialog.
						alertDialog.setPositiveButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();

									}
								});
						// "Add WayPath" resets edit state as the add button does, also clearing
						// the square and circle flags and DangerZoneActivity's lists, then opens
						// the add screen.
						alertDialog.setNegativeButton("Add WayPath",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();
										DataControler.rew_zone_id = "";
										DataControler.Zone_Updater = "";
										DataControler.row_possition = -1;
										DataControler.zone_statuse = "W";
										DataControler.Modify_new = "new";
										DataControler.week_or_baby = "";
										DataControler.CounterModifySquare = false;
										DataControler.CounterModifyCircle = false;
										DataControler.CounterModifyZone = false;
										SafetyZoneManagerActivity.get_week_list = new ArrayList<String>();
										SafetyZoneManagerActivity.Baby_Select_list = new ArrayList<String>();
										DangerZoneActivity.get_week_list = new ArrayList<String>();
										DangerZoneActivity.Baby_Select_list = new ArrayList<String>();
										SafetyZoneManagerActivity.get_week_list = new ArrayList<String>();
										SafetyZoneManagerActivity.Baby_Select_list = new ArrayList<String>();
										
										Intent i = new Intent(
												WaypathActivity.this,
												AddWaypath_StepOne_Activity.class);
										startActivity(i);

									}
								});
						alertDialog.show();
					}

				} else if (curentkey.equals("Error")) {
					// The error text is stored in DataControler; sign-out runs only when it equals
					// "Please provide user id." ignoring case.
					DataControler.Change_password_massage = b.getString("Error");
					MainActivity signout = new MainActivity();
					if (DataControler.Change_password_massage
							.equalsIgnoreCase("Please provide user id.")) {
						signout.SignOutApp();
					}
				}
			}

			catch (Exception e1) {
				e1.printStackTrace();
			}
			// Only a listed reply returns above; otherwise the emptied list must not keep its rows.
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(Object... args) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost httppost = new HttpPost(getZoneUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(
						"web_service_username",
						DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair(
						"web_service_password",
						DataControler.web_service_password));
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(cxt);
				prefs.getString("User_Id", "");

				SharedPreferences sp = getSharedPreferences("loginPrefs",
						MODE_PRIVATE);
				String userId = sp.getString("User_Id", "");
				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				nameValuePairs.add(new BasicNameValuePair("Zone_Status", "W"));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs);
				httppost.setEntity(entity);
				// BasicResponseHandler returns the body as a string and throws for status codes of
				// 300 and above, which leaves responseText empty.
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText" + responseText);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				error = e.getMessage();
				e.printStackTrace();
			}
			catch (Exception e) {
				error = e.getMessage();
				System.out.println("Errror is :" + error);

				e.printStackTrace();
			}
			return null;
		}

	}

	@Override
	public void onDestroy() {
		// The banner is destroyed before the activity is torn down.
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		// onPause may have released these.
		lv_zone = (ListView) findViewById(R.id.listView_Way_Path);
		// Recovers the adapter bound by the last load; it is null until a load has bound one.
		adapter = (BabyAdapterList) lv_zone.getAdapter();
		WeekDays = new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thurday",
				"Friday", "Saturday" };
		// Each return to this screen reloads the zones, so edits made on the add screen show up.
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			try {
				GetWayPathWeb get_zone = new GetWayPathWeb(this);
				get_zone.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			showAlertDialog(this, "No Internet Connection",
					"You don't have internet connection.", false);
		}
	}

	// shows a simple alert with an OK button
	private void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// status picks the icon, success for true and fail for false; every caller in this class
		// passes false.
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();

	}

	@Override
	protected void onPause() {

		super.onPause();
		// release list references depending on the edit state
		Boolean memorylicks=true; 
		// Flag trace: "new" with CounterModifyZone false keeps the references, not "new" with it
		// false releases them, not "new" with it true keeps them, and "new" with it true matches
		// no branch and releases them.
		if(DataControler.Modify_new.equals("new") && !DataControler.CounterModifyZone){
			memorylicks=false;
		}else if(DataControler.Modify_new.equals("new")!=true && !DataControler.CounterModifyZone){			
			memorylicks=true;
		}else if(DataControler.Modify_new.equals("new")!=true && DataControler.CounterModifyZone){
			memorylicks=false;
		}
		if(memorylicks){
			
			
			adapter=null;
			parts=null;
			Baby_Select=null;
			lv_zone=null;
			WeekDays=null;
		}
		
		// The banner is paused after the references are handled.
		mAdView.pause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
