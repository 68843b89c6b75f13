// Stand-in backend endpoints for the dashboard map (every vehicle's latest position, and one vehicle's day with its zones) and the history tab (a vehicle's chosen day).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class DashboardApi {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a");
	private final Backend b;

	DashboardApi(Backend backend) {
		b = backend;
		b.on("getAllBaby", r -> {
			if (b.account(r.get("User_Id")) == null)
				return Backend.error("Please provide user id.");
			JSONArray list = new JSONArray();
			// a vehicle whose device never reported has no place on the map
			for (JSONObject vehicle : b.vehiclesOf(r.get("User_Id"))) {
				Devices.Fix fix = b.devices.latest(vehicle.getString("Unique_Identification_Number"));
				if (fix != null)
					list.put(position(vehicle, fix).put("Id", vehicle.getString("baby_id")));
			}
			return Backend.success(list);
		});

		b.on("getZoneForBaby", r -> {
			if (b.account(r.get("User_Id")) == null)
				return Backend.error("Please provide user id.");
			JSONObject vehicle = b.vehicle.find(r.get("Baby_Id"), r.get("User_Id"));
			if (vehicle == null)
				return Backend.error("Please provide vehicle id.");
			Devices.Fix fix = b.devices.latest(vehicle.getString("Unique_Identification_Number"));
			if (fix == null)
				return Backend.error("No position has been received from this vehicle.");
			JSONObject position = position(vehicle, fix).put("Time_Stay", b.devices.stay(fix))
					.put("Zone_Name", b.devices.zoneName(fix, vehicle));
			// a full load (Is_Cron N) also carries today's history, as vehicleHistory's reply text
			if (!r.get("Is_Cron").equals("Y")) {
				JSONArray rows = history(vehicle, LocalDate.now());
				JSONObject history = rows.length() > 0 ? Backend.success(rows) : Backend.message("No history found for today.");
				position.put("LiveHistory", new JSONArray().put(new JSONObject().put("vehicleHistory", history)).toString());
			}
			JSONArray zones = new JSONArray();
			for (JSONObject zone : b.zonesOf(vehicle))
				zones.put(new JSONObject().put("Zone_Id", zone.optString("Id")).put("User_Id", zone.optString("User_Id"))
						.put("Baby_Id", vehicle.getString("baby_id")).put("Day_List", zone.optString("Day_List"))
						.put("Start_Time", zone.optString("Start_Time")).put("End_Time", zone.optString("End_Time"))
						.put("Zone_Name", zone.optString("Zone_Name")).put("Zone_Color", zone.optString("Zone_Color"))
						.put("Zone_Type", zone.optString("Zone_Type")).put("Created_Date", zone.optString("Created_Date"))
						.put("Zone_Lat_Long", zone.opt("Zone_Lat_Long")));
			return Backend.success(new JSONObject().put("Baby_Lat_Long", new JSONArray().put(position)).put("Baby_Zone", zones));
		});

		// the history tab: one vehicle's records on the chosen day (yyyy-MM-dd)
		b.on("vehicleHistory", r -> {
			if (b.account(r.get("user_id")) == null)
				return Backend.error("Please provide user id.");
			JSONObject vehicle = b.vehicle.find(r.get("Vehicle_Id"), r.get("user_id"));
			if (vehicle == null)
				return Backend.error("Please provide vehicle id.");
			LocalDate day;
			try {
				day = LocalDate.parse(r.get("Created_Date"));
			} catch (DateTimeParseException e) {
				return Backend.error("Please provide a date.");
			}
			JSONArray rows = history(vehicle, day);
			return Backend.success(rows.length() > 0 ? rows : Backend.message("No history found for this date."));
		});
	}

	/** The vehicle at its device's fix, as both map endpoints give it. */
	private JSONObject position(JSONObject vehicle, Devices.Fix fix) throws Exception {
		return new JSONObject().put("Baby_Name", vehicle.getString("Baby_Name"))
				.put("Baby_Lat", String.valueOf(fix.lat)).put("Baby_Long", String.valueOf(fix.lng))
				.put("Altitude", String.valueOf(fix.altitude)).put("Acceleration", acceleration(fix))
				.put("Address", fix.address).put("Baby_Photo_thumb", vehicle.optString("Baby_Photo_45X45"));
	}

	/** The vehicle's records of one day, in time order, as vehicleHistory answers them. */
	JSONArray history(JSONObject vehicle, LocalDate date) throws Exception {
		JSONArray rows = new JSONArray();
		for (Devices.Fix fix : b.devices.fixes(vehicle.getString("Unique_Identification_Number"), date))
			rows.put(new JSONObject().put("Baby_Id", vehicle.getString("baby_id")).put("Current_Lat", String.valueOf(fix.lat))
					.put("Current_Long", String.valueOf(fix.lng)).put("Current_Address", fix.address)
					.put("Vehicle_Name", vehicle.getString("Baby_Name")).put("Time_Stay", b.devices.stay(fix))
					.put("Time", acceleration(fix)).put("Zone_Name", b.devices.zoneName(fix, vehicle)));
		return rows;
	}

	/** The lines a fix shows under the vehicle's name: its speed, then its time, separated by %br%. */
	String acceleration(Devices.Fix fix) {
		return "Speed : " + b.devices.speed(fix) + " km/h%br%Time : " + fix.time.format(TIME);
	}
}
