package lom.car.tracker;

import android.content.Context;

/**
 * Current position of the device.
 */
public class GPSTracker {

	public GPSTracker(Context context) {
	}

	public boolean canGetLocation() {
		return false;
	}

	public double getLatitude() {
		return 0.0;
	}

	public double getLongitude() {
		return 0.0;
	}

	public void showSettingsAlert() {
	}
}
