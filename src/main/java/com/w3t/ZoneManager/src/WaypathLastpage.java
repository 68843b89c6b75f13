/*
 * Collects the last settings of a way path (name, colour, range, stay time, in and out alerts),
 * then sends them through WayPathAddWeb. onCreate fills the form from a stored row of
 * WaypathActivity.WayPathArray when DataControler.row_possition is set and zone_statuse is "W".
 * The chosen values live in static strings and DataControler fields, which the toggles, the two
 * list dialogs and the save handler read and write. onPause wipes those values and option arrays;
 * onResume restores them from the widgets, so the arrays are usable only while the activity is
 * resumed.
 */
package com.w3t.ZoneManager.src;

import WebService.DataControler;
import WebService.WayPathAddWeb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.R;

public class WaypathLastpage extends Activity implements View.OnClickListener {
	TextView topText;
	Button SaveZoneButton, backButton;
	Spinner ColorSpn;
	public static View staticview;
	public static Dialog dialog;
	EditText timeStay, meterRange, zone_name;
	ToggleButton InZone, OutZone;
	ConnectionDetector ConnectionDetector;
	Boolean isInternetPresent = false;
	public SharedPreferences loginPreferences;
	public SharedPreferences.Editor loginPrefsEditor;
	int commIndex = 0;
	ArrayList<String> ArrayMeterRange = new ArrayList<String>();
	ArrayList<String> ArrayTimeStay = new ArrayList<String>();

