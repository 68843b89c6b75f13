package lom.car.tracker.pay;

import java.util.ArrayList;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

/**
 * Tab content that shows a stack of child activities.
 */
public class TabGroupActivity extends ActivityGroup {

	public static ArrayList<String> mIdList = new ArrayList<String>();

	/** A child's finish() (its back button or the back key) returns to the previous child, or closes the group. */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.size() - 1;
		// mIdList is shared by the tab groups: pop only when its last two ids are this group's.
		if (index < 1 || manager.getActivity(mIdList.get(index)) != child || manager.getActivity(mIdList.get(index - 1)) == null) {
			finish();
			return;
		}
		manager.destroyActivity(mIdList.get(index), true);
		mIdList.remove(index);
		String lastId = mIdList.get(index - 1);
		// Without FLAG_ACTIVITY_CLEAR_TOP the previous child is resumed, not created again.
		Window window = manager.startActivity(lastId, new Intent(manager.getActivity(lastId).getIntent()).setFlags(0));
		setContentView(window.getDecorView());
	}

	public void startChildActivity(String Id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			mIdList.remove(Id);
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}
}
