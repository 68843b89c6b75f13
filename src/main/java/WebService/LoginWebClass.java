/*
 * Signs a user in with user name and password and, when accepted, fetches that user's child list
 * before opening MainActivity. doInBackground posts the credentials and device data to
 * authenticateUser. Only when the first key of the reply is Success does it post the returned Id
 * to showBaby, keeping the two bodies in responseText and responseText1. onPostExecute reparses
 * both on the UI thread, copies the profile and plan fields into DataControler, fills
 * DataControler.GetAllBeby_data and finishes the calling Activity. Failures are shown as toasts. A
 * Runnable can also show an alert dialog that closes the Activity.
 */
package WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lom.car.tracker.MainActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginWebClass extends AsyncTask<Object, String, Void>
{
	/**
	 * Static and shared by all instances; it must be an Activity, because onPostExecute and the
	 * alert Runnable cast it to finish it.
	 */
	public static Context cxt;
	private String responseText = "";
	private String responseText1 = "";
	private String error = null;
	private ProgressDialog dialog;
	/**
	 * Both URLs are built from DataControler.WebServiceUrl at construction time.
	 */
	private String authenticateUserUrl = DataControler.WebServiceUrl+"authenticateUser";
	private String showBabyUrl = DataControler.WebServiceUrl+"showBaby";
	public LoginWebClass(Context cont)
	{
		cxt = cont;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		dialog = new ProgressDialog(cxt);
		dialog.setMessage(" Please Wait While Loading...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		// Dismissed before the try, so no parse failure can leave the dialog showing.
		dialog.dismiss();
		try {

			
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject firstObject = mainObject.getJSONObject(0);
			JSONObject authenticateUserObject = firstObject.getJSONObject("authenticateUser");

			Iterator<String> temp = authenticateUserObject.keys();
			// Only the first key the object yields decides between Success and Error.
			String curentkey = temp.next();

			if (curentkey.equals("Success"))
			{
				JSONObject SuccessObj = authenticateUserObject.getJSONObject("Success");

				// Any missing key throws; the fields already assigned stay changed and the outer
				// catch runs without opening MainActivity.
				DataControler.User_Id = SuccessObj.getString("Id");
				DataControler.Plan_Date = SuccessObj.getString("Plan_Date");
				DataControler.Currency_Symbol = SuccessObj.getString("Currency_Symbol");
				DataControler.Plan_Time = SuccessObj.getString("Plan_Time");
				DataControler.Plan_Id = SuccessObj.getString("Plan_Id");
				DataControler.is_true = SuccessObj.getString("is_true");

				DataControler.User_Name = SuccessObj.getString("User_Name");
				DataControler.First_Name = SuccessObj.getString("First_Name");
				DataControler.Email = SuccessObj.getString("Email");
				DataControler.Cell_No = SuccessObj.getString("Cell_No");
				DataControler.Show_Renew_Button = SuccessObj.getString("Show_Renew_Button");

				// Holds the JSON text of the Success object, since getString turns a nested object
				// into its string form.
				DataControler.registration_massage = authenticateUserObject.getString("Success");

				try {
					// responseText1 stays empty if the second request failed or was skipped. The
					// parse then throws into the inner catch: the session fields above stay set,
					// MainActivity is not opened and the server is reported as not responding.
					JSONArray mainObject1 = new JSONArray(responseText1);
					JSONObject firstObject1 = mainObject1.getJSONObject(0);
					JSONObject showBabyObject = firstObject1.getJSONObject("showBaby");

					Iterator<String> temp1 = showBabyObject.keys();

					// Both arrays are recreated with one slot on each login.
					DataControler.name = new String[1];
					DataControler.image = new String[1];

					String curentkey1 = temp1.next();


					if (curentkey1.equals("Success"))
					{
						// Replaces any list left by a previous login before rows are added.
						DataControler.GetAllBeby_data = new ArrayList<String[]>();

						try
						{

							JSONArray Success_Object = showBabyObject.getJSONArray("Success");

							// Rows are stored as name, full photo, id, small photo. With children
							// A then B, the list ends [A row, B row] and name[0] and image[0] hold
							// B's values.
							for (int i = 0; i < Success_Object.length(); i++) {

								JSONObject babyObject = Success_Object.getJSONObject(i);

								String[] Data_In_Array = new String[4];

								String baby_id = babyObject.getString("baby_id");
								String Baby_Name = babyObject.getString("Baby_Name");
								String Baby_Photo = babyObject.getString("Baby_Photo");
								String Baby_Photo_45X45 = babyObject.getString("Baby_Photo_45X45");
								String Notification_Email = babyObject.getString("Notification_Email");

								Data_In_Array[0] = Baby_Name;
								Data_In_Array[1] = Baby_Photo;
								Data_In_Array[2] = baby_id;
								Data_In_Array[3] = Baby_Photo_45X45;


								DataControler.name[0] = Baby_Name;
								DataControler.image[0]=Baby_Photo;

								// Because i equals the list size on each pass, add(i, ...)
								// appends.
								DataControler.GetAllBeby_data.add(i, Data_In_Array);

							}//end for loop

							// Opens MainActivity even for an empty Success array; name[0] and
							// image[0] then stay null.
							cxt.startActivity(new Intent(cxt, MainActivity.class));
							((Activity) cxt).finish();
						}
						catch (Exception e) {

							// Fallback for a Success that is not an array: a non-empty object
							// still opens MainActivity with an empty list. If the array loop
							// failed on a missing key instead, this call throws and the outer
							// inner-catch shows the server message.
							JSONObject Successobjct =showBabyObject.getJSONObject("Success");
							String  key = Successobjct.keys().next();

							cxt.startActivity(new Intent(cxt, MainActivity.class));
							((Activity) cxt).finish();


						}

						Toast.makeText(cxt, "Login successfully", 500).show();


					}// end success code to get baby list

					else if (curentkey1.equals("Error")) 
					{
						DataControler.Change_password_massage = showBabyObject.getString("Error");
						Toast.makeText(cxt, DataControler.Change_password_massage, 500).show();

						MainActivity signout = new MainActivity();

						// Only this message, compared ignoring case, signs the user out; other
						// showBaby errors are just shown as a toast.
						if(DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id."))
							signout.SignOutApp();
					} 


				} catch (Exception e) 
				{

					e.printStackTrace();
					Toast.makeText(cxt, "Server not responding", 500).show();
				}

			}// end the success check code

			else if (curentkey.equals("Error"))
			{
				// A rejected login shows the server's message; the child list is not parsed.
				DataControler.Error_massage = authenticateUserObject.getString("Error");

				Toast.makeText(cxt, DataControler.Error_massage,
						500).show();
			}

			responseText.contains("Message");

		}
		catch (Exception e) {

			e.printStackTrace();
			String Error = e.toString();

			// This text comes from parsing an empty string, which happens when the first request
			// failed and responseText kept its initial "". Other parse failures are only printed.
			if(Error.contains("End of input at character 0 of"))
			{
				System.out.println("LoginWebClass Error  + "+Error);
				Toast.makeText(cxt, "Server not responding", 500).show();
			}
		}
	}

	/**
	 * Hands the alert to the UI thread via runOnUiThread, so it can be called from the background
	 * thread; cxt must be an Activity.
	 */
	private void ServerErrorMethod()
	{
		((Activity) cxt).runOnUiThread(ServerError_RunnerTask);
	}

	/**
	 * Builds and shows the alert on the thread that runs it; it needs a live Activity context for
	 * the dialog to attach to.
	 */
	private Runnable ServerError_RunnerTask = new Runnable() {
		public void run() {

			AlertDialog.Builder signoutdialog = new AlertDialog.Builder(cxt);
			signoutdialog.setTitle("Server Not Found?");
			signoutdialog.setMessage("Your session is out , for continue please login again!");

			// Setting Positive "Done" Button
			signoutdialog.setPositiveButton("Done",
					new DialogInterface.OnClickListener() {
				// Pressing Done finishes the Activity held in cxt.
				public void onClick(DialogInterface dialog, int which) {

					((Activity) cxt).finish();

				}

			});



			// Showing Alert Message
			signoutdialog.show();

		}
	};

	@Override
	protected Void doInBackground(Object... args)
	{

		try
		{

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(authenticateUserUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
			nameValuePairs.add(new BasicNameValuePair("User_Name", DataControler.User_Name));
			nameValuePairs.add(new BasicNameValuePair("Password", DataControler.Password));
			nameValuePairs.add(new BasicNameValuePair("Device_Name", DataControler.device_Name));

			SharedPreferences prefsReg = PreferenceManager
					.getDefaultSharedPreferences(cxt);

			System.out.println("divice id is:>>"+prefsReg.getString(DataControler.AUTH, ""));
			// The device token comes from the default SharedPreferences under DataControler.AUTH,
			// falling back to the empty string.
			nameValuePairs.add(new BasicNameValuePair("Device_Token", prefsReg.getString(DataControler.AUTH, "")));
			nameValuePairs.add(new BasicNameValuePair("Device_Type", "2"));


			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			httppost.setEntity(entity);

			responseText = httpclient.execute(httppost, res);
			System.out.println("responseText" + responseText);

			// Parsed on the background thread only to decide whether to fetch the child list. A
			// parse failure reaches the last catch and leaves error null.
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject firstObject = mainObject.getJSONObject(0);
			JSONObject authenticateUserObject = firstObject.getJSONObject("authenticateUser");

			Iterator<String> temp = authenticateUserObject.keys();

			String curentkey = temp.next();
			if (curentkey.equals("Success"))
			{
				try
				{
					JSONObject SuccessObj = authenticateUserObject.getJSONObject("Success");

					// Needed here because the showBaby request sends it; onPostExecute assigns it
					// again from the same reply.
					DataControler.User_Id = SuccessObj.getString("Id");

					// second web service call to get the baby list of this user
					DefaultHttpClient httpclient1 = new DefaultHttpClient();
					ResponseHandler<String> res1 = new BasicResponseHandler();
					HttpPost httppost1 = new HttpPost(showBabyUrl);


					List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
					nameValuePairs1.add(new BasicNameValuePair("user_id", DataControler.User_Id));
					nameValuePairs1.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
					nameValuePairs1.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
					nameValuePairs1.add(new BasicNameValuePair("Device_Name", DataControler.device_Name));

					UrlEncodedFormEntity entity1 = new UrlEncodedFormEntity(nameValuePairs1);
					httppost1.setEntity(entity1);

					responseText1 = httpclient1.execute(httppost1, res1);
					System.out.println("responseText" + responseText1);

				} catch (Exception e)
				{
					// A showBaby failure keeps the login reply but leaves responseText1 empty for
					// onPostExecute.
					error = e.getMessage();
					System.out.println("Errror is :" + error);
					e.printStackTrace();
				}

			}// end if code

		}// end the try

		catch (UnsupportedEncodingException e)
		{
			// Placed before the IOException catch because UnsupportedEncodingException is its
			// subclass.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		}
		catch (Exception e) {

			e.printStackTrace();
		}

		return null;

	}
}
