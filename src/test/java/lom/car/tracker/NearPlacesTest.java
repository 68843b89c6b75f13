/*
 * Exercises the nearby places screen. open signs in, fills DataControler's vehicle lists, sets a
 * location and builds NearPlacesActivity with those lists as extras, then waits for its static
 * progress dialog to close. Tests change the drawer's place types, the range seek bar or the
 * chosen vehicle, and the new search runs only when toggleMenu closes the drawer. Results are read
 * from the list rows and from the map, where placeMarkers and places tell place markers from the
 * own-position marker by title.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import WebService.DataControler;

public class NearPlacesTest extends AppTest {

	/**
	 * Screen built by open; every helper reads through it, so open must run first.
	 */
	NearPlacesActivity nearby;

	@Test
	public void opensWithThePetrolPumpsNearTheDevice() throws Exception {
		open();
		assertEquals(Arrays.asList("City Fuel Station", "Lake Petrol Pump"), places());
		assertEquals("City Fuel Station", listed(0));
		// Place markers carry the petrol pump icon resource when that type is searched.
		assertEquals(R.drawable.pin_petrol, placeMarkers().get(0).getIcon().getResourceId());
	}

	@Test
	public void closingTheMenuSearchesWithTheNewTypesRadiusAndVehicle() throws Exception {
		open();
		toggleMenu();
		// Drawer rows are clicked by position; the comments name the type each position toggles,
		// and petrol pump at 9 is on at the start.
		row(R.id.left_List_drawer_NearbyPlacesPage, 9).performClick(); // Petrol Pump off
		row(R.id.left_List_drawer_NearbyPlacesPage, 2).performClick(); // Bank
		row(R.id.left_List_drawer_NearbyPlacesPage, 5).performClick(); // Car wash
		((SeekBar) nearby.findViewById(R.id.SeekBar_ViewRange_reviews_UserReviewPage)).setProgress(500);
		nearby.findViewById(R.id.btn_VehcilesNames_NearbyPlacesPage).performClick();
		// Choosing a vehicle alone starts no search; the choice is used when the menu closes
		// below.
		row(R.id.listview_ShowPalcesNameDetails, 2).performClick(); // Car B

		toggleMenu();
		// Both conditions are needed: the latest dialog has closed and the old result, Lake Petrol
		// Pump, is no longer among the places.
		waitFor("the new search", () -> !ShadowDialog.getLatestDialog().isShowing() && !places().contains("Lake Petrol Pump"));
		// Place markers follow the order of the results; the first one matches the list's first
		// row.
		assertEquals(Arrays.asList("Station Car Wash", "Station Bank"), places());
		assertEquals("Station Car Wash", listed(0));
	}

	@Test
	public void theOwnPositionsWindowOpensAfterAnotherVehicleIsChosen() throws Exception {
		open();
		nearby.findViewById(R.id.btn_VehcilesNames_NearbyPlacesPage).performClick();
		row(R.id.listview_ShowPalcesNameDetails, 2).performClick(); // Car B, no search until the menu closes
		// The own-position marker is looked up by its title.
		Marker own = marker(map(), "My Location");
		map().clickMarker(own);
		assertEquals("My Location", text(own.getInfoWindowView(), R.id.tv_marker_name_infoWindow));
		// The own position's info window has no direction button, even after another vehicle was
		// chosen.
		assertEquals(View.GONE, own.getInfoWindowView().findViewById(R.id.img_Direction_marker_infoWindow).getVisibility());
	}

	@Test
	public void noPlaceOfTheChosenTypeShowsTheMessage() throws Exception {
		open();
		toggleMenu();
		row(R.id.left_List_drawer_NearbyPlacesPage, 9).performClick(); // Petrol Pump off
		row(R.id.left_List_drawer_NearbyPlacesPage, 0).performClick(); // Airport
		toggleMenu();
		// With only airports chosen, no place is found; a toast reports it and no place markers
		// remain.
		waitForToast("No location found ");
		assertEquals(0, places().size());
	}

	@Test
	public void theDirectionButtonOpensTheRoutesToThePlace() throws Exception {
		open();
		row(R.id.listview_ShowPalcesDetails, 0).findViewById(R.id.button_get_direction_places_nearbypage).performClick();
		Destination_On_Map_Activity routes = open(Destination_On_Map_Activity.class);
		// The summary reads from and to names, then time with the distance in parentheses, the via
		// text, and the toll note after a colon.
		assertEquals("My Location to City Fuel Station, 1 mins ( 307 m ) via Highway: This route has tolls.",
				text(routes, R.id.tv_FromLocation_Name_destinaitonOnMap) + " to "
						+ text(routes, R.id.tv_To_FromLocation_Name_destinaitonOnMap) + ", "
						+ text(routes, R.id.tv_Kilometer_Bottom_destinaitonOnMap) + " "
						+ text(routes, R.id.tv_Via_Bottom_destinaitonOnMap) + ": "
						+ text(routes, R.id.tv_noToll_destinaitonOnMap));
		GoogleMap map = ((SupportMapFragment) routes.getSupportFragmentManager().findFragmentById(
				R.id.mapView_destination)).getMap();
		// Two polylines are drawn, one per route; the first starts at the device position used
		// throughout these tests.
		assertEquals(2, map.getPolylines().size());
		assertEquals(new LatLng(12.9716, 77.5946), map.getPolylines().get(0).getPoints().get(0));
		routes.findViewById(R.id.btn_x_destinaitonOnMap).performClick();
		// The close button finishes the routes screen.
		assertTrue(routes.isFinishing());
	}

	@Test
	public void avoidingTollsAndHighwaysLeavesTheRouteByLocalRoads() throws Exception {
		open();
		// The avoid flags are set directly as YES on DataControler's static fields, without going
		// through any settings screen.
		DataControler.Avoid_highways_db = "YES";
		DataControler.Avoid_tolls_db = "YES";
		Marker lake = placeMarkers().get(1);
		lake.showInfoWindow();
		// Clicking the second place marker's info window opens the routes, as the list's direction
		// button does.
		map().clickInfoWindow(lake);
		Destination_On_Map_Activity routes = open(Destination_On_Map_Activity.class);
		// The toll note is joined without a space and must be empty here, since tolls are avoided.
		assertEquals("Lake Petrol Pump via Local roads", text(routes, R.id.tv_To_FromLocation_Name_destinaitonOnMap)
				+ " " + text(routes, R.id.tv_Via_Bottom_destinaitonOnMap) + text(routes, R.id.tv_noToll_destinaitonOnMap));
	}

	private void open() throws Exception {
		backend.login.addAccount("ravi", "secret", "ravi@example.com");
		signIn("ravi", "secret");
		// What the dashboard's getAllBaby reply leaves for its nearby button
		DataControler.Get_VehicleName_DB_arrayList = new ArrayList<String>(Arrays.asList("Car A", "Car B"));
		DataControler.Get_VehicleLatitude_DB_arrayList = new ArrayList<String>(Arrays.asList("12.9350", "12.9900"));
		DataControler.Get_VehicleLongitude_DB_arrayList = new ArrayList<String>(Arrays.asList("77.6250", "77.5700"));
		// The location is set after the lists and before the activity is built, so the first
		// search uses it.
		locate(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearPlacesActivity.class)
				.putExtra("IntentVehcile_NameList", DataControler.Get_VehicleName_DB_arrayList)
				.putExtra("IntentVehcile_LatitudeList", DataControler.Get_VehicleLatitude_DB_arrayList)
				.putExtra("IntentVehcile_LongitudeList", DataControler.Get_VehicleLongitude_DB_arrayList);
		nearby = Robolectric.buildActivity(NearPlacesActivity.class, intent).setup().get();
		waitFor("the places", () -> !NearPlacesActivity.pDialog.isShowing());
	}

	private void toggleMenu() {
		nearby.findViewById(R.id.btn_FilterNearbyList_NearbyPlacesPage).performClick();
		// Idling the main looper for one second lets the drawer's opening or closing, and anything
		// posted with it, finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private android.view.View row(int list, int position) {
		return row((ListView) nearby.findViewById(list), position);
	}

	private GoogleMap map() {
		// mapFrag is a static field of NearPlacesActivity, so this reads the map of the latest
		// screen.
		return NearPlacesActivity.mapFrag.getMap();
	}

	/** The markers of places: they are titled with their row in the list, the own position's with its name. */
	private List<Marker> placeMarkers() {
		List<Marker> list = new ArrayList<Marker>();
		for (Marker marker : map().getMarkers())
			if (marker.getTitle().matches("\\d+"))
				list.add(marker);
		return list;
	}

	/** The names the place markers' info windows show. */
	private List<String> places() {
		List<String> names = new ArrayList<String>();
		for (Marker marker : placeMarkers()) {
			// A marker's info window view is read only after showInfoWindow, so each marker's
			// window is shown in turn as its name is collected.
			marker.showInfoWindow();
			names.add(text(marker.getInfoWindowView(), R.id.tv_marker_name_infoWindow));
		}
		return names;
	}

	private String listed(int position) {
		return text(row(R.id.listview_ShowPalcesDetails, position), R.id.textview_Name_places_nearbypage);
	}
}
