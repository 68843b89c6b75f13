package lom.car.tracker;

import android.app.Activity;

/**
 * One day's history of a vehicle.
 */
public class HisroryDetail extends Activity {
}
