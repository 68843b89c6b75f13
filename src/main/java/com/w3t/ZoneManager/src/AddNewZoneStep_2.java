/*
 * Second step of creating or editing a zone or way path: this screen collects the children, the
 * weekdays and the time window that the next screen needs. In edit mode onCreate reads the stored
 * row's start and end from the list screen's static array chosen by DataControler.zone_statuse and
 * shows them as 12-hour text. It then starts BabyListWeb, whose response fills parallel
 * DataControler lists that BabyNameAdapter draws. Taps on child and weekday rows toggle ids in the
 * static lists SafetyZoneManagerActivity.Baby_Select_list and get_week_list, and one shared time
 * picker writes the start or end field according to counter. Save joins those lists into
 * DataControler strings, settles the start and end times, and opens WaypathLastpage for "W" or
 * AddNewZoneStep_3_Activity otherwise.
 */
package com.w3t.ZoneManager.src;

import WebService.DataControler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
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
 * Handles clicks for the two time fields, the back button and the save button; child and weekday
 * rows use their own listeners inside the adapters.
 */
public class AddNewZoneStep_2 extends Activity implements View.OnClickListener{	
	
	TextView ZoneText;
	ConnectionDetector cd;
	ListView lv_babyName;
	/**
	 * Set to the current activity in onCreate and returned by getInstance; it is null until the
	 * first onCreate.
	 */
	static AddNewZoneStep_2 addNewZoneStep_2;
	ListView lv_Week;
	Button SaveSettignButton,backButton;
	TextView tv_timeOne,tv_timeTwo;
	int change_image=0;
	public SharedPreferences loginPreferences;
	public SharedPreferences.Editor loginPrefsEditor;	
	/**
	 * Tells the shared picker listener which field a pending pick is for: 1 for the start field, 2
	 * for the end field; onClick sets it just before showDialog.
	 */
	int counter = 0;
	private int ampm;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog, the only id that method
	 * handles.
	 */
	private static final int Time_PICKER_ID = 0;
	String timecheck2 = "";
	/**
	 * Holds "AM" or "PM" from the latest pick; onTimeSet uses it to move the hour into 24-hour
	 * form.
	 */
	String timecheck = "";
	String WebTime = "";
	String WebTime2 = "";
	/**
	 * Picked end time as zero-padded "HH:mm:ss", e.g. 5:30 PM gives "17:30:00"; empty until the
	 * end field is picked.
	 */
	String endtime = "";
	/**
	 * Display forms of the loaded times in edit mode, e.g. "09:05 PM"; empty in new mode.
	 * onTimeSet empties StartTime or EndTime when that field is re-picked, and save reads this
	 * emptiness to tell loaded values from picked ones.
	 */
	String EndTime;
	String StartTime;
	/**
	 * Stored times in "HH:mm:ss" form, sent on save when not re-picked.
	 */
	String start_T;
	String end_T;
	String WeekSelected;
	/**
	 * Picked start and end as hours plus minutes after the point, e.g. 2:05 PM gives 14.05 and
	 * 9:30 AM gives 9.3; two-digit minutes keep numeric order equal to time order. Save compares
	 * them when both times were picked fresh.
	 */
	Double onetime = 0.0;
	Double onetime2 = 0.0;
	/**
	 * Picked start as zero-padded "HH:mm:ss"; empty until the start field is picked.
	 */
	String starttime = "";
	/**
	 * Calendar reused by the picker listener to turn a 24-hour pick into 12-hour fields; hourOfDay
	 * and minute seed the picker when its dialog is first built.
	 */
	private Calendar mCalen;
	private int hourOfDay, minute;
	List<String> get_Id_list = new ArrayList<String>();	
	Boolean isInternetPresent = false;
	int Value_Is_Persent;
	BabyNameAdapter adapter;
	ArrayList<String> newArrayList;
	double result;
	double result1;
	double result2;
	double result3;
	double result4;
	double result5;
	int PicChange1 = 0;
	/**
	 * Row labels for the weekday list; row p stands for day number p+1, so Sunday is "1" and
	 * Saturday is "7" in get_week_list.
	 */
	String[] WeekDays = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thurday", "Friday", "Saturday" };
	public AddNewZoneStep_2() {
	}

