/*
 * Covers sign-in, remembered credentials, registration, password reminders and push messages by
 * driving the activities with Robolectric. The checks read the loginPrefs SharedPreferences,
 * DataControler's static fields, toasts and the backend's stored accounts. The splash screen
 * chooses where to go from the saved User_Name, Password and isLogout values, so several tests
 * seed or read them through prefs before building it. The push test sends C2DM registration and
 * receive broadcasts to the application and idles the main looper, so the receivers run before the
 * next step.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import WebService.DataControler;
import lom.car.tracker.pay.Webwiewconditions;

public class LoginTest extends AppTest {

	@Test
	public void rememberMeLetsTheSplashSignInAgainAndAPushOpensTheNotifications() throws Exception {
		// A vehicle is added too, because the splash's automatic sign-in only reaches the
		// dashboard when the vehicle list loads, as the failing vehicle-list test shows.
		backend.vehicle.addVehicle(backend.login.addAccount("anna", "secret", "anna@example.com"), "Car", "1001");
		// The first splash finds nothing saved, so it leads to the login screen.
		Robolectric.buildActivity(SplashMainActivity.class).setup();
		LoginBabyActivity login = open(LoginBabyActivity.class);
		type(login, R.id.et_userName_SaftyLoginPage, "anna");
		type(login, R.id.et_UserPass_safty_loginPage, "secret");
		((CheckBox) login.findViewById(R.id.chk_loginscreen_remberME)).setChecked(true);
		login.findViewById(R.id.btn_SignIn_Safty_loginPage).performClick();
		waitForStart(MainActivity.class);
		// Remember me stores the user name, the password and isLogout as "no", the values the
		// splash reads back later.
		assertEquals("anna secret no", prefs().getString("User_Name", "") + " " + prefs().getString("Password", "") + " "
				+ prefs().getString("isLogout", ""));

		// The user id is cleared, so the check after the second splash proves that the splash
		// signed in again from the saved values.
		DataControler.User_Id = "";
		Robolectric.buildActivity(SplashMainActivity.class).setup();
		waitForStart(MainActivity.class);
		assertEquals(backend.accounts.get(0).getString("Id"), DataControler.User_Id);

		// A payload extra makes the splash open the notifications instead of the dashboard.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashMainActivity.class).putExtra("payload", "Car left Home");
		Robolectric.buildActivity(SplashMainActivity.class, push).setup();
		waitForStart(NotificationManagerActivity.class);
	}

	@Test
	public void signInWithoutRememberMeForgetsTheSavedSignIn() throws Exception {
		backend.login.addAccount("anna", "secret", "anna@example.com");
		// The saved values make the login form start with remember me already checked.
		prefs().edit().putString("User_Name", "anna").putString("Password", "secret").putString("isLogout", "no").commit();
		LoginBabyActivity login = Robolectric.buildActivity(LoginBabyActivity.class).setup().get();
		CheckBox remember = login.findViewById(R.id.chk_loginscreen_remberME);
		assertTrue(remember.isChecked());
		remember.setChecked(false);
		login.findViewById(R.id.btn_SignIn_Safty_loginPage).performClick();
		waitForStart(MainActivity.class);
		// Signing in with the box unchecked removes every saved value, not just the password.
		assertTrue(prefs().getAll().isEmpty());

		// With nothing saved, the splash now goes to the login screen.
		Robolectric.buildActivity(SplashMainActivity.class).setup();
		waitForStart(LoginBabyActivity.class);
	}

	@Test
	public void theSplashGoesToTheLoginScreenWhenTheVehicleListFails() throws Exception {
		backend.login.addAccount("anna", "secret", "anna@example.com");
		// The vehicle list request is made to throw, so the splash falls back to the login screen
		// and shows a toast.
		backend.on("showBaby", r -> {
			throw new IllegalStateException("vehicle list unavailable");
		});
		prefs().edit().putString("User_Name", "anna").putString("Password", "secret").putString("isLogout", "no").commit();
		Robolectric.buildActivity(SplashMainActivity.class).setup();
		waitForStart(LoginBabyActivity.class);
		assertEquals("Server not responding", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordShowsTheBackendsError() throws Exception {
		backend.login.addAccount("anna", "secret", "anna@example.com");
		LoginBabyActivity login = Robolectric.buildActivity(LoginBabyActivity.class).setup().get();
		type(login, R.id.et_userName_SaftyLoginPage, "anna");
		type(login, R.id.et_UserPass_safty_loginPage, "guess");
		login.findViewById(R.id.btn_SignIn_Safty_loginPage).performClick();
		waitForToast("Invalid user name or password.");
	}

	@Test
	public void registersAnAccountThatCanThenSignIn() throws Exception {
		LoginBabyActivity login = Robolectric.buildActivity(LoginBabyActivity.class).setup().get();
		login.findViewById(R.id.btn_NewAccount_Safty_loginPage).performClick();
		RegisterActivity form = open(RegisterActivity.class);
		// The password and its confirmation match, so only the terms box remains to be checked
		// before registering.
		fill(form, "bob", "pw1", "pw1");
		((CheckBox) form.findViewById(R.id.terms_check_RegisterActivity)).setChecked(true);
		form.findViewById(R.id.btn_resgister_now_main).performClick();
		waitForStart(LoginBabyActivity.class);
		assertEquals("Registration Seccessfully", ShadowToast.getTextOfLatestToast());

		signIn("bob", "pw1");
		// The email and cell number typed by fill come back through sign-in into DataControler's
		// static fields.
		assertEquals("bob@example.com 555 0100", DataControler.Email + " " + DataControler.Cell_No);
	}

	@Test
	public void registrationNeedsMatchingPasswordsTheTermsAndAFreeUserName() throws Exception {
		backend.login.addAccount("bob", "other", "bob@example.org");
		RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The terms button opens the terms page, and the form can still be filled afterwards.
		form.findViewById(R.id.term_button_RegisterActivity).performClick();
		waitForStart(Webwiewconditions.class);
		fill(form, "bob", "pw1", "pw2");
		form.findViewById(R.id.btn_resgister_now_main).performClick();
		// Password match is checked before the terms box: the mismatch is reported although the
		// terms are still unchecked.
		assertEquals("Password and confirm password do not match", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_UserConfrimPassword_main, "pw1");
		form.findViewById(R.id.btn_resgister_now_main).performClick();
		assertEquals("Please accept the terms and conditions", ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.terms_check_RegisterActivity)).setChecked(true);
		form.findViewById(R.id.btn_resgister_now_main).performClick();
		// bob already exists, so the backend refuses, the form stays open and the account count
		// stays at one.
		waitForToast("User name already exists.");
		waitForStart(RegisterActivity.class);
		assertEquals(1, backend.accounts.size());
	}

	@Test
	public void forgottenPasswordGoesToAKnownEmailOnly() throws Exception {
		backend.login.addAccount("anna", "secret", "anna@example.com");
		LoginBabyActivity login = Robolectric.buildActivity(LoginBabyActivity.class).setup().get();
		// An address the backend doesn't know is refused with a toast.
		forgotPassword(login, "nobody@example.com");
		waitForToast("E-mail not registered.");
		forgotPassword(login, "anna@example.com");
		waitFor("the reminder", () -> backend.login.mails.contains("anna@example.com"));
	}

	@Test
	public void pushRegistrationGoesWithTheNextSignInAndAMessageTapOpensTheSplash() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The registration broadcast carries the id from the push service.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		// a later registration that fails keeps the id
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// Idling the main looper lets both queued broadcasts reach their receivers before sign-in.
		shadowOf(Looper.getMainLooper()).idle();
		backend.login.addAccount("anna", "secret", "anna@example.com");
		signIn("anna", "secret");
		// The first id survives the failed second registration and is sent with sign-in as
		// Device_Token.
		assertEquals("reg-42", backend.accounts.get(0).getString("Device_Token"));

		// two messages, a moment apart: the older one's notification opens with its own text
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Car left Home"));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(5);
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Car entered Depot"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The older message's notification is found by its ticker text, and its pending intent is
		// fired as a tap would fire it.
		for (Notification notification : shadowOf(notifications).getAllNotifications())
			if (notification.tickerText.equals("Car left Home"))
				notification.contentIntent.send();
		// The splash must receive that notification's own message as payload, not the later one.
		assertEquals("Car left Home", waitForStart(SplashMainActivity.class).getStringExtra("payload"));
	}

	private static SharedPreferences prefs() {
		// The same preferences file where sign-in stores remembered credentials; the tests seed
		// and read it directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
	}

	private static void fill(RegisterActivity form, String userName, String password, String confirm) {
		// Every field except the user name and the two passwords is fixed, so the email and phone
		// checked after sign-in are these values.
		type(form, R.id.et_FullName_main, "Bob Stone");
		type(form, R.id.et_UserName_main, userName);
		type(form, R.id.et_UserPassword_main, password);
		type(form, R.id.et_UserConfrimPassword_main, confirm);
		type(form, R.id.et_UserEmail_ID_main, "bob@example.com");
		type(form, R.id.et_UserPhoneNumber_main, "555 0100");
	}

	private static void forgotPassword(LoginBabyActivity login, String email) {
		login.findViewById(R.id.btn_CantAccessAccount_loginpagescree).performClick();
		// The reminder dialog is taken as the latest one, so each call fills the dialog that its
		// own click opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etCommentText)).setText(email);
		dialog.findViewById(R.id.btnSubmit).performClick();
	}
}
