// Stand-in for AdMob's AdSize (Google Play services ads): names a banner size; nothing is drawn.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
