/*
 * Fetches the current user's notification count from the notificationCount endpoint and stores it
 * in DataControler.NotificationCount. No progress dialog is shown, and the context is held per
 * instance. Only a Success reply changes state; an error reply or unparsable text leaves the
 * previous count unchanged.
 */
package WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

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

public class GetNotificationData extends AsyncTask<Object, String, Void> {

	private String error = null;
	private String responseText = "";
	private String notificationCountUrl = DataControler.WebServiceUrl
			+ "notificationCount";
	private ProgressDialog dialog;
	public Context cxt;

	public GetNotificationData(Context cont) {

		cxt = cont;

	}

	/**
	 * No dialog is created here, so the dialog field stays null and is never used.
	 */
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		try {
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			JSONObject b = a.getJSONObject("notificationCount");
			Iterator temp = b.keys();
			String curentkey = (String) temp.next();

			if (curentkey.equals("Success")) {
				// Success must hold an object whose Message carries the count as a string; a plain
				// value under Success throws into the catch.
				JSONObject b2 = b.getJSONObject("Success");

				DataControler.NotificationCount = b2.getString("Message");
				System.out.println("NotificationCount is:>>>>>"+DataControler.NotificationCount);
				

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	protected Void doInBackground(Object... args) {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(notificationCountUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password));
			// Without a valid user id the app is restarted before sending
			if(DataControler.User_Id == null || Integer.parseInt(DataControler.User_Id) == 0)
			{
				try {
					MainActivity.globalRestartApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			nameValuePairs.add(new BasicNameValuePair("User_Id",
					DataControler.User_Id)); 

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			httppost.setEntity(entity);
			// A failure leaves responseText empty, so the parse in onPostExecute fails without
			// changing the count.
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
