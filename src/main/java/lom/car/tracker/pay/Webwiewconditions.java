package lom.car.tracker.pay;

import android.app.Activity;

/**
 * Terms and conditions.
 */
public class Webwiewconditions extends Activity {
}
