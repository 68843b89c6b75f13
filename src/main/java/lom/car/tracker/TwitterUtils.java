package lom.car.tracker;

import android.content.SharedPreferences;

/**
 * Twitter account kept in the default preferences.
 */
public class TwitterUtils {

	public static boolean isAuthenticated(SharedPreferences prefs) {
		return false;
	}

	public static String getUserName(SharedPreferences prefs) throws Exception {
		return "";
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
	}
}
