/*
 * Checks the History tab end to end. pick signs in as a fresh account with one vehicle, switches
 * to the History tab, clicks the vehicle and returns the date picker that opens; choose sets a day
 * on that picker and confirms it. The tests then compare the detail screen's rows and map markers
 * with the fixes the backend holds for that vehicle and day. Otherwise they read the alert shown
 * when the day has no fixes or the vehicle is gone.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import lom.car.tracker.Tabs.TabScreen;
import standin.Devices;

/** The History tab: a vehicle's day, listed and on a map. */
public class HistoryTest extends AppTest {

	/**
	 * Tab screen opened by pick, kept so a test can wait for it to finish.
	 */
	private TabScreen tabs;

	/** Signs in, opens the vehicle manager from the dashboard, goes to the History tab and picks the first vehicle. */
	private DatePickerDialog pick() throws Exception {
		JSONObject anna = backend.login.addAccount("anna", "secret", "anna@example.com");
		backend.vehicle.addVehicle(anna, "Taxi 1", "TRK1001");
		tabs = vehicleTabs("anna", "secret").get();
		// tabHost is static on TabScreen, so the tab is switched through the class rather than the
		// instance.
		TabScreen.tabHost.setCurrentTabByTag("History");
		ListView list = (ListView) tabs.getCurrentActivity().findViewById(R.id.baby_manager_history_list);
		// The list fills after a wait; a single child means the one seeded vehicle is shown.
		waitFor("the vehicle", () -> list.getChildCount() == 1);
		assertEquals("Taxi 1", text(list.getChildAt(0), R.id.history_babyName));
		list.getChildAt(0).performClick();
		// The picker is taken as the latest dialog, so it must be the one the vehicle click just
		// opened.
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	private static void choose(DatePickerDialog picker, LocalDate day) {
		// DatePicker months run from 0 to 11, while LocalDate months run from 1 to 12, so month 3
		// is passed as 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}


	@Test
	public void dayWithFixesIsListedInTimeOrderAndMapped() throws Exception {
		LocalDate yesterday = LocalDate.now().minusDays(1);
		choose(pick(), yesterday);
		HisroryDetail detail = open(HisroryDetail.class);
		// The expected rows are the backend's fixes for that day, in the order the list must show
		// them.
		List<Devices.Fix> fixes = backend.devices.fixes("TRK1001", yesterday);
		assertEquals("Taxi 1", text(detail, R.id.HistoryTextBabyName));
		assertEquals(yesterday.toString(), text(detail, R.id.HistoryDate));
		ListView rows = (ListView) detail.findViewById(R.id.Historylist);
		assertEquals(fixes.size(), rows.getAdapter().getCount());
		for (int i = 0; i < fixes.size(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(fixes.get(i).address, text(row, R.id.HistorychildTextAddress));
			assertEquals(backend.devices.stay(fixes.get(i)), text(row, R.id.HistorychildStay));
			// Only the end of the time text is compared, as 12-hour time with AM or PM, such as
			// 11:00 AM; anything before it is ignored.
			assertTrue(text(row, R.id.HistorychildTextTime).endsWith(fixes.get(i).time.format(
					java.time.format.DateTimeFormatter.ofPattern("hh:mm a"))));
		}
		detail.findViewById(R.id.btn_map_top_baby_manager_history).performClick();
		GoogleMap map = ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// One marker per fix; the second marker's position and title show that the markers follow
		// the list order.
		assertEquals(fixes.size(), map.getMarkers().size());
		assertEquals(fixes.get(1).lat, map.getMarkers().get(1).getPosition().latitude, 1e-6);
		assertEquals(fixes.get(1).address, map.getMarkers().get(1).getTitle());
	}

	@Test
	public void dayWithoutFixesShowsTheBackendsMessage() throws Exception {
		// A day thirty days back is taken as one without fixes.
		choose(pick(), LocalDate.now().minusDays(30));
		AlertDialog message = waitForAlert();
		assertEquals("No history found for this date.", shadowOf(message).getMessage().toString());
		// Dismissing the message with the negative button closes the whole tab screen.
		message.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("the tabs to close", tabs::isFinishing);
	}

	@Test
	public void vehicleRemovedMeanwhileShowsTheError() throws Exception {
		DatePickerDialog picker = pick();
		// The vehicles are removed while the picker is open, so the request for the chosen day
		// names a vehicle the backend no longer has.
		backend.vehicles.clear();
		choose(picker, LocalDate.now());
		AlertDialog error = waitForAlert();
		assertEquals("Please provide vehicle id.", shadowOf(error).getMessage().toString());
	}
}
