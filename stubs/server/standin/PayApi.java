// Stand-in backend endpoints for plans and payment: plan status, plans on sale (plans.csv), invoices, payments and their history.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayApi {

	/** The plans on sale, by Plan_Id: Plan_Id, Plan_Name, Days, Price, Currency, Currency_Symbol, Vehicles, Discount, Tax. */
	public final Map<String, JSONObject> plans = new LinkedHashMap<String, JSONObject>();
	/** The invoices made, by Invoice_Id, with the User_Id, the plan and every amount the app is sent. */
	public final Map<String, JSONObject> invoices = new HashMap<String, JSONObject>();
	/**
	 * The payments recorded for each account (by account Id), oldest first: Invoice_Id, Plan_Id, Plan_Name, Plan_Type,
	 * paymentMode (PayPal, downgrade_transaction or direct_transaction), Amount, Currency, Currency_Symbol, Pay_On,
	 * Expire_Date, Reference (pay key or transaction id) and Status ("Paid", or "Pending" for an unconfirmed transaction).
	 */
	public final Map<String, List<JSONObject>> payments = new HashMap<String, List<JSONObject>>();
	private final Backend b;

	PayApi(Backend backend) {
		b = backend;
		try {
			loadPlans();
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server/standin/plans.csv: " + e, e);
		}
		b.on("payManager", r -> {
			JSONObject account = b.account(r.get("User_Id"));
			if (account == null)
				return Backend.error("Please provide user id.");
			refresh(account);
			return Backend.success(LoginApi.fields(account, LoginApi.ACCOUNT_FIELDS));
		});

		b.on("payHistory", r -> {
			if (b.account(r.get("User_Id")) == null)
				return Backend.error("Please provide user id.");
			JSONArray list = new JSONArray();
			for (JSONObject payment : paymentsOf(r.get("User_Id")))
				list.put(new JSONObject().put("Currency_Symbol", payment.getString("Currency_Symbol"))
						.put("Plan_Name", payment.getString("Plan_Name")).put("Due_Date", payment.getString("Expire_Date"))
						.put("Plan_Type", payment.getString("Plan_Type")
								+ (payment.getString("Status").equals("Paid") ? "" : " (pending)"))
						.put("Pay_On", payment.getString("Pay_On")).put("Amount", payment.getString("Amount")));
			if (list.length() == 0)
				return Backend.error("You have not made any payment yet.");
			return Backend.success(list);
		});

		b.on("appPlans", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject plan : plans.values())
				list.put(new JSONObject().put("Plan_Id", plan.getString("Plan_Id"))
						.put("Currency_Sign", plan.getString("Currency_Symbol")).put("Plan_Name", plan.getString("Plan_Name"))
						.put("Plan_Duration", plan.getInt("Days") + " days").put("Plan_Price", plan.getString("Price"))
						.put("Active", "Y"));
			return Backend.success(list);
		});

		b.on("invoicePlanPayment", r -> invoice(r, false));
		b.on("reniewPlan", r -> invoice(r, true));

		b.on("insertPlanPayment", r -> {
			JSONObject account = b.account(r.get("User_Id"));
			JSONObject invoice = invoices.get(r.get("Invoice_Id"));
			if (account == null || invoice == null || !invoice.getString("User_Id").equals(r.get("User_Id")))
				return Backend.error("Invoice not found.");
			if (invoice.optBoolean("Paid"))
				return Backend.error("This invoice is already paid.");
			BigDecimal due = new BigDecimal(invoice.getString("Final_Amount"));
			String mode = r.get("paymentMode");
			if (mode.equals("direct_transaction")) {
				if (r.get("Transaction_Id").isEmpty())
					return Backend.error("Please enter the transaction id.");
				record(invoice, mode, invoice.getString("Final_Amount"), r.get("Transaction_Id"), "Pending");
				return Backend.message("Your transaction id has been recorded. The plan is renewed once the payment is confirmed.");
			}
			if (mode.equals("downgrade_transaction")) {
				if (due.signum() >= 0)
					return Backend.error("This invoice needs a payment.");
			} else if (!mode.equals("PayPal") || !r.get("payment_exec_status").equals("COMPLETED") || r.get("pay_key").isEmpty()
					|| !r.get("currency_code").equals(invoice.getString("Currency"))
					|| !amount(r.get("amount")).equals(invoice.getString("Final_Amount"))) {
				return Backend.error("The payment was not confirmed.");
			}
			record(invoice, mode, invoice.getString("Final_Amount"), r.get("pay_key"), "Paid");
			invoice.put("Paid", true);
			JSONObject plan = plans.get(invoice.getString("Plan_Id"));
			account.put("Plan_Id", plan.getString("Plan_Id")).put("Plan_Date", invoice.getString("Expire_Date"))
					.put("Plan_Time", details(plan)).put("Currency_Symbol", plan.getString("Currency_Symbol"));
			refresh(account);
			List<String> removed = Arrays.asList(invoice.getString("Baby_Count").split(","));
			b.vehicles.removeIf(v -> v.optString("user_id").equals(account.optString("Id")) && removed.contains(v.optString("baby_id")));
			return Backend.success(LoginApi.fields(account, "Plan_Id", "Plan_Date", "Plan_Time"));
		});
	}

	private void loadPlans() throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/server/standin/plans.csv"))) {
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			String[] f = line.split(",");
			plans.put(f[0], new JSONObject().put("Plan_Id", f[0]).put("Plan_Name", f[1]).put("Days", Integer.parseInt(f[2]))
					.put("Price", f[3]).put("Currency", f[4]).put("Currency_Symbol", f[5])
					.put("Vehicles", Integer.parseInt(f[6])).put("Discount", f[7]).put("Tax", f[8]));
		}
	}

	/** The payments recorded for an account, oldest first (empty when none). */
	public List<JSONObject> paymentsOf(String userId) {
		List<JSONObject> list = payments.get(userId);
		return list == null ? new ArrayList<JSONObject>() : list;
	}

	/** An invoice for the chosen plan, or the vehicles to remove first when the plan allows fewer than the account has. */
	private JSONObject invoice(Backend.Request r, boolean renew) throws Exception {
		JSONObject account = b.account(r.get("User_Id"));
		JSONObject plan = plans.get(r.get("Plan_Id"));
		if (account == null)
			return Backend.error("Please provide user id.");
		if (plan == null)
			return Backend.error("Please select a plan.");
		if (renew && !plan.getString("Plan_Id").equals(account.getString("Plan_Id")))
			return Backend.error("You have no plan to renew.");
		List<String> remove = Arrays.asList(r.get("Baby_Count").split(","));
		List<JSONObject> vehicles = b.vehiclesOf(account.getString("Id"));
		int kept = 0;
		for (JSONObject vehicle : vehicles)
			if (!remove.contains(vehicle.getString("baby_id")))
				kept++;
		int allowed = plan.getInt("Vehicles");
		if (kept > allowed) {
			JSONArray list = new JSONArray();
			for (JSONObject vehicle : vehicles)
				list.put(new JSONObject().put("Id", vehicle.getString("baby_id")).put("Name", vehicle.getString("Baby_Name"))
						.put("Baby_Photo", vehicle.getString("Baby_Photo")));
			return Backend.success(new JSONObject().put("Plan_Select_Baby", allowed)
					.put("Number_Of_Baby_Remove", vehicles.size() - allowed)
					.put("Error", "The " + plan.getString("Plan_Name") + " plan allows " + allowed + " vehicle(s). Please remove "
							+ (kept - allowed) + " more of your " + vehicles.size() + " vehicles.")
					.put("RemoveBaby", list));
		}

		LocalDate today = LocalDate.now();
		LocalDate validTo = account.getString("Plan_Date").isEmpty() ? today : LocalDate.parse(account.getString("Plan_Date"));
		LocalDate start = renew && validTo.isAfter(today) ? validTo : today;
		BigDecimal adjust = BigDecimal.ZERO;
		JSONObject current = plans.get(account.getString("Plan_Id"));
		if (!renew && current != null && validTo.isAfter(today))
			adjust = total(current).multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(today, validTo)))
					.divide(BigDecimal.valueOf(current.getInt("Days")), 2, RoundingMode.HALF_UP);
		BigDecimal afterDiscount = new BigDecimal(plan.getString("Price")).subtract(new BigDecimal(plan.getString("Discount")));
		BigDecimal afterTax = total(plan);
		String expire = start.plusDays(plan.getInt("Days")).toString();
		String id = b.newId();
		JSONObject invoice = new JSONObject().put("Paypal_Client_Id", "standin-client-id").put("Is_Sandbox", "Y")
				.put("Paypal_Receiver_Email", "payments@localhost").put("Available_Balance", money(adjust))
				.put("Currency", plan.getString("Currency")).put("Invoice_Id", id).put("Due_Date", expire)
				.put("Currency_Symbol", plan.getString("Currency_Symbol")).put("Plan_Id", plan.getString("Plan_Id"))
				.put("Plan_Name", plan.getString("Plan_Name")).put("Plan_Duration", plan.getInt("Days") + " days")
				.put("Amount", plan.getString("Price")).put("Current_days", start.toString())
				.put("Discount", plan.getString("Discount")).put("Expire_Date", expire)
				.put("Amount_After_Discount", money(afterDiscount)).put("Tax", plan.getString("Tax"))
				.put("Amount_Tax", money(afterTax.subtract(afterDiscount))).put("Amount_After_Tax", money(afterTax))
				.put("Amount_Adjust", money(adjust)).put("Final_Amount", money(afterTax.subtract(adjust)))
				.put("Amount_Left", money(afterTax.subtract(adjust))).put("User_Id", account.getString("Id"));
		invoices.put(id, new JSONObject(invoice.toString()).put("Baby_Count", r.get("Baby_Count"))
				.put("Plan_Type", renew ? "Renew" : afterTax.compareTo(adjust) < 0 ? "Downgrade" : "Upgrade"));
		return Backend.success(invoice);
	}

	private void record(JSONObject invoice, String mode, String amount, String reference, String status) throws Exception {
		String userId = invoice.getString("User_Id");
		payments.putIfAbsent(userId, new ArrayList<JSONObject>());
		payments.get(userId).add(new JSONObject().put("Invoice_Id", invoice.getString("Invoice_Id"))
				.put("Plan_Id", invoice.getString("Plan_Id")).put("Plan_Name", invoice.getString("Plan_Name"))
				.put("Plan_Type", invoice.getString("Plan_Type")).put("paymentMode", mode).put("Amount", amount)
				.put("Currency", invoice.getString("Currency")).put("Currency_Symbol", invoice.getString("Currency_Symbol"))
				.put("Pay_On", LocalDate.now().toString()).put("Expire_Date", invoice.getString("Expire_Date"))
				.put("Reference", reference).put("Status", status));
	}

	/** is_true: the plan is valid today; Show_Renew_Button: the account has a plan to renew. */
	private static void refresh(JSONObject account) throws Exception {
		String validTo = account.getString("Plan_Date");
		account.put("is_true", String.valueOf(!validTo.isEmpty() && !LocalDate.parse(validTo).isBefore(LocalDate.now())));
		account.put("Show_Renew_Button", String.valueOf(!account.getString("Plan_Id").isEmpty()));
	}

	private static String details(JSONObject plan) throws Exception {
		return plan.getString("Plan_Name") + ": " + plan.getInt("Days") + " days, " + plan.getInt("Vehicles") + " vehicle(s)";
	}

	/** The plan's price less its discount, plus tax. */
	private static BigDecimal total(JSONObject plan) throws Exception {
		BigDecimal afterDiscount = new BigDecimal(plan.getString("Price")).subtract(new BigDecimal(plan.getString("Discount")));
		return afterDiscount.add(afterDiscount.multiply(new BigDecimal(plan.getString("Tax"))).divide(BigDecimal.valueOf(100)))
				.setScale(2, RoundingMode.HALF_UP);
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String amount(String text) {
		try {
			return money(new BigDecimal(text));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
