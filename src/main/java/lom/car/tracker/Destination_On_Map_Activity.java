package lom.car.tracker;

import android.support.v4.app.FragmentActivity;

/**
 * A route to a place on the map.
 */
public class Destination_On_Map_Activity extends FragmentActivity {
}
