// Stand-in for Google Maps Android API v2's SupportMapFragment: shows a plain view and hands out one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new FrameLayout(getActivity());
		getMap().view = view;
		return view;
	}

	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
