/*
 * Tab container that, like Tab3, starts ChangePlan as its first child under that key.
 */
package lom.car.tracker.pay;

import android.content.Intent;
import android.os.Bundle;

public class TabMenuActivity extends TabGroupActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("ChangePlan", new Intent(this, ChangePlan.class));
	}
}
