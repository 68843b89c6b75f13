/*
 * Fetches the list of babies for DataControler.User_Id from the getAllBaby endpoint and rebuilds
 * DataControler.GetAllBeby_datas from the reply. doInBackground posts the user id and service
 * credentials as a form and keeps the raw text. onPostExecute runs behind the progress dialog
 * shown in onPreExecute: it replaces the shared list with one row per baby and shows the server's
 * Message in a toast. An error reply carrying the missing-user-id text signs the app out.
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

public class GetAllBebyWeb extends AsyncTask<Object, String, Void>  {

	private String error = null;
	private String responseText = "";
	/**
	 * Built at construction, so DataControler.WebServiceUrl must be set before the task is
	 * created.
	 */
	private String getAllBabyUrl = DataControler.WebServiceUrl
			+ "getAllBaby";
	private ProgressDialog dialog;
	public static Context cxt;
	public GetAllBebyWeb(Context cont)
	{
		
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
		 String[] Data_In_Array = null;
		try {
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			JSONObject b = a.getJSONObject("getAllBaby");
			Iterator temp = b.keys();
			String curentkey = (String) temp.next();

			if (curentkey.equals("Success")) {
				// The new list replaces the old one before any row is read, so a row missing a key
				// throws mid-loop. The shared list then holds only the rows parsed before it, and
				// no toast is shown.
				DataControler.GetAllBeby_datas = new ArrayList<String[]>();
				String Baby_Name, Baby_Photo, Baby_Lat, Baby_Long,Address,Altitude,Acceleration;
				JSONArray Success_Object = b.getJSONArray("Success");
				for (int i = 0; i < Success_Object.length(); i++) {
					JSONObject c = Success_Object.getJSONObject(i);
					
					// A fresh array per row stops the stored rows from sharing one array. Slot
					// order is name, photo, latitude, longitude, altitude, acceleration, address,
					// which is not the order in which the keys are read.
					Data_In_Array = new String[7]; 

					 Baby_Name = c.getString("Baby_Name");
					 Baby_Photo = c.getString("Baby_Photo");
					 Baby_Lat = c.getString("Baby_Lat");
					 Baby_Long = c.getString("Baby_Long");
					 Altitude = c.getString("Altitude");
					 Acceleration = c.getString("Acceleration");
					 Address = c.getString("Address");					
					
					Data_In_Array[0]=Baby_Name;
					Data_In_Array[1]=Baby_Photo;
					Data_In_Array[2]=Baby_Lat;
					Data_In_Array[3]=Baby_Long;
					Data_In_Array[4]=Altitude;
					Data_In_Array[5]=Acceleration;
					Data_In_Array[6]=Address;	
					// Inserting at index i acts as an append, because the list starts empty and i
					// rises by one per row.
					DataControler.GetAllBeby_datas.add(i,Data_In_Array);
				}
				// Message is read from the same object as Success; if it is absent the exception
				// skips the toast, but the rows stay stored.
				DataControler.Change_password_massage = b
						.getString("Message");

				Toast.makeText(cxt, DataControler.Change_password_massage, 500)
						.show();
				System.out.println("Message is :"
						+ DataControler.Change_password_massage);

			} else if (curentkey.equals("Error")) {

				DataControler.Change_password_massage = b.getString("Error");
				MainActivity signout = new MainActivity();
				// Compared ignoring case; any other error text is only stored in
				// Change_password_massage.
				if(DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id."))
				{
				signout.SignOutApp();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	protected Void doInBackground(Object... args) {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(getAllBabyUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("User_Id",
					DataControler.User_Id));
			nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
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
			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		}
		return null;
	}

	

}
