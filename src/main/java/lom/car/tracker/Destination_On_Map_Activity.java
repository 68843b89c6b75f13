/*
 * Shows, for one destination, all the routes passed in the launching intent: each encoded route is
 * drawn as a line on the map, and the selected index picks which line is wide and blue and whose
 * distance, road and toll warning fill the text fields. The lists are parallel and indexed by
 * route, except the start address, which always comes from entry 0, and the end address, a single
 * string. The camera is then fitted to every drawn point.
 */
package lom.car.tracker;

import java.util.ArrayList;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * The routes found to a place, on the map: every route as a line (the selected one wider and
 * blue), with its from and to names, time and distance, the road it goes by and its toll
 * warning. Extras as NearPlacesActivity's RouteTask puts them.
 */
public class Destination_On_Map_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination_on_map);
		ArrayList<String> points = getIntent().getStringArrayListExtra("pointsRouteList");
		ArrayList<String> kilometers = getIntent().getStringArrayListExtra("killomerter_List");
		ArrayList<String> startAddress = getIntent().getStringArrayListExtra("start_address_List");
		ArrayList<String> via = getIntent().getStringArrayListExtra("Points_ViaRoute");
		ArrayList<String> warnings = getIntent().getStringArrayListExtra("Points_WarningsRoute");
		// Defaults to 0, the first route, when the extra is missing; it indexes kilometers, via
		// and warnings, so it must be below their sizes.
		int selected = getIntent().getIntExtra("selected_route", 0);

		((TextView) findViewById(R.id.tv_FromLocation_Name_destinaitonOnMap)).setText(startAddress.get(0));
		((TextView) findViewById(R.id.tv_To_FromLocation_Name_destinaitonOnMap)).setText(getIntent()
				.getStringExtra("end_address_List"));
		((TextView) findViewById(R.id.tv_Kilometer_Bottom_destinaitonOnMap)).setText(kilometers.get(selected));
		((TextView) findViewById(R.id.tv_Via_Bottom_destinaitonOnMap)).setText("via " + via.get(selected));
		((TextView) findViewById(R.id.tv_noToll_destinaitonOnMap)).setText(warnings.get(selected));
		// The toll icon shows only for a non-empty warning; an empty one hides it with GONE so it
		// takes no space.
		findViewById(R.id.btn_img_noToll_destinaitonOnMap).setVisibility(
				warnings.get(selected).length() > 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_x_destinaitonOnMap).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView_destination))
				.getMap();
		// One bounds builder collects the points of every route, not just the selected one, so all
		// lines fit in view.
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (int i = 0; i < points.size(); i++) {
			PolylineOptions line = new PolylineOptions().width(i == selected ? 8 : 5).color(
					i == selected ? Color.BLUE : Color.GRAY);
			for (LatLng point : MainActivity.WayPath_Live.decodePoly(points.get(i))) {
				line.add(point);
				bounds.include(point);
			}
			map.addPolyline(line);
		}
		// build() needs at least one included point, so an empty route list leaves the camera
		// where it was; 60 is the padding in pixels around the bounds.
		if (points.size() > 0)
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60));
	}
}
