package lom.car.tracker;

import android.app.Activity;

/**
 * Notification and account settings.
 */
public class OpenSettingActivity extends Activity {
}
