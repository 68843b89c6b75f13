/*
 * Fetches the user's notifications from the notificationData endpoint, loads them into parallel
 * static lists on DataControler, and shows them in NotificationManagerActivity. doInBackground
 * posts the credentials and User_Id as a form and keeps the reply. onPostExecute dismisses the
 * progress dialog, resets the lists and fills them from the "Success" array. Each entry is sorted
 * by its first key into one of three shapes (name, status or description) and becomes a fixed-size
 * string array, so the display side must follow that slot order. A server "Error" is stored in
 * DataControler.Error_massage and shown as a toast.
 */
package WebService;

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

public class NotificationListWeb extends AsyncTask< Object , String, Void>
{
	private ProgressDialog dialog;	
	private String responseText = "";
	/**
	 * Only an IOException in doInBackground sets this, and it decides whether onPostExecute shows
	 * the failure toast.
	 */
	private String error = null;
	private String notificationDataUrl = DataControler.WebServiceUrl+"notificationData" ;
	public Context cxt;
	

	public NotificationListWeb(Context cont) 
	{
		cxt = cont;
	}	
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		dialog = new ProgressDialog(cxt);
		dialog.setMessage(" Please Wait While Loading...");
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@SuppressWarnings("unused")
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		dialog.dismiss();
		try
		{
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			JSONObject b=a.getJSONObject("notificationData");		
			Iterator<String>temp=b.keys();
			// Only the first key decides between Success and Error.
			String curentkey = temp.next();  
			// All the lists are replaced before the result is known. An Error reply, or a parse
			// failure after this point, therefore leaves them empty rather than holding earlier
			// data.
			DataControler.NotificationList = new ArrayList<>();
			DataControler.NotificationList_Name = new ArrayList<>();
			DataControler.Notification_Due = new ArrayList<>();
			DataControler.Notification_Description = new ArrayList<>();
			
			DataControler.Zone_Color = new ArrayList<>();
			DataControler.Notification_id = new ArrayList<>();
			DataControler.Plan_type = new ArrayList<>();
			 
			if(curentkey.equals("Success"))
			{				
				JSONArray Success_Object = b.getJSONArray("Success"); 
				// Each entry adds one element at index i to each of Notification_id,
				// NotificationList, NotificationList_Name, Notification_Due and
				// Notification_Description. These five lists therefore stay the same length and
				// share indexes.
				for(int i=0;i<Success_Object.length();i++)
				{											
					JSONObject c = Success_Object.getJSONObject(i);
					// Only the array that matches the entry's kind is filled; the other three are
					// added with every slot null. For example, an entry whose first key is "Name"
					// fills notification_Data_Name and leaves Notification_Data,
					// Notification_Data_Due and Notification_Description all null.
					String[] Notification_Data = new String [10];
					String[] notification_Data_Name = new String[11];
					String[] Notification_Data_Due = new String [10];
					String[] Notification_Description = new String [7];
					
					// Every entry must have an Id. getString throws for a missing key, which
					// aborts the whole parse and skips opening the activity.
					String Id = c.getString("Id");
					System.out.println("Id:==>"+Id);
					// The kind comes from the entry's first key, so it depends on the order the
					// keys iterator yields. An entry that starts with any other key still gets its
					// Id and four all-null arrays.
					String curentkey1 = c.keys().next();
					System.out.println("curentkey1is+>>>>>>"+curentkey1); 
					// Notification for Name List
					if(curentkey1.equals("Name"))
					{
						String Name = c.getString("Name");
						
						String Zone = c.getString("Zone");
						
						String Time = c.getString("Time");
						
						String Current = c.getString("Current");
						String Google_Description= c.getString("Google_Description");
						String Facebook_Description= c.getString("Facebook_Description");
						System.out.println("Facebook_Description:==>"+Facebook_Description);
						
						String Photo_Name = c.getString("Photo_Name");
						
						String Twitter_Description = c.getString("Twitter_Description");
						
						String Phone_Number = c.getString("Phone_Number");
						String Zone_Color = c.getString("Zone_Color");
						String Notification_Type = c.getString("Notification_Type");
						// Slots for name entries: 0 name, 1 zone, 2 time, 3 current, 4 photo, 5
						// phone, 6 zone color, 7 to 9 the Google, Facebook and Twitter
						// descriptions, 10 notification type.
						notification_Data_Name[0] = Name;
						notification_Data_Name[1] = Zone;
						notification_Data_Name[2] = Time;
						notification_Data_Name[3] = Current;
						notification_Data_Name[4] = Photo_Name;
						notification_Data_Name[5] = Phone_Number;
						notification_Data_Name[6] = Zone_Color;
						notification_Data_Name[7] = Google_Description;
						notification_Data_Name[8] = Facebook_Description;
						notification_Data_Name[9] = Twitter_Description;
						notification_Data_Name[10] = Notification_Type;
					}
					// Notification for Due List
					else if(curentkey1.equals("Status"))
					{				
						String Status = c.getString("Status");
						
						// Status entries are split by whether the status is "Due". Due entries go
						// to Notification_Due with the due date in slot 4; any other status goes
						// to NotificationList with Payment_Done in slot 4.
						if(Status.equals("Due"))
						{
							String Type = c.getString("Type");
							String Amount = c.getString("Amount");
							String Currency_Sign = c.getString("Currency_Sign");
							String Google_Description= c.getString("Google_Description");						
							String Facebook_Description= c.getString("Facebook_Description");
							System.out.println("Facebook_Description:==>"+Facebook_Description);
							String Plan_Name = c.getString("Plan_Name");
							String Twitter_Description = c.getString("Twitter_Description");
							String Due_Date = c.getString("Due_Date");
							String Zone_Color = c.getString("Zone_Color");
							String Notification_Type = c.getString("Notification_Type");
							// Slots 0 to 3 hold currency sign, plan name, amount and status. Slot
							// 5 holds zone color, slots 6 to 8 the three descriptions, and slot 9
							// the notification type.
							Notification_Data_Due[0] = Currency_Sign;
							Notification_Data_Due[1] = Plan_Name;
							Notification_Data_Due[2] = Amount;
							Notification_Data_Due[3] = Status;
							Notification_Data_Due[4] = Due_Date;
							Notification_Data_Due[5] = Zone_Color;
							Notification_Data_Due[6] = Google_Description;
							Notification_Data_Due[7] = Facebook_Description;
							Notification_Data_Due[8] = Twitter_Description;
							Notification_Data_Due[9] = Notification_Type;
							
						}
						else
						{
							String Type = c.getString("Type");
							
							String Amount = c.getString("Amount");
							String Currency_Sign = c.getString("Currency_Sign");
							String Google_Description= c.getString("Google_Description");						
							String Facebook_Description= c.getString("Facebook_Description");
							System.out.println("Facebook_Description:==>"+Facebook_Description);
							String Plan_Name = c.getString("Plan_Name");
							String Twitter_Description = c.getString("Twitter_Description");
							String Payment_Done = c.getString("Payment_Done");
							String Zone_Color = c.getString("Zone_Color");
							String Notification_Type = c.getString("Notification_Type");
							// Same slot layout as the due branch, except that slot 4 holds
							// Payment_Done.
							Notification_Data[0] = Currency_Sign;
							Notification_Data[1] = Plan_Name;
							Notification_Data[2] = Amount;
							Notification_Data[3] = Status;
							Notification_Data[4] = Payment_Done;
							Notification_Data[5] = Zone_Color;
							Notification_Data[6] = Google_Description;
							Notification_Data[7] = Facebook_Description;
							Notification_Data[8] = Twitter_Description;
							Notification_Data[9] = Notification_Type;
							
						}
							
					}
					
					// Description List
					else if(curentkey1.equals("Description"))
					{
						String Photo_Url = c.getString("Photo_Url");
						
						String Description =c.getString("Description");
						String Google_Description= c.getString("Google_Description");						
						String Facebook_Description= c.getString("Facebook_Description");
						String Twitter_Description = c.getString("Twitter_Description");
						String Zone_Color = c.getString("Zone_Color");
						String Notification_Type = c.getString("Notification_Type");
						// Description entries use seven slots: photo URL, description, zone color,
						// the Google, Facebook and Twitter descriptions, then notification type.
						Notification_Description[0] = Photo_Url;
						Notification_Description[1] = Description;
						Notification_Description[2] = Zone_Color;
						Notification_Description[3] = Google_Description;
						Notification_Description[4] = Facebook_Description;
						Notification_Description[5] = Twitter_Description;
						Notification_Description[6] = Notification_Type;
						
					}
				
					
					DataControler.Notification_id.add(i, Id);
					DataControler.NotificationList.add(i,Notification_Data);	
					DataControler.NotificationList_Name.add(i,notification_Data_Name);	
					DataControler.Notification_Due.add(i,Notification_Data_Due);
					DataControler.Notification_Description.add(i,Notification_Description);
				}					
				// The activity starts only after every entry has parsed. An empty "Success" array
				// still opens it, with empty lists. The activity itself loads the lists: they are shown there.
				if(cxt instanceof NotificationManagerActivity)
					((NotificationManagerActivity) cxt).showNotifications();
				else
					cxt.startActivity(new Intent(cxt,NotificationManagerActivity.class));
			}
			
			else if(curentkey.equals("Error"))
			{
				DataControler.Error_massage = b.getString("Error");
				Toast.makeText(cxt, DataControler.Error_massage, 500).show();	
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			if(error != null)
				Toast.makeText(cxt, "server not responding.", 500).show();
		}
	}
	
	@Override
	protected Void doInBackground(Object... params) 
	{
		try
		{		
			DefaultHttpClient httpclient = new DefaultHttpClient ();
	        ResponseHandler<String> res = new BasicResponseHandler();    
	        HttpPost httppost = new HttpPost(notificationDataUrl);
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
			// User_Id selects whose notifications the server returns.
			nameValuePairs.add(new BasicNameValuePair("User_Id", DataControler.User_Id));
			System.out.println("web_service_username is :"+DataControler.web_service_username);
			System.out.println("User_id is :"+DataControler.User_Id);
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);		

			httppost.setEntity(entity);
			responseText = httpclient.execute(httppost, res);       
			System.out.println("responseText"+responseText);	
			
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			// After any failure responseText stays "", so the parse in onPostExecute throws and
			// its catch shows that the server is not responding.
			error = e.getMessage();
			System.out.println("Errror is :" +error);
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		return null;
	}
}
