// Stand-in for the part of the Android host that Robolectric lacks: activities embedded in an ActivityGroup or TabActivity, and tab hosts that make their tab views.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host support Robolectric lacks: activities embedded in an ActivityGroup or TabActivity, and tab
 * hosts. All are listed in robolectric.properties, together.
 */
public class EmbeddedActivities {

	private static final int CREATED = 1, STOPPED = 2, STARTED = 3, RESUMED = 4;

	/** LocalActivityManager in single-activity mode: children run through ActivityControllers with the group as parent. */
	@Implements(LocalActivityManager.class)
	public static class Manager {
		@RealObject
		LocalActivityManager real;
		private final Map<String, ActivityController<?>> children = new HashMap<String, ActivityController<?>>();
		private final Map<ActivityController<?>, Integer> states = new HashMap<ActivityController<?>, Integer>();
		private String currentId;
		private int state = CREATED;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			ActivityController<?> child = children.get(id);
			if (child == null || !child.get().getIntent().filterEquals(intent)
					|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				destroyActivity(id, true);
				child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent);
				shadowOf(child.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				child.create();
				if (child.get().getActionBar() != null)
					child.get().getActionBar().hide(); // an embedded activity has no action bar of its own
				children.put(id, child);
				states.put(child, CREATED);
			}
			ActivityController<?> old = children.get(currentId);
			if (old != null && old != child && state == RESUMED)
				move(old, STARTED);
			currentId = id;
			if (state >= STARTED)
				move(child, state);
			return child.get().getWindow();
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			ActivityController<?> child = children.remove(id);
			if (child == null)
				return null;
			if (id.equals(currentId))
				currentId = null;
			move(child, STOPPED);
			child.destroy();
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<?> child = children.get(id);
			return child == null ? null : child.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected void dispatchResume() {
			state = RESUMED;
			if (children.get(currentId) != null)
				move(children.get(currentId), RESUMED);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			state = STARTED;
			if (children.get(currentId) != null)
				move(children.get(currentId), STARTED);
		}

		@Implementation
		protected void dispatchStop() {
			state = STOPPED;
			for (ActivityController<?> child : children.values())
				move(child, STOPPED);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (String id : children.keySet().toArray(new String[0]))
				destroyActivity(id, finishing);
		}

		private void move(ActivityController<?> child, int to) {
			int at = states.get(child);
			if (to >= STARTED && at == CREATED)
				child.start().postCreate(null);
			else if (to >= STARTED && at == STOPPED)
				child.restart();
			if (to == RESUMED && at != RESUMED)
				child.resume();
			if (to < RESUMED && at == RESUMED)
				child.pause();
			if (to == STOPPED && at >= STARTED)
				child.stop();
			states.put(child, to == STOPPED && at == CREATED ? CREATED : to);
		}
	}

	/** Activity.finish() of an embedded activity goes to its parent, as on a device. */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected void finish() {
			if (getParent() != null)
				getParent().finishFromChild(real);
			else
				super.finish();
		}
	}

	/** Child's finish() for groups and tab hosts too (their shadows must extend the Activity shadow). */
	@Implements(ActivityGroup.class)
	public static class Group extends Child {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/** TabHost and its tab specs run as on a device: Robolectric's own shadows make no tab views. */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
