/*
 * Posts a circle, square or polygon zone to the addZone web service on a background thread and
 * handles the reply on the UI thread. The constructor stores the calling screen in a static
 * context, and onPreExecute shows a progress dialog. doInBackground picks the location fields by
 * zone type and reads the rest from DataControler and the third wizard step. It keeps the reply in
 * responseText, or the exception message in error. onPostExecute dismisses the dialog, then closes
 * the wizard screens on success, or shows the error and restarts the app.
 */
package WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.w3t.ZoneManager.src.AddNewZoneStep_2;
import com.w3t.ZoneManager.src.AddNewZoneStep_3_Activity;
import com.w3t.ZoneManager.src.AddZoneStep_1_Activity;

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

public class ZoneAddWeb extends AsyncTask<Object, String, Void> {

	/**
	 * Static, so each new task replaces the context used by earlier ones; onPostExecute casts it
	 * to AddNewZoneStep_3_Activity, so it must be that screen.
	 */
	public static Context cxt;
	private ProgressDialog dialog;
	private String responseText = "";
	private String error = null;

	private String addZoneUrl = DataControler.WebServiceUrl + "addZone";

	public ZoneAddWeb(Context cont) {
		ZoneAddWeb.cxt = cont;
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

			// Expects a reply like [{"addZone":{"Success":"True"}}]; only the first key of addZone
			// decides the branch, and an empty responseText throws into the catch.
			JSONArray jArray = new JSONArray(responseText);
			JSONObject c = jArray.getJSONObject(0);
			JSONObject b = c.getJSONObject("addZone");

			Iterator<String> temp = b.keys();
			String curentkey = temp.next();
			if (curentkey.equals("Success")) {
				String statuse = b.getString("Success");
				// True and UPDATED both close the first two wizard steps and the current screen,
				// differing only in the toast text; any other value closes nothing.
				if (statuse.equals("True")) {
					Toast.makeText(cxt, "Zone Add Successfully",
							Toast.LENGTH_LONG).show();
					AddZoneStep_1_Activity.getInstance().finish();
					AddNewZoneStep_2.getInstance().finish();
					((AddNewZoneStep_3_Activity) cxt).finish();
				} else if (statuse.equals("UPDATED")) {
					((AddNewZoneStep_3_Activity) cxt).finish();
					AddZoneStep_1_Activity.getInstance().finish();
					AddNewZoneStep_2.getInstance().finish();
					Toast.makeText(cxt, "Zone Updated Successfully",
							Toast.LENGTH_LONG).show();
				}
			} else if (curentkey.equals("Error")) {
				System.out.println("Error (ZoneAddWeb) Line no 91");
				// Any error text is saved, toasted and followed by a restart of the app through
				// MainActivity.
				DataControler.Error_massage = b.getString("Error");
				Toast.makeText(cxt, DataControler.Error_massage,
						Toast.LENGTH_LONG).show();
				MainActivity.globalRestartApp();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// error is set only by the IOException and general catches, so this toast appears when
			// the request itself failed, not when a reply arrived but could not be parsed.
			if (error != null)
				Toast.makeText(cxt, "server not responding.", 500).show();
		}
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

			// Updating adds the stored zone id as Id; if Zone_Updater is null this call throws,
			// and the general catch ends the task without sending anything.
			if (DataControler.Zone_Updater.equals("UPDATING")) {

				nameValuePairs.add(new BasicNameValuePair("Id",
						DataControler.rew_zone_id));

			}

			// basses on Zone Type Set Center,,,,Center
			if (DataControler.zone_type.equals("Circle")) {
				// Circle sends its center and outer drag marker, Square sends the user location
				// and four corner pins, PolyGone sends one point as Center, and any other type
				// sends no location fields.
				nameValuePairs.add(new BasicNameValuePair("Center",
						DataControler.WebLatLong_for_MainMarker));
				nameValuePairs.add(new BasicNameValuePair("Drag to Move Pin",
						DataControler.WebLatLong_for_OutSideMarker));

			} else if (DataControler.zone_type.equals("Square")) {
				nameValuePairs.add(new BasicNameValuePair("user_location",
						DataControler.WebLatLong_for_MainMarkerSquare));

				nameValuePairs.add(new BasicNameValuePair("Drag to Move Pin 1",
						DataControler.WebLatLong_for_PointOne));
				nameValuePairs.add(new BasicNameValuePair("Drag to Move Pin 2",
						DataControler.WebLatLong_for_PointTwo));
				nameValuePairs.add(new BasicNameValuePair("Drag to Move Pin 3",
						DataControler.WebLatLong_for_PointThree));
				nameValuePairs.add(new BasicNameValuePair("Drag to Move Pin 4",
						DataControler.WebLatLong_for_PointFour));

			} else if (DataControler.zone_type.equals("PolyGone")) {
				nameValuePairs.add(new BasicNameValuePair("Center",
						DataControler.WebLatLong_for_PoGone));

			}

			// Notification_Interval is sent only when the zone status is D.
			if (DataControler.zone_statuse.equals("D")) {
				System.out.println("Sending Notification_Interval   = "
						+ DataControler.Notification_Interval.toString());
				nameValuePairs.add(new BasicNameValuePair("Notification_Interval",
						DataControler.Notification_Interval));
			}

			
			nameValuePairs
					.add(new BasicNameValuePair("zone_type",
							DataControler.zone_type));
			nameValuePairs.add(new BasicNameValuePair("baby_list",
					DataControler.BabyIdList));
			nameValuePairs.add(new BasicNameValuePair("day_list",
					DataControler.Day_list));
			nameValuePairs.add(new BasicNameValuePair("start_time",
					DataControler.start_time));
			nameValuePairs.add(new BasicNameValuePair("end_time",
					DataControler.end_time));
			// The zone name comes from the third wizard step's static field, not from
			// DataControler.
			nameValuePairs
					.add(new BasicNameValuePair("zone_name",
							AddNewZoneStep_3_Activity.StrZoneName));
			nameValuePairs.add(new BasicNameValuePair("zone_color",
					DataControler.zone_color));
			nameValuePairs.add(new BasicNameValuePair("user_id",
					DataControler.User_Id));
			nameValuePairs.add(new BasicNameValuePair("Zone_Status",
					DataControler.zone_statuse));
			// zoneConstraintVallues
			nameValuePairs.add(new BasicNameValuePair("outZone",
					AddNewZoneStep_3_Activity.Out_Zone_Alert));
			nameValuePairs.add(new BasicNameValuePair("inZone",
					AddNewZoneStep_3_Activity.In_Zone_Alert));

			// encoding UrlEncodedFormEntity
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			httppost.setEntity(entity);
			// BasicResponseHandler returns the body and throws for a status of 300 or above, which
			// sets error through the IOException catch.
			responseText = httpclient.execute(httppost, res);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// all possible connection exception gets handled here.
			error = e.getMessage();
			// Logged here; onPostExecute shows that the server is not responding.
			System.out.println("Errror is :" + error);
			e.printStackTrace();

		} catch (Exception e) {
			// all possible connection exception gets handled here.
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		}
		// Returns nothing; onPostExecute reads responseText and error, which this method set on
		// the background thread.
		return null;
	}
}
