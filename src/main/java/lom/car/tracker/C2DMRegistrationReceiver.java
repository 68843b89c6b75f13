/*
 * Handles push registration results and other push broadcasts. A registration broadcast without an
 * error has its id written to the default shared preferences under DataControler.AUTH. Any other
 * action is read as a message and passed to createNotification. That method posts an
 * auto-cancelling notification with sound and vibration, which opens SplashMainActivity carrying
 * the payload.
 */
package lom.car.tracker;

import WebService.DataControler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class C2DMRegistrationReceiver extends BroadcastReceiver {
	private NotificationManager notificationManager = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Log.e("C2DM", "Registration Receiver called");
		notificationManager = (NotificationManager) 
    			context.getSystemService(Context.NOTIFICATION_SERVICE);
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			Log.w("C2DM", "Received registration ID");
			String registrationId = intent
					.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");

			Log.d("C2DM", "dmControl: registrationId = " + registrationId
					+ ", error = " + error);

			// A broadcast carrying an error has no id and keeps the one saved earlier.
			if (error == null) {
				saveRegistrationId(context, registrationId);
			}

		} else {
			// Every action other than registration is treated as a push message whose text is in
			// the message extra.
			String payload = intent.getExtras().getString("message");
			System.out.println("Message:"+payload);
			createNotification(context, payload,"","");
		}

	}

	private void saveRegistrationId(Context context,
			String registrationId) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// The key comes from DataControler.AUTH, and writing it replaces any id saved earlier.
		edit.putString(DataControler.AUTH, registrationId);
		// commit writes synchronously, so the id is stored by the time onReceive returns.
		edit.commit();
	}
	

	public void createNotification(Context context, String payload,String notifyType,String message)
	{
		Intent notificationIntent = new Intent(context,
				SplashMainActivity.class);
		notificationIntent.putExtra("payload", payload);
		
		 Notification not = new Notification(R.drawable.ic_launcher, payload, System.currentTimeMillis());
		  not.flags |= Notification.FLAG_AUTO_CANCEL;
		  not.defaults |= Notification.DEFAULT_SOUND;
		  // number is never set here, so it keeps its default of 0 and the shown text ends in (0).
		  System.out.println("Count : rr "+not.number);
		  PendingIntent pendIntent = PendingIntent.getActivity(context, (int) not.when, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
		  not.setLatestEventInfo(context, "Baby Backler", payload+"("+not.number+")",pendIntent);
		  
		  not.vibrate = new long[] {500, 200, 200, 500}; 
		  // The time as request code and id keeps each notification and its payload separate.
		  notificationManager.notify("Baby Backler",(int) not.when, not);
	}

}
