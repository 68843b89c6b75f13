/*
 * Lists the user's tracked entries from a web service and lets each row switch notification,
 * engine, lock and auto lock, or be deleted, edited or called. BabyListWeb runs on every onResume
 * and on refresh. It POSTs to the showBaby endpoint and fills three index-aligned static lists in
 * DataControler, which BabyAdapterList then draws. Row controls set the shared fields
 * notification_key, sendYesNo, NotificationOnOff and DataControler.Baby_ID, then start
 * TogelButtonWeb, which reads those fields when it builds its POST. Turning auto lock on first
 * runs GetAutolockDuration, which fills device_arraylist and opens a picker; the chosen id is
 * posted only when the picker's OK is pressed.
 */
package lom.car.tracker;

import WebService.DataControler;
import WebService.RemoveBaby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BabyManagerActivity extends Activity {
	/**
	 * The auto lock toggle whose state last changed. The duration picker's dismiss button and a
	 * failed duration fetch uncheck it through this reference. It stays null until an auto lock
	 * toggle has fired.
	 */
	ToggleButton Auto_Locks;
	/**
	 * The adapter from the most recent successful list load, replaced on each load. The delete
	 * handler notifies it after removing an entry.
	 */
	BabyAdapterList adapter;
	/**
	 * The field has the same name as its class. Row handlers replace it with a new instance before
	 * each connectivity check.
	 */
	ConnectionDetector ConnectionDetector;
	Button btn_back;
	/**
	 * The auto lock duration picker built by OpenDialogForWeek. Its dismiss and OK handlers close
	 * it through this field.
	 */
	public static Dialog dialog;
	ListView lv_baby;
	Button newAdd;
	/**
	 * Toast text that TogelButtonWeb shows when the server answers with a Success key. Each
	 * handler sets it just before starting the task.
	 */
	String NotificationOnOff = "";
	/**
	 * Choices for the duration picker, each {text shown, id posted}. GetAutolockDuration replaces
	 * the list before OpenDialogForWeek reads it.
	 */
	ArrayList<String[]> device_arraylist = new ArrayList<String[]>();

	/**
	 * The picker row that currently shows the checked icon, so the next click can reset that row
	 * to unchecked before marking the new one.
	 */
	public static View staticview;
	/**
	 * Set once in onCreate. The refresh button and onResume use that captured value, while row
	 * handlers check connectivity again before each request.
	 */
	Boolean isInternetPresent = false;
	private AdView mAdView;
	/**
	 * The form field name and its "Y"/"N" value that TogelButtonWeb posts as one pair; for
	 * example, locking a row sends Lock_Status=Y.
	 */
	String sendYesNo = "", notification_key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_manager);
		// Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// The banner is created in code and added as a child of the AdView placed in the layout,
		// which only serves as its container.
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdView fLayout = (AdView) findViewById(R.id.google_adsense);
		fLayout.addView(mAdView);
		// Start loading the ad in the background.
		mAdView.loadAd(adRequestBuilder.build());

		ImageButton refresh_image = (ImageButton) findViewById(R.id.imgBtn_refresh_vehicleManager);
		DataControler.zone_statuse = "S";
		lv_baby = (ListView) findViewById(R.id.list_babymanger);
		btn_back = (Button) findViewById(R.id.btn_back_top_babymanger);
		newAdd = (Button) findViewById(R.id.btn_newBabyAdd_babyManager);
		// Connectivity is sampled only here for the screen-level actions below.
		ConnectionDetector = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		isInternetPresent = ConnectionDetector.isConnectingToInternet();

		// Reloads the list when connectivity was present at onCreate. Otherwise it shows the
		// alert, whose OK button closes this screen.
		refresh_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isInternetPresent) {
					// Internet Connection is Present
					// make HTTP requests
					try {
						BabyListWeb obj = new BabyListWeb(BabyManagerActivity.this);
						obj.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Internet connection is not present
					// Ask user to connect to Internet
					showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.",
							false);

				}
				

			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();


			}
		});
		// Opens the add screen. When the user comes back, onResume reloads the list, so a newly
		// added entry appears without a manual refresh.
		newAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent InewBaby = new Intent(BabyManagerActivity.this, NewBabyAddActivity.class);
				startActivity(InewBaby);

			}
		});
	}

	@Override
	public void onDestroy() {
		// The banner is released before the activity goes, mirroring the pause/resume calls below.
		mAdView.destroy();
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		// Runs on first display and again after returning from the add, edit or call screens, so
		// the list is fetched fresh each time. The banner is resumed only on the connected path.
		super.onResume();
		if (isInternetPresent) {
		mAdView.resume();
		try {
			BabyListWeb obj = new BabyListWeb(BabyManagerActivity.this);
			obj.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		}else{

			// Internet connection is not present
			// Ask user to connect to Internet
			showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.",
					false);
		}
	}

	// Dialog for choosing the auto lock duration
	private void OpenDialogForWeek() {
		// Builds the picker from device_arraylist, so GetAutolockDuration must have filled the
		// list before this is called.
		dialog = new Dialog(BabyManagerActivity.this, android.R.style.Theme_Translucent);
		dialog.setContentView(R.layout.dialog_weeklist_safetyzone);
		// Applies the custom enter/exit animation by changing the window's layout attributes
		// before show.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnDismiss = (Button) dialog.getWindow().findViewById(R.id.dismiss);
		Button Ok = (Button) dialog.getWindow().findViewById(R.id.Done);
		ListView listView1 = (ListView) dialog.getWindow().findViewById(R.id.dialog_listView);
		// The previous selection is cleared first, so pressing OK without picking a row reaches
		// the "Please select" branch instead of reusing an old id.
		DataControler.add_Baby_deviceName = "";
		DataControler.add_Baby_device = "";
		listView1.setAdapter(new BabyNameAdapter());
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// arr[1] is the duration id that TogelButtonWeb posts as Auto_Lock_Duration, and
			// arr[0] is the text shown in the row.
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String[] arr = device_arraylist.get(position);
				System.out.println(position + " DeviceList Item Clicked" + arr[0]);
				DataControler.add_Baby_device = arr[1];
				DataControler.add_Baby_deviceName = arr[0];
				// Only one row shows the checked icon at a time. The first click marks its row;
				// later clicks reset the remembered row and mark the new one.
				if (staticview == null) {
					staticview = view;
					ImageView icone2 = (ImageView) view.findViewById(R.id.ckb_listview_DeviceName);
					icone2.setImageResource(R.drawable.ckkb_checked_white);

				} else {
					ImageView icon = (ImageView) staticview.findViewById(R.id.ckb_listview_DeviceName);
					icon.setImageResource(R.drawable.ckkb_unchecked_white);
					ImageView icone2 = (ImageView) view.findViewById(R.id.ckb_listview_DeviceName);
					icone2.setImageResource(R.drawable.ckkb_checked_white);
					staticview = view;
				}

			}
		});
		dialog.show();
		// Unchecking the remembered toggle fires its OnCheckedChangeListener with false. When
		// connected, that posts Auto_Lock=N, so cancelling the picker also turns auto lock off on
		// the server.
		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
