/*
 * Builds a Twitter client from the consumer key and secret on LoginBabyActivity and the access
 * token and secret kept in the given preferences, then uses it to read the signed-in screen name
 * or post a status. Each call builds a fresh client through twitter(), with every REST and OAuth
 * address rooted at DataControler.TwitterApiUrl.
 */
package lom.car.tracker;

import java.util.Properties;

import WebService.DataControler;
import android.content.SharedPreferences;
import twitter4j.Twitter;

/**
 * Twitter account kept in the default preferences: the access token PrepareRequestTokenActivity stored.
 */
public class TwitterUtils {

	public static boolean isAuthenticated(SharedPreferences prefs) {
		// Both the token and its secret must be present; a missing key reads as the empty default
		// and counts as signed out.
		return !prefs.getString(LoginBabyActivity.PREF_KEY_OAUTH_TOKEN, "").equals("")
				&& !prefs.getString(LoginBabyActivity.PREF_KEY_OAUTH_SECRET, "").equals("");
	}

	public static String getUserName(SharedPreferences prefs) throws Exception {
		return twitter(prefs).v1().users().verifyCredentials().getScreenName();
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
		twitter(prefs).v1().tweets().updateStatus(msg);
	}

	private static Twitter twitter(SharedPreferences prefs) {
		// Loading urls() first sends every REST and OAuth request to DataControler.TwitterApiUrl,
		// which AppTest points at its backend; a missing token is passed on as an empty string.
		return Twitter.newBuilder().load(urls())
				.oAuthConsumer(LoginBabyActivity.TWITTER_CONSUMER_KEY, LoginBabyActivity.TWITTER_CONSUMER_SECRET)
				.oAuthAccessToken(prefs.getString(LoginBabyActivity.PREF_KEY_OAUTH_TOKEN, ""),
						prefs.getString(LoginBabyActivity.PREF_KEY_OAUTH_SECRET, ""))
				.build();
	}

	/** The Twitter API's addresses, under DataControler.TwitterApiUrl. */
	static Properties urls() {
		Properties urls = new Properties();
		// Plain concatenation: TwitterApiUrl must end in a slash, or each path runs into the last
		// part of the base address.
		urls.setProperty("restBaseURL", DataControler.TwitterApiUrl + "1.1/");
		urls.setProperty("oauth.requestTokenURL", DataControler.TwitterApiUrl + "oauth/request_token");
		urls.setProperty("oauth.authorizationURL", DataControler.TwitterApiUrl + "oauth/authorize");
		urls.setProperty("oauth.authenticationURL", DataControler.TwitterApiUrl + "oauth/authenticate");
		urls.setProperty("oauth.accessTokenURL", DataControler.TwitterApiUrl + "oauth/access_token");
		return urls;
	}
}
