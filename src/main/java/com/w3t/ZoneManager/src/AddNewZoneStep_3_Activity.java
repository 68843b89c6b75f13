/*
 * Third step of adding or editing a zone: a danger zone ("D") chooses a notification interval and
 * a safety zone ("S") chooses a color, and both set a name and in and out alert toggles. onCreate
 * reads the zone type and selected row from static DataControler fields, preloads an existing row
 * from the danger or safety zone list when editing, and then builds the buttons, the spinner and
 * the toggles from those values. Choices are kept in public static fields and DataControler
 * fields, and Save validates them, fills DataControler and runs ZoneAddWeb only when
 * ConnectionDetector reports a connection.
 */
package com.w3t.ZoneManager.src;

import WebService.DataControler;
import WebService.ZoneAddWeb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.R;

public class AddNewZoneStep_3_Activity extends Activity implements
 View.OnClickListener {
	Button SaveZoneButton;
	Button backButton;
	/**
	 * Static, so these values outlive the activity; onCreate clears all four before loading a
	 * zone.
	 */
	public static String Out_Zone_Alert = "";
	public static String In_Zone_Alert = "";
	public static String StrZoneName = "";
	public static String Notify_Interval="";
	int commIndex = 0;
	String Colors = "";
	String zone_color = "";
	/**
	 * Holds the label last chosen in the spinner; Save rejects "Select" as no choice.
	 */
	String ColorNameSpn = "0";
	/**
	 * Labels match by index the hex list in SpinnerEvents, so both lists must keep the same order.
	 */
	String[] SpinerColorArray = { "Select",
			"Yellow", "Green", "Blue", "Pink", "Cyan", "Brown",
			"Gray" };
	/**
	 * An entry is preselected only when it equals Notify_Interval + " minutes" exactly, or is
	 * "Never" for a stored "0".
	 */
	String[] SpinerColorArrayDzone_Interval = { "5 minutes", "10 minutes",
			"15 minutes", "20 minutes", "25 minutes", "30 minutes",
			"35 minutes", "40 minutes", "45 minutes", "50 minutes",
			"Never" };
	Spinner ColorSpn;
	ToggleButton OutZone;
	ToggleButton InZone;
	TextView ZoneTopName;
	TextView txt_color_interval_top_addZone_step_3_;
	ConnectionDetector ConnectionDetector;
	Boolean isInternetPresent = false;
	EditText zone_name;
	public SharedPreferences loginPreferences;
	public SharedPreferences.Editor loginPrefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_zone_step_3);

		zone_name = (EditText) findViewById(R.id.et_ZoneName_addNewZone);

		
		Out_Zone_Alert = "";
		In_Zone_Alert = "";
		StrZoneName = "";
		Notify_Interval = "";
		
		String[] getValueForInOutZone = null;
		// A row position of -1 means a new zone; anything else edits that row of the list chosen
		// by zone type.
		if (DataControler.row_possition != -1) {
			ZoneTopName = (TextView) findViewById(R.id.txt_top_addNewZone_step3);
			ZoneTopName.setText("Edit Zone");
			if (DataControler.zone_statuse.equals("D")) {
				getValueForInOutZone = DangerZoneActivity.DangerZoneArray
						.get(DataControler.row_possition);
			} else if (DataControler.zone_statuse.equals("S")) {
				getValueForInOutZone = SafetyZoneManagerActivity.SaftyZoneArray
						.get(DataControler.row_possition);
				
				
				Colors = getValueForInOutZone[1];
				Colors = "#" + Colors.toLowerCase();
			}

			if (getValueForInOutZone != null) {
				if (DataControler.zone_statuse.equals("D"))
					Notify_Interval = getValueForInOutZone[9];

				// Row layout as read here: 0 name, 1 color hex without "#", 7 in-zone alert, 8
				// out-zone alert, and 9 interval for danger zones only.
				Colors = getValueForInOutZone[1];
				Colors = "#" + Colors.toLowerCase();
				In_Zone_Alert = getValueForInOutZone[7];
				Out_Zone_Alert = getValueForInOutZone[8];
				StrZoneName = getValueForInOutZone[0];

			}
		}
		zone_name.setText(StrZoneName);
		// These must run after the fields above are loaded, since they read Notify_Interval,
		// Colors and the alert flags.
		InilializeValues();
		SpinnerEvents();
		ToggleButtonEvent();
	}


	public void InilializeValues() {
		ZoneTopName = (TextView) findViewById(R.id.txt_top_addNewZone_step3);
		txt_color_interval_top_addZone_step_3_ = (TextView) findViewById(R.id.txt_color_interval_top_addZone_step_3_);
		if (DataControler.zone_statuse.equals("D")) {
			txt_color_interval_top_addZone_step_3_
					.setText("Notification Interval :");
		}
		SaveZoneButton = (Button) findViewById(R.id.btn_save_addNewZone_step_3);
		backButton = (Button) findViewById(R.id.btn_back_top_AddZone_step_3);
		backButton.setOnClickListener(this);
		SaveZoneButton.setOnClickListener(this);

	}

	public void SpinnerEvents() {
		ColorSpn = (Spinner) findViewById(R.id.spn_addNewZone_step_3);
		

		// For a new zone the spinner default is "Select", replaced by "5 minutes" for danger
		// zones.
		if (DataControler.CounterModifyZone == false) {
			ColorNameSpn = "Select";
		}
		
		int SetSelectionCount = 0;
		ArrayAdapter<String> adapter = null;
		if (DataControler.zone_statuse.equals("D")) {
			if (DataControler.CounterModifyZone == false) {
				ColorNameSpn = "5 minutes";
			}

			adapter = new ArrayAdapter<String>(this, R.layout.spinner_text,
					R.id.textview, SpinerColorArrayDzone_Interval);

			for (int i = 0; i < SpinerColorArrayDzone_Interval.length; i++) {
				// Builds the label to preselect: "15" gives "15 minutes" (index 2), "0" gives
				// "Never" (index 10), and an empty value matches nothing, leaving index 0.
				String temp = Notify_Interval.equals("0") ? "Never" : Notify_Interval + " minutes";
				String temp_I = SpinerColorArrayDzone_Interval[i].toString();
				if (temp.equals(temp_I)) {
					SetSelectionCount = i;
					System.out.println("Completed ::");
				}
			}

		} else if (DataControler.zone_statuse.equals("S")) {
			// Publishes the loaded color now, so Save keeps it when no label below matches.
			DataControler.zone_color = Colors;
			String temp = "";
			int i = 0;
			String[] SpinerColor = { "Select", "#ffff00", "#00ff00",
					"#0000ff", "#FF0000", "#00ffff", "#f4a460",
					"#d3d3d3" };

			adapter = new ArrayAdapter<String>(this, R.layout.spinner_text,
					R.id.textview, SpinerColorArray);
			// Turns the stored hex into its label by shared index; "#00ff00" gives "Green", and
			// "#f52887" is treated as "#FF0000", so it shows as "Pink".
			for (i = 0; i < SpinerColor.length; i++) {
				String temp_I = SpinerColor[i].toString();
				System.out.println(temp + "  Working Colors::");
				if (Colors.equalsIgnoreCase("#f52887")) {
					Colors = "#FF0000";
				}
				if (Colors.equalsIgnoreCase(temp_I)) {
					temp = SpinerColorArray[i].toString();
					System.out.println(temp + "  Completed Colors::");
				}
			}

			// Finds that label's position; an unmatched color leaves the position at 0, which is
			// "Select".
			for (i = 0; i < SpinerColorArray.length; i++) {
				String temp_I = SpinerColorArray[i].toString();
				System.out.println(temp + "  Working Down::");
				if (temp.equalsIgnoreCase(temp_I)) {
					SetSelectionCount = i;
					System.out.println("Completed Down::");
				}
			}

		}

		ColorSpn.setAdapter(adapter);

		// Attached before setSelection so the preselected entry is reported through it and stored
		// in ColorNameSpn.
		ColorSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				Object item = parent.getItemAtPosition(pos);
				ColorNameSpn = item.toString();

				System.out.println("item ColorNameSpn " + item);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		ColorSpn.setSelection(SetSelectionCount, true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_top_AddZone_step_3:
			finish();
			break;

		case R.id.btn_save_addNewZone_step_3:

			String TostColorMessage = "Please Enter A Zone Color";

			if (DataControler.zone_statuse.equals("D"))
				TostColorMessage = "Please Enter Zone Intervale";

			// Checks run in order, spinner choice first and then an empty name, and each failure
			// only shows a toast.
			if (ColorNameSpn.equals("Select")) {
				Toast.makeText(this, TostColorMessage, Toast.LENGTH_LONG)
						.show();

			} else if (zone_name.getText().toString().equals("")) {
				Toast.makeText(this, "Please Enter A Zone Name",
						Toast.LENGTH_LONG).show();

			} else {
				
				if (DataControler.zone_statuse.equals("D")) {

					StrZoneName = zone_name.getText().toString();
					loginPreferences = getSharedPreferences("loginPrefs",
							Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					DataControler.User_Id = loginPreferences.getString(
							"User_Id", "");

					// "Never" is sent as "0"; any other label, such as "10 minutes", is stored as
					// the full label.
					if (ColorNameSpn.equalsIgnoreCase("Never")) {

						DataControler.Notification_Interval = "0";
					} else

					{
						DataControler.Notification_Interval = ColorNameSpn;
					}

					// Danger zones always carry the color "#FF0000", whatever the spinner shows.
					DataControler.zone_color = "#FF0000";
					ZoneAddWeb zoneweb = new ZoneAddWeb(
							AddNewZoneStep_3_Activity.this);
					ConnectionDetector = new ConnectionDetector(
							getApplicationContext());
					isInternetPresent = ConnectionDetector
							.isConnectingToInternet();
					if (isInternetPresent) {
						zoneweb.execute();
					} else {
						DataControler.showAlertDialog(
								AddNewZoneStep_3_Activity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}

				} else if (DataControler.zone_statuse.equals("S")) {

					StrZoneName = zone_name.getText().toString();

					// Maps the label back to the hex used in SpinnerEvents, with "Pink" sent as
					// "#FF0000"; an unmatched label keeps the color set when the spinner was
					// built.
					if (ColorNameSpn.equalsIgnoreCase("Yellow")) {
						DataControler.zone_color = "#ffff00";
					} else if (ColorNameSpn.equalsIgnoreCase("Green")) {
						DataControler.zone_color = "#00ff00";
					} else if (ColorNameSpn.equalsIgnoreCase("Blue")) {
						DataControler.zone_color = "#0000ff";
					} else if (ColorNameSpn.equalsIgnoreCase("Pink")) {
						DataControler.zone_color = "#FF0000";
					} else if (ColorNameSpn.equalsIgnoreCase("Cyan")) {
						DataControler.zone_color = "#00ffff";
					} else if (ColorNameSpn.equalsIgnoreCase("Brown")) {
						DataControler.zone_color = "#f4a460";
					} else if (ColorNameSpn.equalsIgnoreCase("Gray")) {
						DataControler.zone_color = "#d3d3d3";
					}

					// User_Id comes from the "loginPrefs" store, empty when not saved.
					loginPreferences = getSharedPreferences("loginPrefs",
							Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					DataControler.User_Id = loginPreferences.getString(
							"User_Id", "");

					loginPreferences = getSharedPreferences("loginPrefs",
							Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					DataControler.User_Id = loginPreferences.getString(
							"User_Id", "");

					ZoneAddWeb zoneweb = new ZoneAddWeb(
							AddNewZoneStep_3_Activity.this);
					ConnectionDetector = new ConnectionDetector(
							getApplicationContext());
					isInternetPresent = ConnectionDetector
							.isConnectingToInternet();
					if (isInternetPresent) {
						zoneweb.execute();
					} else {
						DataControler.showAlertDialog(
								AddNewZoneStep_3_Activity.this,
								"No Internet Connection",
								"You don't have internet connection.", false);

					}
				
				}

			}

			break;

		}

	}

	public void ToggleButtonEvent() {
		InZone = (ToggleButton) findViewById(R.id.btn_toggle_InZone_addnew_zone_step_2);
		// Only "Y" turns the toggle on; "N", an empty value or any other string leaves it off.
		if (In_Zone_Alert.equals("Y")) {
			InZone.setChecked(true);
		} else {
			InZone.setChecked(false);
		}
		// Clearing all three texts leaves the toggle without a text label in either state.
		InZone.setText(null);
		InZone.setTextOn(null);
		InZone.setTextOff(null);
		InZone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each change is written straight to the static flag as "Y" or "N", so Save needs
				// no read of the toggle.
				if (isChecked) {
					In_Zone_Alert = "Y";
					InZone.setChecked(true);
				} else if (!isChecked) {
					In_Zone_Alert = "N";
					InZone.setChecked(false);
				}

			}
		});

		// Same scheme as the in-zone toggle, for the out-zone alert.
		OutZone = (ToggleButton) findViewById(R.id.btn_toggle_OutZone_addnew_zone_step_2);
		if (Out_Zone_Alert.equals("Y")) {
			OutZone.setChecked(true);
		} else {
			OutZone.setChecked(false);
		}

		OutZone.setText(null);
		OutZone.setTextOn(null);
		OutZone.setTextOff(null);

		OutZone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Out_Zone_Alert = "Y";
					OutZone.setChecked(true);
				} else if (!isChecked) {
					Out_Zone_Alert = "N";
					OutZone.setChecked(false);
				}

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		
		// Recreated with the same eight labels in the same order as the hex list in SpinnerEvents,
		// which the index matching relies on.
		SpinerColorArray = new String[] { "Select",
				"Yellow", "Green", "Blue", "Pink", "Cyan",
				"Brown", "Gray" };
	}


}
