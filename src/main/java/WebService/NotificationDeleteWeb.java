/*
 * Asks the deleteNotification endpoint to delete the notification whose id is in
 * DataControler.Notification_Id. The id is posted as a URL-encoded form together with the web
 * service credentials. doInBackground keeps the raw reply. onPostExecute then dismisses the
 * progress dialog from onPreExecute, parses the reply, and shows a toast for success or the
 * server's error text.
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

public class NotificationDeleteWeb extends AsyncTask< Object , String, Void>
{
	private ProgressDialog dialog;	
	private String responseText = "";
	/**
	 * This is non-null only after an IOException, and it decides whether onPostExecute shows the
	 * failure toast.
	 */
	private String error = null;
	private String deleteNotificationUrl = DataControler.WebServiceUrl+ "deleteNotification" ;
	public Context cxt;

	public NotificationDeleteWeb(Context cont) 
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
			JSONObject b=a.getJSONObject("deleteNotification");	
			Iterator<String>temp=b.keys();
			// Only the first key is checked, so the reply is expected to carry one of Success or
			// Error.
			String currentkey = temp.next();
			// Babylist is replaced by an empty list once the first key has been read, whatever
			// that key is. A parse failure before this point leaves it unchanged.
			DataControler.Babylist = new ArrayList<>();
			if(currentkey.equals("Success"))
			{
				Toast.makeText(cxt, "Notification Delete Successfully!", 500).show();		
			}
			
			else if(currentkey.equals("Error"))
			{
				// The error text is also kept in DataControler.Error_massage for other code to
				// read.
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
	        HttpPost httppost = new HttpPost(deleteNotificationUrl);
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("web_service_username", DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password", DataControler.web_service_password));
			// Notification_Id must be set before execute, because the reply does not say which
			// notification was deleted.
			nameValuePairs.add(new BasicNameValuePair("Notification_Id", DataControler.Notification_Id));
			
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
			// After any failure responseText stays "", so the parse in onPostExecute throws and its
			// catch shows that the server is not responding.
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
