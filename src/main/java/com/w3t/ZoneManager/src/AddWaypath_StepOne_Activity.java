package com.w3t.ZoneManager.src;

import android.support.v4.app.FragmentActivity;

/**
 * First step of a new or edited way path.
 */
public class AddWaypath_StepOne_Activity extends FragmentActivity {

	private static AddWaypath_StepOne_Activity addWaypath_StepOne;

	public static AddWaypath_StepOne_Activity getInstance() {
		return addWaypath_StepOne;
	}
}
