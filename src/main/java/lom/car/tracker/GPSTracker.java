package lom.car.tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Current position of the device: the last fix the network or GPS provider knows, read once when
 * it is made.
 */
public class GPSTracker {

	private final Context mContext;
	boolean canGetLocation = false;
	double latitude = 0.0, longitude = 0.0;

	public GPSTracker(Context context) {
		mContext = context;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			canGetLocation = isGPSEnabled || isNetworkEnabled;
			Location location = null;
			// the network fix first, the GPS one when there is none
			if (isNetworkEnabled) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null && isGPSEnabled) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Asks the user to turn location on; Settings opens the location settings.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", null);
		alertDialog.show();
	}
}
