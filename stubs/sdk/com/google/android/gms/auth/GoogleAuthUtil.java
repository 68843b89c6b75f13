// Stand-in for Google Play services' GoogleAuthUtil: issues a token only for the account signed in on the device.
package com.google.android.gms.auth;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;

import com.google.android.gms.plus.PlusClient;

public final class GoogleAuthUtil {

	private GoogleAuthUtil() {
	}

	/** The token is computed from the account and the scope. */
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		String account = PlusClient.getDeviceAccount();
		if (account == null || !account.equals(accountName)) {
			throw new GoogleAuthException("No account " + accountName + " on this device");
		}
		return UUID.nameUUIDFromBytes(("google " + accountName + " " + scope).getBytes("UTF-8")).toString();
	}
}
