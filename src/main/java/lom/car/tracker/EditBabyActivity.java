/*
 * Fills an edit form from the string array saved for the tapped row, lets the user pick a device
 * type and a new photo through NewBabyAddActivity's static helpers, and on submit copies the
 * fields into DataControler's static add_ values before running Edit_BabyWeb. The web task is
 * given only the activity, so those statics are how the form reaches it, and they must be set
 * before execute.
 */
package lom.car.tracker;

import WebService.DataControler;
import WebService.Edit_BabyWeb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Edits the vehicle of the row tapped in the vehicle manager (DataControler.clikposition); Edit_BabyWeb sends it to
 * editRegistrationBaby, with a new photo only when one was chosen, and finishes this screen on success.
 */
public class EditBabyActivity extends Activity {
	/**
	 * et_number holds the vehicle number, entry 4, though its text is sent as add_DateOfBirth.
	 */
	EditText et_name, et_unique, et_email, et_phone, et_speed, et_device, et_number;
	ImageView img_baby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_baby);
		et_name = (EditText) findViewById(R.id.et_babName_editBabyAdd);
		et_unique = (EditText) findViewById(R.id.et_UniqueNumber_editBabyAdd);
		et_email = (EditText) findViewById(R.id.et_NotiEmail_editBabyAdd);
		et_phone = (EditText) findViewById(R.id.et_babyPhone_editBabyAdd);
		et_speed = (EditText) findViewById(R.id.et_SetSpeed_editBabyAdd);
		et_device = (EditText) findViewById(R.id.et_SelectDevice_editBabyAdd);
		et_number = (EditText) findViewById(R.id.et_babDOB_editBabyAdd);
		img_baby = (ImageView) findViewById(R.id.img_baby_editNewbaby);

		// Name, unique number, e-mail, phone, vehicle number, device type, speed, photo
		String[] data = DataControler.editlistdata.get(DataControler.clikposition);
		et_name.setText(data[0]);
		et_unique.setText(data[1]);
		et_email.setText(data[2]);
		et_phone.setText(data[3]);
		et_number.setText(data[4]);
		et_device.setText(data[5]);
		et_speed.setText(data[6]);
		// The photo is loaded from entry 7 by URL, with the loading drawable shown meanwhile.
		UrlImageViewHelper.setUrlDrawable(img_baby, data[7], R.drawable.loading);
		// Cleared on each open, so a value left from an earlier screen is not taken as a new photo
		// for this edit.
		DataControler.TakeImageDetails = "";

		et_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The device field opens NewBabyAddActivity's device dialog, which is handed
				// et_device, rather than being typed into.
				NewBabyAddActivity.OpenDialogForDevice(EditBabyActivity.this, et_device);
			}
		});
		findViewById(R.id.choose_image_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewBabyAddActivity.pickImage(EditBabyActivity.this);
			}
		});
		findViewById(R.id.btn_Cancle_editbaby).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit_for_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataControler.add_Full_name = et_name.getText().toString().trim();
				DataControler.add_Unique_number = et_unique.getText().toString().trim();
				DataControler.add_Notification_email = et_email.getText().toString().trim();
				DataControler.add_Baby_number = et_phone.getText().toString().trim();
				DataControler.add_Baby_speed = et_speed.getText().toString().trim();
				DataControler.add_DateOfBirth = et_number.getText().toString().trim();
				// Also holds the auto-lock duration elsewhere, so it is set from the form each time
				DataControler.add_Baby_device = et_device.getText().toString();
				new Edit_BabyWeb(EditBabyActivity.this).execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's own request code with an OK result and an Intent is taken; a cancelled
		// pick leaves the loaded photo and TakeImageDetails as they were.
		if (requestCode == NewBabyAddActivity.PICK_IMAGE && resultCode == RESULT_OK && data != null)
			NewBabyAddActivity.takeImage(this, data.getData(), img_baby);
	}
}
