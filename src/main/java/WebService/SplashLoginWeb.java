/*
 * Logs in with the stored username and password and, when that succeeds, fetches the user's baby
 * list in the same background step. onPostExecute then parses both replies, fills the static user
 * and baby fields of DataControler, and opens MainActivity, NotificationManagerActivity or
 * LoginBabyActivity. No progress dialog is shown. errorType carries a background failure to the UI
 * thread, and responseText1 carries the baby reply.
 */
package WebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lom.car.tracker.LoginBabyActivity;
import lom.car.tracker.MainActivity;
import lom.car.tracker.NotificationManagerActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashLoginWeb extends AsyncTask<Object, String, Void> {
	/**
	 * Static and shared by all instances; the branches of onPostExecute that call finish cast it
	 * to Activity.
	 */
	public static Context cxt;
	private String responseText = "";
	/**
	 * Filled only when login succeeded and the showBaby request returned a body.
	 */
	private String responseText1 = "";
	private String error = null;
	private ProgressDialog dialog;

	private String authenticateUserUrl = DataControler.WebServiceUrl
			+ "authenticateUser";
	private String showBabyUrl = DataControler.WebServiceUrl + "showBaby";
	/**
	 * Set to "2" only in doInBackground; empty means the login reply was read.
	 */
	String errorType = "";

	public SplashLoginWeb(Context cont) {
		cxt = cont;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Void result) {
		JSONObject Result_Object;
		try {
			// errorType is "2" when the login request failed or its reply could not be read.
			// A readable reply falls through to parsing.
			if (errorType.equals("2")) {
				DataControler.Error_massage = "Server not responding";
				Toast.makeText(cxt, DataControler.Error_massage, 500).show();
				(cxt).startActivity(new Intent(cxt, LoginBabyActivity.class));
			} else {
				// The login reply is parsed a second time here because doInBackground extracts
				// only the user id.
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				Result_Object = a.getJSONObject("authenticateUser");
				String curentkey = Result_Object.keys().next();
				if (curentkey.equals("Success")) {
					JSONObject ResultObjectNew = Result_Object
							.getJSONObject("Success");
					// Each field must be present. A missing one throws to the outermost catch,
					// which only prints, so earlier fields stay assigned and no screen is opened.
					DataControler.User_Id = ResultObjectNew.getString("Id");
					DataControler.Plan_Date = ResultObjectNew
							.getString("Plan_Date");

					DataControler.Currency_Symbol = ResultObjectNew.getString("Currency_Symbol");
					DataControler.Plan_Time = ResultObjectNew
							.getString("Plan_Time");
					DataControler.Plan_Id = ResultObjectNew
							.getString("Plan_Id");
					DataControler.is_true = ResultObjectNew
							.getString("is_true");
					DataControler.User_Name = ResultObjectNew
							.getString("User_Name");
					DataControler.First_Name = ResultObjectNew
							.getString("First_Name");
					DataControler.Email = ResultObjectNew.getString("Email");
					DataControler.Cell_No = ResultObjectNew.getString("Cell_No");
					DataControler.Show_Renew_Button = ResultObjectNew
							.getString("Show_Renew_Button");
					DataControler.registration_massage = Result_Object
							.getString("Success");

					try {
						// responseText1 stays empty if the baby request failed or was never made.
						// Parsing then throws into the inner catch, which opens the login screen.
						JSONArray mainObject1 = new JSONArray(responseText1);
						JSONObject a1 = mainObject1.getJSONObject(0);
						JSONObject Result_Object1 = a1.getJSONObject("showBaby");

						Iterator<?> temp1 = Result_Object1.keys();
						// These hold one slot each and the loop overwrites it, so afterwards they
						// hold the last baby; for babies A then B, name[0] ends as "B".
						DataControler.name = new String[1];
						DataControler.image = new String[1];
						String curentkey1 = (String) temp1.next();

						if (curentkey1.equals("Success")) {
							try {
								JSONArray Success_Object1 = Result_Object1
										.getJSONArray("Success");
								DataControler.GetAllBeby_data = new ArrayList<String[]>();

								for (int i = 0; i < Success_Object1.length(); i++) {
									JSONObject c1 = Success_Object1
											.getJSONObject(i);
									String Baby_Name, Baby_Photo, baby_id, Baby_Photo_45X45;

									// Row layout is [Baby_Name, Baby_Photo, baby_id,
									// Baby_Photo_45X45].
									String[] Data_In_Array = new String[4];
									baby_id = c1.getString("baby_id");
									Baby_Name = c1.getString("Baby_Name");
									Baby_Photo = c1.getString("Baby_Photo");
									Baby_Photo_45X45 = c1.getString("Baby_Photo_45X45");
									c1.getString("Notification_Email");

									Data_In_Array[0] = Baby_Name;
									Data_In_Array[1] = Baby_Photo;
									Data_In_Array[2] = baby_id;
									Data_In_Array[3] = Baby_Photo_45X45;
									DataControler.name[0] = Baby_Name;
									DataControler.image[0] = Baby_Photo;
									DataControler.GetAllBeby_data.add(i,Data_In_Array);
									}

									// Requires GOT_IntentString to be non-null. An empty value
									// opens MainActivity; any other value opens
									// NotificationManagerActivity. The splash activity is finished
									// after the launch in both cases.
									if (DataControler.GOT_IntentString
											.equals("")) {

										cxt.startActivity(new Intent(cxt,
												MainActivity.class));
										((Activity) cxt).finish();

									} else {
										cxt.startActivity(new Intent(cxt,
												NotificationManagerActivity.class));
										((Activity) cxt).finish();

									}
								} catch (Exception e) {
								// "Success" holds a message object instead of a baby list
								JSONObject check = Result_Object1
										.getJSONObject("Success");
							
								// If this object has no Message entry, no screen is opened. If
								// this lookup itself throws, control goes to the outer catch,
								// which opens the login screen.
								String curentkey2 = check.keys()
										.next();
								if (curentkey2.equals("Message")) {
									check.getString("Message");

									cxt.startActivity(new Intent(cxt,
											MainActivity.class));
									((Activity) cxt).finish();
								}

							}
								// Shown after both the list and the message outcomes, even when
								// the Message check opened nothing.
								Toast.makeText(cxt,
										"Login successfully", Toast.LENGTH_LONG)
										.show();

						} else if (curentkey1.equals("Error")) {
							// The server's error text is stored and shown, and the login screen is
							// opened.
							DataControler.Change_password_massage = Result_Object1
									.getString("Error");
									cxt.startActivity(new Intent(cxt,LoginBabyActivity.class));

							Toast.makeText(cxt,
									DataControler.Change_password_massage, 500)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						DataControler.Error_massage = "Server not responding";
						Toast.makeText(cxt, DataControler.Error_massage, 500).show();
						cxt.startActivity(new Intent(cxt, LoginBabyActivity.class));
					}

				} else if (curentkey.equals("Error")) {
					DataControler.Error_massage = Result_Object
							.getString("Error");
					Toast.makeText(cxt, DataControler.Error_massage, 500).show();
					cxt.startActivity(new Intent(cxt, LoginBabyActivity.class));
				}
				if (responseText.contains("Message")) {

				}
			}

		} catch (Exception e) {

			// Only the stack trace is printed, so malformed login replies leave the user on the
			// current screen.
			e.printStackTrace();
		}
	}

	@Override
	public Void doInBackground(Object... args) {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(authenticateUserUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password));
			nameValuePairs.add(new BasicNameValuePair("User_Name",
					DataControler.User_Name));
			nameValuePairs.add(new BasicNameValuePair("Password",
					DataControler.Password));
			nameValuePairs.add(new BasicNameValuePair("Device_Name",
					DataControler.device_Name));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			httppost.setEntity(entity);
			responseText = httpclient.execute(httppost, res);
			System.out.println("responseText" + responseText);

			// Parsed here only to get the user id needed by the second request; a parse failure
			// falls to the generic catch and sets errorType to "2".
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			JSONObject Result_Object = a.getJSONObject("authenticateUser");
			Iterator<?> temp = Result_Object.keys();

			String curentkey = (String) temp.next();
			if (curentkey.equals("Success")) {
				try {
					JSONObject ResultObjectNew = Result_Object
							.getJSONObject("Success");
					// Set on the background thread, and set again from the same reply in
					// onPostExecute.
					DataControler.User_Id = ResultObjectNew.getString("Id");

					// get call for get All baby

					DefaultHttpClient httpclient1 = new DefaultHttpClient();
					ResponseHandler<String> res1 = new BasicResponseHandler();
					HttpPost httppost1 = new HttpPost(showBabyUrl);

					List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
					nameValuePairs1.add(new BasicNameValuePair(
							"user_id", DataControler.User_Id));
					nameValuePairs1
							.add(new BasicNameValuePair(
									"web_service_username",
									DataControler.web_service_username));
					nameValuePairs1
							.add(new BasicNameValuePair(
									"web_service_password",
									DataControler.web_service_password));
					nameValuePairs1.add(new BasicNameValuePair(
							"Device_Name", DataControler.device_Name));

					UrlEncodedFormEntity entity1 = new UrlEncodedFormEntity(
							nameValuePairs1);
					httppost1.setEntity(entity1);

					responseText1 = httpclient1.execute(httppost1, res1);
					System.out.println("responseText" + responseText1);

				} catch (Exception e) {

					// A failed baby request is only logged and errorType stays empty;
					// onPostExecute then reaches the empty responseText1 and opens the login
					// screen.
					error = e.getMessage();
					System.out.println("Errror is 1st :" + error);
					e.printStackTrace();
				}
			}

			// End of get call

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException extends IOException and is caught first, so it leaves
			// errorType empty; onPostExecute then fails to parse the empty reply and opens no
			// screen.
			e.printStackTrace();
		} catch (IOException e) {

			error = e.getMessage();
			System.out.println("Errror is 2nd:" + error);
			// IOException, including HTTP status 300 or above, marks the server as not
			// responding; so does a login reply that the generic catch below could not read.
			e.printStackTrace();errorType = "2";
		}

		catch (Exception e) {
			e.printStackTrace();
			errorType = "2";
		}
		return null;
	}

}
