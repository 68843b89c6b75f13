package lom.car.tracker;

import android.app.Activity;

/**
 * Sign-up screen.
 */
public class RegisterActivity extends Activity {
}
