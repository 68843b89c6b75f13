/*
 * Drives the dashboard end to end on Robolectric against the test backend: each test creates
 * anna's account, adds vehicles and position reports through the backend's helpers, signs in
 * through the login screen and opens MainActivity with openDashboard. The app's web tasks run on
 * other threads, so the tests wait on what the map shows (marker and polyline counts, the refresh
 * button being enabled) instead of on fixed delays. The tests cover the all-vehicles view, one
 * vehicle's day route with a zone, Directions failures, the refresh timer and notification badge,
 * the screens the dashboard opens, sign-out and expired sessions.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import WebService.DataControler;
import lom.car.tracker.Tabs.TabScreen;
import lom.car.tracker.Tabs.Tab_for_SaftyZone;
import lom.car.tracker.pay.PayTabActivity;
import lom.car.tracker.pay.Tab1;
import com.w3t.ZoneManager.src.SafetyZoneManagerActivity;
import standin.Devices;

/**
 * Inherits the per-test backend from AppTest, whose teardown also stops the timers of every
 * dashboard opened here.
 */
public class DashboardTest extends AppTest {

	/**
	 * taxi1 is set by a test that adds Taxi 1 itself, for example to list it in a zone, so that
	 * dashboardWithVehicles does not add it a second time.
	 */
	private JSONObject anna, taxi1;
	private ActivityController<MainActivity> controller;

	@Before
	public void account() throws Exception {
		// Every test starts with the account anna/secret; a test that clears backend.accounts adds
		// it again before signing in once more.
		anna = backend.login.addAccount("anna", "secret", "anna@example.com");
	}

	/**
	 * Opens the dashboard from the intent the login screen started, in a device's order: the timer's first tick runs
	 * before the vehicle list answers (the backend stand-in answers nothing while a test holds it). The app's
	 * AsyncTasks then run one at a time in the order they were started.
	 */
	private MainActivity openDashboard(Intent intent) {
		synchronized (backend) {
			controller = dashboard(intent);
			// The wait stays inside the synchronized block: leaving the block first could let the
			// vehicle list be answered before the tick sets getdata.
			waitFor("the timer's first tick", () -> controller.get().getdata != null);
		}
		return controller.get();
	}

	/** Anna's two taxis on the dashboard, shown with "All", once the loads its opening started are done. */
	private MainActivity dashboardWithVehicles() throws Exception {
		// Reuses a Taxi 1 the test already created, so the account always ends with exactly two
		// vehicles, Taxi 1 then Taxi 2.
		if (taxi1 == null)
			taxi1 = backend.vehicle.addVehicle(anna, "Taxi 1", "TRK1001");
		backend.vehicle.addVehicle(anna, "Taxi 2", "TRK1002");
		MainActivity main = openDashboard(signIn("anna", "secret"));
		// Two markers alone do not show the load is over, so the refresh button must be enabled
		// too; waitForTheWebTasks then drains any tasks still queued so assertions start from a
		// settled map.
		waitFor("the vehicles on the map", () -> map(main).getMarkers().size() == 2 && main.Refreshbutton.isEnabled());
		waitForTheWebTasks();
		return main;
	}

	/** Anna's new taxi, whose device never reported, and Taxi 1 on the dashboard, shown with "All", once settled. */
	private MainActivity dashboardWithANewTaxi() throws Exception {
		// New taxi is added before Taxi 1, so in the spinner position 1 is New taxi and position 2
		// is Taxi 1, as the tests that select them expect.
		backend.vehicle.addVehicle(anna, "New taxi", "NEW0001");
		backend.vehicle.addVehicle(anna, "Taxi 1", "TRK1001");
		MainActivity main = openDashboard(signIn("anna", "secret"));
		// Only one marker: the vehicle that never reported has no position to draw.
		waitFor("the vehicle on the map", () -> map(main).getMarkers().size() == 1 && main.Refreshbutton.isEnabled());
		waitForTheWebTasks();
		return main;
	}

