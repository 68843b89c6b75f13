// Stand-in backend endpoints for an account's vehicles.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class VehicleApi {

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
			for (JSONObject vehicle : list)
				array.put(vehicle);
			return Backend.success(array);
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
}