if(Auto_Locks!=null){
				Auto_Locks.setChecked(false);
}
				dialog.dismiss();
			}
		});
		// OK relies on the toggle handler having left notification_key at "Auto_Lock" and
		// sendYesNo at "Y". TogelButtonWeb therefore adds the chosen id as Auto_Lock_Duration.
		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DataControler.add_Baby_device.equals("")) {
					Toast.makeText(BabyManagerActivity.this.getParent(), "Please select a time!", Toast.LENGTH_LONG).show();

				} else {

					TogelButtonWeb obj = new TogelButtonWeb(BabyManagerActivity.this);
					obj.execute();
					dialog.dismiss();

				}
			}
		});

	}

	/**
	 * Fetches the list from WebServiceUrl + "showBaby" and, on the main thread, rebuilds
	 * DataControler's three lists and a fresh adapter. A non-cancellable progress dialog covers
	 * the whole round trip.
	 */
	public class BabyListWeb extends AsyncTask<Object, String, Void> {
		private ProgressDialog dialog;
		/**
		 * Stays "" when the request fails. Parsing "" then throws inside onPostExecute's outer
		 * try, before the shared lists are replaced.
		 */
		private String responseText = "";
		private String error = null;
		private String showBabyUrl = DataControler.WebServiceUrl + "showBaby";
		public Context cxt;

		public BabyListWeb(Context cont) {
			this.cxt = cont;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Expected shape: a JSON array whose first object holds "showBaby", an object keyed by
		 * "Success" or "Error".
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismissed before parsing, so a parse failure cannot leave the progress dialog on
			// screen.
			dialog.dismiss();
			try {
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("showBaby");
				// Only the first key of the showBaby object is examined to choose the branch.
				String curentkey = b.keys().next();
				// All three lists are recreated together so that index i means the same record in
				// each. Delete, edit and the toggles rely on that when they index by row position.
				DataControler.Babylist = new ArrayList<String[]>();
				DataControler.editlistdata = new ArrayList<String[]>();
				DataControler.Baby_id = new ArrayList<String>();
				if (curentkey.equals("Success")) {
					// getJSONArray throws when "Success" is an object rather than an array. The
					// catch below treats that case as a server message.
					try {
						JSONArray Success_Object = b.getJSONArray("Success");
						for (int i = 0; i < Success_Object.length(); i++) {
							JSONObject c = Success_Object.getJSONObject(i);
							// edit_data layout: 0 name, 1 identification number, 2 notification
							// email, 3 phone, 4 date of birth, 5 Device_Type, 6 Max_Speed, 7 small
							// photo URL.
							String[] edit_data = new String[8];
							// Baby_Data layout read by BabyAdapterList: 0 name, 1 phone, 2 email,
							// 3 photo, 4 small photo URL, 5 notification, 6 engine, 7 lock, 8 auto
							// lock, 9 door status, 10 current engine status, 11 date of birth, 12
							// address.
							String[] Baby_Data = new String[13];
							// getString throws if any of these keys is missing. That jumps to the
							// catch, which then fails on getJSONObject and ends in the outer catch
							// with the lists partly filled.
							String baby_id = c.getString("baby_id");

							System.out.println("baby_id:==>" + baby_id);// Baby_ID
							String Baby_Name = c.getString("Baby_Name");// Baby_Name
							String Unique_Identification_Number = c.getString("Unique_Identification_Number");// Unique_Identification_Number

							String Notification_Email = c.getString("Notification_Email");// Notification_Email
							String Baby_Phone_Number = c.getString("Baby_Phone_Number");// Baby_Phone_Number

							String Date_Of_Birth = c.getString("Date_Of_Birth");// Date_Of_Birth
							System.out.println("Date_Of_Birth:==>" + Date_Of_Birth);// Date_Of_Birth

							String Baby_Photo = c.getString("Baby_Photo");// Baby_Photo

							String Vehicle_Type = c.getString("Device_Type");// Vehicle_Type
							String Vehicle_Speed = c.getString("Max_Speed");// Vehicle_Speed
							String Vehicle_Photo_45X45 = c.getString("Baby_Photo_45X45");// Vehicle_Photo_45X45
							String Registration_Date = c.getString("Registration_Date");// Registration_Date

							String Last_Modified_Time = c.getString("Last_Modified_Time");// Last_Modified_Time
							System.out.println("Last_Modified_Time:==>" + Last_Modified_Time);// Last_Modified_Time

							String Registration_Ip = c.getString("Registration_Ip");// Registration_Ip
							String Vehicle_Notification = c.getString("Vehicle_Notification");// Vehicle_Notification
							String Current_Engine_Status = c.getString("Current_Engine_Status");// Current_Engine_Status
							String Engine_Off_Status = c.getString("Engine_Off_Status");// Engine_Off_Status
							String Auto_Lock = c.getString("Auto_Lock");// Auto_Lock
							String Lock_Status = c.getString("Lock_Status");// Lock_Status
							String Engine_Status = c.getString("Engine_Status");// Engine_Status
							String Current_Door_Status = c.getString("Current_Door_Status");// Current_Door_Status
							String Address = c.getString("Address");// Address

							edit_data[0] = Baby_Name;
							edit_data[1] = Unique_Identification_Number;
							edit_data[2] = Notification_Email;
							edit_data[3] = Baby_Phone_Number;
							edit_data[4] = Date_Of_Birth;
							edit_data[5] = Vehicle_Type;
							edit_data[6] = Vehicle_Speed;
							edit_data[7] = Vehicle_Photo_45X45;

							Baby_Data[0] = Baby_Name;
							Baby_Data[1] = Baby_Phone_Number;
							Baby_Data[2] = Notification_Email;
							Baby_Data[3] = Baby_Photo;
							Baby_Data[4] = Vehicle_Photo_45X45;
							Baby_Data[5] = Vehicle_Notification;
							Baby_Data[6] = Engine_Status;
							Baby_Data[7] = Lock_Status;
							Baby_Data[8] = Auto_Lock;
							Baby_Data[9] = Current_Door_Status;
							Baby_Data[10] = Current_Engine_Status;
							Baby_Data[11] = Date_Of_Birth;
							Baby_Data[12] = Address;
							// Because i counts up from 0 on fresh lists, add(i, ...) appends,
							// keeping the three lists aligned.
							DataControler.Baby_id.add(i, baby_id);
							DataControler.editlistdata.add(i, edit_data);

							DataControler.Babylist.add(i, Baby_Data);

						}
						// A new adapter is bound on each successful load, so the rows are rebuilt
						// from the new lists.
						lv_baby = (ListView) findViewById(R.id.list_babymanger);
						adapter = new BabyAdapterList();

						lv_baby.setAdapter(adapter);
					} catch (Exception e) {
						// "Success" holds a message object when there is no vehicle yet
						JSONObject check = b.getJSONObject("Success");
						// The server's message is shown with a choice to dismiss or to open the
						// add screen.
						String Message = check.getString("Message");
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(BabyManagerActivity.this.getParent());
						// Setting Dialog Title
						alertDialog.setTitle("Message..");
						// Setting Dialog Message
						alertDialog.setMessage(Message);
						// on pressing cancel button
						alertDialog.setPositiveButton("Cancel", new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						// on pressing add vehicle button
						alertDialog.setNegativeButton("Add Vehicle", new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(BabyManagerActivity.this, NewBabyAddActivity.class);
								startActivity(i);
							}
						});
						alertDialog.show();
					}

				} else if (curentkey.equals("Error")) {
					System.out.println("Error (BabyManagerActivity) Line no 304");
					// The server's error text is kept in DataControler.Error_massage and shown as
					// a toast after MainActivity.globalRestartApp is called.
					DataControler.Error_massage = b.getString("Error");
					MainActivity.globalRestartApp();
					Toast.makeText(cxt, DataControler.Error_massage, 5000).show();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		@Override
		protected Void doInBackground(Object... args) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost httppost = new HttpPost(showBabyUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
				// The user id from the default preferences is overwritten by the one in
				// "loginPrefs", so only the latter is sent; it is "" when absent.
				SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(cxt);
				String userId = defaultPreferences.getString("User_Id", "");

				SharedPreferences loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
				userId = loginPreferences.getString("User_Id", "");

				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				// The device name field is sent with the list request, taken from
				// DataControler.device_Name.
				nameValuePairs.add(new BasicNameValuePair("Device_Name", DataControler.device_Name));

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				httppost.setEntity(entity);
				// BasicResponseHandler throws HttpResponseException, an IOException, for status
				// codes of 300 and above, so server errors land in the IOException branch.
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText" + responseText);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				System.out.println("myError UnsupportedEncodingException 1 " + e.toString());
			} catch (IOException e) {
				error = e.getMessage();
				System.out.println("myError IOException 2 " + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("myError Exception 3 " + e.toString());
			}

			return null;
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	@SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Reads DataControler.Babylist directly on each call, so removing an entry and then notifying
	 * the adapter redraws the shorter list.
	 */
	class BabyAdapterList extends BaseAdapter {

		@Override
		public int getCount() {
			return DataControler.Babylist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Button call_button = (Button) findViewById(R.id.btn_call_child_babysingleList);
			String[] arry = DataControler.Babylist.get(position);
			// Replaced on every getView call; the listener only logs the clicked position.
			lv_baby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
					System.out.println("It's on click:=>" + itemPosition);
				}
			});
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.child_taximanager, parent, false);
			
			ImageView on_off_image = (ImageView) row.findViewById(R.id.btn_on_off_image);
			ImageView lock_unlock_image = (ImageView) row.findViewById(R.id.btn_lock_unlok_image);
			final ToggleButton Engine_On_Off = (ToggleButton) row.findViewById(R.id.btn_toggle_engine_on_off);
			final ToggleButton Auto_Lock = (ToggleButton) row.findViewById(R.id.btn_toggle_auto_lock);
			final ToggleButton Notification = (ToggleButton) row.findViewById(R.id.btn_toggle_notification);
			final Switch Lock_unlock = (Switch) row.findViewById(R.id.btn_toggle_Lock_unlock);

			// Only the exact string "Y" checks a control; any other value, including "", leaves it
			// unchecked.
			if (arry[5].equals("Y")) {
				Notification.setChecked(true);
			} else {
				Notification.setChecked(false);
			}
			if (arry[6].equals("Y")) {
				Engine_On_Off.setChecked(true);

			} else {
				Engine_On_Off.setChecked(false);
			}
			if (arry[7].equals("Y")) {
				Lock_unlock.setChecked(true);

			} else {
				Lock_unlock.setChecked(false);
			}
			if (arry[8].equals("Y")) {
				Auto_Lock.setChecked(true);
			} else {
				Auto_Lock.setChecked(false);
			}
			// Index 9 (door) and index 10 (current engine) only choose status images and cannot be
			// changed from the row.
			if (arry[9].equals("Y")) {
				lock_unlock_image.setImageResource(R.drawable.lock_gree);
			} else {
				lock_unlock_image.setImageResource(R.drawable.un_lock);
			}
			if (arry[10].equals("Y")) {
				on_off_image.setImageResource(R.drawable.on_button);
			} else {
				on_off_image.setImageResource(R.drawable.off_button);
			}

			// Clearing the on/off texts leaves the toggles showing only their background
			// drawables.
			Notification.setText(null);
			Notification.setTextOn(null);
			Notification.setTextOff(null);
			Auto_Lock.setText(null);
			Auto_Lock.setTextOn(null);
			Auto_Lock.setTextOff(null);
			Engine_On_Off.setText(null);
			Engine_On_Off.setTextOn(null);
			Engine_On_Off.setTextOff(null);

			ImageView delete_taxi = (ImageView) row.findViewById(R.id.btn_crose_babysingleList);

			Engine_On_Off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				}
			});
			// A click listener, not a change listener, so the setChecked calls in the dialog
			// buttons never send a request. By the time onClick runs, the click has already
			// flipped the toggle. Unchecked therefore means the user is turning the engine off,
			// which needs confirmation.
			Engine_On_Off.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Engine_On_Off.isChecked()) {
						AlertDialog.Builder alertDialog_OFF = new AlertDialog.Builder(BabyManagerActivity.this.getParent());
						// Setting Dialog Title
						alertDialog_OFF.setTitle("Message..");
						// Setting Dialog Message
						alertDialog_OFF.setMessage("Do you really want to change engine status? " + "Maybe it's harsh your vehicle.");
						// on pressing ok button
						alertDialog_OFF.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								ConnectionDetector = new ConnectionDetector(getApplicationContext());

								// Check if Internet present
								isInternetPresent = ConnectionDetector.isConnectingToInternet();
								if (isInternetPresent) {
									// Internet Connection is Present
									// make HTTP requests
									try {
										notification_key = "Engine_Status";
										// Baby_ID is set from the row's position in the aligned id
										// list before TogelButtonWeb reads it.
										DataControler.Baby_ID = DataControler.Baby_id.get(position);
										if (!Engine_On_Off.isChecked()) {
											sendYesNo = "N";
											NotificationOnOff = "Engine Off Successfully!";
											Engine_On_Off.setChecked(false);

										} else
										 if (Engine_On_Off.isChecked()) {
												sendYesNo = "Y";
												NotificationOnOff = "Engine On Successfully!";
												Engine_On_Off.setChecked(true);
										}
										
										TogelButtonWeb obj = new TogelButtonWeb(BabyManagerActivity.this);
										obj.execute();
									} catch (Exception e) {
									}

								} else {
									// Internet connection is not present
									// Ask user to connect to Internet
									showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.", false);

								}
								dialog.cancel();
							}
						});
						// on pressing cancel button
						alertDialog_OFF.setNegativeButton("No", new AlertDialog.OnClickListener() {
							// Declining restores the toggle to the state it had before the click.
							public void onClick(DialogInterface dialog, int which) {
								if (Engine_On_Off.isChecked()) {
									Engine_On_Off.setChecked(false);
								} else
								 if (!Engine_On_Off.isChecked()) {
									Engine_On_Off.setChecked(true);
								}
								dialog.cancel();
							}
						});

						alertDialog_OFF.show();

					} else {

						// Turning on posts without confirmation. When offline, this branch shows
						// nothing and the toggle stays checked.
						ConnectionDetector = new ConnectionDetector(getApplicationContext());

						// Check if Internet present
						isInternetPresent = ConnectionDetector.isConnectingToInternet();
						if (isInternetPresent) {
							// Internet Connection is Present
							// make HTTP requests
							try {
								notification_key = "Engine_Status";
								DataControler.Baby_ID = DataControler.Baby_id.get(position);
								if (!Engine_On_Off.isChecked()) {
									sendYesNo = "N";
									NotificationOnOff = "Engine Off Successfully!";
									Engine_On_Off.setChecked(false);

								} else if (Engine_On_Off.isChecked()) {
									sendYesNo = "Y";
									NotificationOnOff = "Engine On Successfully!";
									Engine_On_Off.setChecked(true);
								}
								TogelButtonWeb obj = new TogelButtonWeb(BabyManagerActivity.this);
								obj.execute();
							} catch (Exception e) {
							}

						}
					}
				}
			});

			// A change listener fires for user flips and for programmatic setChecked. Unchecking
			// from the picker's dismiss button or from a failed duration fetch therefore also
			// posts Auto_Lock=N here.
			Auto_Lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Remembered so the picker and GetAutolockDuration can uncheck this exact
					// toggle later.
					Auto_Locks = Auto_Lock;
					notification_key = "Auto_Lock";
					DataControler.Baby_ID = DataControler.Baby_id.get(position);
					if (isChecked) {
						ConnectionDetector = new ConnectionDetector(getApplicationContext());

						// Check if Internet present
						isInternetPresent = ConnectionDetector.isConnectingToInternet();
						if (isInternetPresent) {
							// Internet Connection is Present
							// make HTTP requests
							try {
								// Turning on does not post yet. It fetches the duration choices,
								// and the post happens from the picker's OK button with the chosen
								// id.
								sendYesNo = "Y";
								NotificationOnOff = "Auto Lock On Successfully!";
								GetAutolockDuration obj = new GetAutolockDuration(BabyManagerActivity.this);
								obj.execute();
								 // The toggle is already checked here. CompoundButton only
								 // notifies on a real change, so this does not fire the listener
								 // again.
								 Auto_Lock.setChecked(true);
							} catch (Exception e) {
							}

						} else {
							// Internet connection is not present
							// Ask user to connect to Internet
							showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.", false);

						}
					} else

					{// The toggle is disabled by user
						ConnectionDetector = new ConnectionDetector(getApplicationContext());

						// Check if Internet present
						isInternetPresent = ConnectionDetector.isConnectingToInternet();
						if (isInternetPresent) {
							// Internet Connection is Present
							// make HTTP requests
							try {
								sendYesNo = "N";
								NotificationOnOff = "Auto Lock Off Successfully!";
								// Already unchecked, so this does not re-fire the listener before
								// the Auto_Lock=N request is started.
								Auto_Lock.setChecked(false);
								TogelButtonWeb obj = new TogelButtonWeb(BabyManagerActivity.this);
								obj.execute();
							} catch (Exception e) {
							}

						} else {
							// Internet connection is not present
							// Ask user to connect to Internet
							showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.", false);

						}
					}

				}
			});
			Notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				}
			});
			Notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				}
			});
			// Works like the engine toggle: the click has already flipped the state. Turning
			// notifications off asks first, and turning them on posts at once as
			// Vehicle_Notification.
			Notification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Notification.isChecked()) {
						AlertDialog.Builder alertDialog_OFF = new AlertDialog.Builder(BabyManagerActivity.this.getParent());
						// Setting Dialog Title
						alertDialog_OFF.setTitle("Message..");
						// Setting Dialog Message
						alertDialog_OFF.setMessage("Do you really want to off Notification?");
						// on pressing ok button
						alertDialog_OFF.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								ConnectionDetector = new ConnectionDetector(getApplicationContext());

								// Check if Internet present
								isInternetPresent = ConnectionDetector.isConnectingToInternet();
								if (isInternetPresent) {
									// Internet Connection is Present
									// make HTTP requests
									try {
										notification_key = "Vehicle_Notification";
										DataControler.Baby_ID = DataControler.Baby_id.get(position);
										sendYesNo = "N";
										NotificationOnOff = "Notification Off Successfully!";
										Notification.setChecked(false);
										TogelButtonWeb obj = new TogelButtonWeb(BabyManagerActivity.this);
										obj.execute();
									} catch (Exception e) {
									}

								} else {
									// Internet connection is not present
									// Ask user to connect to Internet
									showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.", false);

								}

								dialog.cancel();
							}
						});
						// on pressing cancel button
						alertDialog_OFF.setNegativeButton("No", new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Declining puts the toggle back to checked. Because notification
								// uses a click listener, this sends nothing.
								Notification.setChecked(true);
								dialog.cancel();
							}
						});

						alertDialog_OFF.show();
					} else {

						ConnectionDetector = new ConnectionDetector(getApplicationContext());

						// Check if Internet present
						isInternetPresent = ConnectionDetector.isConnectingToInternet();
						if (isInternetPresent) {
							// Internet Connection is Present
							// make HTTP requests
							try {
								notification_key = "Vehicle_Notification";
								DataControler.Baby_ID = DataControler.Baby_id.get(position);
								sendYesNo = "Y";
								NotificationOnOff = "Notification On Successfully!";
								Notification.setChecked(true);
								TogelButtonWeb obj = new TogelButtonWeb(BabyManagerActivity.this);
								obj.execute();
							} catch (Exception e) {
							}

						} else {
							// Internet connection is not present
							// Ask user to connect to Internet
							showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.", false);

						}
					}
				}
			});
			
			// The lock switch posts Lock_Status on every change without confirmation. When
			// offline, the alert closes the screen and the switch keeps its new state.
			Lock_unlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					ConnectionDetector = new ConnectionDetector(getApplicationContext());

					// Check if Internet present
					isInternetPresent = ConnectionDetector.isConnectingToInternet();
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						try {
							notification_key = "Lock_Status";
							DataControler.Baby_ID = DataControler.Baby_id.get(position);
							
							if (isChecked) {
								sendYesNo = "Y";
								NotificationOnOff = "Lock Successfully!";
								// The switch already has this state, so the call does not notify
								// the listener again.
								Lock_unlock.setChecked(true);

							} else
							 if (!isChecked) {
								sendYesNo = "N";
								NotificationOnOff = "UnLock Successfully!";
								Lock_unlock.setChecked(false);
							}
							
							TogelButtonWeb obj = new TogelButtonWeb(BabyManagerActivity.this);
							obj.execute();
						} catch (Exception e) {
						}

					} else {
						// Internet connection is not present
						// Ask user to connect to Internet
						showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.", false);

					}
				}
			});

			delete_taxi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is captured into DataControler.Baby_ID before the confirmation, while
					// position still indexes this record.
					DataControler.Baby_ID = DataControler.Baby_id.get(position);

					AlertDialog.Builder adb = new AlertDialog.Builder(BabyManagerActivity.this);
					adb.setTitle("Delete?");
					adb.setMessage("Are you sure you want to delete ");
					adb.setNegativeButton("Cancel", null);
					adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							ConnectionDetector = new ConnectionDetector(getApplicationContext());

							// Check if Internet present
							isInternetPresent = ConnectionDetector.isConnectingToInternet();
							if (isInternetPresent) {
								// Internet Connection is Present
								// make HTTP requests
								try {
									// Removing the same position from all three lists keeps them
									// aligned. For example, deleting row 2 of 5 shifts rows 3 and
									// 4 down to 2 and 3 in every list. The rows disappear locally
									// before RemoveBaby runs, whatever the server later answers.
									DataControler.Babylist.remove(position);
									DataControler.Baby_id.remove(position);
									DataControler.editlistdata.remove(position);
									adapter.notifyDataSetChanged();
									adapter.notifyDataSetInvalidated();
									RemoveBaby rembabay = new RemoveBaby(BabyManagerActivity.this);
									rembabay.execute();
								} catch (Exception e) {
								}

							} else {
								// Internet connection is not present
								// Ask user to connect to Internet
								showAlertDialog(BabyManagerActivity.this, "No Internet Connection", "You don't have internet connection.", false);

							}

						}
					});
					adb.show();

				}
			});
			Button edit_now = (Button) row.findViewById(R.id.btn_Edit_child);
			edit_now.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row index is shared through DataControler.clikposition for the edit
					// screen, matching the aligned lists built in BabyListWeb.
					DataControler.clikposition = position;

					Intent editActivity = new Intent(BabyManagerActivity.this, EditBabyActivity.class);
					startActivity(editActivity);

				}
			});

			// After confirmation, ACTION_CALL dials arry[1], the phone number, directly rather
			// than opening the dialer. This intent requires the CALL_PHONE permission.
			Button call_now = (Button) row.findViewById(R.id.btn_call_child);
			call_now.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder adb = new AlertDialog.Builder(BabyManagerActivity.this);
					adb.setTitle("Call?");
					adb.setMessage("Are you sure you want to call ");
					adb.setNegativeButton("Cancel", null);
					adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + arry[1]));
							callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 startActivity(callIntent);	
							
						}});
			adb.show();
				}
			});

			TextView taxinumber = (TextView) row.findViewById(R.id.txt_Vehicle_number);
			TextView name_baby = (TextView) row.findViewById(R.id.txt_childName_babySingleList);
			TextView add_baby = (TextView) row.findViewById(R.id.txt_child_Location);
			TextView email_baby = (TextView) row.findViewById(R.id.txt_child_email);
			TextView phone_baby = (TextView) row.findViewById(R.id.txt_child_number);
			ImageView pic_baby = (ImageView) row.findViewById(R.id.img_babyimg_pic_babySingleList);

			// Loads the small photo URL at index 4, showing the loading drawable meanwhile. Only
			// images fetched from the network, not from cache, get the pop-in animation.
			UrlImageViewHelper.setUrlDrawable(pic_baby, arry[4], R.drawable.loading, new UrlImageViewCallback() {
				@Override
				public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
					if (!loadedFromCache) {
						// Scales from 0 to full size around the image centre (0.5, 0.5) over 300
						// ms. The overshoot interpolator briefly grows past full size before
						// settling.
						ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f,
								ScaleAnimation.RELATIVE_TO_SELF, .5f);
						scale.setDuration(300);
						scale.setInterpolator(new OvershootInterpolator());
						imageView.startAnimation(scale);
					}
				}
			});
			// Index 11, the date of birth, is shown in the view with the vehicle-number id.
			taxinumber.setText(arry[11]);
			name_baby.setText(arry[0]);
			add_baby.setText(arry[12]);
			email_baby.setText(arry[2]);//Notification Email
			phone_baby.setText(arry[1]);
			// Row colours cycle through the five drawables by position. For example, position 7
			// gives 7 % 5 = 2, which is the blue shape.
			row.setBackgroundResource(arrayAndroidColors[position % arrayAndroidColors.length]);
			return row;

		}

	}

	// Row backgrounds for the vehicle list
	int[] arrayAndroidColors = { R.drawable.green_shap_row_babysinglelist, R.drawable.darkpink_shap_raw_babysinglelist, R.drawable.blue_shap_row_babysinglelist,
			R.drawable.green_shap_row_babysinglelist, R.drawable.yellow_shap_row_babysinglelist };

	/**
	 * Rows of the duration picker, each showing the text at index 0 of its device_arraylist entry.
	 */
	class BabyNameAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return device_arraylist.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflaterWeek = getLayoutInflater();
			String[] array = device_arraylist.get(position);

			View rowBabyList = inflaterWeek.inflate(R.layout.dialog_for_device_list, parent, false);
			TextView babyname = (TextView) rowBabyList.findViewById(R.id.tv_title_DeviceName);
			babyname.setText(array[0]);
			return rowBabyList;

		}

	}

	/**
	 * Fetches the auto lock duration choices from WebServiceUrl + "auto_lock" for the logged-in
	 * user. It then opens the picker, or unchecks the toggle when no list can be read.
	 */
	public class GetAutolockDuration extends AsyncTask<Object, String, Void> {
		private ProgressDialog dialog;
		private String responseText = "";
		private String error = null;
		private String NotificationBabyUrl = DataControler.WebServiceUrl + "auto_lock";
		public Context cxt;

		public GetAutolockDuration(Context cont) {
			this.cxt = cont;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
			dialog.show();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dialog.dismiss();
			try {
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("auto_lock");
				Iterator<String> temp = b.keys();
				// Replaced before parsing the choices, so the picker never mixes entries from an
				// earlier fetch.
				device_arraylist = new ArrayList<String[]>();
				String curentkey = temp.next();
				// After the error toast, getJSONArray("Success") throws. Control then falls to the
				// catch, which unchecks the toggle.
				if (curentkey.equals("Error")) {
					Toast.makeText(cxt, b.getString("Error"), 500).show();
				}
				JSONArray Success_Object = b.getJSONArray("Success");

				// Each element must hold "Value" (shown text) and "Id" (posted id); a missing key
				// ends in the catch.
				for (int i = 0; i < Success_Object.length(); i++) {
					String[] Device_Data = new String[2];
					JSONObject c = Success_Object.getJSONObject(i);
					String Device_Name = c.getString("Value");
					String Id = c.getString("Id");

					// Shown duration text
					Device_Data[0] = Device_Name;
					// Duration id sent to the server
					Device_Data[1] = Id;
					device_arraylist.add(i, Device_Data);
				}
				// The picker is opened only once device_arraylist is complete, since
				// BabyNameAdapter reads it directly.
				OpenDialogForWeek();
			} catch (Exception e) {

				// Also reached when responseText is "" after a failed request. Unchecking here
				// fires the toggle's listener, which posts Auto_Lock=N when connected.
				e.printStackTrace();
				// No durations to choose from: the auto lock stays off
				Auto_Locks.setChecked(false);
			}
		}

		protected Void doInBackground(Object... args) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost httppost = new HttpPost(NotificationBabyUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));

				SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(cxt);
				String userId = defaultPreferences.getString("User_Id", "");

				// As in BabyListWeb, the "loginPrefs" user id replaces the default-preferences
				// value, and only that one is sent.
				SharedPreferences loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
				userId = loginPreferences.getString("User_Id", "");

				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				httppost.setEntity(entity);
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText" + responseText);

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

	}

	/**
	 * Posts one setting change to WebServiceUrl + "changeNotificationVehicle". The shared fields
	 * are read when doInBackground runs, not when the task is created, so a caller must set them
	 * before execute.
	 */
	public class TogelButtonWeb extends AsyncTask<Object, String, Void> {
		private ProgressDialog dialog;
		private String responseText = "";
		private String error = null;
		private String NotificationBabyUrl = DataControler.WebServiceUrl + "changeNotificationVehicle";
		public Context cxt;

		public TogelButtonWeb(Context cont) {
			this.cxt = cont;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
			dialog.show();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The response is parsed like the list response: first array element, then the
			// "changeNotificationVehicle" object, then its first key.
			dialog.dismiss();
			try {
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("changeNotificationVehicle");

				 Iterator<String> temp = b.keys();
				 String curentkey = temp.next();
				 // On Success, the toast text comes from NotificationOnOff as set by the handler.
				 // On Error, the server's text is stored in DataControler.Error_massage and shown.
				 if (curentkey.equals("Success")) {
					 Toast.makeText(cxt, NotificationOnOff, 500).show();
				 }else if (curentkey.equals("Error")) {
					 DataControler.Error_massage = b.getString("Error");
					 Toast.makeText(cxt, DataControler.Error_massage, 500).show(); }
				
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("myError Exception 5 " + e.toString());
			}

		}

		@Override
		protected Void doInBackground(Object... args) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost httppost = new HttpPost(NotificationBabyUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
				// DataControler.Baby_ID, set from the row position by each handler, identifies the
				// record on the server as Vehicle_id.
				nameValuePairs.add(new BasicNameValuePair("Vehicle_id", DataControler.Baby_ID));
				nameValuePairs.add(new BasicNameValuePair(notification_key, sendYesNo));
				// The duration id is added only when turning auto lock on. For example,
				// Auto_Lock=Y adds Auto_Lock_Duration with the picked id, while Auto_Lock=N sends
				// just the pair.
				if (notification_key.equals("Auto_Lock") && sendYesNo.equals("Y")) {
					nameValuePairs.add(new BasicNameValuePair("Auto_Lock_Duration", DataControler.add_Baby_device));
				}

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				httppost.setEntity(entity);
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText" + responseText);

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

	}
}
