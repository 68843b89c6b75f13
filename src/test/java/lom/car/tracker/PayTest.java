/*
 * Exercises the pay tabs end to end: each test gives an account a plan, an end date and a number
 * of vehicles in the backend, signs in, opens the pay tabs with the dashboard's pay button, then
 * drives the PayManager, Pay History and Plan Upgrade screens and checks both what they show and
 * what the backend recorded. signInWithPlan fills account and payTabs, which tab, planTab and
 * renewInvoice then read, so it must run first in every test. PayPal is answered through
 * payWithPayPal, which hands the invoice whatever PaymentActivity returns for the confirmation set
 * beforehand with setNextConfirmation. Dates are compared as ISO strings counted from today
 * through day.
 */
package lom.car.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import lom.car.tracker.pay.ChangePlan;
import lom.car.tracker.pay.PayHistory;
import lom.car.tracker.pay.PayManagerActivity;
import lom.car.tracker.pay.PayTabActivity;
import lom.car.tracker.pay.Paypal;
import lom.car.tracker.pay.RemoveBabyFor_Pay;
import lom.car.tracker.pay.Renewplan;
import lom.car.tracker.pay.TabGroupActivity;
import lom.car.tracker.pay.Webwiewconditions;

public class PayTest extends AppTest {

	/**
	 * The backend's JSON record of the signed-in account; tests read Plan_Date and Plan_Id
	 * straight from it after paying, so they rely on the backend changing this same object.
	 */
	private JSONObject account;
	/**
	 * Set by signInWithPlan; backTo checks and isFinishing checks on the whole tab host go through
	 * it.
	 */
	private PayTabActivity payTabs;

	/**
	 * Signs in as an account holding plan planId (Single 1, Family 2, Fleet 3) for daysLeft more days, with vehicles,
	 * and opens the pay tabs with the dashboard's pay button.
	 */
	private void signInWithPlan(String planId, int daysLeft, int vehicles) throws Exception {
		account = backend.login.addAccount("paula", "secret", "paula@example.com");
		// Plan_Date is the plan's end, daysLeft days from today; Plan_Time is the text the
		// PayManager tab shows as plan details.
		account.put("Plan_Id", planId).put("Plan_Date", day(daysLeft)).put("Plan_Time", "current plan");
		for (int i = 1; i <= vehicles; i++)
			backend.vehicle.addVehicle(account, "Car " + i, "UN" + i);
		MainActivity main = dashboard(signIn("paula", "secret")).get();
		// The click waits until the dashboard has enabled the pay button.
		waitFor("the pay button", () -> main.Paymanager_button.isEnabled());
		main.Paymanager_button.performClick();
		payTabs = open(PayTabActivity.class);
	}

	/** The screen shown in the pay tab at that index (1 PayManager, 2 Pay History, 3 Plan Upgrade). */
	private Activity tab(int index) {
		// PaytabHost is static, so this switches tabs on whichever PayTabActivity was opened last;
		// each tab hosts a TabGroupActivity whose current child is the visible screen.
		PayTabActivity.PaytabHost.setCurrentTab(index);
		return child((TabGroupActivity) payTabs.getCurrentActivity());
	}

	private static String day(int fromToday) {
		// LocalDate.toString gives ISO yyyy-MM-dd, the form the screens and the backend records
		// are compared in; day(0) is today.
		return LocalDate.now().plusDays(fromToday).toString();
	}

