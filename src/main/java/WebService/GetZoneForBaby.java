/*
 * Loads a baby's latest position and its geofence zones from the getZoneForBaby endpoint into two
 * shared DataControler lists. doInBackground posts the service credentials and
 * DataControler.BabyIdforLetLong and keeps the reply text. After dismissing the progress dialog
 * shown in onPreExecute, onPostExecute rebuilds getBabyLatLong from the first position entry and
 * MainArrayReData_Squr with one point array per zone. An error reply carrying the missing-user-id
 * text signs the app out; other error texts are only stored in Change_password_massage.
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

public class GetZoneForBaby extends AsyncTask<Object, String, Void> {

	private String error = null;
	private String responseText = "";
	/**
	 * Built at construction, so DataControler.WebServiceUrl must be set before the task is
	 * created.
	 */
	private String getZoneUrl = DataControler.WebServiceUrl
			+ "getZoneForBaby";
	private ProgressDialog dialog;
	public static Context cxt;
	public GetZoneForBaby(Context cont)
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
		 String[] GetLatLong = null;
		try {
			JSONObject SuccessObjs = null;
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			JSONObject b = a.getJSONObject("getZoneForBaby");
			Iterator temp = b.keys();
			String curentkey = (String) temp.next();

			if (curentkey.equals("Success")) {
				SuccessObjs = b.getJSONObject("Success");  
				// The position list is replaced before Baby_Lat_Long is read. A missing or empty
				// position array throws here, leaving that list empty while MainArrayReData_Squr
				// keeps its previous zones.
				DataControler.getBabyLatLong = new ArrayList<String[]>();
				
				JSONArray SuccessObj1 = SuccessObjs.getJSONArray("Baby_Lat_Long");
				// Only index 0 of Baby_Lat_Long is read; the row order is name, latitude,
				// longitude, altitude, acceleration, address.
				GetLatLong = new String[6]; 
				JSONObject c = SuccessObj1.getJSONObject(0);
				String Baby_Name = c.getString("Baby_Name");
				String Baby_Lat = c.getString("Baby_Lat");
				String Baby_Long = c.getString("Baby_Long");
				String Altitude = c.getString("Altitude");
				String Acceleration = c.getString("Acceleration");
				String Address = c.getString("Address");		
				
				GetLatLong[0]=Baby_Name; 
				GetLatLong[1]=Baby_Lat; 
				GetLatLong[2]=Baby_Long; 	
				GetLatLong[3]=Altitude; 
				GetLatLong[4]=Acceleration; 
				GetLatLong[5]=Address; 
				DataControler.getBabyLatLong.add(GetLatLong);
				
				
				String[] GetValue = null; 
				
				JSONArray SuccessObj = SuccessObjs.getJSONArray("Baby_Zone");
			
				// The zone list is rebuilt from scratch; a zone missing any key read below throws,
				// leaving only the zones before it in the list.
				DataControler.MainArrayReData_Squr = new ArrayList<String[]>();
				
				for (int i = 0; i < SuccessObj.length(); i++) {
				
					GetValue = new String[7]; 
					
					JSONObject ObjectMain = SuccessObj.getJSONObject(i);
					String Zone_Id = ObjectMain.getString("Zone_Id");
					ObjectMain.getString("User_Id");
					ObjectMain.getString("Baby_Id");
					String Day_List = ObjectMain.getString("Day_List");
					String Start_Time = ObjectMain.getString("Start_Time");
					String End_Time = ObjectMain.getString("End_Time");
					String Zone_Name = ObjectMain.getString("Zone_Name");
					String Zone_Color = ObjectMain.getString("Zone_Color");
					String Zone_Type = ObjectMain.getString("Zone_Type");
					ObjectMain.getString("Created_Date");
					
					JSONObject Zone_Lat_Long = ObjectMain.getJSONObject("Zone_Lat_Long");		
					// Point list depends on the zone shape; the zone id is always last
					String[] SquareData = null;
				// A Circle with Zone_Id "7" yields {Center, Drag_to_Move_Pin, "7"}, length 3. A
				// Square yields length 6, and a PolyGone yields length 2 with only Center.
				// Zone_Type is compared case-sensitively; any other value leaves SquareData null,
				// and that null is added as the zone's entry.
				if(Zone_Type.equals("Circle"))
				{
				
					SquareData = new String[3];
					
				 String Center = Zone_Lat_Long.getString("Center");
				 String Drag_to_Move_Pin = Zone_Lat_Long.getString("Drag_to_Move_Pin");
				 
				 SquareData[0]=Center;
				 SquareData[1]=Drag_to_Move_Pin;
				 SquareData[2]=Zone_Id;
				
				 }else if(Zone_Type.equals("Square"))
				 {
					 SquareData = new String[6];
					 // The Square case reads user_location in lower case, unlike the capitalised
					 // pin keys, and stores it after the four pins.
					 String User_Location = Zone_Lat_Long.getString("user_location");
				     String Drag_to_Move_Pin_1 = Zone_Lat_Long.getString("Drag_to_Move_Pin_1");
				     String Drag_to_Move_Pin_2 = Zone_Lat_Long.getString("Drag_to_Move_Pin_2");
				     String Drag_to_Move_Pin_3 = Zone_Lat_Long.getString("Drag_to_Move_Pin_3"); 
				     String Drag_to_Move_Pin_4 = Zone_Lat_Long.getString("Drag_to_Move_Pin_4"); 
					 
				     SquareData[0]=Drag_to_Move_Pin_1;
				     SquareData[1]=Drag_to_Move_Pin_2;
				     SquareData[2]=Drag_to_Move_Pin_3;
				     SquareData[3]=Drag_to_Move_Pin_4;
				     SquareData[4]=User_Location ;
				     SquareData[5]= Zone_Id;
				 }
					else if(Zone_Type.equals("PolyGone"))
					{			

						SquareData = new String[2];
						
						 String CenterPolyGone = Zone_Lat_Long.getString("Center");
						 SquareData[0]=CenterPolyGone;
						
						 SquareData[1]= Zone_Id;
					}
					GetValue[0]=Zone_Name;
					GetValue[1]=Zone_Color;
					GetValue[2]=Start_Time;
					GetValue[3]=End_Time;
					GetValue[4]=Day_List;
					GetValue[5]= Zone_Id;
					// Entries are appended in Baby_Zone order, so index i of the list matches the
					// i-th zone of the reply.
					DataControler.MainArrayReData_Squr.add(SquareData);
					
				}
				
				
				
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
			HttpPost httppost = new HttpPost(getZoneUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password)); 
			nameValuePairs.add(new BasicNameValuePair("Baby_Id",
					DataControler.BabyIdforLetLong));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			httppost.setEntity(entity);
			// A failure leaves responseText empty, so the parse in onPostExecute fails and both
			// shared lists are left as they were.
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
