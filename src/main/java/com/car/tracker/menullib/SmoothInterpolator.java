/*
 * Eases out with a quintic curve: for example, t = 0.5 gives (-0.5)^5 + 1 = 0.96875.
 */
package com.car.tracker.menullib;

import android.view.animation.Interpolator;

public class SmoothInterpolator implements Interpolator {
	
	
	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}

}
