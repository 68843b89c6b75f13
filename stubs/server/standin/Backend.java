// Stand-in for the app's web service backend and the Google web APIs it calls: one HTTP server on 127.0.0.1 keeping its state in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

	/** One endpoint: answers the request with the object put under the endpoint's name. */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	/** A plain HTTP handler for paths outside /ws/ (Google APIs, uploaded photos). */
	public interface Page {
		void serve(HttpExchange exchange) throws Exception;
	}

	/** The posted form fields (and uploaded files, for multipart posts). */
	public static class Request {
		public final Map<String, String> fields = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}
	}

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	/** Accounts: Id, User_Name, Password, Full_Name, Email, Cell_No and the plan fields. */
	public final List<JSONObject> accounts = new ArrayList<JSONObject>();
	/** Vehicles: baby_id, user_id and the fields showBaby returns. */
	public final List<JSONObject> vehicles = new ArrayList<JSONObject>();
	/**
	 * Zones of every kind, in the shape getZone returns: Id, User_Id, Baby_List, Day_List, Start_Time, End_Time,
	 * Zone_Name, Zone_Color, Zone_Type, Created_Date, Zone_Lat_Long, inZone, outZone, plus Zone_Status (S, D or W).
	 */
	public final List<JSONObject> zones = new ArrayList<JSONObject>();
	private int nextId = 1;

	/** Each area's endpoints, with the state they keep. */
	public final LoginApi login;
	public final VehicleApi vehicle;
	public final TwitterApi twitter;
	public final ZoneApi zone;
	public final Devices devices;
	public final DashboardApi dashboard;
	public final NotificationApi notification;
	public final GoogleApi google;
	public final PayApi pay;
	public final PlacesApi places;

	private Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ws/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(4);
			Endpoint endpoint = endpoints.get(name);
			try {
				if (endpoint == null) {
					send(exchange, 404, "text/plain", ("No endpoint " + name).getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object answer;
				synchronized (this) { // one request at a time: while a test holds the backend, nothing is answered
					answer = endpoint.handle(parse(exchange));
				}
				JSONArray reply = new JSONArray().put(new JSONObject().put(name, answer));
				send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		login = new LoginApi(this);
		vehicle = new VehicleApi(this);
		twitter = new TwitterApi(this);
		zone = new ZoneApi(this);
		devices = new Devices(this);
		dashboard = new DashboardApi(this);
		notification = new NotificationApi(this);
		google = new GoogleApi(this);
		pay = new PayApi(this);
		places = new PlacesApi(this);
	}

	/** Starts a backend on the given port (0 for any free one). */
	public static Backend start(int port) throws IOException {
		Backend backend = new Backend(port);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Scheme and host, as DataControler.GoogleApiUrl takes it. */
	public String base() {
		return "http://127.0.0.1:" + port();
	}

	/** The web service URL, as DataControler.WebServiceUrl takes it. */
	public String url() {
		return base() + "/ws/";
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	public void page(String path, Page page) {
		server.createContext(path, exchange -> {
			try {
				page.serve(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public static JSONObject success(Object value) throws Exception {
		return new JSONObject().put("Success", value);
	}

	public static JSONObject error(String text) throws Exception {
		return new JSONObject().put("Error", text);
	}

	public static JSONObject message(String text) throws Exception {
		return new JSONObject().put("Message", text);
	}

	/** The account of a request's user id, or null. */
	public JSONObject account(String userId) {
		for (JSONObject account : accounts)
			if (account.optString("Id").equals(userId))
				return account;
		return null;
	}

	/** The zones of the vehicle's account that list the vehicle. */
	public List<JSONObject> zonesOf(JSONObject vehicle) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject zone : zones)
			if (zone.optString("User_Id").equals(vehicle.optString("user_id"))
					&& Arrays.asList(zone.optString("Baby_List").split(",")).contains(vehicle.optString("baby_id")))
				list.add(zone);
		return list;
	}

	/** The vehicles of one account, in the order they were added. */
	public List<JSONObject> vehiclesOf(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject vehicle : vehicles)
			if (vehicle.optString("user_id").equals(userId))
				list.add(vehicle);
		return list;
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query string's parameters. */
	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> map = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			decodeForm(raw, map);
		return map;
	}

	static void decodeForm(String body, Map<String, String> into) {
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request();
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], request);
		else
			decodeForm(new String(body, StandardCharsets.UTF_8), request.fields);
		return request;
	}

	/** Splits a multipart body into its text fields and files. */
	private static void parseMultipart(byte[] body, String boundary, Request request) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2;
			int next = indexOf(body, mark, start);
			if (next < 0)
				break;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = headerValue(headers, "name");
			if (headers.contains("filename="))
				request.files.put(name, content);
			else
				request.fields.put(name, new String(content, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static String headerValue(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0)
			i = headers.indexOf(";" + key + "=\"");
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** Runs the backend alone: java standin.Backend [port]. */
	public static void main(String[] args) throws Exception {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Backend stand-in at " + backend.url());
	}
}
