/*
 * Shows only the activity_zone_manager layout; TabScreen embeds it as the content of its
 * ZoneManager tab.
 */
package lom.car.tracker.Tabs;

import android.app.Activity;
import android.os.Bundle;

import lom.car.tracker.R;

public class TempSafetyZoneManagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zone_manager);

	}

}
