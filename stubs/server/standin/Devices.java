// Stand-in for the tracker devices: the position fixes they report, read from fixes.csv (each a day offset from today and a time of day).
package standin;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Devices {

	/** One position a device reported. */
	public static class Fix {
		public final String number, address;
		public final LocalDateTime time;
		public final double lat, lng, altitude;

		Fix(String number, LocalDateTime time, double lat, double lng, double altitude, String address) {
			this.number = number;
			this.time = time;
			this.lat = lat;
			this.lng = lng;
			this.altitude = altitude;
			this.address = address;
		}
	}

	/** Fixes this close together (metres) are the same place: the vehicle stays there. */
	static final double SAME_PLACE = 100;
	private final Backend b;
	private final List<Fix> fixes = new ArrayList<Fix>();

	Devices(Backend backend) throws java.io.IOException {
		b = backend;
		for (String line : Files.readAllLines(Paths.get("stubs/server/standin/fixes.csv"))) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(",", 7);
			report(f[0], Integer.parseInt(f[1]), f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]),
					Double.parseDouble(f[5]), f[6]);
		}
	}

	/** A device reports a fix: day is the offset from today, time the time of day ("HH:mm"). */
	public synchronized Fix report(String number, int day, String time, double lat, double lng, double altitude,
			String address) {
		Fix fix = new Fix(number, LocalDate.now().plusDays(day).atTime(LocalTime.parse(time)), lat, lng, altitude, address);
		fixes.add(fix);
		fixes.sort(Comparator.comparing((Fix x) -> x.time));
		return fix;
	}

	/** The fixes of one device on one day, in time order. */
	public synchronized List<Fix> fixes(String number, LocalDate day) {
		List<Fix> list = new ArrayList<Fix>();
		for (Fix fix : fixes)
			if (fix.number.equals(number) && fix.time.toLocalDate().equals(day))
				list.add(fix);
		return list;
	}

	/** The device's latest fix, or null when it never reported one. */
	public synchronized Fix latest(String number) {
		Fix last = null;
		for (Fix fix : fixes)
			if (fix.number.equals(number))
				last = fix;
		return last;
	}

	/** How long the vehicle had been at the fix's place: since the first of the day's fixes before it that stay near it. */
	public String stay(Fix fix) {
		List<Fix> day = fixes(fix.number, fix.time.toLocalDate());
		Fix since = fix;
		for (int i = day.indexOf(fix) - 1; i >= 0 && metres(day.get(i).lat, day.get(i).lng, fix.lat, fix.lng) <= SAME_PLACE; i--)
			since = day.get(i);
		long minutes = java.time.Duration.between(since.time, fix.time).toMinutes();
		return (minutes >= 60 ? minutes / 60 + " hr " : "") + minutes % 60 + " mins";
	}

	/** The speed in km/h from the day's fix before this one (0 for the day's first). */
	public long speed(Fix fix) {
		List<Fix> day = fixes(fix.number, fix.time.toLocalDate());
		int i = day.indexOf(fix);
		if (i < 1)
			return 0;
		Fix before = day.get(i - 1);
		long seconds = java.time.Duration.between(before.time, fix.time).getSeconds();
		return seconds == 0 ? 0 : Math.round(metres(before.lat, before.lng, fix.lat, fix.lng) / seconds * 3.6);
	}

	/** The name of the first zone of the vehicle's account, listing the vehicle, that holds the fix; "" when none does. */
	public String zoneName(Fix fix, JSONObject vehicle) throws Exception {
		for (JSONObject zone : b.zonesOf(vehicle))
			if (inside(zone, fix))
				return zone.getString("Zone_Name");
		return "";
	}

	/** Whether a Circle or Square zone holds the fix. */
	static boolean inside(JSONObject zone, Fix fix) throws Exception {
		Object shape = zone.opt("Zone_Lat_Long");
		JSONObject at = shape instanceof JSONObject ? (JSONObject) shape : new JSONObject(String.valueOf(shape));
		if (zone.optString("Zone_Type").equals("Circle")) {
			double[] centre = point(at.getString("Center")), edge = point(at.getString("Drag_to_Move_Pin"));
			return metres(centre[0], centre[1], fix.lat, fix.lng) <= metres(centre[0], centre[1], edge[0], edge[1]);
		}
		if (zone.optString("Zone_Type").equals("Square")) {
			double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
			for (int i = 1; i <= 4; i++) {
				double[] pin = point(at.getString("Drag_to_Move_Pin_" + i));
				minLat = Math.min(minLat, pin[0]);
				maxLat = Math.max(maxLat, pin[0]);
				minLng = Math.min(minLng, pin[1]);
				maxLng = Math.max(maxLng, pin[1]);
			}
			return fix.lat >= minLat && fix.lat <= maxLat && fix.lng >= minLng && fix.lng <= maxLng;
		}
		return false;
	}

	/** "lat,long" as two numbers. */
	static double[] point(String text) {
		String[] parts = text.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	/** Great-circle distance in metres. */
	public static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
