/*
 * Eases animation progress in and out along a half cosine, mapping 0 to 0, 0.5 to 0.5 and 1 to 1.
 */
package com.car.tracker.menullib;

import android.view.animation.Interpolator;

public class SinusoidalInterpolator implements Interpolator {
	
	

	@Override
	public float getInterpolation(float input) {
		return (float)(0.5 * Math.sin(Math.PI * input - Math.PI / 2.0) + 0.5);
	}

}
