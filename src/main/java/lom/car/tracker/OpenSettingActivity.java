/*
 * Shows the settings already held in DataControler and sends changes through Notification_setting.
 * The push toggle sends at once with only push_notification changed. Save first copies the email,
 * SOS number and selected time zone into DataControler. Each path sets Check_Notification_click to
 * its own value before the task runs.
 */
package lom.car.tracker;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import WebService.DataControler;
import WebService.Notification_setting;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

/**
 * Notification and account settings.
 */
public class OpenSettingActivity extends Activity {

	ToggleButton btn_push;
	EditText et_email, et_sos;
	Spinner spn_timeZone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_setting);
		btn_push = (ToggleButton) findViewById(R.id.btn_toggle_Settings);
		et_email = (EditText) findViewById(R.id.et_notification_email_Settings);
		et_sos = (EditText) findViewById(R.id.et_SOS_number_Settings);
		spn_timeZone = (Spinner) findViewById(R.id.availableID);
		Button save = (Button) findViewById(R.id.setting_save);

		// the settings Notification_setting loaded
		btn_push.setChecked(DataControler.push_notification.equals("Y"));
		et_email.setText(DataControler.Setting_Email);
		et_sos.setText(DataControler.Settting_Sosnumber);
		List<String> zones = Arrays.asList(TimeZone.getAvailableIDs());
		ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, zones);
		zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_timeZone.setAdapter(zoneAdapter);
		// A stored zone that is not among the device's IDs, such as an empty string, gives -1, and
		// the device's default zone is selected instead.
		int zone = zones.indexOf(DataControler.time_zone);
		spn_timeZone.setSelection(zone < 0 ? zones.indexOf(TimeZone.getDefault().getID()) : zone);

		findViewById(R.id.btn_back_top_Settings).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_push.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle has already flipped by the time onClick runs, so isChecked gives the
				// new state that is sent.
				DataControler.push_notification = btn_push.isChecked() ? "Y" : "N";
				DataControler.Check_Notification_click = "2";
				try {
					new Notification_setting(OpenSettingActivity.this).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataControler.Setting_Email = et_email.getText().toString();
				DataControler.Settting_Sosnumber = et_sos.getText().toString();
				DataControler.time_zone = spn_timeZone.getSelectedItem().toString();
				DataControler.Check_Notification_click = "3";
				try {
					new Notification_setting(OpenSettingActivity.this).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
