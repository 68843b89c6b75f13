/*
 * Uploads the image file whose path is held in DataControler.TakeImageDetails, together with the
 * service credentials, as a multipart POST to registerBaby on the calling thread. It then
 * dismisses the shared WaitDialogs dialog, so WaitDialogs.showAlertDialog must have run first or
 * the dismiss call throws NullPointerException. Because it does network work, it must not be
 * called from the Android main thread.
 */
package WebService;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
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

public class Send_Image {

	public static void sendPost() throws IOException,
			ClientProtocolException {

		HttpClient client = new DefaultHttpClient();

		HttpPost request = new HttpPost(DataControler.WebServiceUrl
				+ "registerBaby");

		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		File file = new File(DataControler.TakeImageDetails);
		System.out.println("Send Image class me CapturedImageDetails"
				+ DataControler.TakeImageDetails);
		// The part is always labelled image/png, whatever the file holds; the file is read when
		// the request is sent, so a missing file shows up as an IOException from execute.
		ContentBody encFile = new FileBody(file, "image/png");
		entity.addPart("web_service_username", new StringBody(
				DataControler.web_service_username));
		entity.addPart("web_service_password", new StringBody(
				DataControler.web_service_password));
		entity.addPart("baby_image", encFile);

		request.setEntity(entity);
		try {
			String responseBody;
			ResponseHandler<String> responsehandler = new BasicResponseHandler();
			responseBody = client.execute(request, responsehandler);
			System.out.println("responseBody" + responseBody);
			// The reply is only logged; it is not parsed or returned.
			if ((responseBody != null) && (responseBody.length() > 0)) {
				System.out.println("responseBody" + responseBody);

				Log.w("TAG", "Response image upload" + responseBody);

			}
		} catch (IOException e) {

			// IOExceptions, including HTTP statuses of 300 and above, are only logged, and
			// execution continues to the dismiss below.
			Log.e("ERROR", e.toString());
		}
		// Reached after success or a caught IOException; any other exception leaves the method
		// before this line and the dialog stays open.
		WaitDialogs.dialog.dismiss();
	}

}
