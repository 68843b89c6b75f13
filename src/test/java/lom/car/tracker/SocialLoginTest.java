/*
 * Drives the login screen's Facebook, Google Plus and Twitter buttons against device accounts set
 * per test and checks which account, if any, the backend creates. Session and PlusClient hold the
 * device account statically, so noAccountsOnTheDevice clears both before and after every test. tap
 * builds the login screen on first use and keeps its controller in screen, which tests use to
 * pause, stop and resume it. Twitter is finished by authoriseTwitter, which plays the browser's
 * part of OAuth against the backend.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.Session;
import com.google.android.gms.plus.PlusClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import WebService.DataControler;


public class SocialLoginTest extends AppTest {

	/**
	 * Null until the first tap; the controller lets tests move the login screen through pause,
	 * stop and resume.
	 */
	private ActivityController<LoginBabyActivity> screen;
	private LoginBabyActivity login;

	@Before
	@After
	public void noAccountsOnTheDevice() {
		Session.setDeviceAccount(null, null);
		Session.setActiveSession(null);
		PlusClient.setDeviceAccount(null);
	}

	@Test
	public void signsInWithFacebook() throws Exception {
		Session.setDeviceAccount("cara@example.com", "Cara Lee");
		tap(R.id.btn_FBLogin_Safty_loginPage);
		waitForStart(MainActivity.class);
		assertEquals("Facebook cara@example.com", signedIn("Email"));
	}

	@Test
	public void signsInWithGooglePlus() throws Exception {
		PlusClient.setDeviceAccount("dan@gmail.com");
		tap(R.id.btn_GooglePlus_Login_Safty_loginPage);
		waitForStart(MainActivity.class);
		assertEquals("Google Plus dan@gmail.com", signedIn("Email"));
	}

	@Test
	public void googlePlusSignsInOnASecondTryAfterTheBackendFailed() throws Exception {
		PlusClient.setDeviceAccount("dan@gmail.com");
		// Points the web service at a path that fails, so the first Google Plus sign-in reaches
		// the backend and gets an error.
		DataControler.WebServiceUrl = backend.base() + "/down/";
		tap(R.id.btn_GooglePlus_Login_Safty_loginPage);
		// The progress dialog having been shown and then closed marks the end of the failed
		// attempt.
		waitFor("the failed sign-in", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		DataControler.WebServiceUrl = backend.url();
		// the user leaves the app, comes back and tries again: the client connects anew
		screen.pause().stop().restart().resume();
		tap(R.id.btn_GooglePlus_Login_Safty_loginPage);
		waitForStart(MainActivity.class);
		assertEquals("Google Plus dan@gmail.com", signedIn("Email"));
	}

	@Test
	public void facebookAccountWithoutEmailGetsTheBackendsAnswer() throws Exception {
		// A Facebook account with an empty email address; the backend's refusal is shown as a
		// toast.
		Session.setDeviceAccount("", "Cara Lee");
		tap(R.id.btn_FBLogin_Safty_loginPage);
		waitForToast("Please provide your e-mail.");
		// the login screen opened again signs in with Facebook by itself, with the same answer
		ShadowToast.reset();
		Robolectric.buildActivity(LoginBabyActivity.class).setup();
		waitForToast("Please provide your e-mail.");
		// Neither attempt may create an account.
		assertEquals(0, backend.accounts.size());
	}

	@Test
	public void signsInWithTwitter() throws Exception {
		backend.twitter.setAccount("erin_t");
		tap(R.id.btn_TWEETER_Login_Safty_loginPage);
		// The login screen is paused while the browser has the foreground, and resumed once it
		// hands back.
		screen.pause();
		authoriseTwitter();
		screen.resume();
		waitForStart(MainActivity.class);
		assertEquals("Twitter erin_t", signedIn("User_Name"));
	}

	@Test
	public void withNoAccountOnTheStandInsNothingSignsIn() throws Exception {
		// With no device account set, each button is tried, Google Plus twice and Twitter through
		// the browser step.
		tap(R.id.btn_FBLogin_Safty_loginPage);
		tap(R.id.btn_GooglePlus_Login_Safty_loginPage);
		shadowOf(Looper.getMainLooper()).idle();
		tap(R.id.btn_GooglePlus_Login_Safty_loginPage);
		tap(R.id.btn_TWEETER_Login_Safty_loginPage);
		authoriseTwitter();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(0, backend.accounts.size());
		// No OAuth token may be saved in the default shared preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(login).contains("oauth_token"));
		assertFalse(login.isFinishing());
	}

	private void tap(int button) {
		// The first tap builds and sets up the login screen; later taps reuse it.
		if (login == null)
			login = (screen = Robolectric.buildActivity(LoginBabyActivity.class).setup()).get();
		login.findViewById(button).performClick();
	}

	private String signedIn(String key) throws Exception {
		// The first account the backend created, returned as its Type followed by the requested
		// field.
		JSONObject account = backend.accounts.get(0);
		return account.getString("Type") + " " + account.getString(key);
	}

	/** The host's part of OAuth: the browser opens the authorisation page and follows it back to the app, if it sends one. */
	private static void authoriseTwitter() throws Exception {
		// Waits until the app starts PrepareRequestTokenActivity and builds that screen from the
		// intent it was started with.
		ActivityController<PrepareRequestTokenActivity> screen = Robolectric.buildActivity(PrepareRequestTokenActivity.class,
				waitForStart(PrepareRequestTokenActivity.class)).setup();
		Intent[] browser = new Intent[1];
		// The next started activity is the browser, asked with ACTION_VIEW to open the
		// authorisation page.
		waitFor("the browser", () -> (browser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser[0].getDataString()).openConnection();
		// Redirects are not followed, so a 302's Location, the app's callback address, can be
		// handed to the screen as the browser would.
		page.setInstanceFollowRedirects(false);
		// Without a 302 the page sends nothing back and the screen is left waiting.
		if (page.getResponseCode() == 302) {
			screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
			waitFor("the access token", () -> screen.get().isFinishing());
		}
	}
}
