/*
 * Uploads a new baby profile to the registerBaby endpoint as a multipart POST that includes an
 * image file, then reports the server's answer. Every field comes from static DataControler
 * values, and these must be set before execute. onPreExecute shows a progress dialog that cannot
 * be cancelled. doInBackground sends the request on a worker thread and keeps the reply text. Back
 * on the UI thread, onPostExecute dismisses the dialog and parses the reply: on success it
 * finishes the context, which must be a NewBabyAddActivity, and shows the server's message.
 */
package WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import lom.car.tracker.NewBabyAddActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewBabyAddActivityWeb extends AsyncTask< Object , String, Void>
{
	private ProgressDialog dialog;	
	/**
	 * This field is static, so all instances share it: constructing another task replaces the
	 * context that a still-running task will use in onPostExecute.
	 */
	public static Context cxt;
	private String responseText = "";
	/**
	 * Only the IOException and general catch blocks in doInBackground set this. onPostExecute
	 * shows the "server not responding" toast only when it is non-null.
	 */
	private String error = null;
	private String registerBabyUrl = DataControler.WebServiceUrl+"registerBaby";	
	
	public NewBabyAddActivityWeb (Context cont) 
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
			String currentkey;			
			// These are cleared whether or not the reply parses. doInBackground has already sent
			// add_Baby_device, so clearing it here does not change the request.
			DataControler.add_Baby_deviceName = "";
			DataControler.add_Baby_device = "";
			// The reply must be an array whose first element holds a "registerBaby" object keyed
			// by "Success" or "Error". An empty or non-JSON reply throws here; the catch reports a
			// failed request.
			JSONArray jarray = new JSONArray(responseText);
			JSONObject a = jarray.getJSONObject(0);
			JSONObject b=a.getJSONObject("registerBaby");	
			Iterator<String>temp=b.keys();
			// The loop breaks after one pass, so only the first key the iterator yields is
			// examined. A first key other than Success or Error does nothing.
			while(temp.hasNext())
			{				
				currentkey = temp.next();				
				if(currentkey.equals("Success"))
				{
					 
					if(b.getString("Success").equals("TRUE"))
					{
						((NewBabyAddActivity) cxt).finish();
					}
					((NewBabyAddActivity) cxt).finish();
					// The message is read from an object nested under Success. If that value is
					// not a JSON object, this throws and the catch below handles it.
					String Message = b.getJSONObject("Success").getString("Message");
					DataControler.commIndex=0;
					Toast.makeText(cxt, Message, 500).show();
					System.out.println("Message is :=>"+Message);
				}
				
				else if(currentkey.equals("Error"))
				{
					String error = b.getString("Error");						  
					System.out.println("Error is :=>"+error);
					Toast.makeText(cxt, error, 500).show();
				}
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// An UnsupportedEncodingException in doInBackground leaves error null, so that failure
			// shows no toast.
			if(error != null)
				Toast.makeText(cxt, "server not responding.", 500).show();
		}
	}
	
	@Override
	protected Void doInBackground(Object... params) 
	{
		try
		{			
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost (DataControler.WebServiceUrl+"registerBaby"); 
			MultipartEntity entity =new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// TakeImageDetails must be a file path. png_jpg supplies the MIME subtype, so "png"
			// gives "image/png".
			File file = new File(DataControler.TakeImageDetails);
			System.out.println("Send Image class me CapturedImageDetails"+DataControler.TakeImageDetails);
			 ContentBody enc_file=null ;
			enc_file = new FileBody(file, "image/"+DataControler.png_jpg);
			
		      System.out.println(DataControler.png_jpg);

			
			// Each StringBody wraps a static DataControler value. If any of them is null,
			// construction throws, and the general Exception catch below handles it.
			entity.addPart("web_service_username",new StringBody(DataControler.web_service_username));
			entity.addPart("web_service_password",new StringBody(DataControler.web_service_password));			
			entity.addPart("User_Id",new StringBody(DataControler.User_Id));	
			entity.addPart("Baby_Name",new StringBody(DataControler.add_Full_name));	
			entity.addPart("Max_Speed",new StringBody(DataControler.add_Baby_speed));
			entity.addPart("Device_Type",new StringBody(DataControler.add_Baby_device));	
			entity.addPart("Unique_Identification_Number",new StringBody(DataControler.add_Unique_number));
			entity.addPart("Notification_Email",new StringBody(DataControler.add_Notification_email));
			entity.addPart("Date_Of_Birth",new StringBody(DataControler.add_DateOfBirth));
			entity.addPart("Baby_Phone_Number",new StringBody(DataControler.add_Baby_number));
			entity.addPart("baby_image",enc_file);
			
			request.setEntity(entity);
	        ResponseHandler<String>responsehandler = new BasicResponseHandler(); 
	        // BasicResponseHandler throws for any status of 300 or above. responseText then stays
	        // "", and onPostExecute shows that the server is not responding.
	        responseText=client.execute(request, responsehandler);  
	        System.out.println("responseBody"+responseText);
	        if(responseText!=null && responseText.length()> 0)
	        {
	        	System.out.println("responseBody"+responseText);
	        	Log.w("TAG", "Response image upload"	+ responseText);
	        }	        
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			error = e.getMessage();
			System.out.println("Errror is :" +error);
			e.printStackTrace();
		}
		catch(Exception e)
		{
			error = e.getMessage();
			System.out.println("Errror is :" +error);
			e.printStackTrace();
		}
		
		
		return null;
	}

}
