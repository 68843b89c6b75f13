// Stand-in backend endpoints for an account's vehicles.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleApi {

	/** The auto-lock durations the backend offers: Id, then the text shown. */
	static final String[][] AUTO_LOCK_DURATIONS = { { "1", "5 Minutes" }, { "2", "15 Minutes" }, { "3", "30 Minutes" },
			{ "4", "1 Hour" } };
	/** The vehicle form's fields, as registerBaby and editRegistrationBaby post them. */
	static final String[] FORM_FIELDS = { "Baby_Name", "Unique_Identification_Number", "Notification_Email",
			"Baby_Phone_Number", "Date_Of_Birth", "Device_Type", "Max_Speed" };
	/** The switches changeNotificationVehicle sets. */
	static final String[] SWITCHES = { "Engine_Status", "Vehicle_Notification", "Lock_Status", "Auto_Lock" };

	/** Uploaded photos by file name, served under /photos/. */
	public final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final Backend b;

	VehicleApi(Backend backend) {
		b = backend;
		b.on("showBaby", r -> {
			if (b.account(r.get("user_id")) == null)
				return Backend.error("Please provide user id.");
			List<JSONObject> list = b.vehiclesOf(r.get("user_id"));
			if (list.isEmpty())
				return Backend.success(Backend.message(
						"You don't have any vehicle listed with us please click on Add vehicle for safe with us."));
			JSONArray array = new JSONArray();
			for (JSONObject vehicle : list) {
				Devices.Fix fix = b.devices.latest(vehicle.getString("Unique_Identification_Number"));
				array.put(vehicle.put("Address", fix == null ? "" : fix.address));
			}
			return Backend.success(array);
		});

		b.on("registerBaby", r -> {
			JSONObject account = b.account(r.get("User_Id"));
			if (account == null)
				return Backend.error("Please provide user id.");
			String problem = check(r, null);
			if (problem != null)
				return Backend.error(problem);
			JSONObject vehicle = addVehicle(account, r.get("Baby_Name"), r.get("Unique_Identification_Number"));
			store(vehicle, r);
			return Backend.success(Backend.message("Vehicle added successfully."));
		});

		b.on("editRegistrationBaby", r -> {
			JSONObject vehicle = find(r.get("Baby_Id"), r.get("User_Id"));
			if (vehicle == null)
				return Backend.error("Vehicle not found.");
			String problem = check(r, vehicle);
			if (problem != null)
				return Backend.error(problem);
			store(vehicle, r);
			return Backend.success("TRUE");
		});

		b.on("removeBaby", r -> {
			JSONObject vehicle = find(r.get("Baby_Id"));
			if (vehicle == null)
				return Backend.error("Vehicle not found.");
			b.vehicles.remove(vehicle);
			return Backend.success("TRUE");
		});

		b.on("changeNotificationVehicle", r -> {
			JSONObject vehicle = find(r.get("Vehicle_id"));
			if (vehicle == null)
				return Backend.error("Vehicle not found.");
			for (String key : SWITCHES)
				if (r.get(key).equals("Y") || r.get(key).equals("N"))
					vehicle.put(key, r.get(key));
			if (r.get("Auto_Lock").equals("Y"))
				vehicle.put("Auto_Lock_Duration", r.get("Auto_Lock_Duration"));
			return Backend.success("TRUE");
		});

		b.on("auto_lock", r -> {
			JSONArray array = new JSONArray();
			for (String[] duration : AUTO_LOCK_DURATIONS)
				array.put(new JSONObject().put("Value", duration[1]).put("Id", duration[0]));
			return Backend.success(array);
		});

		b.page("/photos/", exchange -> {
			byte[] photo = photos.get(exchange.getRequestURI().getPath().substring(8));
			if (photo == null)
				Backend.send(exchange, 404, "text/plain", new byte[0]);
			else
				Backend.send(exchange, 200, photo[0] == (byte) 0x89 ? "image/png" : "image/jpeg", photo);
		});
	}

	/** Adds a vehicle to an account, with every field showBaby returns. */
	public JSONObject addVehicle(JSONObject account, String name, String uniqueNumber) throws Exception {
		JSONObject vehicle = new JSONObject().put("baby_id", b.newId()).put("user_id", account.getString("Id"))
				.put("Baby_Name", name).put("Unique_Identification_Number", uniqueNumber)
				.put("Notification_Email", account.getString("Email")).put("Baby_Phone_Number", "")
				.put("Date_Of_Birth", "").put("Baby_Photo", "").put("Baby_Photo_45X45", "").put("Device_Type", "")
				.put("Max_Speed", "").put("Registration_Date", "").put("Last_Modified_Time", "")
				.put("Registration_Ip", "127.0.0.1").put("Vehicle_Notification", "Y").put("Current_Engine_Status", "N")
				.put("Engine_Off_Status", "N").put("Auto_Lock", "N").put("Lock_Status", "N").put("Engine_Status", "Y")
				.put("Current_Door_Status", "N").put("Address", "");
		b.vehicles.add(vehicle);
		return vehicle;
	}

	/** The vehicle with that id, or null. */
	public JSONObject find(String id) {
		for (JSONObject vehicle : b.vehicles)
			if (vehicle.optString("baby_id").equals(id))
				return vehicle;
		return null;
	}

	/** The account's vehicle with that id, or null. */
	JSONObject find(String id, String userId) {
		JSONObject vehicle = find(id);
		return vehicle != null && vehicle.optString("user_id").equals(userId) ? vehicle : null;
	}

	/** What is wrong with a posted vehicle form, or null; the unique number may not be another vehicle's. */
	private String check(Backend.Request r, JSONObject self) {
		if (r.get("Baby_Name").isEmpty() || r.get("Unique_Identification_Number").isEmpty())
			return "Please provide vehicle name and unique identification number.";
		for (JSONObject vehicle : b.vehicles)
			if (vehicle != self && vehicle.optString("Unique_Identification_Number")
					.equalsIgnoreCase(r.get("Unique_Identification_Number")))
				return "Unique identification number already exists.";
		return null;
	}

	/** Copies the posted form into the vehicle, and its photo when one was uploaded. */
	private void store(JSONObject vehicle, Backend.Request r) throws Exception {
		for (String field : FORM_FIELDS)
			vehicle.put(field, r.get(field));
		byte[] photo = r.files.get("baby_image");
		if (photo != null && photo.length > 0) {
			String name = vehicle.getString("baby_id") + "-" + b.newId() + (photo[0] == (byte) 0x89 ? ".png" : ".jpg");
			photos.put(name, photo);
			vehicle.put("Baby_Photo", b.base() + "/photos/" + name).put("Baby_Photo_45X45", b.base() + "/photos/" + name);
		}
	}
}
