// Stand-in for Google Play services' PlusClient: signs in as the device account a test or the start set; by default none.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {

	private static String deviceAccount;

	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private boolean connecting;
	private String accountName;

	/** The Google account signed in on this device; null (the default) for none. */
	public static void setDeviceAccount(String accountName) {
		deviceAccount = accountName;
	}

	public static String getDeviceAccount() {
		return deviceAccount;
	}

	PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Answers later on the main looper: onConnected with the device account, else onConnectionFailed. */
	public void connect() {
		if (connecting || accountName != null) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				if (deviceAccount == null) {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				} else {
					accountName = deviceAccount;
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		accountName = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	public String getAccountName() {
		return accountName;
	}

	public static class Builder {

		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks, failedListener);
		}
	}
}
