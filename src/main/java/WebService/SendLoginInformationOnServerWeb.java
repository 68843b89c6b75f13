/*
 * Registers the device after sign-in by posting the credentials, token, login email, type, a fixed
 * device type and the device's ANDROID_ID to the APILogin endpoint. onPreExecute reads the device
 * id and shows a blocking dialog, doInBackground posts, and onPostExecute dismisses the dialog and
 * reads the reply under settingNotification. Only the key the iterator yields first is checked:
 * Message shows a toast, Error may sign the user out, and Success stores three notification
 * settings and opens OpenSettingActivity.
 */
package WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lom.car.tracker.MainActivity;
import lom.car.tracker.OpenSettingActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SendLoginInformationOnServerWeb extends
		AsyncTask<Object, String, Void> {
	/**
	 * Static and shared by all instances, so each new task replaces the context used for toasts
	 * and activity launches.
	 */
	public static Context cxt;
	private String responseText = "";
	private String error = null;
	private ProgressDialog dialog;

	private String APILoginUrl = DataControler.WebServiceUrl + "APILogin";
	/**
	 * Read on the UI thread in onPreExecute, so it is set before doInBackground sends it as
	 * Device_Token.
	 */
	String deviceId;

	public SendLoginInformationOnServerWeb(Context cont) {
		cxt = cont;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		deviceId = Settings.Secure.getString(cxt.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		System.out.println("deviceId is:>>>" + deviceId);
		dialog = new ProgressDialog(cxt);
		dialog.setMessage(" Please Wait While Loading...");
		dialog.setCancelable(false);
		dialog.show();

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		JSONObject Result_Object;
		try {

			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			// The reply is named settingNotification, not after the APILogin endpoint it came
			// from.
			Result_Object = a.getJSONObject("settingNotification");
			JSONObject ResultObjectNew;
			Iterator<?> temp = Result_Object.keys();

			String curentkey = (String) temp.next();
			if (curentkey.equals("Message")) {
				DataControler.Change_password_massage = Result_Object
						.getString("Message");
				Toast.makeText(cxt, DataControler.Change_password_massage, 500)
						.show();
				System.out.println("Message is :"
						+ DataControler.Change_password_massage);

			} else if (curentkey.equals("Error")) {
				DataControler.Change_password_massage = Result_Object
						.getString("Error");
				// MainActivity is created with new rather than started through an Intent, and it
				// is used only when the error text equals "Please provide user id." ignoring case;
				// other errors are stored but not shown.
				MainActivity signout = new MainActivity();
				if (DataControler.Change_password_massage
						.equalsIgnoreCase("Please provide user id.")) {
					signout.SignOutApp();
				}
			} else if (curentkey.equals("Success")) {

				ResultObjectNew = Result_Object.getJSONObject("Success");
				// A missing key throws at that step, so the settings already read stay assigned
				// and OpenSettingActivity is not opened.
				DataControler.push_notification = ResultObjectNew
						.getString("Push_Notification");
				DataControler.Settting_Sosnumber = ResultObjectNew
						.getString("Sos_Number");
				DataControler.Setting_Email = ResultObjectNew
						.getString("Notification_Email");
				cxt.startActivity(new Intent(cxt, OpenSettingActivity.class));

			}
		} catch (Exception e) {

			// Parse failures, including those from the empty reply left by a failed request, end
			// here with only a stack trace, so the user sees the dialog close and nothing else.
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Object... args) {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(APILoginUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password));
			nameValuePairs.add(new BasicNameValuePair("Token",
					DataControler.Token));
			nameValuePairs.add(new BasicNameValuePair("Email",
					DataControler.LoginEmail));
			nameValuePairs.add(new BasicNameValuePair("Type", DataControler.Type));
			nameValuePairs.add(new BasicNameValuePair("Device_Token", deviceId));
			nameValuePairs.add(new BasicNameValuePair("Device_Type", "2"));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			httppost.setEntity(entity);
			responseText = httpclient.execute(httppost, res);
			System.out.println("responseText" + responseText);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {

			// Every failure leaves responseText empty, which makes the parse in onPostExecute
			// fail.
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		} catch (Exception e) {
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		}
		return null;
	}
}
