/*
 * Fetches the user's zones from the getZone web service off the UI thread and handles the answer
 * on the UI thread. onPreExecute shows a progress dialog. doInBackground posts the service
 * credentials, the user id and the zone status from DataControler as a URL-encoded form and keeps
 * the body in responseText. onPostExecute dismisses the dialog and parses that body. The first key
 * of the getZone object picks the branch: Success walks the zone list and prints each zone's
 * coordinates, while Error stores the message and may sign the user out.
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

public class GetZoneWeb extends AsyncTask<Object, String, Void>
{
	/**
	 * Static, so every instance shares it; constructing another task replaces the context that
	 * this task's dialog and toasts use.
	 */
	public static Context cxt;
	private String responseText = "";
	private String error = null;
	private ProgressDialog dialog;
	/**
	 * Built from DataControler.WebServiceUrl when the task is constructed, so a later change to
	 * that base URL only reaches tasks created afterwards.
	 */
	private String getZoneUrl = DataControler.WebServiceUrl+"getZone";
	public GetZoneWeb(Context cont)
	{
		cxt = cont;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		dialog = new ProgressDialog(cxt);
		dialog.setMessage(" Please Wait While Loading...");
		// Not cancelable, so the back key cannot close the dialog while the request runs; only
		// onPostExecute dismisses it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		// Dismissed before parsing so the dialog closes even when the body cannot be parsed.
		dialog.dismiss();

		try
		{
			// If the request failed, responseText keeps its initial empty value; parsing it
			// throws, the catch below prints the trace, and no toast is shown.
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject firstObject = mainObject.getJSONObject(0);
			JSONObject getZoneObject = firstObject.getJSONObject("getZone");

			Iterator<String> temp = getZoneObject.keys();
			// Only the first key the object yields is checked, so a getZone object with both
			// Success and Error is decided by whichever comes first.
			String curentkey = temp.next();

			if (curentkey.equals("Success"))
			{

				JSONArray SuccessObj = getZoneObject.getJSONArray("Success");

				for(int i=0;i < SuccessObj.length();i++){

					JSONObject ObjectMain = SuccessObj.getJSONObject(i);

					// Each getString throws if its key is absent, which ends the loop at that zone
					// and jumps to the outer catch.
					String Id = ObjectMain.getString("Id");
					String User_Id = ObjectMain.getString("User_Id");
					String Baby_List = ObjectMain.getString("Baby_List");
					String Day_List = ObjectMain.getString("Day_List");
					String Start_Time = ObjectMain.getString("Start_Time");
					String End_Time = ObjectMain.getString("End_Time");
					String Zone_Name = ObjectMain.getString("Zone_Name");
					String Zone_Color = ObjectMain.getString("Zone_Color");
					String Zone_Type = ObjectMain.getString("Zone_Type");
					String Created_Date = ObjectMain.getString("Created_Date");

					JSONObject Zone_Lat_Long = ObjectMain.getJSONObject("Zone_Lat_Long");

					String Center = Zone_Lat_Long.getString("Center");
					String Drag_to_Move_Pin = Zone_Lat_Long.getString("Drag_to_Move_Pin");

					// For Center "a" and Drag_to_Move_Pin "b" this prints "valuea<And>b".
					String value = "value"+Center+"<And>"+Drag_to_Move_Pin;

					System.out.println(value);


				}
				// Reads the Success value as text; the toast appears only when that text is
				// exactly "True".
				String statuse=getZoneObject.getString("Success");
				
				if(statuse.equals("True"))
					Toast.makeText(cxt, "Zone Add Successfully", Toast.LENGTH_LONG).show();

			}// end the success check code

			else if (curentkey.equals("Error"))
			{
				DataControler.Change_password_massage = getZoneObject.getString("Error");
				MainActivity signout = new MainActivity();

				// Compared ignoring case, so "please provide user id." also triggers the sign-out;
				// any other error text is only stored.
				if(DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id."))
				signout.SignOutApp();
			}

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Object... args)
	{

		try
		{

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(getZoneUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
			nameValuePairs.add(new BasicNameValuePair("user_id", DataControler.User_Id));
			nameValuePairs.add(new BasicNameValuePair("Zone_Status", DataControler.zone_statuse));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			httppost.setEntity(entity);
			responseText = httpclient.execute(httppost, res);
			System.out.println("responseText" + responseText);

		}

		catch (UnsupportedEncodingException e)
		{
			// This catch must stay before the IOException catch because
			// UnsupportedEncodingException is a subclass of it; error is left null here.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// Network failures leave responseText empty and record the message in error.
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		}
		catch (Exception e) {
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		}

		return null;
	}
}
