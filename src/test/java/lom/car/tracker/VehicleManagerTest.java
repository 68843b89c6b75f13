/*
 * Covers the vehicle manager tab: listing, adding, editing, deleting, calling and the lock,
 * engine, notification and auto-lock switches of each row. Each test seeds vehicles for the
 * account made in account, signs in and opens the tab through manager(rows), then works rows and
 * dialogs and checks both the screen and the backend's JSON records. tabs holds the TabScreen
 * controller, which tests pause and resume to make the list reload; manager() reads the current
 * screen from it, so manager(rows) must have run first. Rows are read from the list's visible
 * children, and the row(list, i) helper is used beyond them.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import WebService.DataControler;
import lom.car.tracker.Tabs.TabScreen;
import standin.Backend;

/** The vehicle manager tab: list, add, edit, delete, call and the row switches. */
public class VehicleManagerTest extends AppTest {

	/**
	 * A real image file resolved to an absolute path, so a file URI to it can be handed to the
	 * screens as a gallery pick; it is 24 pixels wide.
	 */
	private static final File PHOTO = new File("src/main/res/drawable/lock_gree.png").getAbsoluteFile();
	private JSONObject account;
	/**
	 * Set by manager(rows) each time it signs in and opens the tabs again.
	 */
	private ActivityController<TabScreen> tabs;

	@Before
	public void account() throws Exception {
		account = backend.login.addAccount("anna", "secret", "anna@example.com");
	}

	private JSONObject vehicle(String name, String unique) throws Exception {
		// Each seeded vehicle gets a phone number for calling, and its Date_Of_Birth field holds
		// the value the row shows as vehicle number, e.g. "KA-01-U1" for unique number U1.
		return backend.vehicle.addVehicle(account, name, unique).put("Baby_Phone_Number", "555-0101")
				.put("Date_Of_Birth", "KA-01-" + unique);
	}

	/** Signs in, opens the vehicle manager (the TaxiManager tab) from the dashboard and waits for its rows. */
	private BabyManagerActivity manager(int rows) {
		// Each call signs in and opens the tabs afresh, so a second call shows what the backend
		// kept.
		tabs = vehicleTabs("anna", "secret");
		waitForRows(rows);
		return manager();
	}

	private BabyManagerActivity manager() {
		return (BabyManagerActivity) tabs.get().getCurrentActivity();
	}

