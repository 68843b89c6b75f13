// Stand-in for the Google Places web API: nearbysearch over the places in places.csv, and photo, a plain placeholder image.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers Places nearby searches from the places in places.csv, and photo requests with a plain
 * grey PNG. Unlike Google, no API key is checked, and every match within the radius comes back at
 * once in file order, not ranked or paged.
 */
public class PlacesApi {

	/** One place: its reference is its line number in the file. */
	static class Place {
		String reference, name, vicinity;
		List<String> types;
		double lat, lng;
		boolean photo;
	}

	private final List<Place> places = new ArrayList<Place>();

	PlacesApi(Backend b) throws java.io.IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/server/standin/places.csv"))) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(",", -1);
			Place place = new Place();
			place.reference = "place" + places.size();
			place.name = f[0];
			place.types = Arrays.asList(f[1].split(";"));
			place.lat = Double.parseDouble(f[2]);
			place.lng = Double.parseDouble(f[3]);
			place.vicinity = f[4];
			place.photo = f[5].equals("y");
			places.add(place);
		}
		b.page("/maps/api/place/nearbysearch/json", exchange -> Backend.send(exchange, 200, "application/json",
				nearby(Backend.query(exchange)).toString().getBytes(StandardCharsets.UTF_8)));
		b.page("/maps/api/place/photo", exchange -> {
			Map<String, String> query = Backend.query(exchange);
			if (find(query.get("photoreference")) == null) {
				Backend.send(exchange, 404, "text/plain", "No such photo".getBytes(StandardCharsets.UTF_8));
				return;
			}
			// Unlike Google, which fits the real photo within maxwidth or maxheight, this image
			// takes both sizes exactly, each clamped to 1 to 400, or 100 when missing or
			// unreadable.
			Backend.send(exchange, 200, "image/png", photo(size(query.get("maxwidth")), size(query.get("maxheight"))));
		});
	}

	/** The places of the given types ("a|b"; any type when none) within radius metres of location ("lat,lng"). */
	JSONObject nearby(Map<String, String> query) throws Exception {
		JSONArray results = new JSONArray();
		double lat, lng, radius;
		try {
			String[] location = query.get("location").split(",");
			lat = Double.parseDouble(location[0]);
			lng = Double.parseDouble(location[1]);
			radius = Double.parseDouble(query.get("radius"));
		} catch (RuntimeException e) {
			return new JSONObject().put("html_attributions", new JSONArray()).put("results", results)
					.put("status", "INVALID_REQUEST");
		}
		List<String> types = query.get("types") == null ? null : Arrays.asList(query.get("types").split("\\|"));
		for (Place place : places) {
			if (types != null && place.types.stream().noneMatch(types::contains))
				continue;
			if (Devices.metres(lat, lng, place.lat, place.lng) > radius)
				continue;
			JSONObject result = new JSONObject().put("name", place.name).put("vicinity", place.vicinity)
					.put("geometry", new JSONObject().put("location",
							new JSONObject().put("lat", place.lat).put("lng", place.lng)))
					.put("types", new JSONArray(place.types)).put("reference", place.reference);
			if (place.photo)
				result.put("photos", new JSONArray().put(new JSONObject().put("photo_reference", place.reference)
						.put("width", 400).put("height", 300)));
			results.put(result);
		}
		return new JSONObject().put("html_attributions", new JSONArray()).put("results", results)
				.put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK");
	}

	/** The place of that name (any case), or null. */
	Place named(String name) {
		for (Place place : places)
			if (place.name.equalsIgnoreCase(name.trim()))
				return place;
		return null;
	}

	Place find(String reference) {
		for (Place place : places)
			if (place.reference.equals(reference))
				return place;
		return null;
	}

	static int size(String text) {
		try {
			return Math.max(1, Math.min(400, Integer.parseInt(text)));
		} catch (RuntimeException e) {
			return 100;
		}
	}

	/** A PNG of one plain colour. */
	static byte[] photo(int width, int height) throws java.io.IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x90a4ae));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
