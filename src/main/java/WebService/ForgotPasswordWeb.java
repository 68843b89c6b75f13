/*
 * Posts a forgot-password request as a URL-encoded form carrying the service credentials and
 * DataControler.forgot_email_id, then reads the JSON reply on the UI thread. A progress dialog
 * blocks the screen until the reply arrives and is dismissed before parsing. Success text goes to
 * DataControler.registration_massage; error text goes to DataControler.Error_massage and is also
 * shown in a toast.
 */
package WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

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

public class ForgotPasswordWeb extends AsyncTask<Object, String, Void> {

	private String error = null;
	private String responseText = "";
	/**
	 * Built when the task is constructed, so DataControler.WebServiceUrl must already be set at
	 * that point.
	 */
	private String forgotPasswordUrl = DataControler.WebServiceUrl
			+ "forgotPassword";
	private ProgressDialog dialog;
	public static Context cxt;

	public ForgotPasswordWeb(Context cont) {

		cxt = cont;

	}

	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(cxt);
		dialog.setMessage(" Please Wait While Loading...");
		dialog.setCancelable(false);
		dialog.show();

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		dialog.dismiss();

		try {
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			JSONObject b = a.getJSONObject("forgotPassword");
			Iterator<String> temp = b.keys();
			String curentkey = temp.next();

			if (curentkey.equals("Success")) {
				// The result is unused, but this throws unless Success holds an object, so
				// registration_massage is written only in that case, as that object's JSON text.
				b.getJSONObject("Success");

				DataControler.registration_massage = b.getString("Success");

			} else if (curentkey.equals("Error")) {

				DataControler.Error_massage = b.getString("Error");
				Toast.makeText(cxt, DataControler.Error_massage, 500).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
			// error is set only by the IOException branch of doInBackground, which includes
			// non-2xx replies; other failures reach this catch without a toast.
			if (error != null)
				Toast.makeText(cxt, "Server not responding", 500).show();
		}
	}

	protected Void doInBackground(Object... args) {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(forgotPasswordUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password));

			nameValuePairs.add(new BasicNameValuePair("Email",
					DataControler.forgot_email_id));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			httppost.setEntity(entity);
			// If this throws, responseText stays empty and the JSONArray parse in onPostExecute
			// fails into its catch.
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
