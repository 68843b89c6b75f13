// Stand-in backend endpoints for safety (S), danger (D) and way path (W) zones, kept per account in Backend.zones.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZoneApi {

	private final Backend b;

	ZoneApi(Backend backend) {
		b = backend;
		b.on("getZone", r -> {
			if (b.account(r.get("user_id")) == null)
				return Backend.error("Please provide user id.");
			JSONArray list = new JSONArray();
			for (JSONObject zone : b.zones)
				if (zone.getString("User_Id").equals(r.get("user_id"))
						&& zone.getString("Zone_Status").equals(r.get("Zone_Status")))
					list.put(zone);
			if (list.length() == 0)
				return Backend.success(Backend.message("You don't have any zone yet, please add a zone."));
			return Backend.success(list);
		});

		b.on("addZone", r -> {
			if (b.account(r.get("user_id")) == null)
				return Backend.error("Please provide user id.");
			JSONObject zone = null;
			if (!r.get("Id").isEmpty()) {
				zone = find(r.get("Id"), r.get("user_id"));
				if (zone == null)
					return Backend.error("Zone not found.");
			}
			JSONObject shape = new JSONObject();
			String type = r.get("zone_type");
			if (type.equals("Circle"))
				shape.put("Center", r.get("Center")).put("Drag_to_Move_Pin", r.get("Drag to Move Pin"));
			else if (type.equals("Square"))
				shape.put("user_location", r.get("user_location")).put("Drag_to_Move_Pin_1", r.get("Drag to Move Pin 1"))
						.put("Drag_to_Move_Pin_2", r.get("Drag to Move Pin 2"))
						.put("Drag_to_Move_Pin_3", r.get("Drag to Move Pin 3"))
						.put("Drag_to_Move_Pin_4", r.get("Drag to Move Pin 4"));
			else if (type.equals("PolyGone"))
				shape.put("Center", r.get("Center"));
			else if (type.equals("Waypath")) {
				// The way points come joined with ":" and go back as Waypoint_0..n-1, one level deeper.
				shape.put("Start_Location", r.get("start_location")).put("End_Location", r.get("end_location"))
						.put("Waypath_Lat_Long", r.get("Waypath_Lat_Long"));
				if (!r.get("Waypoint").isEmpty()) {
					JSONObject points = new JSONObject();
					String[] each = r.get("Waypoint").split(":");
					for (int i = 0; i < each.length; i++)
						points.put("Waypoint_" + i, each[i]);
					shape.put("Waypoint", new JSONObject().put("Waypoint", points));
				}
			} else
				return Backend.error("Please provide zone type.");
			boolean added = zone == null;
			if (added) {
				zone = new JSONObject().put("Id", b.newId()).put("User_Id", r.get("user_id"));
				b.zones.add(zone);
			}
			zone.put("Baby_List", r.get("baby_list")).put("Day_List", r.get("day_list"))
					.put("Start_Time", r.get("start_time")).put("End_Time", r.get("end_time"))
					.put("Zone_Name", r.get("zone_name")).put("Zone_Color", r.get("zone_color")).put("Zone_Type", type);
			if (added)
				zone.put("Created_Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			zone.put("Zone_Lat_Long", shape).put("inZone", yesNo(r.get("inZone"))).put("outZone", yesNo(r.get("outZone")))
					.put("Zone_Status", r.get("Zone_Status"));
			if (type.equals("Waypath"))
				zone.put("Meter_Range", r.get("meter_range")).put("Time_Stay", r.get("time_stay"));
			// The interval is kept in minutes: "10 minutes" is 10, "0" (never) is 0.
			if (r.get("Zone_Status").equals("D"))
				zone.put("Notification_Interval", r.get("Notification_Interval").replaceAll("^(\\d*).*$", "$1"));
			return Backend.success(added ? "True" : "UPDATED");
		});

		b.on("removeZone", r -> {
			for (JSONObject zone : b.zones)
				if (zone.getString("Id").equals(r.get("Id"))) {
					b.zones.remove(zone);
					return Backend.success("True");
				}
			return Backend.error("Zone not found.");
		});

		// The days or vehicles dialog of a zone list: both lists are sent, one of them changed.
		b.on("editZoneList", r -> {
			JSONObject zone = find(r.get("Id"), r.get("user_id"));
			if (zone == null || !zone.getString("Zone_Status").equals(r.get("zone_type")))
				return Backend.error("Zone not found.");
			zone.put("Day_List", r.get("day_list")).put("Baby_List", r.get("baby_list"));
			return Backend.success("True");
		});
	}

	/** The zone with this id, if it belongs to the user. */
	private JSONObject find(String id, String userId) throws Exception {
		for (JSONObject zone : b.zones)
			if (zone.getString("Id").equals(id) && zone.getString("User_Id").equals(userId))
				return zone;
		return null;
	}

	private static String yesNo(String value) {
		return value.equals("Y") ? "Y" : "N";
	}
}
