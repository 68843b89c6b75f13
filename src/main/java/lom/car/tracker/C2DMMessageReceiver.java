/*
 * Turns each incoming push message broadcast into a status-bar notification. onReceive checks the
 * action and passes the message extra as payload to createNotification. That method builds an
 * auto-cancelling notification with sound and vibration, which opens SplashMainActivity with the
 * payload attached.
 */
package lom.car.tracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class C2DMMessageReceiver extends BroadcastReceiver {

	private static final String TAG = "C2DMMessageReceiver";
	private NotificationManager notificationManager = null;
	/**
	 * Kept on this receiver instance and raised by one for each notification it builds, then shown
	 * as that notification's number.
	 */
	int count=0;
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
	
		Log.d(TAG, "Message Receiver called");
		notificationManager = (NotificationManager) 
    			context.getSystemService(Context.NOTIFICATION_SERVICE);
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {

			String payload = intent.getExtras().getString("message");
			Log.d(TAG, "message = " + payload);
			createNotification(context, payload,"","");
			
		}

	}
	

	public void createNotification(Context context, String payload,String notifyType,String message)
	{
		Intent notificationIntent = new Intent(context,
				SplashMainActivity.class);
		notificationIntent.putExtra("payload", payload);
		System.out.println("Sending.."+payload); 
		 // when holds the current time in milliseconds; the int casts below keep only its low 32
		 // bits.
		 Notification not = new Notification(R.drawable.ic_launcher, payload, System.currentTimeMillis());
		  not.flags |= Notification.FLAG_AUTO_CANCEL;
		  not.defaults |= Notification.DEFAULT_SOUND;
		  not.number = ++count;
		  System.out.println("Count cc : "+not.number);
		  // The notification's time as request code gives each one its own PendingIntent, so
		  // tapping it delivers its own payload.
		  PendingIntent pendIntent = PendingIntent.getActivity(context, (int) not.when, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
		  not.setLatestEventInfo(context, "Car Tracker", payload, pendIntent);
		  
		  // Pattern in milliseconds: wait 500, vibrate 200, pause 200, vibrate 500.
		  not.vibrate = new long[] {500, 200, 200, 500}; 
		  // The time as id keeps notifications separate.
		  notificationManager.notify("Car Tracker",(int) not.when, not);
	}

	
	

}
