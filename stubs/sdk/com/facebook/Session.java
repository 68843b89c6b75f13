// Stand-in for the Facebook SDK 3.x Session: opens only for the device account a test or the start set; by default none.
package com.facebook;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {

	/** The request code the login step answers the activity with. */
	static final int LOGIN_REQUEST_CODE = 64206;

	private static Session activeSession;
	private static String deviceEmail;
	private static String deviceName;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	String email;
	String name;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** The Facebook account on this device (its e-mail, "" when it gives none, and full name); null (the default) for none. */
	public static void setDeviceAccount(String email, String name) {
		deviceEmail = email;
		deviceName = name;
	}

	public Session(Context context) {
	}

	/** The active session; a new, unopened one when none is set. */
	public static Session getActiveSession() {
		if (activeSession == null) {
			activeSession = new Session(null);
		}
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Keeps an open active session, else makes a new active one that opens as the device account, or
	 * fails without one. The callback is posted to the main looper.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session;
		if (activeSession != null && activeSession.isOpened()) {
			session = activeSession;
		} else {
			session = new Session(activity);
			setActiveSession(session);
			session.openAsDeviceAccount();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.call(session, session.state, session.isOpened() ? null : new Exception("Log in failed"));
			}
		});
		return session;
	}

	/**
	 * The login step of LoginButton: with an account on the device this becomes the active session
	 * and the activity's onActivityResult gets RESULT_OK on the main looper; with none nothing happens.
	 */
	public void openForRead(final Activity activity) {
		if (deviceEmail == null) {
			return;
		}
		setActiveSession(this);
		state = SessionState.OPENING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				activity.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent(), null);
			}
		});
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			openAsDeviceAccount();
		} else {
			state = SessionState.CLOSED_LOGIN_FAILED;
		}
		return true;
	}

	private void openAsDeviceAccount() {
		if (deviceEmail == null) {
			state = SessionState.CLOSED_LOGIN_FAILED;
			return;
		}
		email = deviceEmail;
		name = deviceName != null ? deviceName : deviceEmail.split("@")[0];
		try {
			accessToken = UUID.nameUUIDFromBytes(("facebook " + email).getBytes("UTF-8")).toString();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		state = SessionState.OPENED;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
	}
}
