package lom.car.tracker;

import android.support.v4.app.FragmentActivity;

/**
 * Directions from the dashboard.
 */
public class Direction_DashBoard_Activity extends FragmentActivity {
}
