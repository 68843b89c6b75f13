/*
 * Drives the way-path part of the zone screens under Robolectric, against the test backend, for an
 * account with two vehicles. It covers the WAYPATH list tab, the three-step wizard (route on a
 * map, then vehicles and days, then the last page), the day and vehicle dialogs on a row,
 * deleting, and reloading the list. The helpers run in a fixed order: openList first; then the add
 * button or a row click; stepOne pauses the tabs and takes the map; drawAndProceed reaches step 2;
 * choose reaches the last page; save waits for the toast and resumes the tabs. Checks read list
 * rows, the backend's stored zone JSON and static fields of the app's activities.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.w3t.ZoneManager.src.AddNewZoneStep_2;
import com.w3t.ZoneManager.src.AddWaypath_StepOne_Activity;
import com.w3t.ZoneManager.src.WaypathActivity;
import com.w3t.ZoneManager.src.WaypathLastpage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import WebService.DataControler;
import lom.car.tracker.Tabs.Tab_for_SaftyZone;

public class WayPathTest extends AppTest {

	/**
	 * Tab host controller: stepOne pauses it when the wizard covers the list and save resumes it,
	 * and some tests pause and resume it to act out leaving the screen.
	 */
	private ActivityController<Tab_for_SaftyZone> tabs;
	/**
	 * The WAYPATH tab's activity, read for its list view, its add button and the rows' buttons.
	 */
	private WaypathActivity list;
	/**
	 * Set by stepOne on each pass through the wizard; drawAndProceed and save use it, so stepOne
	 * must run before them.
	 */
	private AddWaypath_StepOne_Activity step1;
	private GoogleMap map;
	/**
	 * Kept so a test can pause and resume the last page itself, not only read its activity.
	 */
	private ActivityController<WaypathLastpage> lastPage;

	/** Signs in with two vehicles, opens the zone tabs from the dashboard and picks the WAYPATH tab. */
	private void openList() throws Exception {
		JSONObject account = backend.login.addAccount("anna", "secret", "anna@example.com");
		backend.vehicle.addVehicle(account, "Car", "TRK1001");
		backend.vehicle.addVehicle(account, "Van", "TRK1002");
		// What the last page's onPause leaves behind when it closes (Robolectric does not pause a finished activity).
		WaypathLastpage.StrMeterRanger = WaypathLastpage.StrTimeStay = "";
		tabs = zoneTabs("anna", "secret", 3);
		list = (WaypathActivity) tabs.get().getCurrentActivity();
		// A new account has no way path, so loading ends either with the empty-list prompt or with
		// an adapter set on the list; either one means the tab has finished loading.
		waitFor("way path list", () -> prompt() != null || paths().getAdapter() != null);
	}

	/** The no-way-path prompt, once shown. */
	private static AlertDialog prompt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is matched by the label on its negative button, so a later alert, such as the
		// delete confirmation, gives null here.
		return dialog != null && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null
				&& dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString().equals("Add WayPath") ? dialog : null;
	}

	private ListView paths() {
		return (ListView) list.findViewById(R.id.listView_Way_Path);
	}

	/** Step one, after the list started it: returns its map. */
	private GoogleMap stepOne() {
		// Pausing before the step one activity opens matches the list being covered; save resumes
		// it, and the list then shows the new or changed row.
		tabs.pause();
		step1 = open(AddWaypath_StepOne_Activity.class);
		map = ((SupportMapFragment) step1.getSupportFragmentManager().findFragmentById(R.id.mapWapPath_step_one)).getMap();
		return map;
	}

	/** Draws the route through the markers and proceeds to step 2. */
	private AddNewZoneStep_2 drawAndProceed() {
		step1.findViewById(R.id.btn_draw_wayPath_step_one).performClick();
		// Exactly one polyline means the route through the start, the way points and the end has
		// been drawn once.
		waitFor("route drawn", () -> map.getPolylines().size() == 1);
		step1.findViewById(R.id.btn_Proceed_WayPath_step_one).performClick();
		return open(AddNewZoneStep_2.class);
	}

	/** Step 2: ticks vehicles and days (positions) and goes on to the last page. */
	private WaypathLastpage choose(AddNewZoneStep_2 step2, int[] vehicles, int[] days) {
		ListView cars = (ListView) step2.findViewById(R.id.listview_babyname_addnewZone_step2);
		waitFor("vehicles", () -> cars.getAdapter() != null);
		for (int i : vehicles)
			row(cars, i).performClick();
		ListView week = (ListView) step2.findViewById(R.id.listview_week_addnewZone_step_2);
		for (int i : days)
			row(week, i).performClick();
		step2.findViewById(R.id.btn_SaveSetting_AddNewZone_step_2).performClick();
		// waitForStart's result is passed to buildActivity as the starting intent, so the last
		// page gets the extras that step 2 put into it; setup runs it through create, start and
		// resume.
		lastPage = Robolectric.buildActivity(WaypathLastpage.class, waitForStart(WaypathLastpage.class)).setup();
		return lastPage.get();
	}

	/** Picks an option of the meter range or stay time dialog the field opens. */
	private static void pick(WaypathLastpage last, int field, int option) {
		last.findViewById(field).performClick();
		// The app keeps the open dialog in a static field, which at this point is the dialog
		// opened by the click above.
		Dialog dialog = WaypathLastpage.dialog;
		row((ListView) dialog.findViewById(R.id.dialog_listView), option).performClick();
		dialog.findViewById(R.id.Done).performClick();
	}

	private void save(AddNewZoneStep_2 step2, WaypathLastpage last, String toast) {
		last.findViewById(R.id.btn_save_addNewZone_step_3).performClick();
		waitForToast(toast);
		// A successful save must finish all three wizard activities, so that only the tab host is
		// left to resume.
		assertTrue(step1.isFinishing() && step2.isFinishing() && last.isFinishing());
		tabs.resume();
	}

	/** The whole wizard for a way path with a start, an end and two way points. */
	private void addWayPath(String name) {
		list.findViewById(R.id.btn_newZoneAdd_Way_Path).performClick();
		stepOne();
		// A plain click sets the start and then the end; long clicks add way points in order. The
		// stored shape lists them as start, end, Waypoint_0, Waypoint_1.
		map.clickMap(new LatLng(10, 20));
		map.clickMap(new LatLng(10.3, 20.3));
		map.longClickMap(new LatLng(10.1, 20.05));
		map.longClickMap(new LatLng(10.2, 20.2));
		AddNewZoneStep_2 step2 = drawAndProceed();
		// Vehicle row 0 and day position 1, which is stored as day "2".
		WaypathLastpage last = choose(step2, new int[] { 0 }, new int[] { 1 });
		((Spinner) last.findViewById(R.id.spn_addNewZone_step_WaPathfinalPage)).setSelection(2);
		// Spinner selections are delivered through the main looper, so it is idled before the name
		// is typed and the selection's effects are read.
		shadowOf(Looper.getMainLooper()).idle();
		type(last, R.id.et_ZoneName_addNewZone, name);
		// Meter option 1 is stored as "500 meter".
		pick(last, R.id.et_MeterRange_addNewZone, 1);
		pick(last, R.id.et_TimeStay_addNewZone, 0);
		save(step2, last, "WAYPATH Added Successfully");
		waitFor("way path listed", () -> paths().getAdapter() != null && paths().getAdapter().getCount() == 1);
	}

	@Test
	public void noWayPathOffersAddWayPath() throws Exception {
		openList();
		AlertDialog prompt = prompt();
		// The prompt uses the general zone wording even on the way-path tab.
		assertEquals("You don't have any zone yet, please add a zone.", shadowOf(prompt).getMessage().toString());
		press(prompt, "Add WayPath");
		// "W" marks the wizard as a way path; the saved zone carries the same letter in
		// Zone_Status.
		assertEquals("W", DataControler.zone_statuse);
		stepOne();
		assertTrue(map.getMarkers().isEmpty());
	}

	@Test
	public void addsWayPathThroughTheWizard() throws Exception {
		openList();
		list.findViewById(R.id.btn_newZoneAdd_Way_Path).performClick();
		stepOne();
		// Proceeding before a route is drawn is refused with a toast and no step 2 is opened.
		step1.findViewById(R.id.btn_Proceed_WayPath_step_one).performClick();
		assertEquals("Please Draw The Way Path", ShadowToast.getTextOfLatestToast());
		map.clickMap(new LatLng(10, 20));
		map.clickMap(new LatLng(10.3, 20.3));
		map.longClickMap(new LatLng(10.1, 20.05));
		map.longClickMap(new LatLng(10.2, 20.2));
		// The first click also writes the start point into the current-location field, formatted
		// as "lat,lng".
		assertEquals("10.0,20.0", text(step1, R.id.tv_auto_current_location));
		AddNewZoneStep_2 step2 = drawAndProceed();
		assertEquals(new LatLng(10, 20), map.getPolylines().get(0).getPoints().get(0));
		assertEquals("New Way Path", text(step2, R.id.text_Top_addNewZone_step2));
		// Vehicle row 1 and day positions 1 and 3; positions are zero-based and stored one-based,
		// so Day_List becomes "2,4".
		WaypathLastpage last = choose(step2, new int[] { 1 }, new int[] { 1, 3 });
		((Spinner) last.findViewById(R.id.spn_addNewZone_step_WaPathfinalPage)).setSelection(8);
		shadowOf(Looper.getMainLooper()).idle();
		// With no name typed, the last page suggests "start - end" from the first two clicks.
		assertEquals("10.0,20.0 - 10.3,20.3", text(last, R.id.et_ZoneName_addNewZone));
		type(last, R.id.et_ZoneName_addNewZone, "");
		last.findViewById(R.id.btn_save_addNewZone_step_3).performClick();
		// An empty name is refused and the page stays open.
		assertEquals("Please Enter A Zone Name!", ShadowToast.getTextOfLatestToast());
		type(last, R.id.et_ZoneName_addNewZone, "School run");
		pick(last, R.id.et_MeterRange_addNewZone, 1);
		// Time option 2 is stored as "15 minutes".
		pick(last, R.id.et_TimeStay_addNewZone, 2);
		// Toggling once gives inZone "Y" and outZone "N".
		last.findViewById(R.id.btn_toggle_InZone_addnew_zone_step_2).performClick();
		save(step2, last, "WAYPATH Added Successfully");
		waitFor("way path listed", () -> paths().getAdapter() != null && paths().getAdapter().getCount() == 1);
		assertEquals("School run", text(row(paths(), 0), R.id.txt_homezone_WayPathSingle));
		// The row's background is the chosen colour ee0000 (spinner position 8) with an alpha byte
		// of cc.
		assertEquals(0xccee0000, ((ColorDrawable) row(paths(), 0).findViewById(R.id.rl_2_WayPathSingle_top_right)
				.getBackground()).getColor());
		JSONObject path = backend.zones.get(0);
		JSONObject shape = path.getJSONObject("Zone_Lat_Long");
		assertEquals("10.0,20.0|10.3,20.3|10.1,20.05|10.2,20.2", shape.getString("Start_Location") + "|"
				+ shape.getString("End_Location") + "|" + shape.getJSONObject("Waypoint").getJSONObject("Waypoint")
						.getString("Waypoint_0") + "|" + shape.getJSONObject("Waypoint").getJSONObject("Waypoint").getString("Waypoint_1"));
		// Each stored field traced from the steps above: "W" from the wizard mode, "500 meter" and
		// "15 minutes" from the two dialogs, "#ee0000" from spinner position 8, "2,4" from day
		// positions 1 and 3, then "Y" and "N" from the single toggle.
		assertEquals("W|500 meter|15 minutes|#ee0000|2,4|Y|N", path.getString("Zone_Status") + "|" + path.getString("Meter_Range")
				+ "|" + path.getString("Time_Stay") + "|" + path.getString("Zone_Color") + "|" + path.getString("Day_List")
				+ "|" + path.getString("inZone") + "|" + path.getString("outZone"));
	}

	@Test
	public void modifiesWayPointAndName() throws Exception {
		openList();
		addWayPath("Commute");
		// This row view opens the wizard in edit mode for that way path.
		row(paths(), 0).findViewById(R.id.txt_babylist2_WayPathSingle).performClick();
		stepOne();
		waitFor("stored route drawn", () -> map.getPolylines().size() == 1);
		// The stored way points come back as markers titled "Way Point 1", "Way Point 2" and so
		// on, in stored order.
		assertEquals(new LatLng(10.2, 20.2), marker(map, "Way Point 2").getPosition());
		map.dragMarker(marker(map, "Way Point 1"), new LatLng(10.15, 20.1));
		// Moving a way point removes the drawn route, so it has to be drawn again before
		// proceeding.
		assertTrue(map.getPolylines().isEmpty());
		AddNewZoneStep_2 step2 = drawAndProceed();
		assertEquals("Edit Way Path", text(step2, R.id.text_Top_addNewZone_step2));
		// Ticking nothing keeps the stored vehicles and days.
		WaypathLastpage last = choose(step2, new int[] {}, new int[] {});
		assertEquals("Modify Way Path", text(last, R.id.txt_top_waypathFinalpage));
		type(last, R.id.et_ZoneName_addNewZone, "Long commute");
		save(step2, last, "WAYPATH Update Successfully");
		waitFor("change listed", () -> paths().getAdapter().getCount() == 1
				&& text(row(paths(), 0), R.id.txt_homezone_WayPathSingle).equals("Long commute"));
		JSONObject points = backend.zones.get(0).getJSONObject("Zone_Lat_Long").getJSONObject("Waypoint").getJSONObject("Waypoint");
		// Only the first way point changes; the second stays where it was and the meter range from
		// addWayPath is kept.
		assertEquals("10.15,20.1|10.2,20.2|500 meter", points.getString("Waypoint_0") + "|" + points.getString("Waypoint_1")
				+ "|" + backend.zones.get(0).getString("Meter_Range"));
	}

	@Test
	public void changesDaysAndVehiclesFromItsRow() throws Exception {
		openList();
		addWayPath("Gym");
		row(paths(), 0).findViewById(R.id.btn_weeks_WayPathSingle).performClick();
		Dialog days = WaypathActivity.dialog;
		// Day position 5 is added to the stored day "2", giving "2,6".
		row((ListView) days.findViewById(R.id.dialog_listView), 5).performClick();
		days.findViewById(R.id.Done).performClick();
		waitFor("days saved", () -> !days.isShowing() && backend.zones.get(0).optString("Day_List").equals("2,6"));

		row(paths(), 0).findViewById(R.id.txt_babylist_WayPathSingle).performClick();
		Dialog cars = WaypathActivity.dialogBabylist;
		// Row 1 is the van, ticked next to the car already saved; column 6 of the app's way-path
		// array then holds both vehicle ids joined by a comma.
		row((ListView) cars.findViewById(R.id.dialog_listView_babyNames), 1).performClick();
		cars.findViewById(R.id.OK).performClick();
		waitFor("vehicles saved", () -> !cars.isShowing() && WaypathActivity.WayPathArray.get(0)[6].contains(","));
		String car = backend.vehiclesOf(DataControler.User_Id).get(0).getString("baby_id");
		String van = backend.vehiclesOf(DataControler.User_Id).get(1).getString("baby_id");
		assertEquals("2,6|" + car + "," + van, backend.zones.get(0).getString("Day_List") + "|" + backend.zones.get(0).getString("Baby_List"));
	}

	@Test
	public void listComesBackAfterLeavingTheScreen() throws Exception {
		openList();
		// The user leaves the screen before adding anything (Home, or another tab) and comes back.
		tabs.pause();
		tabs.resume();
		addWayPath("Gym");
		row(paths(), 0).findViewById(R.id.btn_weeks_WayPathSingle).performClick();
		// After a pause and resume, the days dialog of a row still lists all seven days.
		assertEquals(7, ((ListView) WaypathActivity.dialog.findViewById(R.id.dialog_listView)).getAdapter().getCount());
	}

	@Test
	public void wayPathListDropsTheRowsOfAFailedReload() throws Exception {
		openList();
		addWayPath("Gym");
		// The user leaves and comes back while the backend cannot be reached.
		DataControler.WebServiceUrl = "http://127.0.0.1:1/ws/";
		tabs.pause();
		tabs.resume();
		// The list's own row count is checked, so rows left over from before the failed reload
		// fail the wait however the adapter ends up.
		waitFor("no row left of the lost list", () -> paths().getCount() == 0);
	}

	@Test
	public void lastPageKeepsItsChoicesWhenTheUserComesBack() throws Exception {
		openList();
		list.findViewById(R.id.btn_newZoneAdd_Way_Path).performClick();
		stepOne();
		// Only a start and an end are set, so this route has no way points.
		map.clickMap(new LatLng(10, 20));
		map.clickMap(new LatLng(10.3, 20.3));
		AddNewZoneStep_2 step2 = drawAndProceed();
		WaypathLastpage last = choose(step2, new int[] { 0 }, new int[] { 1 });
		((Spinner) last.findViewById(R.id.spn_addNewZone_step_WaPathfinalPage)).setSelection(8);
		shadowOf(Looper.getMainLooper()).idle();
		last.findViewById(R.id.btn_toggle_InZone_addnew_zone_step_2).performClick();
		pick(last, R.id.et_MeterRange_addNewZone, 1);
		pick(last, R.id.et_TimeStay_addNewZone, 0);
		// Something covers the page for a moment: it is paused, not stopped, and resumed.
		lastPage.pause().resume();
		// Reopening the meter dialog and pressing Done without picking keeps "500 meter" after the
		// page was paused and resumed.
		last.findViewById(R.id.et_MeterRange_addNewZone).performClick();
		WaypathLastpage.dialog.findViewById(R.id.Done).performClick();
		// Time option 5 is stored as "30 minutes".
		pick(last, R.id.et_TimeStay_addNewZone, 5);
		save(step2, last, "WAYPATH Added Successfully");
		JSONObject path = backend.zones.get(0);
		// The colour, meter range and toggle chosen before the pause all survive it.
		assertEquals("#ee0000|500 meter|30 minutes|Y|N", path.getString("Zone_Color") + "|" + path.getString("Meter_Range")
				+ "|" + path.getString("Time_Stay") + "|" + path.getString("inZone") + "|" + path.getString("outZone"));

		waitFor("way path listed", () -> paths().getAdapter() != null && paths().getAdapter().getCount() == 1);
		row(paths(), 0).findViewById(R.id.txt_babylist2_WayPathSingle).performClick();
		stepOne();
		waitFor("stored route drawn", () -> map.getPolylines().size() == 1);
		last = choose(drawAndProceed(), new int[] {}, new int[] {});
		// Editing the saved path preselects the stored colour on the spinner, whose label at
		// position 8 is "Red".
		assertEquals("Red", ((Spinner) last.findViewById(R.id.spn_addNewZone_step_WaPathfinalPage)).getSelectedItem());
	}

	@Test
	public void deletesWayPathAfterConfirming() throws Exception {
		openList();
		addWayPath("Gym");
		// The cross button asks for confirmation before anything is removed.
		row(paths(), 0).findViewById(R.id.btn_crose_SafetySingle_List).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete ", shadowOf(confirm).getMessage().toString());
		press(confirm, "Ok");
		waitForToast("Zone remove Successfully!");
		assertEquals(0, paths().getAdapter().getCount());
		// Confirming empties both the list and the backend's zones.
		assertTrue(backend.zones.isEmpty());
	}
}
