package lom.car.tracker;

import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * Scale animation of a view that rolls it down from its top edge (show) or up into it (hide):
 * the scale runs from (fromX, fromY) to (toX, toY) to hide, and back to show.
 */
public class MyScale extends ScaleAnimation {

	public MyScale(float fromX, float toX, float fromY, float toY, int duration,
			View view, boolean fillAfter, boolean show) {
		super(show ? toX : fromX, show ? fromX : toX, show ? toY : fromY, show ? fromY : toY,
				RELATIVE_TO_SELF, 0.0f, RELATIVE_TO_SELF, 0.0f);
		setDuration(duration);
		setFillAfter(fillAfter);
	}
}
