package lom.car.tracker;

import android.app.Activity;

/**
 * Edits a vehicle.
 */
public class EditBabyActivity extends Activity {
}
