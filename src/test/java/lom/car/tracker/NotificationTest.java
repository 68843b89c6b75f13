/*
 * Tests the notification list, its badge and the notification settings for one account. Before
 * each test, account seeds a vehicle, a circular Depot zone active on all days and hours that
 * reports entries, and one paid invoice. dashboard signs in and waits until the settings button is
 * enabled; notifications opens the list and waits for an exact row count. The zone alert and the
 * payment give two rows, and a plan date three days out adds a due row, for three.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import WebService.DataControler;

public class NotificationTest extends AppTest {

	/**
	 * The account JSON returned by the backend; tests put fields on it before dashboard and read
	 * the save result from it afterwards.
	 */
	private JSONObject anna;
	private String id;
	/**
	 * Kept so tests can pause and resume the dashboard before checking the badge and the count.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void account() throws Exception {
		anna = backend.login.addAccount("anna", "secret", "anna@example.com");
		id = anna.getString("Id");
		JSONObject taxi = backend.vehicle.addVehicle(anna, "Taxi 1", "TRK1001");
		// the taxi's 11:00 fix today enters the depot
		backend.zones.add(new JSONObject().put("Id", "90").put("User_Id", id).put("Baby_List", taxi.getString("baby_id"))
				.put("Day_List", "1,2,3,4,5,6,7").put("Start_Time", "00:00:00").put("End_Time", "23:59:59")
				.put("Zone_Name", "Depot").put("Zone_Color", "2196F3").put("Zone_Type", "Circle").put("Zone_Status", "S")
				.put("inZone", "Y").put("outZone", "N")
				.put("Zone_Lat_Long", new JSONObject().put("Center", "12.9100,77.6000").put("Drag_to_Move_Pin", "12.9190,77.6000")));
		List<JSONObject> paid = new ArrayList<JSONObject>();
		paid.add(new JSONObject().put("Invoice_Id", "70").put("Plan_Id", "1").put("Plan_Name", "Single").put("Plan_Type", "Upgrade")
				.put("paymentMode", "PayPal").put("Amount", "10.99").put("Currency", "USD").put("Currency_Symbol", "$")
				.put("Pay_On", "2024-01-02").put("Expire_Date", "2024-02-01").put("Reference", "PAY-1").put("Status", "Paid"));
		// Payments are keyed by the user id; this list gives the one paid row.
		backend.pay.payments.put(id, paid);
	}

	private void dashboard() {
		controller = dashboard(signIn("anna", "secret"));
		main = controller.get();
		// The dashboard counts as ready once its settings button is enabled.
		waitFor("the dashboard", () -> main.settingButton.isEnabled());
	}

	private NotificationManagerActivity notifications(int rows) {
		main.findViewById(R.id.btn_NotificationManger_dashborad).performClick();
		NotificationManagerActivity manager = open(NotificationManagerActivity.class);
		// The adapter is null until the list loads, so it is checked first; waiting for an exact
		// count also rules out a list that is still filling.
		waitFor(rows + " rows", () -> list(manager).getAdapter() != null && list(manager).getAdapter().getCount() == rows);
		return manager;
	}

	private static ListView list(NotificationManagerActivity manager) {
		return (ListView) manager.findViewById(R.id.listView_notifications_managerF);
	}

	private static View row(NotificationManagerActivity manager, int i) {
		return row(list(manager), i);
	}

	private OpenSettingActivity settings() {
		main.settingButton.performClick();
		return open(OpenSettingActivity.class);
	}

	@Test
	public void listShowsTheZoneAlertThePaymentAndThePlanDueAndTheBadgeCountsThem() throws Exception {
		// A plan date three days ahead makes the plan show as due, which adds a third
		// notification.
		anna.put("Plan_Id", "1").put("Plan_Date", LocalDate.now().plusDays(3).toString());
		dashboard();
		waitFor("the count", () -> DataControler.NotificationCount.equals("3"));
		// The badge is checked after pausing and resuming the dashboard, once the count has
		// reached 3.
		controller.pause().resume();
		TextView badge = (TextView) main.findViewById(R.id.btn_notification_Dashboard);
		waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());

		NotificationManagerActivity manager = notifications(3);
		View zone = row(manager, 0);
		// The zone row reads vehicle, event with the zone name, address, and the fix's date and
		// time, joined with bars for the comparison.
		assertEquals("Taxi 1|Entered Depot|12 Hill Street|" + LocalDate.now() + " 11:00",
				text(zone, R.id.txt_childName_NotificationSingleList) + "|"
						+ text(zone, R.id.txt1_child_location_NotificationSingleList) + "|"
						+ text(zone, R.id.txt_child_location_NotificationSingleList) + "|"
						+ text(zone, R.id.txt_email_NotificationSingleList));
		for (int i = 1; i < 3; i++) {
			View plan = row(manager, i);
			// Row 1 is the paid invoice with its amount and pay date; row 2 is the plan due at
			// 9.99 on the plan date.
			assertEquals(i == 1 ? "Single|$10.99|2024-01-02|Paid" : "Single|$9.99|" + anna.getString("Plan_Date") + "|Due",
					text(plan, R.id.txt_childName_NotificationSingleList1) + "|"
							+ text(plan, R.id.txt_child_location_NotificationSingleList1) + "|"
							+ text(plan, R.id.txt_email_NotificationSingleList1) + "|"
							+ text(plan, R.id.txt_child_number_NotificationSingleList1));
		}
		// The delete button stays hidden until edit mode is turned on, as the next test does.
		assertEquals(View.GONE, zone.findViewById(R.id.imageButton1_NotificationSingle_list_zone).getVisibility());
	}

	@Test
	public void deletedNotificationLeavesTheListAndTheCountForGood() throws Exception {
		dashboard();
		NotificationManagerActivity manager = notifications(2);
		manager.findViewById(R.id.btn_EditTop_NotificationManager).performClick();
		row(manager, 0).findViewById(R.id.imageButton1_NotificationSingle_list_zone).performClick();
		// The row leaves the list at once, before the toast confirms the deletion.
		assertEquals(1, list(manager).getAdapter().getCount());
		waitForToast("Notification Delete Successfully!");
		manager.findViewById(R.id.btn_back_top_NotificationManager).performClick();
		assertTrue(manager.isFinishing());
		controller.pause().resume();
		// After the dashboard resumes, the count and then the reopened list show one row, so the
		// deletion held.
		waitFor("the count", () -> DataControler.NotificationCount.equals("1"));
		manager = notifications(1);
		assertEquals("Paid", text(row(manager, 0), R.id.txt_child_number_NotificationSingleList1));
	}

	@Test
	public void settingsShowTheStoredValuesAndSaveEmailAndSosNumber() throws Exception {
		// These stored values must appear in the form; the push toggle is checked although
		// Push_Notification was never set.
		anna.put("Notification_Email", "alerts@example.com").put("Sos_Number", "112").put("time_zone", "Asia/Kolkata");
		dashboard();
		OpenSettingActivity settings = settings();
		assertEquals("alerts@example.com", ((EditText) settings.findViewById(R.id.et_notification_email_Settings)).getText().toString());
		assertEquals("112", ((EditText) settings.findViewById(R.id.et_SOS_number_Settings)).getText().toString());
		assertEquals("Asia/Kolkata", ((Spinner) settings.findViewById(R.id.availableID)).getSelectedItem());
		assertTrue(((ToggleButton) settings.findViewById(R.id.btn_toggle_Settings)).isChecked());
		type(settings, R.id.et_notification_email_Settings, "fleet@example.com");
		type(settings, R.id.et_SOS_number_Settings, "100");
		settings.findViewById(R.id.setting_save).performClick();
		waitForToast("Settings saved successfully.");
		// The screen is finished and opened again, so the saved values are checked on a fresh
		// form.
		settings.finish();

		settings = settings();
		assertEquals("fleet@example.com", ((EditText) settings.findViewById(R.id.et_notification_email_Settings)).getText().toString());
		assertEquals("100", ((EditText) settings.findViewById(R.id.et_SOS_number_Settings)).getText().toString());
		// The time zone stays as it was after the save.
		assertEquals("Asia/Kolkata", ((Spinner) settings.findViewById(R.id.availableID)).getSelectedItem());
	}

	@Test
	public void pushSwitchTurnedOffStaysOff() throws Exception {
		dashboard();
		OpenSettingActivity settings = settings();
		// The toggle saves on its own, without the save button, setting Push_Notification to N on
		// the account.
		settings.findViewById(R.id.btn_toggle_Settings).performClick();
		waitFor("the save", () -> "N".equals(anna.optString("Push_Notification")));
		// A new settings screen shows the toggle off.
		assertFalse(((ToggleButton) settings().findViewById(R.id.btn_toggle_Settings)).isChecked());
	}

	@Test
	public void listLoadErrorIsShown() throws Exception {
		dashboard();
		// Clearing the accounts after sign-in makes the list request fail on the user id.
		backend.accounts.clear();
		main.findViewById(R.id.btn_NotificationManger_dashborad).performClick();
		NotificationManagerActivity manager = open(NotificationManagerActivity.class);
		waitForToast("Please provide user id.");
		// On that error no adapter is set.
		assertNull(list(manager).getAdapter());
	}
}
