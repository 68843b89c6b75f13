package lom.car.tracker;

import android.view.View;
import android.view.animation.Animation;

/**
 * Scale animation of a view.
 */
public class MyScale extends Animation {

	public MyScale(float fromX, float toX, float fromY, float toY, int duration,
			View view, boolean fillAfter, boolean show) {
	}
}
