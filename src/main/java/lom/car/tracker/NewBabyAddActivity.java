package lom.car.tracker;

import android.app.Activity;

/**
 * Adds a vehicle.
 */
public class NewBabyAddActivity extends Activity {
}