	/** Waits for the restart's alarm, which starts the splash. */
	private static void waitForRestartAtTheSplash(AlarmManager alarms) {
		// The app restarts through an AlarmManager alarm; the intent saved in the alarm's pending
		// operation shows which activity it would launch.
		waitFor("the restart", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		Intent restart = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(SplashMainActivity.class.getName(), restart.getComponent().getClassName());
	}

	private static GoogleMap map(MainActivity main) {
		return ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
	}

	private static void assertAt(Devices.Fix fix, LatLng position) {
		// The 1e-5 degree tolerance, about a metre, only allows for rounding of the reported
		// coordinates.
		assertEquals(fix.lat, position.latitude, 1e-5);
		assertEquals(fix.lng, position.longitude, 1e-5);
	}

	@Test
	public void allVehiclesAtTheirLatestFix() throws Exception {
		MainActivity main = dashboardWithVehicles();
		List<Marker> markers = map(main).getMarkers();
		// Markers follow the order the vehicles were added: TRK1001 first, TRK1002 second.
		assertAt(backend.devices.latest("TRK1001"), markers.get(0).getPosition());
		assertAt(backend.devices.latest("TRK1002"), markers.get(1).getPosition());
		// Clicking the marker makes its info window view available to read.
		map(main).clickMarker(markers.get(1));
		View window = markers.get(1).getInfoWindowView();
		assertEquals("Taxi 2", text(window, R.id.baby_name_forMainMarker));
		assertEquals("40 North Avenue", text(window, R.id.baby_address_forMainMarker));
		// The time view holds two lines, speed then time; only their labels are checked, since the
		// values come from the backend's data.
		String[] lines = text(window, R.id.time_forMainMarker).split("\n");
		assertTrue(lines[0], lines[0].startsWith("Speed : "));
		assertTrue(lines[1], lines[1].startsWith("Time : "));
	}

	@Test
	public void oneVehicleShowsItsDayRouteAndZones() throws Exception {
		// Taxi 1 is created here so the zone can list its baby_id; dashboardWithVehicles then adds
		// only Taxi 2.
		taxi1 = backend.vehicle.addVehicle(anna, "Taxi 1", "TRK1001");
		// A circle zone whose radius is the distance from Center to Drag_to_Move_Pin: 0.0090
		// degrees of latitude, about 1000 m, which the circle check below accepts within 10 m.
		backend.zones.add(new JSONObject().put("Id", "9").put("User_Id", anna.getString("Id"))
				.put("Baby_List", taxi1.getString("baby_id"))
				.put("Zone_Name", "Depot").put("Zone_Type", "Circle").put("Zone_Status", "S")
				.put("Zone_Lat_Long", new JSONObject().put("Center", "12.9100,77.6000").put("Drag_to_Move_Pin", "12.9190,77.6000")));
		MainActivity main = dashboardWithVehicles();
		((Spinner) main.findViewById(R.id.spn_babyshow_dashboard)).setSelection(1, false);
		// Today's reports for TRK1001: the route view must show one marker per report.
		List<Devices.Fix> day = backend.devices.fixes("TRK1001", java.time.LocalDate.now());
		GoogleMap map = map(main);
		// Two polylines mark a drawn day; the route checked below is the second one.
		waitFor("the route", () -> map.getMarkers().size() == day.size() && map.getPolylines().size() == 2);
		// one arrow per fix, the photo marker at the latest, the camera on it
		for (int i = 0; i < day.size(); i++)
			assertAt(day.get(i), map.getMarkers().get(i).getPosition());
		assertAt(day.get(day.size() - 1), map.getCameraPosition().target);
		// the route runs from the first fix to the latest through Directions
		List<LatLng> route = map.getPolylines().get(1).getPoints();
		// The backend's Directions answer gives one route point per report, so point 4 must match
		// report 4's longitude within 1e-4.
		assertEquals(day.size(), route.size());
		assertEquals(day.get(4).lng, route.get(4).longitude, 1e-4);
		assertEquals(1, map.getCircles().size());
		assertEquals(1000, map.getCircles().get(0).getRadius(), 10);
		// The marker at index 7 is the one whose info window carries a stay time of 15 minutes.
		Marker stop = map.getMarkers().get(7);
		map.clickMarker(stop);
		assertEquals("Stay Time : 15 mins", text(stop.getInfoWindowView(), R.id.stay_time));
		Marker latest = map.getMarkers().get(day.size() - 1);
		map.clickMarker(latest);
		assertEquals("12 Hill Street", text(latest.getInfoWindowView(), R.id.baby_address));
		// The latest report lies inside the Depot zone, so its info window names the zone.
		assertEquals("Zone Name : Depot", text(latest.getInfoWindowView(), R.id.zone_name));
		// a minute later the vehicle has moved on: the route is extended to it
		Devices.Fix moved = backend.devices.report("TRK1001", 0, "23:59", 12.9000, 77.5900, 1, "1 Lake Road");
		// Pausing and resuming brings the dashboard back to the front, which runs a timer tick at
		// once and loads the new report.
		controller.pause().resume();
		// The third polyline is the leg from the previous latest position to the new one, so its
		// last point is the moved position.
		waitFor("the move", () -> map.getPolylines().size() == 3);
		assertEquals(day.size() + 1, map.getMarkers().size());
		assertAt(moved, map.getMarkers().get(day.size()).getPosition());
		List<LatLng> extended = map.getPolylines().get(2).getPoints();
		assertEquals(moved.lat, extended.get(extended.size() - 1).latitude, 1e-4);
	}

	@Test
	public void aRouteStepThatFailsOrIsRefusedDrawsNoLine() throws Exception {
		MainActivity main = dashboardWithVehicles();
		((Spinner) main.findViewById(R.id.spn_babyshow_dashboard)).setSelection(1, false);
		List<Devices.Fix> day = backend.devices.fixes("TRK1001", java.time.LocalDate.now());
		GoogleMap map = map(main);
		waitFor("the route", () -> map.getMarkers().size() == day.size() && map.getPolylines().size() == 2);
		// Directions cannot be reached, then it refuses: the moves get their markers and no line
		DataControler.GoogleApiUrl = backend.base() + "/down";
		backend.devices.report("TRK1001", 0, "23:58", 12.9000, 77.5900, 1, "1 Lake Road");
		controller.pause().resume();
		waitFor("the move", () -> map.getMarkers().size() == day.size() + 1);
		// Tasks are drained before the address is restored, so the failed request cannot pick up
		// the working one.
		waitForTheWebTasks();
		DataControler.GoogleApiUrl = backend.base();
		// refusal makes the backend's Directions answer carry that status instead of a route.
		backend.google.refusal = "REQUEST_DENIED";
		backend.devices.report("TRK1001", 0, "23:59", 12.8900, 77.5800, 1, "2 Lake Road");
		controller.pause().resume();
		waitFor("the next move", () -> map.getMarkers().size() == day.size() + 2);
		waitForTheWebTasks();
		// Still the two polylines of the first load: the failed and the refused step each added a
		// marker and no line.
		assertEquals(2, map.getPolylines().size());
	}

	@Test
	public void aNewDashboardShowsTheVehicleChosenBefore() throws Exception {
		MainActivity main = dashboardWithVehicles();
		((Spinner) main.findViewById(R.id.spn_babyshow_dashboard)).setSelection(1, false);
		waitFor("its day", () -> map(main).getPolylines().size() == 2);
		// the vehicle manager is opened from Taxi 1's view; signed out and in again, the new dashboard shows Taxi 1
		main.findViewById(R.id.btn_babymanger_dashborad).performClick();
		main.signoutButton.performClick();
		// Confirming the sign-out dialog's positive button leaves the dashboard.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// no all-vehicles load gives the new dashboard a position before Taxi 1 is drawn
		backend.on("getAllBaby", r -> {
			throw new IllegalStateException("all vehicles unavailable");
		});
		MainActivity again = openDashboard(signIn("anna", "secret"));
		int fixes = backend.devices.fixes("TRK1001", java.time.LocalDate.now()).size();
		// As many markers as Taxi 1 has reports, plus a polyline, show Taxi 1's view rather than
		// all vehicles.
		waitFor("its day", () -> map(again).getMarkers().size() == fixes && !map(again).getPolylines().isEmpty());
		// the host lays the map out again: the dashboard stays on Taxi 1
		again.findViewById(R.id.mapview).requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		// The marker count is unchanged after the relayout, so the dashboard did not switch back
		// to all vehicles.
		assertEquals(fixes, map(again).getMarkers().size());
	}

	@Test
	public void refreshTimerAndBadgeReload() throws Exception {
		// Twelve notifications for anna, more than the badge shows in full.
		for (int i = 0; i < 12; i++)
			backend.notification.notifications.add(new JSONObject().put("User_Id", anna.getString("Id")));
		MainActivity main = dashboardWithVehicles();
		Devices.Fix moved = backend.devices.report("TRK1002", 0, "23:58", 13.05, 77.62, 1, "5 Ring Road");
		// The refresh button reloads positions without waiting for the timer.
		main.findViewById(R.id.btn_refresh_dashboard).performClick();
		waitFor("the moved vehicle", () -> map(main).getMarkers().size() == 2
				&& map(main).getMarkers().get(1).getPosition().latitude == moved.lat);
		// the minute timer: a tick runs at once each time the dashboard comes back to the front
		Devices.Fix again = backend.devices.report("TRK1002", 0, "23:59", 13.06, 77.63, 1, "6 Ring Road");
		// The count lands in DataControler.NotificationCount, which AppTest resets to empty before
		// each test; the badge is checked only after a resume that follows it.
		waitFor("the count", () -> DataControler.NotificationCount.equals("12"));
		controller.pause().resume();
		TextView badge = (TextView) main.findViewById(R.id.btn_notification_Dashboard);
		waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
		// A count of 12 is shown as "10+".
		assertEquals("10+", badge.getText().toString());
		waitFor("the timer's reload", () -> map(main).getMarkers().size() == 2
				&& map(main).getMarkers().get(1).getPosition().latitude == again.lat);
		// With no notifications left the count turns "0", and the badge turns invisible only after
		// one more resume.
		backend.notification.notifications.clear();
		controller.pause().resume();
		waitFor("the count", () -> DataControler.NotificationCount.equals("0"));
		controller.pause().resume();
		waitFor("the hidden badge", () -> badge.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void mapTypeSwitches() throws Exception {
		MainActivity main = dashboardWithVehicles();
		// The same button toggles between satellite and normal map types.
		main.findViewById(R.id.btn_changeView_dashboard).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(main).getMapType());
		main.findViewById(R.id.btn_changeView_dashboard).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(main).getMapType());
	}

	@Test
	public void fullScreenMapShowsTheSameVehicles() throws Exception {
		MainActivity main = dashboardWithVehicles();
		main.findViewById(R.id.btn_full_map_dashboard).performClick();
		// open waits for the intent the button started and builds that activity from it.
		MapZoomActivity zoom = open(MapZoomActivity.class);
		GoogleMap map = ((SupportMapFragment) zoom.getSupportFragmentManager().findFragmentById(R.id.mapviewZoom)).getMap();
		waitFor("the vehicles", () -> map.getMarkers().size() == 2);
		assertEquals("Taxi 2", map.getMarkers().get(1).getTitle());
		assertAt(backend.devices.latest("TRK1002"), map.getMarkers().get(1).getPosition());
		zoom.findViewById(R.id.btn_full_map_mapZoom).performClick();
		// The zoomed screen's own full-map button finishes it.
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void areaButtonsOpenTheirScreens() throws Exception {
		MainActivity main = dashboardWithVehicles();
		main.findViewById(R.id.btn_babymanger_dashborad).performClick();
		// getCurrentActivity is the content of the tab group's first tab.
		assertTrue(open(TabScreen.class).getCurrentActivity() instanceof BabyManagerActivity);
		main.findViewById(R.id.btn_Locationmanger_dashborad).performClick();
		assertTrue(open(Tab_for_SaftyZone.class).getCurrentActivity() instanceof SafetyZoneManagerActivity);
		// Opening the zone manager sets DataControler.zone_statuse to "S".
		assertEquals("S", DataControler.zone_statuse);
		// LocationManagerActivity is built directly from an intent, and only its options menu is
		// checked.
		LocationManagerActivity locations = Robolectric.buildActivity(LocationManagerActivity.class,
				new Intent(main, LocationManagerActivity.class)).setup().get();
		Menu menu = new RoboMenu(locations);
		assertTrue(locations.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
		main.findViewById(R.id.btn_Paymanger_dashborad).performClick();
		assertTrue(open(PayTabActivity.class).getCurrentActivity() instanceof Tab1);
		main.findViewById(R.id.btn_NotificationManger_dashborad).performClick();
		// These screens are only checked to be started, not built.
		waitForStart(NotificationManagerActivity.class);
		main.findViewById(R.id.btn_diracction_dashboard).performClick();
		waitForStart(Direction_DashBoard_Activity.class);
		main.findViewById(R.id.btn_Nearby_dashboard).performClick();
		Intent nearby = waitForStart(NearPlacesActivity.class);
		// The nearby screen gets the vehicles' names and latitudes as string list extras, in the
		// dashboard's vehicle order: index 1 is Taxi 2.
		assertEquals("[Taxi 1, Taxi 2]", nearby.getStringArrayListExtra("IntentVehcile_NameList").toString());
		assertEquals(String.valueOf(backend.devices.latest("TRK1002").lat),
				nearby.getStringArrayListExtra("IntentVehcile_LatitudeList").get(1));
	}

	@Test
	public void signOutForgetsTheRememberedSignIn() throws Exception {
		backend.vehicle.addVehicle(anna, "Taxi 1", "TRK1001");
		LoginBabyActivity login = Robolectric.buildActivity(LoginBabyActivity.class).setup().get();
		type(login, R.id.et_userName_SaftyLoginPage, "anna");
		type(login, R.id.et_UserPass_safty_loginPage, "secret");
		// Remember-me is checked so that, before signing out, the splash would sign in again on
		// its own.
		login.findViewById(R.id.chk_loginscreen_remberME).performClick();
		login.findViewById(R.id.btn_SignIn_Safty_loginPage).performClick();
		MainActivity main = openDashboard(waitForStart(MainActivity.class));
		waitFor("the sign-out button", () -> main.signoutButton.isEnabled());
		main.signoutButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForStart(LoginBabyActivity.class);
		assertTrue(main.isFinishing());
		// The splash signs in by itself only when isLogout is "no" and both saved values are
		// non-empty, so reaching the login screen shows signing out broke that condition.
		Robolectric.buildActivity(SplashMainActivity.class).setup();
		waitForStart(LoginBabyActivity.class);
	}

	@Test
	public void expiredSessionRestartsAtTheSplash() throws Exception {
		Intent intent = signIn("anna", "secret");
		// Clearing the accounts after sign-in makes the dashboard's requests come back as an
		// expired session.
		backend.accounts.clear();
		openDashboard(intent);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		waitForRestartAtTheSplash(alarms);
		// The restart is the scheduled splash plus the app killing its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// with one vehicle chosen: one that never reported keeps the dashboard, an expired session restarts it
		waitForTheWebTasks();
		// Cancelling the first restart alarm empties the queue, so the null check further down can
		// tell that no new one was scheduled.
		alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);
		// The account is created again so that the second sign-in succeeds.
		anna = backend.login.addAccount("anna", "secret", "anna@example.com");
		MainActivity main = dashboardWithANewTaxi();
		((Spinner) main.findViewById(R.id.spn_babyshow_dashboard)).setSelection(1, false);
		// New taxi has no reports: the app shows this toast and keeps the dashboard instead of
		// restarting.
		waitForToast("No position has been received from this vehicle.");
		assertEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
		((Spinner) main.findViewById(R.id.spn_babyshow_dashboard)).setSelection(2, false);
		waitFor("its day", () -> map(main).getPolylines().size() == 2);
		backend.accounts.clear();
		// With the session expired while Taxi 1 is chosen, a refresh schedules the restart again.
		main.Refreshbutton.performClick();
		waitForRestartAtTheSplash(alarms);
	}

	@Test
	public void noVehiclesShowsTheAddVehiclePrompt() throws Exception {
		// anna has no vehicles in this test.
		MainActivity main = openDashboard(signIn("anna", "secret"));
		View prompt = main.findViewById(R.id.rl_addBaby_dashboard);
		waitFor("the prompt", () -> prompt.getVisibility() == View.VISIBLE);
		assertTrue(main.btn_addbaby.isEnabled());
		// With no vehicles only adding one is possible: the full map stays disabled.
		assertTrue(!main.fullMapbutton.isEnabled());
		main.btn_addbaby.performClick();
		waitForStart(TabScreen.class);
	}

	@Test
	public void refreshKeepsTheChosenVehicleWhenAnotherHasNoPosition() throws Exception {
		MainActivity main = dashboardWithANewTaxi();
		((Spinner) main.findViewById(R.id.spn_babyshow_dashboard)).setSelection(2, false);
		int fixes = backend.devices.fixes("TRK1001", java.time.LocalDate.now()).size();
		waitFor("its day", () -> map(main).getMarkers().size() == fixes && map(main).getPolylines().size() == 2);
		// The refresh reloads Taxi 1's day even though New taxi, also on the account, has no
		// position.
		main.Refreshbutton.performClick();
		waitFor("its day again", () -> map(main).getMarkers().size() == fixes && map(main).getPolylines().size() == 2);
		// The camera stays on Taxi 1's latest position after the refresh.
		assertAt(backend.devices.latest("TRK1001"), map(main).getCameraPosition().target);
	}
}
