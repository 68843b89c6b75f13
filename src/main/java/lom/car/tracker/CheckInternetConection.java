/*
 * Static checks of network state through ConnectivityManager: whether wifi or mobile data is
 * connected, and whether each type is available.
 */
package lom.car.tracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConection 
{
	public static boolean isInternetConnection(Context mContext)
	{
		boolean intrnetConnection = true;
		ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		try
		{
		// False only when neither wifi nor mobile is both available and connected. Any exception,
		// such as a null NetworkInfo for a missing network type, also gives false.
		if (!(wifi.isAvailable() && wifi.getState() == NetworkInfo.State.CONNECTED) && !(mobile.isAvailable() && mobile.getState() == NetworkInfo.State.CONNECTED)){
		    intrnetConnection = false;
		}
		}
		catch(Exception e)
		{
			intrnetConnection = false;
		}
		return intrnetConnection;
	}
	
	public static boolean isWifi(Context mContext)
	{
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    
	    // Checks availability only, so wifi that is available but not connected still returns
	    // true.
	    return wifi.isAvailable();
	}
	
	public static boolean isOtherNetwork(Context mContext)
	{
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    
	    return mobile != null && mobile.isAvailable();
	}
}
