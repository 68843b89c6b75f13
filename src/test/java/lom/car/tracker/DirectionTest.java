/*
 * Drives the directions screen through its UI. Each test signs in, opens the screen from the
 * dashboard's directions button, types a destination, presses the car button and waits for the
 * progress bar to go away. It then reads list rows, the route polyline or the latest dialog. The
 * open, search and rows helpers share the main and directions fields, so open must run before
 * search or rows. Once a screen is reopened, rows reads only from the newest directions instance.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;


public class DirectionTest extends AppTest {

	/**
	 * Dashboard kept from sign-in; later steps click its directions and nearby buttons again after
	 * the directions screen has been used.
	 */
	private MainActivity main;
	/**
	 * Screen that search and rows act on; it is reassigned when the screen is reopened, so the
	 * helpers read the newest instance.
	 */
	private Direction_DashBoard_Activity directions;

	@Test
	public void aPlaceByNameListsItsRoutesAndTheChosenOneIsOnTheMap() throws Exception {
		open(true);
		search("city fuel station");
		// Each row joins duration, distance, via text and toll warning with spaces; the second
		// route has an empty warning, which leaves the trailing space before its closing bracket.
		assertEquals("[1 mins 307 m via Highway This route has tolls., 1 mins 419 m via Local roads ]",
				rows(R.id.listview_bottom_onMap_directon_dhashboard, R.id.tv_hrs_mins_directions_BottomList_destination,
						R.id.tv_killomerter_directions_BottomList_destination, R.id.tv_via_directions_BottomList_destination,
						R.id.tv_haseTolls_destination_dashboard_row).toString());
		ListView routes = (ListView) directions.findViewById(R.id.listview_bottom_onMap_directon_dhashboard);
		// Position 1 is the second route, via local roads, so the summary below must show its 419
		// m and not the first row's 307 m.
		routes.performItemClick(null, 1, 1);
		// The via text and the warning are joined without a space, so this route's empty warning
		// leaves nothing after "Local roads".
		assertEquals("City Fuel Station, 22 Market Road: 1 mins 419 m via Local roads",
				text(directions, R.id.tv_address_dashboardMap) + ": "
						+ text(directions, R.id.tv_hrs_mins_directions_dashboardMap) + " "
						+ text(directions, R.id.tv_hrs_KM_directions_dashboardMap) + " "
						+ text(directions, R.id.tv_via_directions_dashboardMap)
						+ text(directions, R.id.tv_warnings_destination_dashboard));
		// The drawn route is the map's first polyline; its first and third points are the start
		// and end coordinates the searches here use.
		List<LatLng> line = ((SupportMapFragment) directions.getSupportFragmentManager().findFragmentById(
				R.id.mapView_direction_dash_board)).getMap().getPolylines().get(0).getPoints();
		assertEquals(3, line.size());
		assertEquals(new LatLng(12.9716, 77.5946), line.get(0));
		assertEquals(new LatLng(12.974, 77.596), line.get(2));
	}

	@Test
	public void avoidTollsIsAskedForHereAndByALaterNearbyRoute() throws Exception {
		open(true);
		// Avoid tolls is switched on before the search, so only the toll-free route via local
		// roads is listed.
		directions.findViewById(R.id.tv_avoid_toll_taxs_irecation_dashboard).performClick();
		search("City Fuel Station");
		assertEquals("[via Local roads]",
				rows(R.id.listview_bottom_onMap_directon_dhashboard, R.id.tv_via_directions_BottomList_destination).toString());

		// The second route starts from the dashboard's nearby screen, which shows that the
		// avoid-tolls choice made here carries over to another screen.
		main.findViewById(R.id.btn_Nearby_dashboard).performClick();
		NearPlacesActivity nearby = open(NearPlacesActivity.class);
		// The nearby list is only read after that screen's static progress dialog has closed.
		waitFor("the places", () -> !NearPlacesActivity.pDialog.isShowing());
		ListView places = (ListView) nearby.findViewById(R.id.listview_ShowPalcesDetails);
		// The row is built straight from the adapter for position 0, not taken from the laid-out
		// list, and its direction button is clicked.
		places.getAdapter().getView(0, null, places).findViewById(R.id.button_get_direction_places_nearbypage).performClick();
		Destination_On_Map_Activity route = open(Destination_On_Map_Activity.class);
		assertEquals("via Local roads", text(route, R.id.tv_Via_Bottom_destinaitonOnMap));
	}

	@Test
	public void anUnknownDestinationShowsTheNoRouteRow() throws Exception {
		open(true);
		// An unknown destination fills the location list with a single no-route row instead of
		// filling the routes list.
		search("Nowhere Street");
		assertEquals("[No route found to Nowhere Street]",
				rows(R.id.lv_location_listD, R.id.tv_noRoute_found_red_alert).toString());
		// The map area stays hidden when no route was found.
		assertEquals(View.GONE, directions.findViewById(R.id.rl_GoogleMaps_direction_Dashboard).getVisibility());
	}

	@Test
	public void withoutLocationTheSettingsAreOffered() throws Exception {
		// With location off, the search can't start, and the GPS settings dialog is offered
		// instead.
		open(false);
		search("City Fuel Station");
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(settings.isShowing());
		assertEquals("GPS settings", shadowOf(settings).getTitle().toString());
		assertEquals(View.GONE, directions.findViewById(R.id.rl_GoogleMaps_direction_Dashboard).getVisibility());
	}

	@Test
	public void destinationsFoundBeforeAreOfferedNewestFirstAndOnce() throws Exception {
		open(true);
		// Before any search, the placeholder for an empty history is visible.
		assertEquals(View.VISIBLE, directions.findViewById(R.id.rl_top_noRecentHistorySingleList_single_row)
				.getVisibility());
		search("Corner Cafe");
		// A coordinate pair typed as text is a destination too; its history entry shows the pair
		// with five decimals in its second line.
		search("12.974,77.596");
		// Nowhere Street finds no route, and the history check below shows it is not kept.
		search("Nowhere Street");
		// Closing the map and finishing the screen, then reopening it from the dashboard, checks
		// the recent list on a new instance.
		directions.findViewById(R.id.btn_x_GoogleMaps_direction_Dashboard).performClick();
		directions.finish();

		main.findViewById(R.id.btn_diracction_dashboard).performClick();
		directions = open(Direction_DashBoard_Activity.class);
		assertEquals(View.GONE, directions.findViewById(R.id.rl_top_noRecentHistorySingleList_single_row)
				.getVisibility());
		// Recent rows show name and address, newest first: the coordinate search made last comes
		// before Corner Cafe, and Nowhere Street, which found nothing, is absent.
		assertEquals("[12.974,77.596 12.97400,77.59600, Corner Cafe Corner Cafe, 9 Church Lane]",
				rows(R.id.lv_lastClicked_location_listD, R.id.tv_Name_Route_singleList_Recent_Direction_dashboard,
						R.id.tv_Name_Distic_Route_singleList_Recet_Direction_dashboard).toString());
		((ListView) directions.findViewById(R.id.lv_lastClicked_location_listD)).performItemClick(null, 1, 1);
		// Clicking position 1 (Corner Cafe) searches again; waiting for the map area rather than
		// the progress bar confirms that routes arrived.
		waitFor("the routes", () -> directions.findViewById(R.id.rl_GoogleMaps_direction_Dashboard).getVisibility() == View.VISIBLE);
		assertEquals("Corner Cafe, 9 Church Lane", text(directions, R.id.tv_address_dashboardMap));
		// Reusing an entry moves it to the top without adding a copy, so there are still two rows,
		// now in swapped order.
		assertEquals("[Corner Cafe, 12.974,77.596]",
				rows(R.id.lv_lastClicked_location_listD, R.id.tv_Name_Route_singleList_Recent_Direction_dashboard).toString());
	}

	/** Signs in (at a known position, or with location off) and opens the directions with the dashboard's button. */
	private void open(boolean located) throws Exception {
		// The account is added on every call; each test calls open once, and the history test
		// reopens the screen without it.
		backend.login.addAccount("ravi", "secret", "ravi@example.com");
		// The location state is set before sign-in, so the dashboard and the directions screen
		// both start with it.
		locate(located);
		main = dashboard(signIn("ravi", "secret")).get();
		main.findViewById(R.id.btn_diracction_dashboard).performClick();
		directions = open(Direction_DashBoard_Activity.class);
	}

	/** Types the destination and picks car, then waits for the answer. */
	private void search(String destination) {
		type(directions, R.id.tv_auto_Direction_loc_direction_Dashboard, destination);
		directions.findViewById(R.id.btn_Car_Direcation_dashboard).performClick();
		// The answer counts as in once the progress bar is gone, whether it brought routes, a
		// no-route row or the settings dialog.
		waitFor("the answer", () -> directions.findViewById(R.id.progressBarmain).getVisibility() == View.GONE);
	}

	/** Each row of the list as the texts of the given views, joined by spaces. */
	private List<String> rows(int list, int... ids) {
		ListView view = (ListView) directions.findViewById(list);
		List<String> rows = new ArrayList<String>();
		// A list without an adapter yields an empty result instead of failing; the adapter is
		// checked again on every pass.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			View row = row(view, i);
			StringBuilder texts = new StringBuilder();
			for (int id : ids)
				texts.append(texts.length() > 0 ? " " : "").append(text(row, id));
			rows.add(texts.toString());
		}
		return rows;
	}
}
