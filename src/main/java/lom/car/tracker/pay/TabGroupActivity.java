package lom.car.tracker.pay;

import java.util.ArrayList;

import android.app.ActivityGroup;
import android.content.Intent;

/**
 * Tab content that shows a stack of child activities.
 */
public class TabGroupActivity extends ActivityGroup {

	public static ArrayList<String> mIdList = new ArrayList<String>();

	public void startChildActivity(String Id, Intent intent) {
	}
}
