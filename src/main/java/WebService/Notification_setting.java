/*
 * Reads or updates the user's notification settings through the settingNotification endpoint;
 * DataControler.Check_Notification_click chooses which fields are posted. doInBackground builds
 * the form and keeps the reply. onPostExecute dismisses the progress dialog and acts on the
 * reply's first key. A "Success" object has its four settings copied into DataControler and opens
 * OpenSettingActivity. A "Message" is shown as a toast, and an "Error" about a missing user id
 * signs the app out.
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

public class Notification_setting extends AsyncTask< Object , String, Void>
{
	private ProgressDialog dialog;	
	/**
	 * This field is static, so all instances share it: the latest constructor call sets the
	 * context that every running task uses.
	 */
	public static Context cxt;
	private String responseText = "";
	private String error = null;
	private String Notification_settingUrl = DataControler.WebServiceUrl+"settingNotification" ;

	public Notification_setting(Context cont) 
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
	
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		dialog.dismiss();
		
		try
		{
			JSONArray jarray = new JSONArray(responseText);
			JSONObject a = jarray.getJSONObject(0);
			JSONObject b=a.getJSONObject("settingNotification");	
			Iterator<String>temp=b.keys();
			// Only the first key decides the branch, so a reply carrying several keys acts on just
			// one of them.
			String currentkey = temp.next();
			if(currentkey.equals("Message"))
			{
				DataControler.Change_password_massage = b.getString("Message");
				Toast.makeText(cxt, DataControler.Change_password_massage, 500).show();
				System.out.println("Message is :"+DataControler.Change_password_massage);
			}
			else
				if(currentkey.equals("Error"))
				{
					// The error text goes into the same field as in the Message case, but it is
					// not shown. Only the text "Please provide user id.", compared ignoring case,
					// triggers the sign-out.
					DataControler.Change_password_massage = b.getString("Error");
					// SignOutApp runs on a MainActivity instance constructed here with new.
					MainActivity  signout = new MainActivity();
					if(DataControler.Change_password_massage.equalsIgnoreCase("Please provide user id."))
					{
						signout.SignOutApp();
					}
				}
				else
					if(currentkey.equals("Success"))
					{
						JSONObject c = b.getJSONObject("Success");
						// All four keys must be present. A missing one throws before the activity
						// starts, and any values read before it stay copied.
						DataControler.push_notification = c.getString("Push_Notification");	
						DataControler.Settting_Sosnumber=c.getString("Sos_Number");
						DataControler.Setting_Email=c.getString("Notification_Email");
						DataControler.time_zone=c.getString("time_zone");
						cxt.startActivity(new Intent(cxt,OpenSettingActivity.class));
					}
		}
		catch(Exception e)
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
			HttpPost httppost = new HttpPost(Notification_settingUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();				
			nameValuePairs.add(new BasicNameValuePair("User_Id", DataControler.User_Id)); 
			nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username)); 
			nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password)); 

			// "1" sends only the id and credentials, "2" adds Push_Notification, and "3" adds
			// email, SOS number and time zone. Any other value sends the same fields as "1". A
			// null value throws NullPointerException, which the general catch below handles by
			// setting error, so the failure toast appears.
			if(DataControler.Check_Notification_click.equals("1"))
			{
				System.out.println("this is main class.");	
			}			
			else if(DataControler.Check_Notification_click.equals("2"))
			{
				nameValuePairs.add(new BasicNameValuePair("Push_Notification", DataControler.push_notification));
			}
			else if(DataControler.Check_Notification_click.equals("3"))
			{
				nameValuePairs.add(new BasicNameValuePair("Notification_Email", DataControler.Setting_Email));
				nameValuePairs.add(new BasicNameValuePair("Sos_Number", DataControler.Settting_Sosnumber));
				nameValuePairs.add(new BasicNameValuePair("time_zone", DataControler.time_zone));

			}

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
			// responseText stays "" here, so onPostExecute shows that the server is not responding.
			error = e.getMessage();
			System.out.println("Errror is :" +error);
			e.printStackTrace();
		}
		catch(Exception e)
		{
			// Here a general exception also sets error, so it too leads to the failure toast.
			error = e.getMessage();
			System.out.println("Errror is :" +error);
			e.printStackTrace();
		}

		return null;
	}

}