	/** Waits until the list holds that many rows (no vehicle: until the message offering to add one shows). */
	private void waitForRows(int rows) {
		ListView list = (ListView) manager().findViewById(R.id.list_babymanger);
		// With no vehicles the screen shows an alert offering to add one instead of rows.
		if (rows == 0)
			waitForAlert();
		else
			waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows
					&& list.getChildCount() > 0);
	}

	private View row(int i) {
		ListView list = (ListView) manager().findViewById(R.id.list_babymanger);
		// Off-screen rows have no child view, so higher positions go through row(list, i).
		return i < list.getChildCount() ? list.getChildAt(i) : row(list, i);
	}

	private static boolean checked(View row, int id) {
		return ((CompoundButton) row.findViewById(id)).isChecked();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work started by the positive button run before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the photo back to the screen that asked the gallery for one. */
	private static void pickPhoto(Activity screen, int button) {
		screen.findViewById(button).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The photo button must ask for a pick; the answer is RESULT_OK with the photo's file URI
		// as data.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PHOTO)));
	}

	@Test
	public void listsVehiclesAndRefreshReloads() throws Exception {
		// Lock on and engine off, to check each switch follows its field.
		vehicle("Taxi One", "U1").put("Lock_Status", "Y").put("Engine_Status", "N");
		vehicle("Taxi Two", "U2");
		// Only U1 has a reported position, so only its row shows an address.
		backend.devices.report("U1", 0, "08:00", 12.97, 77.59, 1, "1 Main Street");
		manager(2);
		View first = row(0);
		assertEquals("Taxi One", text(first, R.id.txt_childName_babySingleList));
		assertEquals("KA-01-U1", text(first, R.id.txt_Vehicle_number));
		assertEquals("1 Main Street", text(first, R.id.txt_child_Location));
		assertEquals("anna@example.com", text(first, R.id.txt_child_email));
		assertEquals("555-0101", text(first, R.id.txt_child_number));
		assertTrue(checked(first, R.id.btn_toggle_Lock_unlock));
		assertFalse(checked(first, R.id.btn_toggle_engine_on_off));
		// Notification and auto lock were not set on the seeded vehicle; the row shows
		// notification on and auto lock off.
		assertTrue(checked(first, R.id.btn_toggle_notification));
		assertFalse(checked(first, R.id.btn_toggle_auto_lock));
		assertEquals("", text(row(1), R.id.txt_child_Location));

		vehicle("Taxi Three", "U3");
		// The refresh button fetches the list again, picking up Taxi Three added after the first
		// load.
		manager().findViewById(R.id.imgBtn_refresh_vehicleManager).performClick();
		waitForRows(3);
		assertEquals("Taxi Three", text(row(2), R.id.txt_childName_babySingleList));
	}

	@Test
	public void withoutVehiclesOffersToAddOne() throws Exception {
		manager(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Add vehicle"));
		// The negative button of the no-vehicle alert is its Add vehicle choice.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitForStart(NewBabyAddActivity.class);
	}

	@Test
	public void addsVehicleWithDeviceAndPhoto() throws Exception {
		BabyManagerActivity manager = manager(0);
		manager.findViewById(R.id.btn_newBabyAdd_babyManager).performClick();
		NewBabyAddActivity add = open(NewBabyAddActivity.class);
		type(add, R.id.et_babName_newBabyAdd, "City Cab");
		type(add, R.id.et_UniqueNumber_newBabyAdd, "CAB-7");
		type(add, R.id.et_NotiEmail_newBabyAdd, "cab@example.com");
		type(add, R.id.et_babyPhone_newBabyAdd, "555-0177");
		type(add, R.id.et_SetSpeed_newBabyAdd, "80");
		type(add, R.id.et_babDOB_newBabyAdd, "KA-05-7777");
		add.findViewById(R.id.et_SelectDevice_newBabyAdd).performClick();
		Dialog devices = ShadowDialog.getLatestDialog();
		// The device dialog lists three device types once they have loaded; the third is GPS
		// Tracker.
		waitFor("device list", () -> ((ListView) devices.findViewById(R.id.dialog_listView)).getChildCount() == 3);
		shadowOf((ListView) devices.findViewById(R.id.dialog_listView)).performItemClick(2);
		devices.findViewById(R.id.Done).performClick();
		assertEquals("GPS Tracker", text(add, R.id.et_SelectDevice_newBabyAdd));
		pickPhoto(add, R.id.choose_image);
		add.findViewById(R.id.submit_for_add).performClick();
		waitFor("add screen to close", add::isFinishing);

		JSONObject saved = backend.vehiclesOf(account.getString("Id")).get(0);
		assertEquals("CAB-7", saved.getString("Unique_Identification_Number"));
		assertEquals("GPS Tracker", saved.getString("Device_Type"));
		assertEquals("80", saved.getString("Max_Speed"));
		assertEquals("KA-05-7777", saved.getString("Date_Of_Birth"));
		// Pausing and resuming the tabs reloads the list with the added vehicle.
		tabs.pause().resume();
		waitForRows(1);
		assertEquals("City Cab", text(row(0), R.id.txt_childName_babySingleList));
		ImageView photo = (ImageView) row(0).findViewById(R.id.img_babyimg_pic_babySingleList);
		// The row shows a 48 pixel placeholder until the uploaded 24 pixel photo has loaded in its
		// place.
		waitFor("the 24x24 photo in place of the 48x48 placeholder", () -> photo.getDrawable().getIntrinsicWidth() == 24);
	}

	@Test
	public void addWithTakenUniqueNumberShowsBackendError() throws Exception {
		vehicle("Taxi One", "U1");
		manager(1).findViewById(R.id.btn_newBabyAdd_babyManager).performClick();
		NewBabyAddActivity add = open(NewBabyAddActivity.class);
		type(add, R.id.et_babName_newBabyAdd, "Copy Cab");
		type(add, R.id.et_UniqueNumber_newBabyAdd, "U1");
		pickPhoto(add, R.id.choose_image);
		add.findViewById(R.id.submit_for_add).performClick();
		// The backend refuses a unique number already in use; the add screen stays open with its
		// input.
		waitForToast("Unique identification number already exists.");
		assertFalse(add.isFinishing());
		assertEquals(1, backend.vehicles.size());
	}

	@Test
	public void editsNameAndSpeedKeepingTheDeviceType() throws Exception {
		vehicle("Taxi One", "U1").put("Device_Type", "iPhone").put("Max_Speed", "60");
		manager(1);
		// A device value left in this static field must not replace the vehicle's own device type
		// on edit.
		DataControler.add_Baby_device = "2"; // left by an auto-lock choice
		row(0).findViewById(R.id.btn_Edit_child).performClick();
		EditBabyActivity edit = open(EditBabyActivity.class);
		assertEquals("Taxi One", text(edit, R.id.et_babName_editBabyAdd));
		type(edit, R.id.et_babName_editBabyAdd, "Taxi Uno");
		type(edit, R.id.et_SetSpeed_editBabyAdd, "90");
		edit.findViewById(R.id.submit_for_edit).performClick();
		waitFor("edit screen to close", edit::isFinishing);
		assertEquals("Successfully Edited", ShadowToast.getTextOfLatestToast());

		JSONObject saved = backend.vehicles.get(0);
		assertEquals("Taxi Uno", saved.getString("Baby_Name"));
		assertEquals("90", saved.getString("Max_Speed"));
		// The saved device type is the vehicle's own, not the static value set before editing.
		assertEquals("iPhone", saved.getString("Device_Type"));
		assertEquals("KA-01-U1", saved.getString("Date_Of_Birth"));
		// Pausing and resuming the tabs reloads the list, which must show the new name.
		tabs.pause().resume();
		waitFor("new name", () -> row(0) != null && text(row(0), R.id.txt_childName_babySingleList).equals("Taxi Uno"));
	}

	@Test
	public void deletesVehiclesOneByOne() throws Exception {
		vehicle("Taxi One", "U1");
		vehicle("Taxi Two", "U2");
		manager(2);
		row(0).findViewById(R.id.btn_crose_babysingleList).performClick();
		// The delete button asks first; only the positive answer removes the vehicle.
		confirm();
		waitForToast("Remove Successfully!");
		waitForRows(1);
		assertEquals("Taxi Two", text(row(0), R.id.txt_childName_babySingleList));
		assertEquals(1, backend.vehicles.size());

		// Clearing the toasts makes the next wait see the second removal's toast, not the first
		// one's.
		ShadowToast.reset();
		row(0).findViewById(R.id.btn_crose_babysingleList).performClick();
		confirm();
		waitForToast("Remove Successfully!");
		assertEquals(0, backend.vehicles.size());
	}

	@Test
	public void callsTheVehiclesPhone() throws Exception {
		vehicle("Taxi One", "U1");
		BabyManagerActivity manager = manager(1);
		row(0).findViewById(R.id.btn_call_child).performClick();
		confirm();
		// After confirming, the screen starts ACTION_CALL with a tel: URI of the vehicle's phone
		// number.
		Intent call = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0101", call.getDataString());
	}

	@Test
	public void switchesAreConfirmedSentAndKept() throws Exception {
		JSONObject taxi = vehicle("Taxi One", "U1");
		manager(1);
		// The engine and notification switches ask for confirmation before anything is sent.
		row(0).findViewById(R.id.btn_toggle_engine_on_off).performClick();
		confirm();
		waitForToast("Engine Off Successfully!");
		row(0).findViewById(R.id.btn_toggle_notification).performClick();
		confirm();
		waitForToast("Notification Off Successfully!");
		((CompoundButton) row(0).findViewById(R.id.btn_toggle_Lock_unlock)).setChecked(true);
		// Setting the lock switch sends at once, with no confirmation dialog.
		waitForToast("Lock Successfully!");
		assertEquals("N", taxi.getString("Engine_Status"));
		assertEquals("N", taxi.getString("Vehicle_Notification"));
		assertEquals("Y", taxi.getString("Lock_Status"));

		// Signing in and opening the tabs again shows the switches as the backend kept them.
		manager(1);
		assertFalse(checked(row(0), R.id.btn_toggle_engine_on_off));
		assertFalse(checked(row(0), R.id.btn_toggle_notification));
		assertTrue(checked(row(0), R.id.btn_toggle_Lock_unlock));
	}

	@Test
	public void autoLockOffersDurationsAndSendsTheChosenOne() throws Exception {
		JSONObject taxi = vehicle("Taxi One", "U1");
		manager(1);
		// The dialog field is static, so the one showing before the switch is kept to tell the
		// durations dialog apart from it.
		Dialog earlier = BabyManagerActivity.dialog;
		((CompoundButton) row(0).findViewById(R.id.btn_toggle_auto_lock)).setChecked(true);
		// The durations dialog counts as shown once it is new, showing, and its list holds four
		// durations.
		waitFor("durations", () -> BabyManagerActivity.dialog != earlier && BabyManagerActivity.dialog.isShowing()
				&& ((ListView) BabyManagerActivity.dialog.findViewById(R.id.dialog_listView)).getChildCount() == 4);
		Dialog durations = BabyManagerActivity.dialog;
		durations.findViewById(R.id.Done).performClick();
		// Done with no duration chosen is refused and keeps the dialog open.
		assertEquals("Please select a time!", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) durations.findViewById(R.id.dialog_listView);
		assertEquals("15 Minutes", text(list.getChildAt(1), R.id.tv_title_DeviceName));
		shadowOf(list).performItemClick(1);
		durations.findViewById(R.id.Done).performClick();
		waitForToast("Auto Lock On Successfully!");
		assertEquals("Y", taxi.getString("Auto_Lock"));
		// Choosing the row at position 1, "15 Minutes", stores Auto_Lock_Duration "2".
		assertEquals("2", taxi.getString("Auto_Lock_Duration"));

		((CompoundButton) row(0).findViewById(R.id.btn_toggle_auto_lock)).setChecked(false);
		waitForToast("Auto Lock Off Successfully!");
		assertEquals("N", taxi.getString("Auto_Lock"));
	}

	@Test
	public void autoLockStaysOffWhenTheDurationsDoNotCome() throws Exception {
		JSONObject taxi = vehicle("Taxi One", "U1");
		// The backend answers every auto_lock request with an error, so no durations arrive.
		backend.on("auto_lock", r -> Backend.error("Auto lock is not available."));
		manager(1);
		((CompoundButton) row(0).findViewById(R.id.btn_toggle_auto_lock)).setChecked(true);
		waitFor("the error", () -> ShadowToast.showedToast("Auto lock is not available."));
		// The switch falls back to off after the error, and the backend record is unchanged.
		assertFalse(checked(row(0), R.id.btn_toggle_auto_lock));
		assertEquals("N", taxi.getString("Auto_Lock"));
	}
}
