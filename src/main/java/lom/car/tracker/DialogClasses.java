/*
 * A static helper for a one-button alert whose OK both closes the dialog and finishes the activity
 * passed in; it keeps no state, so any activity can call it.
 */
package lom.car.tracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogClasses {

	/**
	 * Shows an alert whose OK button finishes the activity.
	 */
	public static void showDialogFinishActivity(String title, String message,
			final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.show();
	}
}
