/*
 * Collects a new vehicle's details into DataControler's add_ fields and starts
 * NewBabyAddActivityWeb. The photo comes from a gallery pick: pickImage starts it, and
 * onActivityResult hands the answer to takeImage. takeImage stores the file path and extension in
 * DataControler for the upload and shows the image. The device field is filled through
 * OpenDialogForDevice, and submitting requires a name, a unique number and a picked photo.
 */
package lom.car.tracker;

import WebService.DataControler;
import WebService.NewBabyAddActivityWeb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Adds a vehicle: its form, a device type and a photo are sent to registerBaby by NewBabyAddActivityWeb,
 * which finishes this screen on success.
 */
public class NewBabyAddActivity extends Activity {
	/**
	 * This request code is matched in onActivityResult to recognise the gallery's answer.
	 */
	static final int PICK_IMAGE = 1;
	EditText et_name, et_unique, et_email, et_phone, et_speed, et_device, et_number;
	ImageView img_baby;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_baby_add);
		et_name = (EditText) findViewById(R.id.et_babName_newBabyAdd);
		et_unique = (EditText) findViewById(R.id.et_UniqueNumber_newBabyAdd);
		et_email = (EditText) findViewById(R.id.et_NotiEmail_newBabyAdd);
		et_phone = (EditText) findViewById(R.id.et_babyPhone_newBabyAdd);
		et_speed = (EditText) findViewById(R.id.et_SetSpeed_newBabyAdd);
		et_device = (EditText) findViewById(R.id.et_SelectDevice_newBabyAdd);
		et_number = (EditText) findViewById(R.id.et_babDOB_newBabyAdd);
		img_baby = (ImageView) findViewById(R.id.img_baby_addNewbaby);
		// Cleared each time the screen opens, so a photo picked on an earlier screen cannot pass
		// the submit check.
		DataControler.TakeImageDetails = "";

		et_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field opens the dialog, which writes the chosen device name back
				// into it.
				OpenDialogForDevice(NewBabyAddActivity.this, et_device);
			}
		});
		findViewById(R.id.choose_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImage(NewBabyAddActivity.this);
			}
		});
		findViewById(R.id.btn_Cancle_addNewbaby).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit_for_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload always carries the photo, so one must be chosen
				if (et_name.getText().toString().trim().equals("") || et_unique.getText().toString().trim().equals("")
						|| DataControler.TakeImageDetails.equals("")) {
					Toast.makeText(NewBabyAddActivity.this, "Please enter name, unique number and choose a photo!",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Every field is copied into DataControler before the task starts. The optional
				// ones may be empty strings.
				DataControler.add_Full_name = et_name.getText().toString().trim();
				DataControler.add_Unique_number = et_unique.getText().toString().trim();
				DataControler.add_Notification_email = et_email.getText().toString().trim();
				DataControler.add_Baby_number = et_phone.getText().toString().trim();
				DataControler.add_Baby_speed = et_speed.getText().toString().trim();
				DataControler.add_DateOfBirth = et_number.getText().toString().trim();
				DataControler.add_Baby_device = et_device.getText().toString();
				new NewBabyAddActivityWeb(NewBabyAddActivity.this).execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a different request code leaves the stored photo unchanged.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null)
			takeImage(this, data.getData(), img_baby);
	}

	/** Asks the device's gallery for a photo; the answer comes back in onActivityResult. */
	static void pickImage(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				PICK_IMAGE);
	}

	/** Keeps the picked photo's file path and type for the upload, and shows it. */
	static void takeImage(Activity activity, Uri uri, ImageView image) {
		// The URI's own path is the fallback when the media query returns no cursor or no row.
		String path = uri.getPath();
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		DataControler.TakeImageDetails = path;
		// The extension is the text after the last dot, lowercased: "/pics/Car.JPG" gives "jpg".
		// With no dot, lastIndexOf gives -1, so the whole path is taken.
		DataControler.png_jpg = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		// decodeFile returns null for a file it cannot decode, which leaves the view empty while
		// the path is still kept for the upload.
		image.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	/** Dialog listing the device types; Done puts the ticked one into the field. */
	static void OpenDialogForDevice(final Activity activity, final EditText field) {
		final String[] devices = activity.getResources().getStringArray(R.array.babyNamesArray);
		// A one-element array lets the anonymous listeners update the choice; "" means nothing has
		// been chosen yet.
		final String[] chosen = { "" };
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		dialog.setContentView(R.layout.dialog_weeklist_safetyzone);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		ListView listView1 = (ListView) dialog.findViewById(R.id.dialog_listView);
		listView1.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_for_device_list, R.id.tv_title_DeviceName,
				devices));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Unticks every row currently laid out, then ticks the tapped one; the choice
				// itself is kept in chosen, not in the rows.
				for (int i = 0; i < adapterView.getChildCount(); i++)
					((ImageView) adapterView.getChildAt(i).findViewById(R.id.ckb_listview_DeviceName))
							.setImageResource(R.drawable.ckkb_unchecked_white);
				((ImageView) view.findViewById(R.id.ckb_listview_DeviceName)).setImageResource(R.drawable.ckkb_checked_white);
				chosen[0] = devices[position];
			}
		});
		((Button) dialog.findViewById(R.id.dismiss)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.Done)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done with nothing ticked keeps the dialog open and asks for a choice, while
				// dismiss closes it without changing the field.
				if (chosen[0].equals("")) {
					Toast.makeText(activity, "Please select a device!", Toast.LENGTH_LONG).show();
				} else {
					field.setText(chosen[0]);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
}
