/*
 * Posts a waypath zone to the addZone web service on a background thread and handles the reply on
 * the UI thread. The constructor stores the calling screen in a static context. onPreExecute shows
 * a progress dialog that cannot be cancelled. doInBackground builds the form fields from
 * DataControler and the last wizard page, then keeps the raw reply in responseText. A failed
 * request is passed through publishProgress so onProgressUpdate can toast it on the UI thread.
 * onPostExecute dismisses the dialog and parses the reply, closing the wizard screens on success
 * and possibly signing the user out on an error.
 */
package WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.w3t.ZoneManager.src.AddNewZoneStep_2;
import com.w3t.ZoneManager.src.AddWaypath_StepOne_Activity;
import com.w3t.ZoneManager.src.WaypathActivity;
import com.w3t.ZoneManager.src.WaypathLastpage;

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

public class WayPathAddWeb extends AsyncTask<Object, String, Void> {

	/**
	 * Static, so each new task replaces the context that any earlier task's dialog, toasts and
	 * finish calls use; it must be the WaypathLastpage screen for the cast in onPostExecute to
	 * succeed.
	 */
	public static Context cxt;
	private ProgressDialog dialog;
	/**
	 * Stays empty when the request fails, which makes the JSON parse in onPostExecute throw and
	 * fall into its catch.
	 */
	private String responseText = "";
	private String error = null;

	/**
	 * Plain zones use this same endpoint; this task marks its posts with zone_type Waypath.
	 */
	private String addZoneUrl = DataControler.WebServiceUrl + "addZone";

	public WayPathAddWeb(Context cont) {
		WayPathAddWeb.cxt = cont;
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
			// Expects a reply shaped like [{"addZone":{"Success":"True"}}]; only the first array
			// element and only the first key of addZone decide which branch runs.
			JSONArray jArray = new JSONArray(responseText);
			JSONObject c = jArray.getJSONObject(0);
			JSONObject b = c.getJSONObject("addZone");


			Iterator<String> temp = b.keys();
			String curentkey = temp.next();
			if (curentkey.equals("Success")) {

				String statuse = b.getString("Success");
				// True means a new waypath was stored and UPDATED means an existing one was
				// changed; both close the two earlier wizard screens and this one, while any other
				// value leaves every screen open and shows nothing.
				if (statuse.equals("True")) {

					AddNewZoneStep_2.getInstance().finish();

					AddWaypath_StepOne_Activity.getInstance().finish();

					((WaypathLastpage) cxt).finish();
					Toast.makeText(cxt, "WAYPATH Added Successfully", Toast.LENGTH_LONG).show();
				} else if (statuse.equals("UPDATED")) {
					Toast.makeText(cxt, "WAYPATH Update Successfully", Toast.LENGTH_LONG)
							.show();
					((WaypathLastpage) cxt).finish();
					AddNewZoneStep_2.getInstance().finish();
					AddWaypath_StepOne_Activity.getInstance().finish();
				}

			} else if (curentkey.equals("Error")) {
				DataControler.Change_password_massage = b.getString("Error");
				MainActivity signout = new MainActivity();
				// Only this exact message, ignoring case, signs the user out; any other error text
				// is only saved in Change_password_massage.
				if(DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id.")){
					signout.SignOutApp();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// Only the IOException and Exception catches of doInBackground publish, so only a request
		// that failed or was not made shows a toast.
		Toast.makeText(cxt, values[0], Toast.LENGTH_LONG).show();
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(addZoneUrl);

			// we are add nameValuePairs using BasicNameValuePair class.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password));
			nameValuePairs.add(new BasicNameValuePair("zone_type",
					"Waypath"));
			nameValuePairs.add(new BasicNameValuePair("baby_list",
					DataControler.BabyIdList));
			nameValuePairs.add(new BasicNameValuePair("day_list",
					DataControler.Day_list));
			nameValuePairs.add(new BasicNameValuePair("zone_name",
					DataControler.zone_Name));
			nameValuePairs.add(new BasicNameValuePair("zone_color",
					DataControler.zone_color));
			nameValuePairs.add(new BasicNameValuePair("Zone_Status",
					DataControler.zone_statuse));
			nameValuePairs.add(new BasicNameValuePair("start_time",
					DataControler.start_time));
			nameValuePairs.add(new BasicNameValuePair("end_time",
					DataControler.end_time));

			nameValuePairs.add(new BasicNameValuePair("start_location",
					DataControler.startLatLong));
			nameValuePairs.add(new BasicNameValuePair("end_location",
					DataControler.endlatLong));
			nameValuePairs.add(new BasicNameValuePair("meter_range",
					DataControler.Meter_Range_waypath));
			nameValuePairs.add(new BasicNameValuePair("time_stay",
					DataControler.Time_Stay_waypath));
			// Built only for the log line below; the request sends the colon-joined string
			// instead.
			JSONArray jsArray = new JSONArray(DataControler.arraylat);
			System.out.println("jsonArray>>" + jsArray.toString());
			// waypoints joined with ":" as separator
			String listString = "";
			// Joins the waypoints with colons and then drops the trailing one, e.g. ["a","b"]
			// gives "a:b:" and then "a:b"; the size check keeps substring from running on an empty
			// string, so a list with no waypoints sends an empty Waypoint.
			if(DataControler.arraylat.size()>0) 
			{
			for (String s : DataControler.arraylat) {
				listString += s + ":";
				
			}
			listString = listString.substring(0, listString.length()-1);
			
			}
			
			nameValuePairs.add(new BasicNameValuePair("Waypath_Lat_Long",
					DataControler.WayPath_LatLong));
			nameValuePairs.add(new BasicNameValuePair("Waypoint", listString));
			System.out.println("SENT   waypoint " + listString);
			nameValuePairs.add(new BasicNameValuePair("Waypath_Count",
					DataControler.WayPath_Count));
			nameValuePairs.add(new BasicNameValuePair("Device_Type",
					DataControler.device_Name));

			nameValuePairs.add(new BasicNameValuePair("user_id",
					DataControler.User_Id));

			// zoneConstraintVallues
			nameValuePairs.add(new BasicNameValuePair("outZone",
					WaypathLastpage.Out_Zone_Alert));
			nameValuePairs.add(new BasicNameValuePair("inZone",
					WaypathLastpage.In_Zone_Alert));

			// When an existing waypath is being modified, the row picked earlier in the waypath
			// list supplies the record id from its sixth element, sent as Id.
			if (DataControler.CounterModifyZone == true) {

				String[] GetID = WaypathActivity.WayPathArray
						.get(DataControler.row_possition);
				nameValuePairs.add(new BasicNameValuePair("Id", GetID[5]));
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			httppost.setEntity(entity);
			// BasicResponseHandler returns the body as a string and throws for a status of 300 or
			// above, which lands in the IOException catch.
			responseText = httpclient.execute(httppost, res);
			System.out.println("responseText" + responseText);

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		} catch (IOException e) {

			// all possible connection exception gets handled here.
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			// The text is prefixed with Errror and reads Errrornull when the exception carries no
			// message.
			publishProgress("Errror" + error);
			e.printStackTrace();

		} catch (Exception e) {
			// all possible connection exception gets handled here.
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			publishProgress("Errror" + error);
			e.printStackTrace();
		}
		// Returns nothing; onPostExecute reads responseText, which this method set on the
		// background thread.
		return null;

	}
}
