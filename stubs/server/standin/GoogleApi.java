// Stand-in for the Google web APIs the app calls: Directions, a route straight from the origin through the way points to the destination (a toll highway), or round by local roads; places by lat,lng or by name from places.csv.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleApi {

	/** The average speed a route is driven at, km/h. */
	static final double SPEED = 40;

	private final Backend backend;
	/** The status Directions answers every request with, no routes, such as REQUEST_DENIED; null (the default) to route. */
	public String refusal;

	GoogleApi(Backend b) {
		backend = b;
		b.page("/maps/api/directions/json", exchange -> Backend.send(exchange, 200, "application/json",
				directions(Backend.query(exchange)).toString().getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * The reply to a directions request: origin, waypoints ("optimize:false|lat,lng|..."), destination, each "lat,lng" or
	 * the name of a place in places.csv; mode=transit (a bus) keeps to local roads.
	 */
	JSONObject directions(Map<String, String> query) throws Exception {
		if (refusal != null)
			return new JSONObject().put("routes", new JSONArray()).put("status", refusal);
		List<String> stops = new ArrayList<String>();
		stops.add(query.get("origin"));
		if (query.get("waypoints") != null)
			for (String waypoint : query.get("waypoints").split("\\|"))
				if (!waypoint.isEmpty() && !waypoint.startsWith("optimize:"))
					stops.add(waypoint);
		stops.add(query.get("destination"));
		List<double[]> points = new ArrayList<double[]>();
		List<String> addresses = new ArrayList<String>();
		for (String stop : stops) {
			PlacesApi.Place named = stop == null ? null : backend.places.named(stop);
			double[] point = named != null ? new double[] { named.lat, named.lng } : place(stop);
			points.add(point);
			addresses.add(named != null ? named.name + ", " + named.vicinity : point == null ? null : address(point));
		}
		if (points.contains(null))
			return new JSONObject().put("routes", new JSONArray()).put("status", "NOT_FOUND");
		// avoid=tolls or highways, or a bus, leaves only the way by local roads; alternatives=true gives both ways
		String avoid = query.get("avoid") == null ? "" : query.get("avoid");
		boolean transit = "transit".equals(query.get("mode"));
		JSONArray routes = new JSONArray();
		if (!avoid.contains("tolls") && !avoid.contains("highways") && !transit)
			routes.put(route(points, addresses, false, "DRIVING"));
		if (routes.length() == 0 || "true".equals(query.get("alternatives")))
			routes.put(route(points, addresses, true, transit ? "TRANSIT" : "DRIVING"));
		return new JSONObject().put("routes", routes).put("status", "OK");
	}

	/** A place given as "lat,lng", or null. */
	double[] place(String text) {
		try {
			return Devices.point(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * A route through the points, one leg between each two: straight along the toll highway, or by local roads,
	 * first along the start's latitude, then along the end's longitude.
	 */
	JSONObject route(List<double[]> points, List<String> addresses, boolean localRoads, String mode) throws Exception {
		JSONArray legs = new JSONArray();
		List<double[]> path = new ArrayList<double[]>(points.subList(0, 1));
		for (int i = 1; i < points.size(); i++) {
			double[] from = points.get(i - 1), to = points.get(i);
			List<double[]> way = new ArrayList<double[]>();
			way.add(from);
			if (localRoads)
				way.add(new double[] { from[0], to[1] });
			way.add(to);
			JSONArray steps = new JSONArray();
			double metres = 0;
			for (int j = 1; j < way.size(); j++) {
				double[] stepFrom = way.get(j - 1), stepTo = way.get(j);
				double stepMetres = Devices.metres(stepFrom[0], stepFrom[1], stepTo[0], stepTo[1]);
				metres += stepMetres;
				steps.put(new JSONObject().put("distance", distance(stepMetres)).put("duration", duration(stepMetres))
						.put("start_location", location(stepFrom)).put("end_location", location(stepTo))
						.put("html_instructions", (localRoads ? "Head to " : "Take the toll road to ") + address(stepTo))
						.put("travel_mode", mode)
						.put("polyline", new JSONObject().put("points", encode(way.subList(j - 1, j + 1)))));
			}
			path.addAll(way.subList(1, way.size()));
			legs.put(new JSONObject().put("distance", distance(metres)).put("duration", duration(metres))
					.put("start_address", addresses.get(i - 1)).put("end_address", addresses.get(i))
					.put("start_location", location(from)).put("end_location", location(to))
					.put("steps", steps));
		}
		return new JSONObject().put("summary", localRoads ? "Local roads" : "Highway").put("legs", legs)
				.put("overview_polyline", new JSONObject().put("points", encode(path)))
				.put("warnings", new JSONArray()).put("waypoint_order", new JSONArray());
	}

	static String address(double[] p) {
		return String.format(java.util.Locale.ROOT, "%.5f,%.5f", p[0], p[1]);
	}

	static JSONObject location(double[] p) throws Exception {
		return new JSONObject().put("lat", p[0]).put("lng", p[1]);
	}

	static JSONObject distance(double metres) throws Exception {
		long m = Math.round(metres);
		return new JSONObject().put("text", m < 1000 ? m + " m" : String.format(java.util.Locale.ROOT, "%.1f km", m / 1000.0))
				.put("value", m);
	}

	static JSONObject duration(double metres) throws Exception {
		long seconds = Math.round(metres / (SPEED / 3.6));
		long minutes = Math.max(1, Math.round(seconds / 60.0));
		return new JSONObject().put("text", (minutes >= 60 ? minutes / 60 + " hours " : "") + minutes % 60 + " mins")
				.put("value", seconds);
	}

	/** Google's encoded polyline format: each coordinate in 1e-5 degrees, as the change from the previous point. */
	static String encode(List<double[]> points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			encode(lat - lastLat, out);
			encode(lng - lastLng, out);
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	private static void encode(long value, StringBuilder out) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}
}
