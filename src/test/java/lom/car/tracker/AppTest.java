package lom.car.tracker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import WebService.DataControler;
import lom.car.tracker.Tabs.TabScreen;
import lom.car.tracker.Tabs.Tab_for_SaftyZone;
import standin.Backend;

/** Runs the app on Robolectric against a backend stand-in of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;
	private final List<MainActivity> dashboards = new ArrayList<MainActivity>();

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		DataControler.WebServiceUrl = backend.url();
		DataControler.GoogleApiUrl = backend.base();
		DataControler.TwitterApiUrl = backend.twitter.url();
		// DataControler outlives a test: the dashboard's choice, badge and the avoid options start as on a fresh start.
		DataControler.commIndex = 0;
		DataControler.commIndexCounter = "All";
		DataControler.NotificationCount = "";
		DataControler.Avoid_highways_db = DataControler.Avoid_tolls_db = "";
		// So do the nearby screen's chosen place types and radius.
		NearPlacesActivity.NearbyPlaceNamesArrayList.clear();
		NearPlacesActivity.Range = 1000;
	}

	/** Stops the dashboards' minute timers, lets the app's web tasks finish within the test, then stops the backend. */
	@After
	public void stopBackend() {
		for (MainActivity main : dashboards)
			if (main.myTimer != null)
				main.myTimer.cancel();
		waitForTheWebTasks();
		backend.stop();
	}

	/** Waits until the app's web tasks are done and their results handled. */
	protected static void waitForTheWebTasks() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor("the app's web tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: the app's AsyncTasks work on other threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the app starts an activity of the given class, and returns its intent. */
	protected static Intent waitForStart(Class<? extends Activity> type) {
		Intent[] started = new Intent[1];
		waitFor(type.getSimpleName(), () -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
					started[0] = next;
			return started[0] != null;
		});
		return started[0];
	}

	/** Creates, starts and resumes the activity the app asked for. */
	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, waitForStart(type)).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Row i of a list, as its adapter makes it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Presses the dialog's button that bears the label. */
	protected static void press(AlertDialog dialog, String label) {
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			Button button = dialog.getButton(which);
			if (button != null && button.getText().toString().equals(label)) {
				button.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no button " + label);
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers())
			if (marker.getTitle().equals(title))
				return marker;
		throw new AssertionError("no marker " + title);
	}

	/** Puts the device at 12.9716,77.5946 by its network position, or turns location off. */
	protected static void locate(boolean on) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(12.9716);
		here.setLongitude(77.5946);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	/** Waits for the alert a step shows: a progress dialog is an AlertDialog too, and one shown earlier is closed by now. */
	protected static AlertDialog waitForAlert() {
		waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens the dashboard from the intent signing in started; its timer is stopped when the test ends. */
	protected ActivityController<MainActivity> dashboard(Intent intent) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		dashboards.add(main.get());
		return main;
	}

	/** Signs in and opens the vehicle manager's tabs with the dashboard's button once it is enabled. */
	protected ActivityController<TabScreen> vehicleTabs(String userName, String password) {
		MainActivity main = dashboard(signIn(userName, password)).get();
		waitFor("the vehicle manager button", () -> main.babayManager_Button.isEnabled());
		main.findViewById(R.id.btn_babymanger_dashborad).performClick();
		return Robolectric.buildActivity(TabScreen.class, waitForStart(TabScreen.class)).setup();
	}

	/** Signs in, opens the zone tabs with the dashboard's zone button once it is enabled, and picks tab at that index. */
	protected ActivityController<Tab_for_SaftyZone> zoneTabs(String userName, String password, int tab) {
		MainActivity main = dashboard(signIn(userName, password)).get();
		waitFor("the zone button", () -> main.LocationManger_button.isEnabled());
		main.findViewById(R.id.btn_Locationmanger_dashborad).performClick();
		ActivityController<Tab_for_SaftyZone> tabs = Robolectric.buildActivity(Tab_for_SaftyZone.class,
				waitForStart(Tab_for_SaftyZone.class)).setup();
		Tab_for_SaftyZone.tabHost.getTabWidget().getChildAt(tab).performClick();
		return tabs;
	}

	/** Signs in through the login screen as a user does, up to the moment the dashboard is opened. */
	protected Intent signIn(String userName, String password) {
		LoginBabyActivity login = Robolectric.buildActivity(LoginBabyActivity.class).setup().get();
		type(login, R.id.et_userName_SaftyLoginPage, userName);
		type(login, R.id.et_UserPass_safty_loginPage, password);
		login.findViewById(R.id.btn_SignIn_Safty_loginPage).performClick();
		return waitForStart(MainActivity.class);
	}
}
