// Stand-in for the old Google Maps API v1's MyLocationOverlay: only declared by the app, never used.
package com.google.android.maps;

public class MyLocationOverlay {
}
