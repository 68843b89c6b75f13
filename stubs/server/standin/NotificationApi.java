// Stand-in backend endpoints for an account's notifications (made from the vehicles' fixes, payments and plan dates) and its notification settings.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationApi {

	/** A zone's fixes are looked at over this many days up to today. */
	static final int ZONE_DAYS = 7;
	/** A plan is falling due this many days before its Plan_Date (and after it). */
	static final int DUE_DAYS = 7;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** Every account's notifications, each holding the User_Id it was made for. */
	public final List<JSONObject> notifications = new ArrayList<JSONObject>();
	/** The Key of every notification ever made, deleted ones too, so none is made twice. */
	private final Set<String> made = new HashSet<String>();
	private final Backend b;

	NotificationApi(Backend backend) {
		b = backend;
		b.on("notificationCount", r -> {
			if (b.account(r.get("User_Id")) == null)
				return Backend.error("Please provide user id.");
			make(b.account(r.get("User_Id")));
			return Backend.success(Backend.message(String.valueOf(of(r.get("User_Id")).size())));
		});

		b.on("notificationData", r -> {
			if (b.account(r.get("User_Id")) == null)
				return Backend.error("Please provide user id.");
			make(b.account(r.get("User_Id")));
			JSONArray list = new JSONArray();
			for (JSONObject notification : of(r.get("User_Id"))) {
				JSONObject entry = new JSONObject(notification.toString());
				entry.remove("User_Id");
				entry.remove("Key");
				list.put(entry);
			}
			return Backend.success(list);
		});

		b.on("deleteNotification", r -> {
			for (JSONObject notification : notifications)
				if (notification.optString("Id").equals(r.get("Notification_Id"))) {
					notifications.remove(notification);
					return Backend.success("TRUE");
				}
			return Backend.error("Notification not found.");
		});

		// Loads the settings; with Push_Notification saves the push switch, with Notification_Email the other three.
		b.on("settingNotification", r -> {
			JSONObject account = b.account(r.get("User_Id"));
			if (account == null)
				return Backend.error("Please provide user id.");
			if (r.fields.containsKey("Push_Notification")) {
				account.put("Push_Notification", r.get("Push_Notification").equals("N") ? "N" : "Y");
				return Backend.message("Push notification " + (r.get("Push_Notification").equals("N") ? "off." : "on."));
			}
			if (r.fields.containsKey("Notification_Email")) {
				if (!r.get("Notification_Email").contains("@"))
					return Backend.message("Please enter a valid notification e-mail.");
				account.put("Notification_Email", r.get("Notification_Email")).put("Sos_Number", r.get("Sos_Number"))
						.put("time_zone", r.get("time_zone"));
				return Backend.message("Settings saved successfully.");
			}
			return Backend.success(new JSONObject().put("Push_Notification", account.optString("Push_Notification", "Y"))
					.put("Sos_Number", account.optString("Sos_Number", account.optString("Cell_No")))
					.put("Notification_Email", account.optString("Notification_Email", account.optString("Email")))
					.put("time_zone", account.optString("time_zone", "UTC")));
		});
	}

	/** The notifications of one account, oldest first. */
	public List<JSONObject> of(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject notification : notifications)
			if (notification.optString("User_Id").equals(userId))
				list.add(notification);
		return list;
	}

	/** Makes the account's notifications for what happened since: zone entries and exits, payments, a plan falling due. */
	private void make(JSONObject account) throws Exception {
		String userId = account.getString("Id");
		for (JSONObject vehicle : b.vehiclesOf(userId)) {
			if (vehicle.optString("Vehicle_Notification").equals("N"))
				continue;
			List<Devices.Fix> fixes = new ArrayList<Devices.Fix>();
			for (int day = ZONE_DAYS - 1; day >= 0; day--)
				fixes.addAll(b.devices.fixes(vehicle.getString("Unique_Identification_Number"), LocalDate.now().minusDays(day)));
			for (JSONObject zone : b.zonesOf(vehicle)) {
				for (int i = 1; i < fixes.size(); i++) {
					Devices.Fix fix = fixes.get(i);
					boolean in = Devices.inside(zone, fix), wasIn = Devices.inside(zone, fixes.get(i - 1));
					if (in == wasIn || !zone.optString(in ? "inZone" : "outZone").equals("Y") || !watched(zone, fix))
						continue;
					String text = vehicle.getString("Baby_Name") + (in ? " entered " : " left ") + zone.getString("Zone_Name")
							+ " at " + fix.time.format(TIME) + ", " + fix.address;
					add(userId, "zone:" + zone.getString("Id") + ":" + vehicle.getString("baby_id") + ":" + fix.time,
							new JSONObject().put("Name", vehicle.getString("Baby_Name")).put("Zone", zone.getString("Zone_Name"))
									.put("Time", fix.time.format(TIME)).put("Current", fix.address)
									.put("Google_Description", text).put("Facebook_Description", text)
									.put("Photo_Name", vehicle.optString("Baby_Photo_45X45"))
									.put("Twitter_Description", text).put("Phone_Number", vehicle.optString("Baby_Phone_Number"))
									.put("Zone_Color", zone.optString("Zone_Color")).put("Notification_Type", in ? "Entered" : "Left"));
				}
			}
		}
		for (JSONObject payment : b.pay.paymentsOf(userId)) {
			String text = "Payment of " + payment.getString("Currency_Symbol") + payment.getString("Amount") + " for the "
					+ payment.getString("Plan_Name") + " plan: " + payment.getString("Status");
			add(userId, "pay:" + payment.getString("Invoice_Id") + ":" + payment.getString("Reference"),
					new JSONObject().put("Status", payment.getString("Status")).put("Type", payment.getString("Plan_Type"))
							.put("Amount", payment.getString("Amount")).put("Currency_Sign", payment.getString("Currency_Symbol"))
							.put("Google_Description", text).put("Facebook_Description", text)
							.put("Plan_Name", payment.getString("Plan_Name")).put("Twitter_Description", text)
							.put("Payment_Done", payment.getString("Pay_On"))
							.put("Zone_Color", payment.getString("Status").equals("Paid") ? "4CAF50" : "FF9800")
							.put("Notification_Type", "Payment"));
		}
		JSONObject plan = b.pay.plans.get(account.optString("Plan_Id"));
		String due = account.optString("Plan_Date");
		if (plan != null && !due.isEmpty() && !LocalDate.parse(due).isAfter(LocalDate.now().plusDays(DUE_DAYS))) {
			String text = "Your " + plan.getString("Plan_Name") + " plan is due on " + due;
			add(userId, "due:" + due, new JSONObject().put("Status", "Due").put("Type", "Renew")
					.put("Amount", plan.getString("Price")).put("Currency_Sign", plan.getString("Currency_Symbol"))
					.put("Google_Description", text).put("Facebook_Description", text)
					.put("Plan_Name", plan.getString("Plan_Name")).put("Twitter_Description", text).put("Due_Date", due)
					.put("Zone_Color", "F44336").put("Notification_Type", "Due"));
		}
	}

	/** Adds the entry, with an Id, unless a notification with this key was made before. */
	private void add(String userId, String key, JSONObject entry) throws Exception {
		if (made.add(key))
			notifications.add(entry.put("Id", b.newId()).put("User_Id", userId).put("Key", key));
	}

	/** Whether the zone watches at the fix's time: a day in Day_List ("1" Sunday to "7" Saturday), between Start_Time and End_Time. */
	static boolean watched(JSONObject zone, Devices.Fix fix) {
		String day = String.valueOf(fix.time.getDayOfWeek().getValue() % 7 + 1);
		if (!Arrays.asList(zone.optString("Day_List").split(",")).contains(day))
			return false;
		if (zone.optString("Start_Time").isEmpty() || zone.optString("End_Time").isEmpty())
			return true;
		LocalTime at = fix.time.toLocalTime(), start = LocalTime.parse(zone.optString("Start_Time")),
				end = LocalTime.parse(zone.optString("End_Time"));
		return start.isAfter(end) ? !at.isBefore(start) || !at.isAfter(end) : !at.isBefore(start) && !at.isAfter(end);
	}
}
