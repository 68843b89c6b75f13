/*
 * Shows the pay_manager_activity layout and does nothing else.
 */
package lom.car.tracker;

import android.app.Activity;
import android.os.Bundle;

public class FinishActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_manager_activity);

	}
	

}