	/**
	 * Builds the screen in a fixed order: views, edit-mode time loading, listeners, then the child
	 * list load, which must come after the views are found because onPostExecute writes to
	 * lv_babyName.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_zone_step_2);
		addNewZoneStep_2 = AddNewZoneStep_2.this;
		
		// The current time only seeds the picker's first opening; see onCreateDialog.
		mCalen = Calendar.getInstance();
		hourOfDay = mCalen.get(Calendar.HOUR_OF_DAY);
		minute = mCalen.get(Calendar.MINUTE);
		ampm = mCalen.get(Calendar.AM_PM);
		
		lv_babyName = (ListView) findViewById(R.id.listview_babyname_addnewZone_step2);
		lv_Week = (ListView) findViewById(R.id.listview_week_addnewZone_step_2);
		// The weekday list needs no network data, so it is filled at once; the child list waits
		// for BabyListWeb.
		lv_Week.setAdapter(new WeekNameAdapter(WeekDays));
		
		ZoneText = (TextView) findViewById(R.id.text_Top_addNewZone_step2);
		SaveSettignButton=(Button) findViewById(R.id.btn_SaveSetting_AddNewZone_step_2);
		backButton=(Button) findViewById(R.id.btn_back_top_payManager_step_2);
		
		tv_timeOne = (TextView) findViewById(R.id.tv_addnewZone_step_2_Time_1);
		tv_timeTwo = (TextView) findViewById(R.id.tv_addnewZone_step_2_Time_2);
		StartTime="";
		EndTime="";
		// Edit mode: zone_statuse picks the list screen whose static array holds the row at
		// DataControler.row_possition; index 2 is the stored start and index 3 the stored end. All
		// three branches convert these the same way.
		if (DataControler.CounterModifyZone) {
			if (DataControler.zone_statuse.equals("S")) {
				ZoneText.setText("Edit Zone");
				String[] arr = SafetyZoneManagerActivity.SaftyZoneArray.get(DataControler.row_possition);
				// start_T and end_T keep the stored "HH:mm:ss" text, which save sends when that
				// time is not re-picked; StartTime and EndTime become the display form.
				start_T=arr[2]; end_T=arr[3];
				StartTime=arr[2]; EndTime=arr[3];
						
				String start = StartTime;
		        // Stored times are read as 24-hour "HH:mm:ss" and rewritten as 12-hour text with
		        // the English marker split off and upper-cased, e.g. "12:05:00" becomes "12:05pm"
		        // and then "12:05 PM".
		        DateFormat startf1 = new SimpleDateFormat("HH:mm:ss");
		        Date startd = null;
		        try {
		            // Only a ParseException is caught, and on it startd stays null.
		            startd = startf1.parse(start);
		        } catch (ParseException e1) {
		            e1.printStackTrace();
		        }
		        DateFormat startf2 = new SimpleDateFormat("h:mma", Locale.US);
		        StartTime = startf2.format(startd).toLowerCase();				
				
		        String value = StartTime;
		        String lastTwo="";
				if(value!=null && value.length()>=2){	       
		        	lastTwo = value.substring(value.length() - 2);
		        	StartTime = StartTime.substring(0, StartTime.length() - 2);				
					if (lastTwo.equals("am")) {
						StartTime = StartTime + " " + "AM";
					} else if (lastTwo.equals("pm")) {
						StartTime = StartTime + " " + "PM";
					}
				}				
				
				String end = EndTime;
		        DateFormat endf1 = new SimpleDateFormat("HH:mm:ss");
		        Date endd = null;
		        try {
		            endd = endf1.parse(end);
		        } catch (ParseException e1) {
		            e1.printStackTrace();
		        }
		        DateFormat endf2 = new SimpleDateFormat("h:mma", Locale.US);
		        EndTime = endf2.format(endd).toLowerCase();				
		        
		        String Lvalue = EndTime;
		        String Llast="";
		        if(Lvalue!=null && Lvalue.length()>=2){
		        	Llast= Lvalue.substring(Lvalue.length() - 2);
		        	EndTime = EndTime.substring(0, EndTime.length() - 2);
		        		if (Llast.equals("am")) {
		        			EndTime = EndTime + " " + "AM";
		        		} else if (Llast.equals("pm")) {
		        			EndTime = EndTime + " " + "PM";
		        		}
		        }
		        // The hour is everything but the last six characters, ":mm AM"; e.g. "9:05 PM" has
		        // length 7, gives "9" and becomes "09:05 PM", while "12:05 PM" gives "12" and
		        // stays as it is.
		        int startHour= Integer.parseInt(StartTime.substring(0, StartTime.length() - 6));
		        if(startHour<10){
		        	StartTime = "0" + StartTime;    
		        }
		        int endHour= Integer.parseInt(EndTime.substring(0, EndTime.length() - 6));
		        if(endHour<10){
		        	EndTime = "0" + EndTime;
		        }
		        tv_timeOne.setText(StartTime);
		        tv_timeTwo.setText(EndTime);
			} else if (DataControler.zone_statuse.equals("W")) {
				ZoneText.setText("Edit Way Path");
				// Same conversion as the "S" branch, reading the way path array.
				String[] arr = WaypathActivity.WayPathArray.get(DataControler.row_possition);
				
				start_T=arr[2]; end_T=arr[3];
				StartTime=arr[2]; EndTime=arr[3];
				
				String start = StartTime;
		        DateFormat startf1 = new SimpleDateFormat("HH:mm:ss");
		        Date startd = null;
		        try {
		            startd = startf1.parse(start);
		        } catch (ParseException e1) {
		            e1.printStackTrace();
		        }
		        DateFormat startf2 = new SimpleDateFormat("h:mma", Locale.US);
		        StartTime = startf2.format(startd).toLowerCase();				
				
		        String value = StartTime;
		        String lastTwo="";
				if(value!=null && value.length()>=2){	       
		        	lastTwo = value.substring(value.length() - 2);
		        	StartTime = StartTime.substring(0, StartTime.length() - 2);				
					if (lastTwo.equals("am")) {
						StartTime = StartTime + " " + "AM";
					} else if (lastTwo.equals("pm")) {
						StartTime = StartTime + " " + "PM";
					}
				}				
				
				String end = EndTime;
		        DateFormat endf1 = new SimpleDateFormat("HH:mm:ss");
		        Date endd = null;
		        try {
		            endd = endf1.parse(end);
		        } catch (ParseException e1) {
		            e1.printStackTrace();
		        }
		        DateFormat endf2 = new SimpleDateFormat("h:mma", Locale.US);
		        EndTime = endf2.format(endd).toLowerCase();				
		        
		        String Lvalue = EndTime;
		        String Llast="";
		        if(Lvalue!=null && Lvalue.length()>=2){
		        	Llast= Lvalue.substring(Lvalue.length() - 2);
		        	EndTime = EndTime.substring(0, EndTime.length() - 2);
		        		if (Llast.equals("am")) {
		        			EndTime = EndTime + " " + "AM";
		        		} else if (Llast.equals("pm")) {
		        			EndTime = EndTime + " " + "PM";
		        		}
		        }
		        int startHour= Integer.parseInt(StartTime.substring(0, StartTime.length() - 6));
		        if(startHour<10){
		        	StartTime = "0" + StartTime;    
		        }
		        int endHour= Integer.parseInt(EndTime.substring(0, EndTime.length() - 6));
		        if(endHour<10){
		        	EndTime = "0" + EndTime;
		        }
		        tv_timeOne.setText(StartTime);
		        tv_timeTwo.setText(EndTime);
			} else if (DataControler.zone_statuse.equals("D")) {
				// Same conversion again, reading the danger zone array; this branch leaves the
				// title as the layout sets it.
				String[] arr = DangerZoneActivity.DangerZoneArray.get(DataControler.row_possition);
				
				start_T=arr[2]; end_T=arr[3];
				StartTime=arr[2]; EndTime=arr[3];
				
				String start = StartTime;
		        DateFormat startf1 = new SimpleDateFormat("HH:mm:ss");
		        Date startd = null;
		        try {
		            startd = startf1.parse(start);
		        } catch (ParseException e1) {
		            e1.printStackTrace();
		        }
		        DateFormat startf2 = new SimpleDateFormat("h:mma", Locale.US);
		        StartTime = startf2.format(startd).toLowerCase();				
				
		        String value = StartTime;
		        String lastTwo="";
				if(value!=null && value.length()>=2){	       
		        	lastTwo = value.substring(value.length() - 2);
		        	StartTime = StartTime.substring(0, StartTime.length() - 2);				
					if (lastTwo.equals("am")) {
						StartTime = StartTime + " " + "AM";
					} else if (lastTwo.equals("pm")) {
						StartTime = StartTime + " " + "PM";
					}
				}				
				
				String end = EndTime;
		        DateFormat endf1 = new SimpleDateFormat("HH:mm:ss");
		        Date endd = null;
		        try {
		            endd = endf1.parse(end);
		        } catch (ParseException e1) {
		            e1.printStackTrace();
		        }
		        DateFormat endf2 = new SimpleDateFormat("h:mma", Locale.US);
		        EndTime = endf2.format(endd).toLowerCase();				
		        
		        String Lvalue = EndTime;
		        String Llast="";
		        if(Lvalue!=null && Lvalue.length()>=2){
		        	Llast= Lvalue.substring(Lvalue.length() - 2);
		        	EndTime = EndTime.substring(0, EndTime.length() - 2);
		        		if (Llast.equals("am")) {
		        			EndTime = EndTime + " " + "AM";
		        		} else if (Llast.equals("pm")) {
		        			EndTime = EndTime + " " + "PM";
		        		}
		        }
		        int startHour= Integer.parseInt(StartTime.substring(0, StartTime.length() - 6));
		        if(startHour<10){
		        	StartTime = "0" + StartTime;    
		        }
		        int endHour= Integer.parseInt(EndTime.substring(0, EndTime.length() - 6));
		        if(endHour<10){
		        	EndTime = "0" + EndTime;
		        }
		        tv_timeOne.setText(StartTime);
		        tv_timeTwo.setText(EndTime);

			}
		} // close if condition for CounterModifyZone
		
		else if (!DataControler.CounterModifyZone
				&& DataControler.zone_statuse.equals("W")) {
			// A new way path gets its own title; other new zones keep the layout's title.
			ZoneText.setText("New Way Path");
		}
		
		
		tv_timeOne.setOnClickListener(this);
		tv_timeTwo.setOnClickListener(this);
		backButton.setOnClickListener(this);
		SaveSettignButton.setOnClickListener(this);
		
		// The saved user id is copied into DataControler.User_Id; BabyListWeb reads it again from
		// the same preferences file when it builds its request.
		loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		DataControler.User_Id = loginPreferences.getString("User_Id", "");
		// The task is built here but runs only when a connection is found; offline, the child list
		// stays empty and an alert with the fail icon is shown.
		BabyListWeb babylist=new BabyListWeb(this);
		// listAdapter is built from names of an earlier load, while the list view itself receives
		// BabyNameAdapter in BabyListWeb.onPostExecute. The item listener does nothing, since each
		// row handles its own taps.
		if (DataControler.babynameforlistview != null) {			
			listAdapter = new ArrayAdapter<String>(
					AddNewZoneStep_2.this,
					android.R.layout.simple_list_item_1,
					DataControler.babynameforlistview);
			
			lv_babyName.setOnItemClickListener( new AdapterView.OnItemClickListener() {
									public void onItemClick(AdapterView<?> arg0,
															View arg1, int arg2,
															long arg3) {
									}
								});
		}
		
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// Starting the task is wrapped so that any exception from execute is only logged.
			try {
				babylist.execute();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	    }
		else {
		showAlertDialog(this, "No Internet Connection","You don't have internet connection.", false);
		}
		
		lv_Week.setClickable(true);
	}
	
	
	/**
	 * Builds the single picker dialog for Time_PICKER_ID in 12-hour mode. Android calls this only
	 * on the first showDialog for an id and reuses that dialog afterwards, so both time fields
	 * share one picker, and counter tells the listener which field to fill. Other ids give null.
	 */
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog timePickerDialog = null;
		switch (id) {
		case Time_PICKER_ID:
			timePickerDialog = new TimePickerDialog(this, TimePickerListener,
					hourOfDay, minute, false);
			break;
		default:
			break;
		}
		return timePickerDialog;
	}

	
	/**
	 * Back only finishes the screen; nothing picked here is stored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_top_payManager_step_2:
			finish();
			break;

		case R.id.tv_addnewZone_step_2_Time_1:
			// counter must be set before showDialog, because the listener reads it only when the
			// user confirms a time.
			counter = 1;
			showDialog(Time_PICKER_ID);
			break;

		case R.id.tv_addnewZone_step_2_Time_2:
			counter = 2;
			showDialog(Time_PICKER_ID);
			break;

		// Save joins the selections into DataControler.BabyIdList and Day_list, then takes the
		// first branch below whose condition holds to fill DataControler.start_time and end_time
		// before opening the next screen, which is stacked on top of this one.
		case R.id.btn_SaveSetting_AddNewZone_step_2:
			if(SafetyZoneManagerActivity.Baby_Select_list.size() > 0) {
				// Ids are joined by commas with each apostrophe escaped by a backslash, e.g. "4"
				// and "7" give "4,7". The loop leaves one trailing comma, which the size check
				// guarantees exists to delete. When no child is selected, BabyIdList is
				// emptied; only weekdays are required.
				StringBuilder nameBuilder1 = new StringBuilder();
				for (String n : SafetyZoneManagerActivity.Baby_Select_list) {
				    nameBuilder1.append(n.replaceAll("'", "\\\\'")).append(",");
				}
				// remove last ','
				String arraychangtostring1=nameBuilder1.deleteCharAt(nameBuilder1.length() - 1).toString();
				System.out.println("arraychangtostring value is:=>>"+ arraychangtostring1);
				DataControler.BabyIdList = arraychangtostring1;
			}else{
				DataControler.BabyIdList = "";
			}
			// Day numbers join the same way, e.g. Monday then Wednesday give "2,4"; the order is
			// the order of taps, not of the week.
			if(SafetyZoneManagerActivity.get_week_list.size()>0){
				StringBuilder nameBuilder = new StringBuilder();
				for (String n : SafetyZoneManagerActivity.get_week_list) {
					nameBuilder.append(n.replaceAll("'", "\\\\'")).append(",");
				}
				// remove last ','
				String arraychangtostring=nameBuilder.deleteCharAt(nameBuilder.length() - 1).toString();
				System.out.println("arraychangtostring value is:=>>"+ arraychangtostring);
				DataControler.Day_list = arraychangtostring;
				// Time validation: loaded times (StartTime/EndTime) win over picked ones
				if(!StartTime.equals("") && !EndTime.equals("")){
					// Neither loaded time was re-picked, so the stored strings go out unchanged
					// and no order check is made.
					DataControler.start_time = start_T;
					DataControler.end_time = end_T;
					if(DataControler.zone_statuse.equals("W")){
						Intent ProceedNext=new Intent(this,WaypathLastpage.class);
						startActivity(ProceedNext);
					}else{
						Intent ProceedNext=new Intent(this,AddNewZoneStep_3_Activity.class);
						startActivity(ProceedNext);
					}
				}else if(!StartTime.equals("")){
					// Only the end was re-picked, so the stored start pairs with endtime. Both are
					// zero-padded "HH:mm:ss", so string order is time order: end "17:30:00" after
					// start "09:00:00" passes, while an equal time fails.
					DataControler.start_time = start_T;
					DataControler.end_time = endtime;
					// A time re-picked alone must still leave the end later than the start.
					if(endtime.compareTo(start_T) <= 0){
						Toast.makeText(this,"Plase Select a Valid Time",2000).show();
					}else if(DataControler.zone_statuse.equals("W")){
						Intent ProceedNext=new Intent(this,WaypathLastpage.class);
						startActivity(ProceedNext);
					}else{
						Intent ProceedNext=new Intent(this,AddNewZoneStep_3_Activity.class);
						startActivity(ProceedNext);
					}
				}else if(!EndTime.equals("")){
					// Only the start was re-picked: starttime pairs with the stored end under the
					// same string check.
					DataControler.start_time = starttime;
					DataControler.end_time = end_T;
					if(end_T.compareTo(starttime) <= 0){
						Toast.makeText(this,"Plase Select a Valid Time",2000).show();
					}else if(DataControler.zone_statuse.equals("W")){
						Intent ProceedNext=new Intent(this,WaypathLastpage.class);
						startActivity(ProceedNext);
					}else{
						Intent ProceedNext=new Intent(this,AddNewZoneStep_3_Activity.class);
						startActivity(ProceedNext);
					}
				}else if(starttime.equals("") && endtime.equals("")){
					DataControler.start_time = "00:00:00";
					DataControler.end_time = "23:59:00";
					if(DataControler.zone_statuse.equals("W")){
						Intent ProceedNext=new Intent(this,WaypathLastpage.class);
						startActivity(ProceedNext);
					}else{
						Intent ProceedNext=new Intent(this,AddNewZoneStep_3_Activity.class);
						startActivity(ProceedNext);
					}
				}else if(starttime.equals("") && !endtime.equals("00:00:00")){
					DataControler.start_time = "00:00:00";
					DataControler.end_time = endtime;
					if(DataControler.zone_statuse.equals("W")){
						Intent ProceedNext=new Intent(this,WaypathLastpage.class);
						startActivity(ProceedNext);
					}else{
						Intent ProceedNext=new Intent(this,AddNewZoneStep_3_Activity.class);
						startActivity(ProceedNext);
					}
				}else if(endtime.equals("") && !starttime.equals("23:59:00")){
					DataControler.start_time = starttime;
					DataControler.end_time = "23:59:00";
					if(DataControler.zone_statuse.equals("W")){
						Intent ProceedNext=new Intent(this,WaypathLastpage.class);
						startActivity(ProceedNext);
					}else{
						Intent ProceedNext=new Intent(this,AddNewZoneStep_3_Activity.class);
						startActivity(ProceedNext);
					}
				}else if(onetime2 > onetime && onetime2 != onetime){
					DataControler.start_time = starttime;
					DataControler.end_time = endtime;
					if(DataControler.zone_statuse.equals("W")){
						Intent ProceedNext=new Intent(this,WaypathLastpage.class);
						startActivity(ProceedNext);
					}else{
						Intent ProceedNext=new Intent(this,AddNewZoneStep_3_Activity.class);
						startActivity(ProceedNext);
					}
				}else{
					Toast.makeText(this,"Plase Select a Valid Time",2000).show();
				}
			}else{
				// No weekday selected: no times are stored, though the child ids were already
				// written to BabyIdList above.
				Toast.makeText(this,"Plase Select Days!",2000).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows an alert dialog with an OK button.
	 * 
	 * */
	private void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// status picks the icon, true for the success drawable and false for the fail drawable,
		// and OK only dismisses the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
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
	 * Fetches the signed-in user's children from the showBaby web service: onPreExecute blocks the
	 * screen with a progress dialog, doInBackground posts the form and keeps the raw body, and
	 * onPostExecute on the UI thread parses it and attaches BabyNameAdapter.
	 */
	public class BabyListWeb extends AsyncTask<Object, String, Void> {
		private ProgressDialog dialog;
		/**
		 * Stays empty when the request fails; parsing in onPostExecute then throws and is only
		 * logged, leaving the DataControler lists as they were.
		 */
		private String responseText="";
		private String error = null;
		private String showBabyUrl = DataControler.WebServiceUrl + "showBaby";

		public Context cxt;

		public BabyListWeb(Context cont) {
			cxt = cont;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			// Not cancelable, so the screen waits until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Expected body: a JSON array whose first object holds a "showBaby" object, whose
			// first key is either "Success" with an array of children or "Error" with a message.
			// Only that first key is read.
			try {
				JSONArray logininfo = new JSONArray(responseText);
				JSONObject json_data = logininfo.getJSONObject(0);
				JSONObject b = json_data.getJSONObject("showBaby");
				Iterator iter = b.keys();
				String curentkey;
				curentkey = (String) iter.next();
				// The shared lists are replaced only after the outer structure has parsed; on an
				// "Error" reply they are left empty.
				DataControler.Babylist = new ArrayList<String[]>();
				DataControler.editlistdata = new ArrayList<String[]>();
				DataControler.Baby_id = new ArrayList<String>();
				DataControler.babynameforlistview = new ArrayList<String>();
				DataControler.smallImageList = new ArrayList<String>();
				if (curentkey.equals("Success")) {
					JSONArray Success_Object = b.getJSONArray("Success");
					// Each child fills index i of three parallel lists, so the thumbnail, name and
					// id of one child share a position; BabyNameAdapter and the selection code
					// rely on that alignment. Date_Of_Birth is read only for logging.
					for (int i = 0; i < Success_Object.length(); i++) {
						JSONObject c = Success_Object.getJSONObject(i);
						String baby_id = c.getString("baby_id");
						System.out.println("baby_id:==>" + baby_id);
						String Baby_Name = c.getString("Baby_Name");
						String Date_Of_Birth = c.getString("Date_Of_Birth");
						System.out.println("Date_Of_Birth:==>" + Date_Of_Birth);
						String Baby_Photo_45X45 = c.getString("Baby_Photo_45X45");
						DataControler.smallImageList.add(i, Baby_Photo_45X45);
						DataControler.babynameforlistview.add(i, Baby_Name);
						DataControler.Baby_id.add(i, baby_id);
					}
					// A new BabyNameAdapter is set after each successful load, so the list redraws
					// from the rebuilt lists.
					lv_babyName = (ListView) findViewById(R.id.listview_babyname_addnewZone_step2);
					lv_babyName.setAdapter(new BabyNameAdapter());
				} else if (curentkey.equals("Error")) {
					DataControler.Error_massage = b.getString("Error");
					// cxt is the activity passed to the constructor, so the toast shows over this
					// screen.
					Toast.makeText(cxt, DataControler.Error_massage, 500).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}// End of the onPostExecute Method

		@Override
		protected Void doInBackground(Object... args) {
			try {

				// The form carries the service credentials from DataControler and the user id;
				// BasicResponseHandler returns the body as a string and throws for error status
				// codes, which the IOException branch logs.
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost httppost = new HttpPost(showBabyUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(
						"web_service_username", DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair(
						"web_service_password", DataControler.web_service_password));
				SharedPreferences sprefs = PreferenceManager
						.getDefaultSharedPreferences(cxt);
				sprefs.getString("User_Id", "");

				// The user id comes from the activity's "loginPrefs" file, the same one onCreate
				// reads.
				SharedPreferences settings = getSharedPreferences("loginPrefs",
						Context.MODE_PRIVATE);
				String userId = settings.getString("User_Id", "");
				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				httppost.setEntity(entity);
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText"+responseText);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				error = e.getMessage();
				System.out.println("Errror is :" + error);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}// end of the class BabyListWeb


	/**
	 * Draws one row per child, looking rows up by position in the DataControler lists directly.
	 */
	class BabyNameAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The thumbnail list sets the row count; the name and id lists must be at least as
			// long, which BabyListWeb ensures by filling all three together.
			return DataControler.smallImageList.size();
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
			// A fresh row is inflated on every call, without reusing convertView, so no state from
			// another row carries over.
			View row = View.inflate(AddNewZoneStep_2.this,R.layout.newzone_step_3_singlelist_for_babynames, null);
			
			final ImageView babyImg = (ImageView) row.findViewById(R.id.img_baby_singlelist_step_3);
			final ImageView chack_change = (ImageView) row.findViewById(R.id.ckb_singlelist_step_3);
			TextView babyNameText = (TextView) row.findViewById(R.id.tv_babyName_singlelist_step_3);
			// The thumbnail loads from its URL with the loading drawable shown meanwhile; only a
			// freshly downloaded image pops in, with a 300 ms scale from 0 to full size about its
			// centre and a slight overshoot.
			UrlImageViewHelper.setUrlDrawable(babyImg, DataControler.smallImageList.get(position),R.drawable.loading, new UrlImageViewCallback() {
	             @Override
	             public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
	                 if (!loadedFromCache) {
	                     ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
	                     scale.setDuration(300);
	                     scale.setInterpolator(new OvershootInterpolator());
	                     imageView.startAnimation(scale);
	                 }
	             }
	         });
			
			// The checkbox reflects whether this child's id is in the shared selection list, which
			// save later joins into BabyIdList.
			if(SafetyZoneManagerActivity.Baby_Select_list.contains(DataControler.Baby_id.get(position))){
				chack_change.setBackgroundResource(R.drawable.ckkb_checked_white);
			}else{
				chack_change.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}
			babyNameText.setText(DataControler.babynameforlistview.get(position));
			
			row.setBackgroundResource(R.drawable.white_shap_addnewzone_time);
			
			final View rows = row;
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A tap toggles the id in the shared list; notifyDataSetChanged then rebuilds
					// the rows, so the checkbox that getView draws from the list is what stays on
					// screen.
					if(SafetyZoneManagerActivity.Baby_Select_list.contains(DataControler.Baby_id.get(position))){
						ImageView chack_changes = (ImageView) rows.findViewById(R.id.ckb_singlelist_step_3);
						SafetyZoneManagerActivity.Baby_Select_list.remove(DataControler.Baby_id.get(position));
						chack_changes.setImageResource(R.drawable.ckkb_unchecked_white);
						notifyDataSetChanged();
					}else{
						ImageView chack_change = (ImageView) rows.findViewById(R.id.ckb_singlelist_step_3);
						chack_change.setImageResource(R.drawable.ckkb_checked_white);
						SafetyZoneManagerActivity.Baby_Select_list.add(DataControler.Baby_id.get(position));
						notifyDataSetChanged();
					}
				}
				

			});			
			return row;
		}

	}

	class SingelRowForWeekName {
		String BabysingelrowName;

	}

	/**
	 * Draws the seven weekday rows and toggles day numbers "1" to "7" in
	 * SafetyZoneManagerActivity.get_week_list.
	 */
	class WeekNameAdapter extends BaseAdapter {
		String[] weekNames;
		ArrayList<SingelRowForWeekName> SingelRawArrayListObject;

		WeekNameAdapter(String days[]) {
			// The passed names are kept in weekNames, but getCount and getView read the outer
			// WeekDays array.
			this.weekNames = days;
		}

		WeekNameAdapter() {

		}

		@Override
		public int getCount() {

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
			final View rowWeekNames = View.inflate(AddNewZoneStep_2.this,R.layout.newzone_step_3_singlelist_for_week_names, null);

			final TextView tv_weekName = (TextView) rowWeekNames.findViewById(R.id.tv_weekName_addzoneSingleList_step_2);
			final ImageView ivPic = (ImageView) rowWeekNames.findViewById(R.id.ckb_singlelist_week_step_3);
			
			// Membership is checked by day number as a string, e.g. Monday at position 1 is "2".
			if(SafetyZoneManagerActivity.get_week_list.contains(Integer.toString(position+1))){
				ivPic.setBackgroundResource(R.drawable.ckkb_checked_white);
			}else{
				ivPic.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}
			
			tv_weekName.setText(WeekDays[position]);
			rowWeekNames.setBackgroundResource(R.drawable.white_shap_addnewzone_time);

			final View rows = rowWeekNames;
			rowWeekNames.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					System.out.println("position is "+position);
					
					// Toggling mirrors BabyNameAdapter: remove or add the day number, then redraw;
					// the tapped row view also gets a cyan background.
					if (SafetyZoneManagerActivity.get_week_list
							.contains(Integer.toString(position + 1))) {
						ImageView chack_change = (ImageView) rows.findViewById(R.id.ckb_singlelist_week_step_3);
						chack_change.setImageResource(R.drawable.ckkb_unchecked_white);
						SafetyZoneManagerActivity.get_week_list.remove(Integer
								.toString(position+1));
						notifyDataSetChanged();
					} else {
						ImageView chack_change = (ImageView) rows.findViewById(R.id.ckb_singlelist_week_step_3);
						SafetyZoneManagerActivity.get_week_list.add(Integer
								.toString(position + 1));
						chack_change.setImageResource(R.drawable.ckkb_checked_white);
						notifyDataSetChanged();
					}
					rows.setBackgroundColor(Color.CYAN);
				}
			});
			return rowWeekNames;
		}

	}

	/**
	 * Returns the most recently created instance of this screen, or null before any onCreate.
	 */
	public static AddNewZoneStep_2 getInstance() {
		return addNewZoneStep_2;
	}
	
	protected void onPause(){
		super.onPause();
	}
	
	protected void onStart(){
		// WeekDays is set to the same seven names each time the screen starts.
		super.onStart();
		WeekDays = new String[] { "Sunday", "Monday", "Tuesday", "Wednesday","Thurday", "Friday", "Saturday" };
	}

	ArrayAdapter<String> listAdapter;
	/**
	 * One listener serves both time fields. It turns the picked 24-hour time into a 12-hour label
	 * for the field chosen by counter, a zero-padded "HH:mm:ss" string (starttime or endtime) and
	 * an hours.minutes decimal (onetime or onetime2).
	 */
	private TimePickerDialog.OnTimeSetListener TimePickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hour, int minute) {
			mCalen.set(Calendar.HOUR_OF_DAY, hour);
			mCalen.set(Calendar.MINUTE, minute);
			// Calendar.HOUR runs from 0 to 11, so noon and midnight both give 0: 12:00 PM is
			// labelled "00 : 00 PM" and later becomes "12:00:00", while midnight stays "00:00:00".
			int hours = mCalen.get(Calendar.HOUR);
			// hourOfDay keeps the last picked hour; the minute field is not updated, because the
			// parameter named minute hides it.
			hourOfDay = mCalen.get(Calendar.HOUR_OF_DAY);
			int minutes = mCalen.get(Calendar.MINUTE);
			ampm = mCalen.get(Calendar.AM_PM);
			String ampmstr;
			if (ampm == Calendar.AM) {
				ampmstr = "AM";
			} else {				
				ampmstr = "PM";
			}
			if (counter == 1) {
				// Emptying StartTime marks the start as re-picked, so save uses starttime instead
				// of the stored start_T.
				StartTime="";
				// Label example: 2:05 PM gives hours 2 and minutes 5, shown as "02 : 05 PM".
				if(hours<10 && minutes < 10){
					tv_timeOne.setText("0"+hours+" : "+"0"+minutes+" "+ampmstr);	
				}else if(hours<10){
					tv_timeOne.setText("0"+hours+" : "+minutes+" "+ampmstr);	
				}else if(minutes < 10){
					tv_timeOne.setText(hours+" : "+"0"+minutes+" "+ampmstr);	
				}else{
					tv_timeOne.setText(hours+" : "+minutes+" "+ampmstr);
				}
				
				timecheck = ampmstr;
				// from here on hours is in 24-hour form
				if (timecheck.equals("PM")) {
					hours += 12;
					// WebTime keeps an unpadded, spaced form, e.g. "14 : 5 PM" for 2:05 PM.
					WebTime = hours + " : " + minutes + " " + ampmstr;
				} else if (timecheck.equals("AM")) {
					WebTime = hours + " : " + minutes + " " + ampmstr;
				}
				// E.g. 2:05 PM gives "14.05", parsed into onetime below; 9:30 AM gives "9.30",
				// that is 9.3.
				String time = hours + "." + (minutes < 10 ? "0" : "") + minutes;
				// Both parts are padded to two digits, so string comparison in save matches time
				// order, e.g. 9:05 AM gives "09:05:00".
				if(hours<10 && minutes < 10){
					starttime =  "0"+ hours + ":" + "0"+minutes + ":" + "00";
				}else if(hours<10){
					starttime = "0"+ hours + ":" + minutes + ":" + "00";
				}else if(minutes < 10){
					starttime = hours + ":" + "0"+minutes + ":" + "00";
				}else{
					starttime = hours + ":" + minutes + ":" + "00";
				}
				
				onetime = Double.parseDouble(time);			
				}
			else if (counter == 2) {
				// Same steps for the end field: emptying EndTime marks the end as re-picked, and
				// the results go to endtime and onetime2.
				EndTime="";
				
				if(hours<10 && minutes < 10){
				tv_timeTwo.setText("0" + hours + " : " + "0" + minutes + " "+ ampmstr);
				}else if(hours<10){
				tv_timeTwo.setText("0" + hours + " : " + minutes + " " + ampmstr);
				}else if(minutes<10){
				tv_timeTwo.setText(hours + " : " + "0" + minutes + " " + ampmstr);
				}else{
				tv_timeTwo.setText(hours + " : " + minutes + " " + ampmstr);
				}
				timecheck = ampmstr;
				if (timecheck.equals("PM")) {
					hours += 12;
					WebTime2 = hours + " : " + minutes + " " + ampmstr;
				} else if (timecheck.equals("AM")) {
					WebTime2 = hours + " : " + minutes + " " + ampmstr;
				}
				String Etime = hours + "." + (minutes < 10 ? "0" : "") + minutes;
				
				if(hours<10 && minutes < 10){
					endtime = "0" + hours + ":" + "0" + minutes + ":" +"00";
				}else if(hours<10){
					endtime = "0" + hours + ":" + minutes + ":" +"00";
				}else if(minutes<10){
					endtime = hours + ":" + "0" + minutes + ":"+"00";
				}else{
					endtime = hours + ":" + minutes + ":"+"00";
				}
				onetime2 = Double.parseDouble(Etime);
				
			}
		}
	};
}
