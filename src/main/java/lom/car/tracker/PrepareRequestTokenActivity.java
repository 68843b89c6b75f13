/*
 * Runs in two visits. On the first start it builds the static oAuth and fetches requestToken off
 * the UI thread. A later intent carrying callback data exchanges that token, whether it arrives at
 * onNewIntent or starts a new instance. Both fields are static so that the second visit finds what
 * the first stored.
 */
package lom.car.tracker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import twitter4j.AccessToken;
import twitter4j.OAuthAuthorization;
import twitter4j.RequestToken;

/**
 * Twitter OAuth sign-in: gets a request token, opens its authorisation page in the browser and, when
 * the browser comes back to TWITTER_CALLBACK_URL, trades the verifier for an access token, which it
 * keeps in the default preferences for TwitterUtils.
 */
public class PrepareRequestTokenActivity extends Activity {

	private static final String TAG = "PrepareRequestTokenActivity";
	private static OAuthAuthorization oAuth;
	private static RequestToken requestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A start that carries data is the browser's return in a new instance, and is handled
		// exactly like onNewIntent.
		if (getIntent().getData() != null) {
			onNewIntent(getIntent());
			return;
		}
		oAuth = OAuthAuthorization.newBuilder().load(TwitterUtils.urls())
				.oAuthConsumer(LoginBabyActivity.TWITTER_CONSUMER_KEY, LoginBabyActivity.TWITTER_CONSUMER_SECRET).build();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					requestToken = oAuth.getOAuthRequestToken(LoginBabyActivity.TWITTER_CALLBACK_URL);
					return requestToken.getAuthorizationURL();
				} catch (Exception e) {
					Log.e(TAG, "Request token failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String url) {
				if (url == null) {
					// Without an authorisation URL there is nothing to open, so the screen just
					// closes.
					finish();
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		}.execute();
	}

	/** The browser's return to TWITTER_CALLBACK_URL. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// A callback for another URL, or one arriving with no token pending, closes the screen
		// without exchanging anything.
		if (uri == null || requestToken == null || !uri.toString().startsWith(LoginBabyActivity.TWITTER_CALLBACK_URL)) {
			finish();
			return;
		}
		final String verifier = uri.getQueryParameter(LoginBabyActivity.URL_TWITTER_OAUTH_VERIFIER);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					AccessToken accessToken = oAuth.getOAuthAccessToken(requestToken, verifier);
					prefs.edit().putString(LoginBabyActivity.PREF_KEY_OAUTH_TOKEN, accessToken.getToken())
							.putString(LoginBabyActivity.PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret()).commit();
				} catch (Exception e) {
					Log.e(TAG, "Access token failed", e);
				}
				// A failed exchange is only logged; the screen still closes, and no token is
				// saved.
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Cleared so that a repeated callback is refused by the check in onNewIntent.
				requestToken = null;
				finish();
			}
		}.execute();
	}
}
