/*
 * Sends an edit of one baby's registration to the web service as a multipart POST and handles the
 * JSON reply on the UI thread. onPreExecute shows a progress dialog that cannot be cancelled.
 * doInBackground reads every form field from static DataControler values and stores either the raw
 * reply in responseText or the exception text in error. onPostExecute dismisses the dialog and
 * parses that reply. On success the stored context is cast to EditBabyActivity and finished.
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

import lom.car.tracker.EditBabyActivity;
import lom.car.tracker.MainActivity;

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

public class Edit_BabyWeb extends AsyncTask<Object, String, Void> {

	private String responseText = "";
	private ProgressDialog dialog;
	/**
	 * Static, so it holds the context of the most recently constructed task; creating another task
	 * before this one finishes sends this one's later toasts and finish call to that newer
	 * context.
	 */
	public static Context cxt;
	private String error = null;

	public Edit_BabyWeb(Context cont) {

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

		// Dismissed before parsing so the dialog closes even when the response is empty or
		// malformed and the catch below takes the failure.
		dialog.dismiss();



		try {

			
			// Cleared only after doInBackground has already sent it as Device_Type, so the next
			// edit starts with an empty device type unless it is set again.
			DataControler.add_Baby_device="";
			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);
			JSONObject b = a.getJSONObject("editRegistrationBaby");
			String error;
			Iterator<String> temp = b.keys();
			// Only the first key decides the branch; an empty object makes next() throw, and the
			// catch below takes that.
			String curentkey = temp.next();

			if (curentkey.equals("Success")) {

				String C_msg = b.getString("Success");
				// getString returns the text of whatever value sits under Success, so a nested
				// object never equals TRUE; it falls to the else branch, which reads its Message.
				if(C_msg.equals("TRUE")){
					Toast.makeText(cxt, "Successfully Edited", 500).show();
					((EditBabyActivity) cxt).finish();
				}else{

					JSONObject C  = b.getJSONObject("Success");
					String C_msg1 = C.getString("Message");
					Toast.makeText(cxt, C_msg1, 500).show();
					System.out.println("Message is :=>" + C_msg1);
				}
				

			} else if (curentkey.equals("Error")) {
				error = b.getString("Error");
				System.out.println("ERRORS (Edit_BabyWeb) Line no 86");
				DataControler.Error_massage = b.getString("Error");
				Toast.makeText(cxt, "ERRORS (Edit_BabyWeb) Line no 86 "+
				DataControler.Error_massage, Toast.LENGTH_LONG).show();
				MainActivity Object_main = new MainActivity();
				Object_main.restartNow();
				Toast.makeText(cxt, error, 500).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
			// This is the field set by doInBackground, not the local declared inside the try, so
			// the toast appears only when the request itself failed.
			if (error != null)
				Toast.makeText(cxt, "server not responding.", 500).show();
		}
	}

	protected Void doInBackground(Object... args) {

		ContentBody encFile = null;

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(DataControler.WebServiceUrl
					+ "editRegistrationBaby");
		
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The image part is built only when a path is set, with MIME type "image/" followed by
			// DataControler.png_jpg; otherwise encFile stays null and no baby_image part is added.
			if (!DataControler.TakeImageDetails.equals("")) {

				File file = new File(DataControler.TakeImageDetails);
				System.out
						.println("Send Image class me CapturedImageDetails"
								+ DataControler.TakeImageDetails);
				encFile = new FileBody(file, "image/"
						+ DataControler.png_jpg);
				System.out.println(DataControler.png_jpg);
			}

			entity.addPart("web_service_username", new StringBody(
					DataControler.web_service_username));
			entity.addPart("web_service_password", new StringBody(
					DataControler.web_service_password));
			entity.addPart("User_Id", new StringBody(DataControler.User_Id));
			entity.addPart("Baby_Name", new StringBody(
					DataControler.add_Full_name));
			entity.addPart("Unique_Identification_Number", new StringBody(
					DataControler.add_Unique_number));
			entity.addPart("Notification_Email", new StringBody(
					DataControler.add_Notification_email));
			entity.addPart("Date_Of_Birth", new StringBody(
					DataControler.add_DateOfBirth));
			entity.addPart("Baby_Phone_Number", new StringBody(
					DataControler.add_Baby_number));
			
			// An index outside Baby_id throws here, and the generic catch records it in error
			// before any request is sent.
			entity.addPart("Baby_Id", new StringBody(DataControler.Baby_id.get(DataControler.clikposition)));
			entity.addPart("Max_Speed", new StringBody(
					DataControler.add_Baby_speed));
			entity.addPart("Device_Type", new StringBody(
					DataControler.add_Baby_device));
			if (!DataControler.TakeImageDetails.equals("")) {
				if (encFile != null) {

					entity.addPart("baby_image", encFile);

				}
			}

			request.setEntity(entity);
			ResponseHandler<String> responsehandler = new BasicResponseHandler();

			// BasicResponseHandler throws HttpResponseException, an IOException, for non-2xx
			// replies, so error gets its message and responseText stays empty for onPostExecute.
			responseText = client.execute(request, responsehandler);
			System.out.println("responseBody" + responseText);
			if (responseText != null && responseText.length() > 0) {

				System.out.println("responseBody" + responseText);
				Log.w("TAG", "Response image upload" + responseText);
			}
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
