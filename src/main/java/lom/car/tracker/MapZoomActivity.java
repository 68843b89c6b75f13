package lom.car.tracker;

import android.support.v4.app.FragmentActivity;

/**
 * Full-screen copy of the dashboard map.
 */
public class MapZoomActivity extends FragmentActivity {
}
