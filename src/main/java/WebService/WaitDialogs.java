/*
 * Holds one shared, non-cancelable progress dialog in a static field; showAlertDialog replaces it,
 * and Send_Image.sendPost dismisses it.
 */
package WebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class WaitDialogs extends Activity{
	public static ProgressDialog dialog;
	public static   void showAlertDialog(Context cnt){
		dialog = new ProgressDialog(cnt);
		dialog.setMessage(" Please Wait While Loading...");
		dialog.setCancelable(false);
		dialog.show();

	}

}
