/*
 * Drives the safety-zone and danger-zone lists and the shared three-step wizard under Robolectric,
 * against the test backend, for an account with two vehicles. Step 1 picks a shape on a map, step
 * 2 picks vehicles, days and times, and step 3 names the zone and picks its colour or its
 * notification interval. openList records which list view and add button the chosen tab uses, so
 * zones() and addCircle work on either tab. The helpers run in order: shape pauses the tabs and
 * opens step 1, choose proceeds to step 2, next opens step 3, and save fills step 3, waits for the
 * toast and resumes the tabs. Checks read list rows, the backend's stored zone JSON and the
 * activities' static arrays.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.w3t.ZoneManager.src.AddNewZoneStep_2;
import com.w3t.ZoneManager.src.AddNewZoneStep_3_Activity;
import com.w3t.ZoneManager.src.AddZoneStep_1_Activity;
import com.w3t.ZoneManager.src.DangerZoneActivity;
import com.w3t.ZoneManager.src.SafetyZoneManagerActivity;
import lom.car.tracker.Tabs.Tab_for_SaftyZone;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import WebService.DataControler;

public class ZoneTest extends AppTest {

	/**
	 * Tab host controller, paused when the wizard opens and resumed by save, and also paused and
	 * resumed to act out leaving the screen.
	 */
	private ActivityController<Tab_for_SaftyZone> tabs;
	private Activity list;
	/**
	 * View ids of the current tab's list and add button, set by openList so one set of helpers
	 * serves both tabs.
	 */
	private int listId, addId;
	/**
	 * Set by shape on each wizard pass; choose and save use it.
	 */
	private AddZoneStep_1_Activity step1;

	/** Signs in with two vehicles, opens the zone tabs from the dashboard and picks the tab of that list (1 safety, 2 danger). */
	private void openList(int tab, int listView, int addButton) throws Exception {
		JSONObject account = backend.login.addAccount("anna", "secret", "anna@example.com");
		backend.vehicle.addVehicle(account, "Car", "111");
		backend.vehicle.addVehicle(account, "Van", "222");
		tabs = zoneTabs("anna", "secret", tab);
		list = tabs.get().getCurrentActivity();
		listId = listView;
		addId = addButton;
		// The list is treated as loaded once its add button is enabled.
		waitFor("zone list", () -> list.findViewById(addId).isEnabled());
	}

	private ListView zones() {
		return (ListView) list.findViewById(listId);
	}

	/** Step 1, after the list started it: picks the shape (null when editing) and returns the map. */
	private GoogleMap shape(String shape) {
		tabs.pause();
		step1 = open(AddZoneStep_1_Activity.class);
		// The label is pressed in the shape chooser that step 1 shows; null leaves the choice to
		// the test, either because editing brings the stored shape or because the test presses a
		// shape later.
		if (shape != null)
			press(ShadowAlertDialog.getLatestAlertDialog(), shape);
		// Idling lets the map take the chosen shape before the map is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return ((SupportMapFragment) step1.getSupportFragmentManager().findFragmentById(R.id.mapviewZone)).getMap();
	}

	/** Step 2: proceeds from step 1, then ticks vehicles and days (positions) and goes on. */
	private AddNewZoneStep_2 choose(int[] vehicles, int[] days) {
		step1.findViewById(R.id.btn_Proceed_AddNewZone_step_1).performClick();
		AddNewZoneStep_2 step2 = open(AddNewZoneStep_2.class);
		ListView cars = (ListView) step2.findViewById(R.id.listview_babyname_addnewZone_step2);
		waitFor("vehicles", () -> cars.getAdapter() != null);
		for (int i : vehicles)
			row(cars, i).performClick();
		ListView week = (ListView) step2.findViewById(R.id.listview_week_addnewZone_step_2);
		for (int i : days)
			row(week, i).performClick();
		return step2;
	}

	private static void pickTime(Activity step2, int field, int hour, int minute) {
		step2.findViewById(field).performClick();
		// The click opens a time picker, which is the latest dialog; its time is set and then
		// confirmed with the positive button.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static AddNewZoneStep_3_Activity next(AddNewZoneStep_2 step2) {
		step2.findViewById(R.id.btn_SaveSetting_AddNewZone_step_2).performClick();
		return open(AddNewZoneStep_3_Activity.class);
	}

	/** Step 3: names the zone, picks the colour or interval, saves and returns to the list. */
	private void save(AddNewZoneStep_2 step2, String name, int choice, String toast) {
		save(step2, next(step2), name, choice, toast);
	}

	private void save(AddNewZoneStep_2 step2, AddNewZoneStep_3_Activity step3, String name, int choice, String toast) {
		if (name != null)
			type(step3, R.id.et_ZoneName_addNewZone, name);
		// A negative choice leaves the spinner at whatever step 3 preselected, which keeps the
		// stored value when editing.
		if (choice >= 0)
			((Spinner) step3.findViewById(R.id.spn_addNewZone_step_3)).setSelection(choice);
		shadowOf(Looper.getMainLooper()).idle();
		// Toasts shown so far are cleared so the wait below sees only the toast from this save.
		ShadowToast.reset();
		step3.findViewById(R.id.btn_save_addNewZone_step_3).performClick();
		waitForToast(toast);
		assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());
		tabs.resume();
	}

	private void addCircle(String name) {
		list.findViewById(addId).performClick();
		shape("Circle");
		// Vehicle row 0, day position 1 and spinner position 1.
		save(choose(new int[] { 0 }, new int[] { 1 }), name, 1, "Zone Add Successfully");
		waitFor("zone listed", () -> zones().getAdapter().getCount() == 1);
	}

	@Test
	public void noSafetyZoneOffersAddZone() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You don't have any zone yet, please add a zone.",
				shadowOf(prompt).getMessage().toString());
		assertEquals(0, zones().getAdapter().getCount());
		press(prompt, "Add Zone");
		// "S" marks the wizard as a safety zone.
		assertEquals("S", DataControler.zone_statuse);
		// Choosing Circle puts exactly one circle on the map.
		assertTrue(shape("Circle").getCircles().size() == 1);
	}

	@Test
	public void addsCircleAndSquareSafetyZones() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		press(ShadowAlertDialog.getLatestAlertDialog(), "Add Zone");
		GoogleMap map = shape("Circle");
		// The size marker is dragged one hundredth of a degree of latitude from the centre at 0,0,
		// which is about 1112 m; the assertion allows 2 m either way.
		map.dragMarker(marker(map, "Increase Size"), new LatLng(0.01, 0));
		assertEquals(1112, map.getCircles().get(0).getRadius(), 2);
		AddNewZoneStep_2 step2 = choose(new int[] { 1 }, new int[] { 1, 3 });
		// Times picked as 8:30 and 17:45 appear on the row as "08:30 AM" and "05:45 PM".
		pickTime(step2, R.id.tv_addnewZone_step_2_Time_1, 8, 30);
		pickTime(step2, R.id.tv_addnewZone_step_2_Time_2, 17, 45);
		AddNewZoneStep_3_Activity step3 = next(step2);
		// Saving before a colour is chosen is refused, and step 3 stays open for the save below.
		step3.findViewById(R.id.btn_save_addNewZone_step_3).performClick();
		assertEquals("Please Enter A Zone Color", ShadowToast.getTextOfLatestToast());
		step3.findViewById(R.id.btn_toggle_InZone_addnew_zone_step_2).performClick();
		save(step2, step3, "School", 2, "Zone Add Successfully");
		waitFor("circle listed", () -> zones().getAdapter().getCount() == 1);
		View school = row(zones(), 0);
		assertEquals("School", text(school, R.id.txt_homezone_saftySingle));
		assertEquals("08:30 AM", text(school, R.id.txt_uptime_SaftySingle));
		assertEquals("05:45 PM", text(school, R.id.txt_downtime_SaftySingle));
		// Colour position 2 paints the row's corner 8000ff00.
		assertEquals(0x8000ff00, ((ColorDrawable) school.findViewById(R.id.rl_1_top_left_saftySingle).getBackground()).getColor());
		JSONObject circle = backend.zones.get(0);
		// The circle's move pin is stored where the size marker was dropped.
		assertEquals("0.01,0.0", circle.getJSONObject("Zone_Lat_Long").getString("Drag_to_Move_Pin"));
		assertEquals("2,4|Y|N", circle.getString("Day_List") + "|" + circle.getString("inZone") + "|" + circle.getString("outZone"));

		list.findViewById(R.id.btn_newZoneAdd_ZoneManger).performClick();
		map = shape("Square");
		// "Drag one" is the square's first corner, so moving it moves the polygon's first point.
		map.dragMarker(marker(map, "Drag one"), new LatLng(0.02, 0.02));
		assertEquals(new LatLng(0.02, 0.02), map.getPolygons().get(0).getPoints().get(0));
		// Spinner position 5 is stored as "#00ffff", and vehicle row 0 as that vehicle's id in
		// Baby_List.
		save(choose(new int[] { 0 }, new int[] { 6 }), "Home", 5, "Zone Add Successfully");
		waitFor("square listed", () -> zones().getAdapter().getCount() == 2);
		// With no time picked, the row shows a start time of "12:00 AM".
		assertEquals("12:00 AM", text(row(zones(), 1), R.id.txt_uptime_SaftySingle));
		JSONObject square = backend.zones.get(1);
		assertEquals("Square|0.02,0.02|#00ffff|" + backend.vehiclesOf(DataControler.User_Id).get(0).getString("baby_id"),
				square.getString("Zone_Type") + "|" + square.getJSONObject("Zone_Lat_Long").getString("Drag_to_Move_Pin_1")
						+ "|" + square.getString("Zone_Color") + "|" + square.getString("Baby_List"));
	}

	@Test
	public void wizardRefusesMissingShapeOrDays() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		list.findViewById(R.id.btn_newZoneAdd_ZoneManger).performClick();
		shape(null);
		// Proceeding without a shape is refused; the shape chooser is still there to press
		// afterwards.
		step1.findViewById(R.id.btn_Proceed_AddNewZone_step_1).performClick();
		assertEquals("Please Select a Zone", ShadowToast.getTextOfLatestToast());
		press(ShadowAlertDialog.getLatestAlertDialog(), "Square");
		AddNewZoneStep_2 step2 = choose(new int[] { 0 }, new int[] {});
		step2.findViewById(R.id.btn_SaveSetting_AddNewZone_step_2).performClick();
		// Step 2 with no day ticked is refused, and nothing reaches the backend.
		assertEquals("Plase Select Days!", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.zones.isEmpty());
	}

	@Test
	public void modifiesSquareZoneShapeAndName() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		list.findViewById(R.id.btn_newZoneAdd_ZoneManger).performClick();
		shape("Square");
		save(choose(new int[] { 0 }, new int[] { 2 }), "Park", 3, "Zone Add Successfully");
		waitFor("zone listed", () -> zones().getAdapter().getCount() == 1);

		row(zones(), 0).findViewById(R.id.txt_modify_babylist2_SaftySingle).performClick();
		GoogleMap map = shape(null);
		// In edit mode the proceed button reads "Update".
		assertEquals("Update", text(step1, R.id.btn_Proceed_AddNewZone_step_1));
		// "Drag three" is stored as Drag_to_Move_Pin_3.
		map.dragMarker(marker(map, "Drag three"), new LatLng(-0.03, -0.03));
		// Empty ticks and a negative choice keep the stored vehicles, days and colour; Day_List
		// stays "3" from day position 2.
		save(choose(new int[] {}, new int[] {}), "Big park", -1, "Zone Updated Successfully");
		waitFor("change listed", () -> zones().getAdapter().getCount() == 1
				&& text(row(zones(), 0), R.id.txt_homezone_saftySingle).equals("Big park"));
		JSONObject park = backend.zones.get(0);
		assertEquals("Square|-0.03,-0.03|3", park.getString("Zone_Type") + "|"
				+ park.getJSONObject("Zone_Lat_Long").getString("Drag_to_Move_Pin_3") + "|" + park.getString("Day_List"));

		// A new square after the modify is still saved as a square.
		list.findViewById(R.id.btn_newZoneAdd_ZoneManger).performClick();
		shape("Square");
		save(choose(new int[] { 0 }, new int[] { 2 }), "Yard", 3, "Zone Add Successfully");
		// A square added after editing is still stored with Zone_Type "Square".
		assertEquals("Square", backend.zones.get(1).getString("Zone_Type"));
	}

	@Test
	public void changesZoneDaysAndVehiclesFromItsRow() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		addCircle("Gym");
		row(zones(), 0).findViewById(R.id.btn_weeks_SaftySingle).performClick();
		Dialog days = SafetyZoneManagerActivity.dialog;
		// Day position 5 is added to the stored day "2"; the backend and column 4 of the
		// activity's static array both become "2,6".
		row((ListView) days.findViewById(R.id.dialog_listView), 5).performClick();
		days.findViewById(R.id.Done).performClick();
		waitFor("days saved and listed", () -> !days.isShowing() && backend.zones.get(0).optString("Day_List").equals("2,6")
				&& SafetyZoneManagerActivity.SaftyZoneArray.get(0)[4].equals("2,6"));

		row(zones(), 0).findViewById(R.id.txt_babylist_SaftySingle).performClick();
		Dialog cars = SafetyZoneManagerActivity.dialogBabylist;
		// Row 1 adds the second vehicle next to the first; column 6 of the array and Baby_List
		// hold the ids "2,3".
		row((ListView) cars.findViewById(R.id.dialog_listView_babyNames), 1).performClick();
		cars.findViewById(R.id.OK).performClick();
		waitFor("vehicles listed", () -> !cars.isShowing()
				&& SafetyZoneManagerActivity.SaftyZoneArray.get(0)[6].equals("2,3"));
		assertEquals("2,6|2,3", backend.zones.get(0).getString("Day_List") + "|" + backend.zones.get(0).getString("Baby_List"));
	}

	@Test
	public void deletesZoneAfterConfirming() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		addCircle("Gym");
		// The cross button asks before anything is removed.
		row(zones(), 0).findViewById(R.id.btn_crose_SafetySingle_List).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete ", shadowOf(confirm).getMessage().toString());
		press(confirm, "Ok");
		waitForToast("Zone remove Successfully!");
		assertEquals(0, zones().getAdapter().getCount());
		// Confirming empties both the list and the backend.
		assertTrue(backend.zones.isEmpty());
	}

	@Test
	public void editsNoonZoneOnAKoreanDevice() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		list.findViewById(R.id.btn_newZoneAdd_ZoneManger).performClick();
		shape("Circle");
		AddNewZoneStep_2 step2 = choose(new int[] { 0 }, new int[] { 1 });
		pickTime(step2, R.id.tv_addnewZone_step_2_Time_1, 12, 30);
		pickTime(step2, R.id.tv_addnewZone_step_2_Time_2, 17, 45);
		save(step2, "Lunch", 1, "Zone Add Successfully");
		// The start time is stored in 24-hour form with seconds, whatever the display shows.
		assertEquals("12:30:00", backend.zones.get(0).getString("Start_Time"));
		// The device's language has its own am/pm markers; the times still read as noon onwards.
		Locale language = Locale.getDefault();
		Locale.setDefault(Locale.KOREA);
		// The default locale is restored in finally, so a failed assertion cannot leave Korean in
		// place for later tests.
		try {
			waitFor("zone listed", () -> zones().getAdapter().getCount() == 1);
			View lunch = row(zones(), 0);
			assertEquals("12:30 PM|05:45 PM", text(lunch, R.id.txt_uptime_SaftySingle) + "|"
					+ text(lunch, R.id.txt_downtime_SaftySingle));
			lunch.findViewById(R.id.txt_modify_babylist2_SaftySingle).performClick();
			shape(null);
			step2 = choose(new int[] {}, new int[] {});
			// Editing shows the stored start time on step 2 in the same 12-hour form as the row.
			assertEquals("12:30 PM", text(step2, R.id.tv_addnewZone_step_2_Time_1));
		} finally {
			Locale.setDefault(language);
		}
		// Re-picking only the end, to before the stored start, is refused as for a new zone.
		pickTime(step2, R.id.tv_addnewZone_step_2_Time_2, 11, 0);
		// The toast is cleared so the check below reads only the refusal from this save.
		ShadowToast.reset();
		step2.findViewById(R.id.btn_SaveSetting_AddNewZone_step_2).performClick();
		assertEquals("Plase Select a Valid Time", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void squareKeepsItsSizeWhenItsCentreMoves() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		list.findViewById(R.id.btn_newZoneAdd_ZoneManger).performClick();
		GoogleMap map = shape("Square");
		// First corner moved to 0.02,0.02 before saving.
		map.dragMarker(marker(map, "Drag one"), new LatLng(0.02, 0.02));
		save(choose(new int[] { 0 }, new int[] { 2 }), "Park", 3, "Zone Add Successfully");
		waitFor("zone listed", () -> zones().getAdapter().getCount() == 1);
		// The square's centre is stored as user_location, here 0,0.
		assertEquals("0.0,0.0", backend.zones.get(0).getJSONObject("Zone_Lat_Long").getString("user_location"));

		row(zones(), 0).findViewById(R.id.txt_modify_babylist2_SaftySingle).performClick();
		map = shape(null);
		// Moving the centre by 0.001 in each direction shifts every corner by the same amount, so
		// the first corner goes from 0.02,0.02 to 0.021,0.021.
		map.dragMarker(marker(map, "Center Move"), new LatLng(0.001, 0.001));
		LatLng one = marker(map, "Drag one").getPosition();
		assertEquals(0.021, one.latitude, 0.0001);
		assertEquals(0.021, one.longitude, 0.0001);
	}

	@Test
	public void zoneSavedWithNoVehicleTickedHasNone() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		addCircle("Gym");
		list.findViewById(R.id.btn_newZoneAdd_ZoneManger).performClick();
		shape("Circle");
		// With no vehicle ticked, Baby_List is stored empty.
		save(choose(new int[] {}, new int[] { 1 }), "Shop", 1, "Zone Add Successfully");
		assertEquals("Shop|", backend.zones.get(1).getString("Zone_Name") + "|" + backend.zones.get(1).getString("Baby_List"));
	}

	@Test
	public void zoneListDropsTheRowsOfAFailedReload() throws Exception {
		openList(1, R.id.lv_Safety_ZoneManager, R.id.btn_newZoneAdd_ZoneManger);
		addCircle("Gym");
		// The user leaves and comes back while the backend cannot be reached.
		DataControler.WebServiceUrl = "http://127.0.0.1:1/ws/";
		tabs.pause();
		tabs.resume();
		// The list's own row count is checked, so rows left over from before the failed reload
		// fail the wait however the adapter ends up.
		waitFor("no row left of the lost list", () -> zones().getCount() == 0);
	}

	@Test
	public void dangerZonesKeepTheirNotificationInterval() throws Exception {
		openList(2, R.id.lv_ZoneManager_DangerDone, R.id.btn_newZoneAdd_DangerZone);
		list.findViewById(R.id.btn_newZoneAdd_DangerZone).performClick();
		shape("Square");
		AddNewZoneStep_2 step2 = choose(new int[] { 0 }, new int[] { 0 });
		AddNewZoneStep_3_Activity step3 = next(step2);
		// On the danger tab, step 3 asks for a notification interval instead of a colour.
		assertEquals("Notification Interval :", text(step3, R.id.txt_color_interval_top_addZone_step_3_));
		// Interval position 1 is stored as "10", and the zone gets status "D" and colour "#FF0000"
		// without any colour being picked.
		save(step2, step3, "Quarry", 1, "Zone Add Successfully");
		waitFor("zone listed", () -> zones().getAdapter().getCount() == 1);
		JSONObject quarry = backend.zones.get(0);
		assertEquals("D|10|#FF0000", quarry.getString("Zone_Status") + "|" + quarry.getString("Notification_Interval")
				+ "|" + quarry.getString("Zone_Color"));

		row(zones(), 0).findViewById(R.id.txt_modify_babylist_DangerSingle).performClick();
		shape(null);
		step2 = choose(new int[] {}, new int[] {});
		step3 = next(step2);
		// Editing preselects the stored interval, labelled "10 minutes".
		assertEquals("10 minutes", ((Spinner) step3.findViewById(R.id.spn_addNewZone_step_3)).getSelectedItem());
		save(step2, step3, "Old quarry", -1, "Zone Updated Successfully");
		waitFor("change listed", () -> zones().getAdapter().getCount() == 1
				&& text(row(zones(), 0), R.id.txt_homezone_DangerSingle).equals("Old quarry"));
		// A negative choice in the save above left the spinner alone, so the interval stays "10".
		assertEquals("10", quarry.getString("Notification_Interval"));

		row(zones(), 0).findViewById(R.id.btn_weeks_DangerSingle).performClick();
		Dialog days = DangerZoneActivity.dialog;
		// Day position 6 is added to the stored day "1", giving "1,7".
		row((ListView) days.findViewById(R.id.dialog_listView), 6).performClick();
		days.findViewById(R.id.Done).performClick();
		waitFor("days saved", () -> !days.isShowing() && quarry.optString("Day_List").equals("1,7"));

		row(zones(), 0).findViewById(R.id.btn_crose_DangerSingle_List).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), "Ok");
		waitForToast("Zone remove Successfully!");
		assertTrue(backend.zones.isEmpty());
	}

	@Test
	public void dangerZoneKeepsThirtyMinutesOrNeverWhenEdited() throws Exception {
		openList(2, R.id.lv_ZoneManager_DangerDone, R.id.btn_newZoneAdd_DangerZone);
		list.findViewById(R.id.btn_newZoneAdd_DangerZone).performClick();
		shape("Square");
		AddNewZoneStep_2 step2 = choose(new int[] { 0 }, new int[] { 0 });
		pickTime(step2, R.id.tv_addnewZone_step_2_Time_1, 12, 30);
		pickTime(step2, R.id.tv_addnewZone_step_2_Time_2, 17, 45);
		// Interval position 5 is stored as "30".
		save(step2, "Pit", 5, "Zone Add Successfully");
		waitFor("zone listed", () -> zones().getAdapter().getCount() == 1);
		assertEquals("30", backend.zones.get(0).getString("Notification_Interval"));
		// A 12:30 start is shown as "12:30 PM" on the danger row too.
		assertEquals("12:30 PM", text(row(zones(), 0), R.id.txt_uptime_DangerSingle));

		row(zones(), 0).findViewById(R.id.txt_modify_babylist_DangerSingle).performClick();
		shape(null);
		step2 = choose(new int[] {}, new int[] {});
		AddNewZoneStep_3_Activity step3 = next(step2);
		assertEquals("30 minutes", ((Spinner) step3.findViewById(R.id.spn_addNewZone_step_3)).getSelectedItem());
		// A null name keeps the stored name; interval position 10 becomes "0" in column 9 of the
		// danger array.
		save(step2, step3, null, 10, "Zone Updated Successfully");
		waitFor("never listed", () -> DangerZoneActivity.DangerZoneArray.size() == 1
				&& DangerZoneActivity.DangerZoneArray.get(0)[9].equals("0"));

		row(zones(), 0).findViewById(R.id.txt_modify_babylist_DangerSingle).performClick();
		shape(null);
		step3 = next(choose(new int[] {}, new int[] {}));
		// The stored "0" comes back on the spinner as "Never".
		assertEquals("Never", ((Spinner) step3.findViewById(R.id.spn_addNewZone_step_3)).getSelectedItem());
	}
}
