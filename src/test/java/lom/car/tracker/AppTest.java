package lom.car.tracker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import WebService.DataControler;
import standin.Backend;

/** Runs the app on Robolectric against a backend stand-in of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		DataControler.WebServiceUrl = backend.url();
		DataControler.GoogleApiUrl = backend.base();
		DataControler.TwitterApiUrl = backend.twitter.url();
	}

	/** Lets the app's web tasks finish within the test that started them, then stops the backend. */
	@After
	public void stopBackend() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor("the app's web tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		backend.stop();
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

	/** Signs in through the login screen as a user does, up to the moment the dashboard is opened. */
	protected Intent signIn(String userName, String password) {
		LoginBabyActivity login = Robolectric.buildActivity(LoginBabyActivity.class).setup().get();
		type(login, R.id.et_userName_SaftyLoginPage, userName);
		type(login, R.id.et_UserPass_safty_loginPage, password);
		login.findViewById(R.id.btn_SignIn_Safty_loginPage).performClick();
		return waitForStart(MainActivity.class);
	}
}
