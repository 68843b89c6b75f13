/*
 * Lists the user's vehicles; tapping one and picking a day fetches that vehicle's history for that
 * day and opens HisroryDetail. onCreate starts BabyListWeb, which posts credentials and the stored
 * user id, parses the reply into three index-aligned lists on DataControler and attaches
 * BabyAdapterList. A row click stores that row's id in baby_id and opens a date picker. onDateSet
 * writes the day into myCalendar, and updateLabel puts it in DataControler.Created_Date before
 * starting GetBabyHirtory. That task fills DataControler.HistoryArray and starts the detail
 * screen, so baby_id and Created_Date must both be set before it runs.
 */
package lom.car.tracker;

import WebService.DataControler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BabyManagerHistory extends Activity {
	/**
	 * Id of the last tapped row, copied from DataControler.Baby_id on click and sent as Vehicle_Id
	 * by GetBabyHirtory's background request.
	 */
	String baby_id;
	/**
	 * Starts at the current time and keeps the last picked day, so each later picker opens on that
	 * day.
	 */
	Calendar myCalendar = Calendar.getInstance();
	ListView list;
	BabyAdapterList adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on each visit so no earlier date carries over; updateLabel sets it again before
		// every history request.
		DataControler.Created_Date="";
		setContentView(R.layout.baby_manager_history);
		list=(ListView)findViewById(R.id.baby_manager_history_list);
		Button back=(Button)findViewById(R.id.btn_back_top_baby_manager_history);
		// The list view gets its adapter only when this task's onPostExecute has parsed a
		// successful reply.
		new BabyListWeb(BabyManagerHistory.this).execute();
		
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			finish();
				
			}
		});
		
	}
	
	/**
	 * One listener shared by every row's picker; the picked day goes into myCalendar and then
	 * triggers the history request.
	 */
	final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

	    @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	        myCalendar.set(Calendar.YEAR, year);
	        // monthOfYear is zero-based like Calendar.MONTH, so it is stored as given.
	        myCalendar.set(Calendar.MONTH, monthOfYear);
	        myCalendar.set(Calendar.DATE, dayOfMonth);
	        updateLabel();
	    }

	};
	/**
	 * Formats myCalendar as yyyy-MM-dd with Locale.US, so month index 2 and day 5 give MM 03 and
	 * dd 05. Created_Date is set before execute because GetBabyHirtory reads it on its background
	 * thread.
	 */
	private void updateLabel()
	{

	    String myFormat = "yyyy-MM-dd";
	    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
	    DataControler.Created_Date=sdf.format(myCalendar.getTime());
	    new GetBabyHirtory(BabyManagerHistory.this).execute();
	    
	}
	/**
	 * Has no item objects of its own; getView indexes DataControler.Babylist by position, so
	 * getCount must match that list's size.
	 */
	class BabyAdapterList extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return DataControler.Babylist.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View row = getLayoutInflater().inflate(R.layout.baby_manager_history_chaild, parent, false);
			// Slot layout comes from BabyListWeb: slot 0 is the name and slot 4 the small photo
			// URL.
			final String[] arry = DataControler.Babylist.get(position);
			final TextView name_baby =(TextView)row.findViewById(R.id.history_babyName);
			ImageView pic_baby =(ImageView)row.findViewById(R.id.history_image);
			// R.drawable.loading is shown until the image at arry[4] arrives.
			UrlImageViewHelper.setUrlDrawable(pic_baby, arry[4], R.drawable.loading, new UrlImageViewCallback() 
			{
			    @Override
			    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) 
			    {
			        // Only fresh downloads animate, growing from zero to full size around the
			        // view's centre over 300 ms with an overshoot; cached images appear at once.
			        if (!loadedFromCache) {
			            ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
			            scale.setDuration(300);
			            scale.setInterpolator(new OvershootInterpolator());
			            imageView.startAnimation(scale);
			        }
			    }
			});
		
			name_baby.setText(arry[0]);
			row.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// Baby_id is filled in step with Babylist, so the same position gives this
					// row's id.
					baby_id=DataControler.Baby_id.get(position);
					// Opens on myCalendar's day: today on first use, the last picked day after
					// that.
					new DatePickerDialog(BabyManagerHistory.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
					
				}
			});
			return row;
		}
	}	
	/**
	 * Fetches the vehicle list in the background and, on the UI thread, fills the shared lists and
	 * attaches the adapter.
	 */
	public class BabyListWeb extends AsyncTask<Object, String, Void> {
		private ProgressDialog dialog;
		private String responseText = "";
		private String error = null;
		/**
		 * Built once when the task is constructed, from DataControler.WebServiceUrl at that
		 * moment.
		 */
		private String showBabyUrl = DataControler.WebServiceUrl + "showBaby";
		public Context cxt;

		public BabyListWeb(Context cont) {
			cxt = cont;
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
			// Dismissed before any parsing, so every return path below leaves the progress dialog
			// closed.
			dialog.dismiss();
			JSONObject b;
			try {
				// The reply must be a JSON array whose first element holds a showBaby object. If
				// the request failed, responseText is still empty, this throws, and the method
				// returns after printing the trace.
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				b = a.getJSONObject("showBaby");
				// Only the first key decides the branch: Success goes on below, Error shows its
				// text, and any other key returns. An empty object makes next() throw, which the
				// catch handles.
				String curentkey = b.keys().next();
				// All three lists are replaced before the branch, so an Error or unknown reply
				// leaves them empty.
				DataControler.Babylist = new ArrayList<String[]>();
				DataControler.editlistdata = new ArrayList<String[]>();
				DataControler.Baby_id = new ArrayList<String>();
				if (curentkey.equals("Success")) {
				} else {
					if (curentkey.equals("Error")) {
						DataControler.Error_massage = b.getString("Error");
						Toast.makeText(cxt, DataControler.Error_massage, 500)
								.show();
					}
					return;
				}

			} catch (Exception e1) {

				e1.printStackTrace();
				return;
			}
			try {
				// If Success is a single object rather than an array, this throws and the catch
				// below shows that object's Message.
				JSONArray Success_Object = b.getJSONArray("Success");
				for (int i = 0; i < Success_Object.length(); i++) {
					JSONObject c = Success_Object.getJSONObject(i);
					// Every key read in this loop must exist, since getString throws on a missing
					// key. That ends the loop with the earlier items kept and no adapter set.
					String[] edit_data = new String[8];
					String[] Baby_Data = new String[13];
					// This local shadows the field of the same name; the field changes only on a
					// row click.
					String baby_id = c.getString("baby_id");
					System.out.println("baby_id:==>"+baby_id);
					String Baby_Name = c.getString("Baby_Name");
					String Unique_Identification_Number = c.getString("Unique_Identification_Number");
					String Notification_Email = c.getString("Notification_Email");
					String Baby_Phone_Number = c.getString("Baby_Phone_Number");
					String Date_Of_Birth = c.getString("Date_Of_Birth");
					System.out.println("Date_Of_Birth:==>"+Date_Of_Birth);
					String Baby_Photo = c.getString("Baby_Photo");
					String baby_DeviceName = c.getString("Device_Type");
					String baby_Speed = c.getString("Max_Speed");
					String Baby_Photo_45X45 = c.getString("Baby_Photo_45X45");
					String Registration_Date = c.getString("Registration_Date");
					String Last_Modified_Time = c.getString("Last_Modified_Time");
					System.out.println("Last_Modified_Time:==>"+Last_Modified_Time);
					String Registration_Ip = c.getString("Registration_Ip");
					String Vehicle_Notification = c.getString("Vehicle_Notification");
					String Current_Engine_Status = c.getString("Current_Engine_Status");
					String Engine_Off_Status = c.getString("Engine_Off_Status");
					String Auto_Lock = c.getString("Auto_Lock");
					String Lock_Status = c.getString("Lock_Status");
					String Engine_Status = c.getString("Engine_Status");
					String Current_Door_Status = c.getString("Current_Door_Status");
					String Address=c.getString("Address");

					// Slot order of the 8 edit fields: name, identification number, email, phone,
					// birth date, device type, max speed, small photo.
					edit_data[0] = Baby_Name;
					edit_data[1] = Unique_Identification_Number;
					edit_data[2] = Notification_Email;
					edit_data[3] = Baby_Phone_Number;
					edit_data[4] = Date_Of_Birth;
					edit_data[5] = baby_DeviceName;
					edit_data[6] = baby_Speed;
					edit_data[7] = Baby_Photo_45X45;
					
					// Slot order of the 13 display fields read by the adapter and by other users
					// of DataControler.Babylist.
					Baby_Data[0] = Baby_Name;
					Baby_Data[1] = Baby_Phone_Number;
					Baby_Data[2] = Notification_Email;
					Baby_Data[3] = Baby_Photo;
					Baby_Data[4] = Baby_Photo_45X45;
					Baby_Data[5] = Vehicle_Notification;
					Baby_Data[6] = Engine_Status;
					Baby_Data[7] = Lock_Status;
					Baby_Data[8] = Auto_Lock;
					Baby_Data[9] = Current_Door_Status;
					Baby_Data[10] = Current_Engine_Status;
					Baby_Data[11] = Date_Of_Birth;
					Baby_Data[12] = Address;
					// The lists start empty and i counts up from 0, so add(i, ...) appends and
					// keeps all three lists index-aligned.
					DataControler.Baby_id.add(i, baby_id);
					DataControler.editlistdata.add(i, edit_data);
					DataControler.Babylist.add(i, Baby_Data);

				}

				list=(ListView)findViewById(R.id.baby_manager_history_list);
				// The adapter is attached only after every item has parsed.
				adapter=new BabyAdapterList();
				list.setAdapter(adapter);
				

			} catch (Exception e) {
				// "Success" may hold a single message object instead of a list
				try {
					// Fallback for a Success object carrying a Message; if this also throws, the
					// trace is printed and nothing is shown.
					JSONObject check = b.getJSONObject("Success");
					String Message = check.getString("Message");
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							getParent());
					alertDialog.setTitle("Message..");
					alertDialog.setMessage(Message);
					// Both buttons close this screen with finish().
					alertDialog.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									finish();
									dialog.cancel();
								}
							});
					alertDialog.setNegativeButton("Go Back",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.cancel();
								}
							});
					alertDialog.show();

				} catch (Exception e1) {

					e1.printStackTrace();
				}
			}

		}

		/**
		 * Posts the form and leaves the raw reply in responseText; the return value is unused, and
		 * onPostExecute reads the field.
		 */
		protected Void doInBackground(Object... args) {

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();

				HttpPost httppost = new HttpPost(showBabyUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("web_service_username",DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password",DataControler.web_service_password));
				PreferenceManager.getDefaultSharedPreferences(cxt).getString("User_Id", "");
				// The user id comes from the private loginPrefs file, falling back to an empty
				// string.
				SharedPreferences sharedPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
				String userId = sharedPreferences.getString("User_Id", "");

				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				nameValuePairs.add(new BasicNameValuePair("Device_Name",DataControler.device_Name));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				httppost.setEntity(entity);
				// BasicResponseHandler returns the body as a string and throws
				// HttpResponseException, an IOException, for a status of 300 or above.
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText" + responseText);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// On any failure responseText keeps its empty value, which onPostExecute's parsing
				// turns into a quiet return.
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
	 * Fetches one vehicle's history for the day in DataControler.Created_Date and opens
	 * HisroryDetail once it has parsed.
	 */
	public class GetBabyHirtory extends AsyncTask<Object, String, Void> {
		private ProgressDialog dialog;
		private String responseText = "";
		private String error = null;
		/**
		 * Fixed when the task is built, from the base URL plus the vehicleHistory endpoint.
		 */
		private String historyUrl = DataControler.WebServiceUrl + "vehicleHistory";
		public Context cxt;

		public GetBabyHirtory(Context cont) {
			cxt = cont;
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
			JSONObject b;
			try {
				// Expects a JSON array whose first element holds a vehicleHistory object; an empty
				// reply throws and returns after printing the trace.
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				b = a.getJSONObject("vehicleHistory");
				String curentkey = b.keys().next();
				// Replaced before the branch, so an Error reply leaves the history empty.
				DataControler.HistoryArray = new ArrayList<String[]>();
				if (curentkey.equals("Success")) {
				} else {
					if (curentkey.equals("Error")) {
						DataControler.Error_massage = b.getString("Error");
						// The Error text is shown in an alert whose OK button only closes the
						// alert and keeps this screen open.
						AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
						alert.setTitle("Message...!");
						alert.setMessage(DataControler.Error_massage);
						alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}

						});	
						alert.show();
					}
					return;
				}

			} catch (Exception e1) {
			
				e1.printStackTrace();
				return;
			}
			try {
				// A Success object instead of an array throws here and is handled by the Message
				// fallback below.
				JSONArray Success_Object = b.getJSONArray("Success");
				for (int i = 0; i < Success_Object.length(); i++) {
					JSONObject c = Success_Object.getJSONObject(i);
					String[] edit_data = new String[8];
					String Baby_Id = c.getString("Baby_Id");
					String Current_Lat = c.getString("Current_Lat");
					String Current_Address = c.getString("Current_Address");
					String Current_Long = c.getString("Current_Long");
					String Vehicle_Name = c.getString("Vehicle_Name");
					String Time_Stay = c.getString("Time_Stay");
					String Time = c.getString("Time");
					String Zone_Name=c.getString("Zone_Name");
					
					// Slot order, not the order the keys are read in, is what readers of
					// DataControler.HistoryArray see: 0 id, 1 lat, 2 long, 3 address, 4 vehicle
					// name, 5 stay, 6 time, 7 zone.
					edit_data[0] = Baby_Id;
					edit_data[1] = Current_Lat;
					edit_data[2] = Current_Long;
					edit_data[3] = Current_Address;
					edit_data[4] = Vehicle_Name;
					edit_data[5] = Time_Stay;
					edit_data[6] = Time;
					edit_data[7] = Zone_Name;
					
					// i starts at 0 on a fresh list, so add(i, ...) appends in reply order.
					DataControler.HistoryArray.add(i, edit_data);
				}
				// Reached only when every item parsed; a missing key in any item skips this and
				// goes to the catch.
				startActivity(new Intent(BabyManagerHistory.this,HisroryDetail.class));

				

			} catch (Exception e) {
				// "Success" may hold a single message object instead of a list
				try {
					// Both buttons of this alert finish this screen, not just the dialog.
					JSONObject check = b.getJSONObject("Success");
					String Message = check.getString("Message");
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							getParent());
					alertDialog.setTitle("Message..");
					alertDialog.setMessage(Message);
					alertDialog.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									finish();
									dialog.cancel();
								}
							});
					alertDialog.setNegativeButton("Go Back",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.cancel();
								}
							});
					alertDialog.show();

				} catch (Exception e1) {

					e1.printStackTrace();
				}
			}

		}

		/**
		 * Sends the form and stores the raw reply in responseText for onPostExecute.
		 */
		protected Void doInBackground(Object... args) {

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();

				HttpPost httppost = new HttpPost(historyUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("web_service_username",DataControler.web_service_username));
				nameValuePairs.add(new BasicNameValuePair("web_service_password",DataControler.web_service_password));
				PreferenceManager.getDefaultSharedPreferences(cxt).getString("User_Id", "");
				SharedPreferences sharedPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
				String userId = sharedPreferences.getString("User_Id", "");

				nameValuePairs.add(new BasicNameValuePair("user_id", userId));
				// baby_id was set on the UI thread by the row click, before the picker could start
				// this task.
				nameValuePairs.add(new BasicNameValuePair("Vehicle_Id", baby_id));
				// Set by updateLabel just before execute, in yyyy-MM-dd form.
				nameValuePairs.add(new BasicNameValuePair("Created_Date", DataControler.Created_Date));
				System.out.println("Vehicle_Id >>"+baby_id);
				System.out.println("Created_Date >>"+DataControler.Created_Date);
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
