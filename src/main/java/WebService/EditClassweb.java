/*
 * onPreExecute shows a progress dialog the user cannot cancel. doInBackground posts the
 * DataControler values as a URL-encoded form and keeps the raw reply text. onPostExecute, back on
 * the UI thread, dismisses the progress dialog and branches on the first key of the reply's
 * editZoneList object: Success or Error.
 */
package WebService;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.w3t.ZoneManager.src.DangerZoneActivity;
import com.w3t.ZoneManager.src.SafetyZoneManagerActivity;
import com.w3t.ZoneManager.src.WaypathActivity;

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

/**
 * Saves the edited days or vehicles of a zone (rew_zone_id, Day_list, BabyIdList, zone_type).
 * On success it closes the days or vehicles dialog of the list screen that started it; that
 * screen reloads its list itself.
 */
public class EditClassweb extends AsyncTask<Object, String, Void> {

	/**
	 * This must be an Activity context, since a ProgressDialog is shown on it. Its class also
	 * picks which screen's dialog closes on success; anything other than WaypathActivity or
	 * DangerZoneActivity falls through to SafetyZoneManagerActivity.
	 */
	public Context cxt;
	private ProgressDialog dialog;
	/**
	 * Stays "" when the request fails. new JSONArray then throws in onPostExecute, the exception
	 * is only printed, and no dialog of the starting screen is closed.
	 */
	private String responseText = "";
	private String error = null;
	/**
	 * The URL is built from WebServiceUrl when the task is constructed, so a later change to the
	 * base URL affects only tasks created after it.
	 */
	private String editZoneListUrl = DataControler.WebServiceUrl + "editZoneList";

	public EditClassweb(Context cont) {
		cxt = cont;
	}

	@Override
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
			JSONArray array = new JSONArray(responseText);
			JSONObject b = array.getJSONObject(0).getJSONObject("editZoneList");
			Iterator<String> temp = b.keys();
			// Only the first key from the iterator is examined. A key other than Success or Error
			// does nothing, and an empty object makes next() throw, which the catch only prints.
			String curentkey = temp.next();

			if (curentkey.equals("Success")) {
				// The open dialog is the days one ("week") or the vehicles one ("baby") of the
				// screen that started this task.
				boolean week = DataControler.week_or_baby.equals("week");
				Dialog open;
				if (cxt instanceof WaypathActivity) {
					open = week ? WaypathActivity.dialog : WaypathActivity.dialogBabylist;
				} else if (cxt instanceof DangerZoneActivity) {
					open = week ? DangerZoneActivity.dialog : DangerZoneActivity.dialogBabylist;
				} else {
					open = week ? SafetyZoneManagerActivity.dialog : SafetyZoneManagerActivity.dialogBabylist;
				}
				// The static dialog field may be null, so it is dismissed only when present.
				if (open != null) {
					open.dismiss();
				}
			} else if (curentkey.equals("Error")) {
				DataControler.Error_massage = b.getString("Error");
				Toast.makeText(cxt, DataControler.Error_massage, 500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(editZoneListUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
			nameValuePairs.add(new BasicNameValuePair("Id", DataControler.rew_zone_id));
			nameValuePairs.add(new BasicNameValuePair("user_id", DataControler.User_Id));
			nameValuePairs.add(new BasicNameValuePair("zone_type", DataControler.zone_type));
			nameValuePairs.add(new BasicNameValuePair("day_list", DataControler.Day_list));
			nameValuePairs.add(new BasicNameValuePair("baby_list", DataControler.BabyIdList));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// BasicResponseHandler returns the body as text and throws HttpResponseException, an
			// IOException, for status codes of 300 and up. Such replies end in the IOException
			// branch with responseText unchanged.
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
