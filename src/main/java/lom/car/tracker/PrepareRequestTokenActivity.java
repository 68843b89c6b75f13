package lom.car.tracker;

import android.app.Activity;

/**
 * Twitter OAuth sign-in.
 */
public class PrepareRequestTokenActivity extends Activity {
}
