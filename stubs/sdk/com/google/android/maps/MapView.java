// Stand-in for the old Google Maps API v1's MapView: only declared by the app, never shown.
package com.google.android.maps;

public class MapView {
}
