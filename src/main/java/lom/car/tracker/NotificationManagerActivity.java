package lom.car.tracker;

import android.app.Activity;

/**
 * List of notifications.
 */
public class NotificationManagerActivity extends Activity {
}