	private static void touch(View view) {
		// A lone ACTION_UP at the view's own origin, with no ACTION_DOWN before it, is what the
		// renew, change plan and back buttons are driven with here.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static void tapRow(ListView list, int position) {
		// Rows exist as child views only once the list has laid them out, so the tap waits;
		// getChildAt counts visible rows, which matches the adapter position while the list is
		// scrolled to the top.
		waitFor("row " + position, () -> list.getChildAt(position) != null);
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	/** A finger's tap on the list where the row was shown, as the screen delivers it (press, then release). */
	private static void fingerTap(ListView list, View row) {
		// The vertical centre of the row in the list's coordinates, e.g. a row with top 100 and
		// height 60 gives y 130; x 10 lies inside the row.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
		// Idling the main looper runs what the list posted in reply to the release, so the tap's
		// effects have happened when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity child(TabGroupActivity group) {
		// The screen on top of that tab's own activity stack, which changes as a tab starts or
		// finishes child screens.
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** The Plan Upgrade tab with its plans listed. */
	private ChangePlan planTab() {
		ChangePlan screen = (ChangePlan) tab(3);
		ListView list = screen.findViewById(R.id.list_change);
		// Three rows, one per plan (Single, Family, Fleet), mean the plans have arrived from the
		// backend.
		waitFor("plans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return screen;
	}

	/** The PayManager tab's Renew, up to the invoice it opens. */
	private Renewplan renewInvoice() {
		PayManagerActivity screen = (PayManagerActivity) tab(1);
		// Renew is touched only once the plan status has loaded.
		waitFor("plan status", () -> !text(screen, R.id.Plan_validity_time).isEmpty());
		touch(screen.findViewById(R.id.Button_renew));
		return open(Renewplan.class);
	}

	/** Pays with the screen's PayPal button through the PayPal screen, which answers as PaymentActivity does. */
	private static void payWithPayPal(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// The PayPal button starts PaymentActivity for a result; its request intent is taken from
		// the screen's shadow.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		PaymentActivity paypal = Robolectric.buildActivity(PaymentActivity.class, request).setup().get();
		// The result code and intent PaymentActivity set during setup are delivered back to the
		// screen as its activity result, which is how the screen learns the payment's outcome.
		shadowOf(screen).receiveResult(request, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
	}

	@Test
	public void planStatusShowsValidityAndRenew() throws Exception {
		// Family plan ending in 12 days, no vehicles.
		signInWithPlan("2", 12, 0);
		PayManagerActivity screen = (PayManagerActivity) tab(1);
		waitFor("plan status", () -> !text(screen, R.id.Plan_validity_time).isEmpty());
		assertEquals(day(12), text(screen, R.id.Plan_validity_time));
		assertEquals("current plan", text(screen, R.id.Plan_ditails));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Button_renew).getVisibility());
	}

	@Test
	public void payHistoryListsThePayments() throws Exception {
		signInWithPlan("1", 5, 0);
		Renewplan invoice = renewInvoice();
		// 10.99 is the Single plan's total with tax, so the confirmed amount matches the invoice.
		PaymentActivity.setNextConfirmation(new PaymentConfirmation("PK-7", "APP-1", new BigDecimal("10.99"), "USD"));
		payWithPayPal(invoice, R.id.Button_paywithpaypal);
		waitFor("the paid invoice to close", invoice::isFinishing);
		PayHistory history = (PayHistory) tab(2);
		ListView list = history.findViewById(R.id.list);
		waitFor("history row", () -> list.getChildAt(0) != null);
		View row = list.getChildAt(0);
		assertEquals("Single", text(row, R.id.childTextUser));
		// A renewal starts at the current end: day(5) plus the plan's 30 days gives day(35).
		assertEquals(day(35), text(row, R.id.childTextDueDate));
		assertEquals("Renew", text(row, R.id.childTextNextRenew));
		assertEquals(day(0), text(row, R.id.childTextPayOn));
		assertEquals("10.99", text(row, R.id.childTextAmount));
	}

	@Test
	public void changePlanOpensItsInvoice() throws Exception {
		// Single plan with 15 days left and one vehicle, so changing to Family needs no vehicle
		// removal.
		signInWithPlan("1", 15, 1);
		ChangePlan screen = planTab();
		ListView list = screen.findViewById(R.id.list_change);
		// Row 1 is Family; its price and name are read after the tap.
		tapRow(list, 1);
		View row = list.getChildAt(1);
		assertEquals("Family", text(row, R.id.changechild_text1));
		assertEquals("$ 19.99", text(row, R.id.changechild_text3));
		touch(screen.findViewById(R.id.Button_changeplan));
		Renewplan invoice = open(Renewplan.class);
		assertEquals("$19.99", text(invoice, R.id.Price_plan));
		assertEquals("$0.00", text(invoice, R.id.Discount_price));
		// Ten percent of 19.99 is 1.999, shown rounded as 2.00; 19.99 plus 2.00 gives the total
		// 21.99.
		assertEquals("$2.00", text(invoice, R.id.Tax_price));
		assertEquals("TAX 10%", text(invoice, R.id.tax_percentage));
		assertEquals("$21.99", text(invoice, R.id.Total_price));
		// 15 unused days of the Single plan's 30 (10.99 with tax) are credited.
		assertEquals("$5.50", text(invoice, R.id.Available_balance));
		// 10.99 × 15 / 30 = 5.495, shown as 5.50, and 21.99 − 5.50 leaves 16.49 to pay.
		assertEquals("$16.49", text(invoice, R.id.Due_balance));
		// A plan change starts today, unlike a renewal, so it runs 30 days from now.
		assertEquals(day(30), text(invoice, R.id.Due_date));
	}

	@Test
	public void payPalPaysOnlyWhenConfirmed() throws Exception {
		signInWithPlan("2", 3, 0);
		Renewplan invoice = renewInvoice();
		// No confirmation was set, so PaymentActivity returns none and nothing may be recorded.
		payWithPayPal(invoice, R.id.Button_paywithpaypal);
		assertTrue(backend.pay.paymentsOf(account.getString("Id")).isEmpty());
		// the declared PayPal screen: Buy asks PaymentActivity, unpaid records nothing; Back and Cancel close it
		for (int close : new int[] { R.id.btn_back_top_Pay, R.id.cancelBtn }) {
			// The Paypal screen is built directly from an intent made by the invoice, and each
			// loop pass opens a fresh one to close with a different button.
			Paypal screen = Robolectric.buildActivity(Paypal.class, new Intent(invoice, Paypal.class)).setup().get();
			payWithPayPal(screen, R.id.buyItBtn);
			screen.findViewById(close).performClick();
			assertTrue(screen.isFinishing());
		}
		assertTrue(backend.pay.paymentsOf(account.getString("Id")).isEmpty());
		// The plan end and the still-open invoice show the unconfirmed attempts changed nothing.
		assertEquals(day(3), account.getString("Plan_Date"));
		assertFalse(invoice.isFinishing());

		// 21.99 is the Family renewal total, so this confirmation matches the invoice.
		PaymentActivity.setNextConfirmation(new PaymentConfirmation("PK-1", "APP-1", new BigDecimal("21.99"), "USD"));
		payWithPayPal(invoice, R.id.Button_paywithpaypal);
		waitFor("invoice closed", invoice::isFinishing);
		JSONObject payment = backend.pay.paymentsOf(account.getString("Id")).get(0);
		assertEquals("PayPal PK-1 21.99 Paid", payment.getString("paymentMode") + " " + payment.getString("Reference") + " "
				+ payment.getString("Amount") + " " + payment.getString("Status"));
		// Renewal from the current end: day(3) plus 30 days gives day(33).
		assertEquals(day(33), account.getString("Plan_Date"));
	}

	@Test
	public void payPalAmountOtherThanTheInvoiceIsRefused() throws Exception {
		signInWithPlan("2", 3, 0);
		Renewplan invoice = renewInvoice();
		// A confirmed 1.00 against an invoice of 21.99 must be refused.
		PaymentActivity.setNextConfirmation(new PaymentConfirmation("PK-2", "APP-1", new BigDecimal("1.00"), "USD"));
		payWithPayPal(invoice, R.id.Button_paywithpaypal);
		waitForToast("The payment was not confirmed.");
		assertTrue(backend.pay.paymentsOf(account.getString("Id")).isEmpty());
		assertEquals(day(3), account.getString("Plan_Date"));
	}

	/** Plan Upgrade tab: choose the Single plan while holding three vehicles, and answer the prompt with Remove vehicle. */
	private RemoveBabyFor_Pay removeVehiclesScreen(TabGroupActivity[] group) throws Exception {
		// Family plan with three vehicles; Single allows one, so choosing Single must ask for two
		// removals.
		signInWithPlan("2", 30, 3);
		ChangePlan screen = planTab();
		group[0] = (TabGroupActivity) screen.getParent();
		tapRow(screen.findViewById(R.id.list_change), 0);
		touch(screen.findViewById(R.id.Button_changeplan));
		// The prompt is recognised by its title "Message..", since other alert dialogs may already
		// have been shown.
		waitFor("prompt", () -> "Message..".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The Single plan allows 1 vehicle(s). Please remove 2 more of your 3 vehicles.",
				shadowOf(prompt).getMessage().toString());
		// The negative button is the prompt's Remove vehicle choice, which replaces the plan list
		// in the same tab group.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("removal screen", () -> child(group[0]) instanceof RemoveBabyFor_Pay);
		return (RemoveBabyFor_Pay) child(group[0]);
	}

	@Test
	public void fewerVehiclesLeadsThroughRemovalToTheInvoice() throws Exception {
		RemoveBabyFor_Pay remove = removeVehiclesScreen(new TabGroupActivity[1]);
		ListView list = remove.findViewById(R.id.list_change);
		// Rows 0 and 2 select Car 1 and Car 3 for removal, leaving Car 2, as checked at the end.
		tapRow(list, 0);
		tapRow(list, 2);
		remove.findViewById(R.id.continue_button).performClick();
		// Continue is refused until the terms box is checked.
		assertEquals("Please accept terms and conditions.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		remove.findViewById(R.id.term_button).performClick();
		Webwiewconditions terms = open(Webwiewconditions.class);
		String page = shadowOf((WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("file:///android_asset/terms.html", page);
		// The terms screen loads the bundled terms.html asset, and the asset itself is read to
		// check it holds the terms text.
		assertTrue(new String(terms.getAssets().open("terms.html").readAllBytes()).contains("Terms and conditions"));

		remove.findViewById(R.id.terms_check).performClick();
		remove.findViewById(R.id.continue_button).performClick();
		Renewplan invoice = open(Renewplan.class);
		// A downgrade: 30 unused days of Family (21.99) exceed Single's 10.99, so it is settled without payment.
		assertEquals("$-11.00", text(invoice, R.id.Due_balance));
		// With a due balance below zero, the PayPal button settles the invoice without starting
		// PaymentActivity.
		invoice.findViewById(R.id.Button_paywithpaypal).performClick();
		waitFor("invoice settled", invoice::isFinishing);
		assertEquals(1, PayTabActivity.PaytabHost.getCurrentTab()); // back from Plan Upgrade to PayManager
		assertEquals("1", account.getString("Plan_Id"));
		assertEquals(1, backend.vehiclesOf(account.getString("Id")).size());
		// The backend now holds only the vehicle left unselected.
		assertEquals("Car 2", backend.vehiclesOf(account.getString("Id")).get(0).getString("Baby_Name"));
	}

	@Test
	public void backReturnsToThePreviousScreenThenClosesTheTab() throws Exception {
		TabGroupActivity[] group = new TabGroupActivity[1];
		RemoveBabyFor_Pay remove = removeVehiclesScreen(group);
		// Back on the removal screen returns to the plan list inside the same tab group without
		// closing the group.
		remove.findViewById(R.id.Button_back_change_plan).performClick();
		ChangePlan plans = (ChangePlan) child(group[0]);
		assertTrue(plans != null && !group[0].isFinishing());
		// The plan list reloads behind a progress dialog; touching Back before it closes would
		// race the reload.
		waitFor("plans reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
		// Back on the plan list closes the whole pay tab host, not just the tab.
		touch(plans.findViewById(R.id.Button_back_change_plan));
		assertTrue(payTabs.isFinishing());
	}

	/** The vehicle prompt for the Single plan, dismissed with Back: a tap on the plans is safe, and they are listed again. */
	@Test
	public void plansStayUsableAfterTheVehiclePromptIsDismissed() throws Exception {
		signInWithPlan("2", 30, 3);
		ChangePlan screen = planTab();
		ListView list = screen.findViewById(R.id.list_change);
		// The Fleet row's view is kept so the later finger tap lands where it was shown.
		View fleet = list.getChildAt(2);
		tapRow(list, 0);
		touch(screen.findViewById(R.id.Button_changeplan));
		waitFor("prompt", () -> "Message..".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// Dismissing with Back takes neither of the prompt's buttons.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		fingerTap(list, fleet);
		tab(1);
		// Leaving the tab and coming back lists the plans again; Fleet is then chosen on the fresh
		// list.
		tapRow(planTab().findViewById(R.id.list_change), 2);
		touch(screen.findViewById(R.id.Button_changeplan));
		// The invoice is for Fleet, so the tap after the dismissed prompt did not leave a stale
		// selection behind.
		assertEquals("Fleet", text(open(Renewplan.class), R.id.Users_plan));
	}

	/** The server gone when the user comes back to Plan Upgrade: the list shows no plans, and a tap on it is safe. */
	@Test
	public void plansAskedAgainWithTheServerGoneAreNotListed() throws Exception {
		signInWithPlan("2", 10, 0);
		ChangePlan screen = planTab();
		ListView list = screen.findViewById(R.id.list_change);
		// The Fleet row's view is kept to tap the spot where it was shown, after the list has been
		// asked again.
		View fleet = list.getChildAt(2);
		backend.stop();
		// Switching away and back asks the plans again, now with the backend stopped.
		tab(1);
		tab(3);
		waitFor("the plans asked again", () -> !ShadowDialog.getLatestDialog().isShowing());
		fingerTap(list, fleet);
		// After the failed reload the list holds no plans, and the tap where Fleet was had nothing
		// to act on.
		assertEquals(0, list.getCount());
	}

	@Test
	public void samePlanIsNotChanged() throws Exception {
		signInWithPlan("2", 10, 0);
		ChangePlan screen = planTab();
		// With no row tapped, Change Plan gives the same refusal as choosing the current plan.
		touch(screen.findViewById(R.id.Button_changeplan));
		assertEquals("Select Plan can't be same with current Plan", ShadowToast.getTextOfLatestToast());
		// Row 1 is Family, the plan already held.
		tapRow(screen.findViewById(R.id.list_change), 1);
		touch(screen.findViewById(R.id.Button_changeplan));
		assertEquals("Select Plan can't be same with current Plan", ShadowToast.getTextOfLatestToast());
		// Neither refusal may create an invoice in the backend.
		assertTrue(backend.pay.invoices.isEmpty());
	}

	@Test
	public void renewOpensTheInvoiceFromTheCurrentEnd() throws Exception {
		// Fleet plan ending in 20 days.
		signInWithPlan("3", 20, 0);
		Renewplan invoice = renewInvoice();
		assertEquals("Fleet", text(invoice, R.id.Users_plan));
		assertEquals(day(20), text(invoice, R.id.Start_date));
		// A Fleet renewal runs a year from the current end: day(20) plus 365 days gives day(385).
		assertEquals(day(385), text(invoice, R.id.Due_date));
		assertEquals("$196.90", text(invoice, R.id.Total_price));
		// A renewal carries no credit, so the due balance equals the total.
		assertEquals("$196.90", text(invoice, R.id.Due_balance));
	}

	@Test
	public void transactionIdIsRecordedButPaysNothing() throws Exception {
		signInWithPlan("2", 4, 0);
		Renewplan invoice = renewInvoice();
		// Add Transaction opens a dialog for a reference typed by hand.
		invoice.findViewById(R.id.Button_addtransaction).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etCommentText)).setText("TX-42");
		dialog.findViewById(R.id.btnSubmit).performClick();
		waitFor("recorded", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your transaction id has been recorded."));
		// A hand-entered transaction is stored as Pending with the typed reference and leaves the
		// plan end where it was, while the invoice still closes.
		assertEquals("Pending", backend.pay.paymentsOf(account.getString("Id")).get(0).getString("Status"));
		assertEquals("TX-42", backend.pay.paymentsOf(account.getString("Id")).get(0).getString("Reference"));
		assertEquals(day(4), account.getString("Plan_Date"));
		assertTrue(invoice.isFinishing());
	}
}
