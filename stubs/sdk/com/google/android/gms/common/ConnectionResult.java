// Stand-in for Google Play services' ConnectionResult: why a client could not connect; resolving it picks the device account.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.plus.PlusClient;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean hasResolution() {
		return errorCode == SIGN_IN_REQUIRED;
	}

	/**
	 * The account chooser: with an account on the device the activity gets RESULT_OK for requestCode;
	 * with none, sign-in does not complete and nothing comes back.
	 */
	public void startResolutionForResult(final Activity activity, final int requestCode)
			throws IntentSender.SendIntentException {
		if (PlusClient.getDeviceAccount() == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				activity.onActivityResult(requestCode, Activity.RESULT_OK, null, null);
			}
		});
	}
}