	/**
	 * Choices shown by the stay-time dialog; a chosen entry is copied whole, unit included, into
	 * the timeStay field.
	 */
	String[] TestTime = { "5 minutes", "10 minutes", "15 minutes",
			"20 minutes", "25 minutes", "30 minutes", "35 minutes",
			"40 minutes", "45 minutes", "50 minutes" };// 10
	/**
	 * Choices shown by the range dialog; as with TestTime, the text with its "meter" unit goes
	 * into the meterRange field.
	 */
	String[] TestMeter = { "300 meter", "500 meter", "1000 meter",
			"1500 meter", "2000 meter", "2500 meter", "3000 meter",
			"3500 meter" };
	String Colors = "";
	String zone_color = null, ColorNameSpn = "";
	/**
	 * Each alert holds "Y" or "N" once its toggle has been set up or changed, and "" after
	 * onCreate's reset or onPause.
	 */
	public static String Out_Zone_Alert = "", In_Zone_Alert = "";
	/**
	 * Pending choices shared with the dialog adapters; a row whose text equals StrMeterRanger or
	 * StrTimeStay is drawn checked.
	 */
	public static String StrZoneName = "", StrMeterRanger = "", StrTimeStay = "";
	/**
	 * Index-aligned with the hex list in SpinnerEvents, so position i names the colour
	 * SpinerColor[i] holds.
	 */
	String[] SpinerColorArray = { "Select", "Yellow", "Green", "Blue", "Pink",
			"Cyan", "Brown", "Gray", "Red" };
	/**
	 * Stored fields read here by index: 0 name, 1 hex colour without '#', 9 stay time, 10 range,
	 * 13 in alert, 14 out alert.
	 */
	String[] getValueForInOutZone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waypath_final_page);
		zone_name = (EditText) this.findViewById(R.id.et_ZoneName_addNewZone);
		meterRange = (EditText) this.findViewById(R.id.et_MeterRange_addNewZone);
		timeStay = (EditText) this.findViewById(R.id.et_TimeStay_addNewZone);
		// With no input type the keyboard does not open, so these fields change only through the
		// list dialogs' Ok buttons.
		meterRange.setInputType(InputType.TYPE_NULL);
		timeStay.setInputType(InputType.TYPE_NULL);

		// Records the number of points in DataControler.arraylat as a string.
		DataControler.WayPath_Count = String
				.valueOf(DataControler.arraylat.size());
		// Static values outlive the activity, so they are cleared before a stored row may refill
		// them.
		Out_Zone_Alert = "";
		In_Zone_Alert = "";
		StrZoneName = "";
		// When row_possition is -1, or zone_statuse is not "W", no row is read and
		// InilializeValues fills in the name instead.
		if (DataControler.row_possition != -1) {
			if (DataControler.zone_statuse.equals("W")) {
				getValueForInOutZone = WaypathActivity.WayPathArray
						.get(DataControler.row_possition);
			}
			if (getValueForInOutZone != null) {
				Colors = getValueForInOutZone[1];
				// The stored colour has no '#', so one is added to match the entries in
				// SpinnerEvents, e.g. "0000ff" becomes "#0000ff".
				Colors = "#" + Colors;
				In_Zone_Alert = getValueForInOutZone[13];
				Out_Zone_Alert = getValueForInOutZone[14];
				DataControler.Meter_Range_waypath = getValueForInOutZone[10];
				DataControler.Time_Stay_waypath = getValueForInOutZone[9];
				timeStay.setText(getValueForInOutZone[9]);
				meterRange.setText(getValueForInOutZone[10]);
				String CheckName = getValueForInOutZone[0];
				// Both branches give a string equal to Waypath_location_names.toString(), so the
				// current location names win over the stored name.
				if (CheckName.equals(DataControler.Waypath_location_names
						.toString())) {
					StrZoneName = getValueForInOutZone[0];
				} else {
					StrZoneName = DataControler.Waypath_location_names
							.toString();
				}
				// Seeds the pending choices so the dialogs open with the stored range and time
				// already checked.
				StrTimeStay = timeStay.getText().toString();
				StrMeterRanger = meterRange.getText().toString();
			}
		}
		zone_name.setText(StrZoneName);
		// Must run after the row is read: InilializeValues and SpinnerEvents test
		// getValueForInOutZone and Colors, and ToggleButtonEvent reads the alerts.
		InilializeValues();
		SpinnerEvents();
		ToggleButtonEvent();

		timeStay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenDialogForTimeStay();
			}
		});
		meterRange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenDialogForMeterRange();
			}
		});
	}

	public void InilializeValues() {
		topText = (TextView) this.findViewById(R.id.txt_top_waypathFinalpage);
		if (DataControler.CounterModifyZone) {
			topText.setText("Modify Way Path");
		}
		SaveZoneButton = (Button) this
				.findViewById(R.id.btn_save_addNewZone_step_3);
		backButton = (Button) this
				.findViewById(R.id.btn_back_top_AddZone_step_3);
		backButton.setOnClickListener(this);
		SaveZoneButton.setOnClickListener(this);
		// Covers a new path, where no stored row gave a name.
		if (getValueForInOutZone == null) {
			zone_name
					.setText(DataControler.Waypath_location_names.toString());
		}
	}

	/**
	 * Finds the spinner position for Colors in two passes: hex to colour name through the shared
	 * index, then name to position. Example: "#0000ff" is SpinerColor[3], giving "Blue", which
	 * sits at SpinerColorArray[3], so position 3 is selected. A colour with no exact match leaves
	 * temp as "" and the selection at 0, "Select".
	 */
	public void SpinnerEvents() {
		int SetSelectionCount = 0;
		ColorSpn = (Spinner) findViewById(R.id.spn_addNewZone_step_WaPathfinalPage);
		if (DataControler.zone_statuse.equals("W")) {
			// Until onResume, ColorNameSpn holds a hex string rather than a name. onResume and
			// onItemSelected replace it with a name such as "Blue".
			DataControler.zone_color = Colors;
			ColorNameSpn = Colors;
		}
		String temp = "";
		String temp_I;
		String[] SpinerColor = { "Select", "#ffff00", "#00ff00", "#0000ff",
				"#FF0000", "#00ffff", "#f4a460", "#d3d3d3", "#ee0000" };// 9
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, R.id.textview, SpinerColorArray);

		for (int i = 0; i < SpinerColor.length; i++) {
			temp_I = SpinerColor[i].toString();
			System.out.println(temp + "  Working Colors::");
			if (Colors.equals(temp_I)) {
				temp = SpinerColorArray[i].toString();
			}
		}

		for (int i = 0; i < SpinerColorArray.length; i++) {
			temp_I = SpinerColorArray[i].toString();
			System.out.println(temp + "  Working Down::");
			if (temp.equals(temp_I)) {
				SetSelectionCount = i;
			}
		}
		ColorSpn.setAdapter(adapter);
		// Passing true animates the jump to the found position.
		ColorSpn.setSelection(SetSelectionCount, true);
		// Keeps ColorNameSpn equal to the shown name, which the save check compares with "Select".
		ColorSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				Object item = parent.getItemAtPosition(pos);
				ColorNameSpn = item.toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Back only closes the screen. Save checks colour, name, range and stay time in that order and
	 * shows a toast for the first one missing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_top_AddZone_step_3:
			this.finish();
			break;
		case R.id.btn_save_addNewZone_step_3:
			if (ColorNameSpn.equals("Select")) {
				Toast.makeText(this, "Please Enter A Zone Color!",
						Toast.LENGTH_LONG).show();
			} else if (ColorNameSpn.equals("")) {
				Toast.makeText(this, "Please Enter A Zone Color!",
						Toast.LENGTH_LONG).show();
			} else if (zone_name.getText().toString().equals("")) {
				Toast.makeText(this, "Please Enter A Zone Name!",
						Toast.LENGTH_LONG).show();
			} else if (meterRange.getText().toString().equals("")) {
				Toast.makeText(this, "Please Select A Range!",
						Toast.LENGTH_LONG).show();
			} else if (timeStay.getText().toString().equals("")) {
				Toast.makeText(this, "Please Select Stay Time!",
						Toast.LENGTH_LONG).show();
			} else {
				// Values are stored and sent only when zone_statuse is "W"; otherwise a valid save
				// does nothing.
				if (DataControler.zone_statuse.equals("W")) {
					DataControler.zone_Name = zone_name.getText().toString();
					// Turns the chosen name back into the hex string the spinner list pairs with
					// it; "Select" and "" were rejected above, so one branch matches.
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
					} else if (ColorNameSpn.equalsIgnoreCase("Red")) {
						DataControler.zone_color = "#ee0000";
					}
					String METER = meterRange.getText().toString();
					String TIMESTAY = timeStay.getText().toString();
					METER = METER.replace("meter", "").trim().toString();
					TIMESTAY = TIMESTAY.replace("minutes", "").trim()
							.toString();
					// The range and time are stored with their units, as picked from the dialogs.
					DataControler.Meter_Range_waypath = meterRange.getText()
							.toString();
					DataControler.Time_Stay_waypath = timeStay.getText()
							.toString();
					timeStay.setText(DataControler.Time_Stay_waypath);
					// The upload starts only when ConnectionDetector reports a connection;
					// otherwise an alert dialog is shown and nothing is sent.
					ConnectionDetector = new ConnectionDetector(
							getApplicationContext());
					isInternetPresent = ConnectionDetector
							.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							loginPreferences = getSharedPreferences(
									"loginPrefs", Context.MODE_PRIVATE);
							loginPrefsEditor = loginPreferences.edit();
							// The upload reads the user id from DataControler, so it is loaded
							// from the "loginPrefs" preferences first, defaulting to "".
							DataControler.User_Id = loginPreferences.getString(
									"User_Id", "");
							WayPathAddWeb zoneweb = new WayPathAddWeb(this);
							zoneweb.execute();
						} catch (Exception e) {
						}
					} else {
						DataControler.showAlertDialog(this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets each toggle from its static alert, hides the toggle text, and writes "Y" or "N" back on
	 * every change so the save reads the current state.
	 */
	public void ToggleButtonEvent() {
		InZone = (ToggleButton) findViewById(R.id.btn_toggle_InZone_addnew_zone_step_2);
		if (In_Zone_Alert.equals("Y")) {
			InZone.setChecked(true);
		} else {
			InZone.setChecked(false);
		}
		// Blank texts leave only the toggle's drawable state showing on or off.
		InZone.setText(null);
		InZone.setTextOn(null);
		InZone.setTextOff(null);
		InZone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					In_Zone_Alert = "Y";
					InZone.setChecked(true);
				} else if (!isChecked) {
					In_Zone_Alert = "N";
					InZone.setChecked(false);
				}
			}
		});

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

	/**
	 * Feeds the range dialog's list, one inflated row for each TestMeter entry, with a new view
	 * each time. getItem and getItemId are not meaningful here.
	 */
	class MeterRangeAdapter extends BaseAdapter {
		public int getCount() {
			return TestMeter.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowMeter = getLayoutInflater().inflate(
					R.layout.dialog_for_device_list, parent, false);
			ImageView ckb_listviewMeter = (ImageView) rowMeter
					.findViewById(R.id.ckb_listview_DeviceName);
			TextView meterrange = (TextView) rowMeter
					.findViewById(R.id.tv_title_DeviceName);
			meterrange.setText(TestMeter[position].toString());

			// The checked mark is drawn only on the row matching the pending choice, so redraws
			// keep at most one row checked.
			if (TestMeter[position].toString().equals(StrMeterRanger)) {
				ckb_listviewMeter
						.setBackgroundResource(R.drawable.ckkb_checked_white);
			} else {
				ckb_listviewMeter
						.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}

			final View rows = rowMeter;
			rowMeter.setOnClickListener(new View.OnClickListener() {
				ImageView chack_changeMeter;
				{
					chack_changeMeter = (ImageView) rows
							.findViewById(R.id.ckb_listview_DeviceName);
				}

				@Override
				public void onClick(View arg0) {
					int value_check_in_array = 0;
					if (TestMeter[position].toString()
							.equals(StrMeterRanger)) {
						chack_changeMeter
								.setImageResource(R.drawable.ckkb_unchecked_white);
						value_check_in_array = 1;
						StrMeterRanger = "";
						notifyDataSetChanged();
					}
					if (value_check_in_array == 0) {
						chack_changeMeter
								.setImageResource(R.drawable.ckkb_checked_white);
						StrMeterRanger = TestMeter[position].toString();
						notifyDataSetChanged();
					}
				}
			});
			return rowMeter;
		}
	}

	/**
	 * The Ok button copies the pending range into the field; dismiss closes the dialog without
	 * touching the field, though StrMeterRanger keeps any row tapped.
	 */
	private void OpenDialogForMeterRange() {
		// The static dialog field is shared with the time dialog, so each button listener closes
		// whichever dialog opened last.
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.setContentView(R.layout.dialog_weeklist_safetyzone);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnDismiss = (Button) dialog.getWindow().findViewById(
				R.id.dismiss);
		Button Ok = (Button) dialog.getWindow().findViewById(R.id.Done);
		ListView listView1 = (ListView) dialog.getWindow().findViewById(
				R.id.dialog_listView);
		listView1.setAdapter(new MeterRangeAdapter());
		dialog.show();

		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				meterRange.setText(StrMeterRanger);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same row and tap logic as MeterRangeAdapter, over TestTime and StrTimeStay.
	 */
	class TimeStayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return TestTime.length;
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
			View rowTimeStay = getLayoutInflater().inflate(
					R.layout.dialog_for_device_list, parent, false);
			ImageView ckb_listview = (ImageView) rowTimeStay
					.findViewById(R.id.ckb_listview_DeviceName);
			TextView TimeStay = (TextView) rowTimeStay
					.findViewById(R.id.tv_title_DeviceName);
			TimeStay.setText(TestTime[position]);

			if (TestTime[position].toString().equals(StrTimeStay)) {
				ckb_listview.setBackgroundResource(R.drawable.ckkb_checked_white);
			} else {
				ckb_listview
						.setBackgroundResource(R.drawable.ckkb_unchecked_white);
			}

			final View rows = rowTimeStay;
			rowTimeStay.setOnClickListener(new View.OnClickListener() {
				ImageView chack_change;
				{
					chack_change = (ImageView) rows
							.findViewById(R.id.ckb_listview_DeviceName);
				}

				@Override
				public void onClick(View arg0) {
					int value_check_in_array = 0;
					// As in the range list, tapping the checked row clears StrTimeStay to "" and
					// tapping any other row selects it.
					if (TestTime[position].toString().equals(StrTimeStay)) {
						chack_change
								.setImageResource(R.drawable.ckkb_unchecked_white);
						value_check_in_array = 1;
						StrTimeStay = "";
						notifyDataSetChanged();
					}
					if (value_check_in_array == 0) {
						chack_change
								.setImageResource(R.drawable.ckkb_checked_white);
						StrTimeStay = TestTime[position].toString();
						notifyDataSetChanged();
					}
				}
			});
			return rowTimeStay;
		}
	}

	/**
	 * Ok writes the pending stay time into the field; with nothing checked the field becomes ""
	 * and saving then asks for a stay time.
	 */
	private void OpenDialogForTimeStay() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.setContentView(R.layout.dialog_weeklist_safetyzone);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnDismiss = (Button) dialog.getWindow().findViewById(
				R.id.dismiss);
		Button Ok = (Button) dialog.getWindow().findViewById(R.id.Done);
		ListView listView1 = (ListView) dialog.getWindow().findViewById(
				R.id.dialog_listView);
		listView1.setAdapter(new TimeStayAdapter());
		dialog.show();
		Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				timeStay.setText(StrTimeStay);
				dialog.dismiss();
			}
		});
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Clears the static choices and drops the option arrays. Opening a dialog or saving before
	 * onResume runs again would find them null.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ArrayMeterRange = new ArrayList<String>();
		ArrayTimeStay = new ArrayList<String>();
		TestTime = null;
		TestMeter = null;
		Colors = "";
		zone_color = null;
		ColorNameSpn = "";
		Out_Zone_Alert = "";
		In_Zone_Alert = "";
		StrZoneName = "";
		StrMeterRanger = "";
		StrTimeStay = "";
		SpinerColorArray = null;
		getValueForInOutZone = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes back what onPause cleared: the choices from what the screen shows, and the arrays.
		ColorNameSpn = ColorSpn.getSelectedItem().toString();
		In_Zone_Alert = InZone.isChecked() ? "Y" : "N";
		Out_Zone_Alert = OutZone.isChecked() ? "Y" : "N";
		StrMeterRanger = meterRange.getText().toString();
		StrTimeStay = timeStay.getText().toString();
		// These literals must match the field initialisers, so that restored field text equals a
		// list entry and the matching row shows as checked.
		TestTime = new String[] { "5 minutes", "10 minutes", "15 minutes",
				"20 minutes", "25 minutes", "30 minutes", "35 minutes",
				"40 minutes", "45 minutes", "50 minutes" };// 10
		TestMeter = new String[] { "300 meter", "500 meter", "1000 meter",
				"1500 meter", "2000 meter", "2500 meter", "3000 meter",
				"3500 meter" };
		SpinerColorArray = new String[] { "Select", "Yellow", "Green", "Blue",
				"Pink", "Cyan", "Brown", "Gray", "Red" };
	}
}
