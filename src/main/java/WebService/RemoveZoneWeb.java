/*
 * Deletes the zone whose id is in DataControler.ZoneIdFor_Remove by posting it to the "removeZone"
 * service, then reports the result in a toast. The sequence matches the other tasks: a
 * non-cancelable progress dialog in onPreExecute, a form-encoded POST in doInBackground that fills
 * responseText, then parsing in onPostExecute keyed on the first entry of the "removeZone" object.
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

public class RemoveZoneWeb extends AsyncTask<Object, String ,Void> {

	 /**
	  * An instance field, so each task keeps the context it was built with.
	  */
	 public Context cxt;
	 private ProgressDialog dialog;
	 private String responseText = "";
	 private String error =null;
	 private String removeZoneUrl = DataControler.WebServiceUrl + "removeZone";

	 public RemoveZoneWeb(Context cont) {
			cxt = cont;
		}
	 
	 @Override
		protected void onPreExecute() {
		
			super.onPreExecute();
			// before task executing showing the dialog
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
				JSONObject parentObj = array.getJSONObject(0);
				
				JSONObject b = parentObj.getJSONObject("removeZone");
				Iterator<String> temp = b.keys();
				
				String curentkey = temp.next();

				// The shared Babylist is replaced by an empty list once a key has been read, for
				// Success and Error alike. If parsing throws earlier, the list is left as it was.
				DataControler.Babylist = new ArrayList<>();
				
				if (curentkey.equals("Success")) 
				{

					Toast.makeText(cxt, "Zone remove Successfully!", 500).show();
				}else if(curentkey.equals("Error")) 
				{
					// The server's error text is stored in DataControler, then shown in the toast.
					DataControler.Error_massage=b.getString("Error");
					Toast.makeText(cxt, DataControler.Error_massage, 500).show();
				}
				
			} catch (Exception e) {

				e.printStackTrace();
				// Only an IOException during the request sets error, so this toast marks network
				// or HTTP failures, not a malformed reply.
				if (error != null)
					Toast.makeText(cxt, "server not responding.", 500).show();
			}
		}

	 
	@Override
	protected Void doInBackground(Object... args) {
		try
		{
		
		DefaultHttpClient httpclient = new DefaultHttpClient(); 
		ResponseHandler<String> res = new BasicResponseHandler();
		// make POST request to the given URL
		HttpPost httppost = new HttpPost(removeZoneUrl);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("web_service_username",DataControler.web_service_username));
		nameValuePairs.add(new BasicNameValuePair("web_service_password",DataControler.web_service_password));
		// The zone id is sent under the plain field name "Id".
		nameValuePairs.add(new BasicNameValuePair("Id",DataControler.ZoneIdFor_Remove));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
		
		httppost.setEntity(entity);
		// here is response will store in responseText in string formate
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
