// Stand-in for Twitter's OAuth 1.0a sign-in and the account call that gives the screen name; by default no account is signed in on it.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterApi {

	private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final Backend b;
	/** The account signed in on the authorisation page (as a browser keeps it); null for none. */
	private volatile String account;
	/** Request token: its callback, then the account that authorised it and the verifier. */
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String[]> authorised = new HashMap<String, String[]>();
	/** Access token: the account it stands for. */
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final Map<String, Long> ids = new HashMap<String, Long>();

	TwitterApi(Backend backend) {
		b = backend;
		b.page("/twitter/oauth/request_token", exchange -> {
			String token = UUID.randomUUID().toString();
			synchronized (this) {
				callbacks.put(token, oauth(exchange).get("oauth_callback"));
			}
			form(exchange, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
		});

		b.page("/twitter/oauth/authorize", exchange -> {
			String token = Backend.query(exchange).get("oauth_token");
			String location = null;
			synchronized (this) {
				if (account != null && callbacks.containsKey(token)) {
					String verifier = UUID.randomUUID().toString();
					authorised.put(token, new String[] { account, verifier });
					location = callbacks.remove(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
				}
			}
			if (location == null) {
				Backend.send(exchange, 200, "text/html", "<html><body>Sign in to Twitter</body></html>".getBytes(StandardCharsets.UTF_8));
				return;
			}
			exchange.getResponseHeaders().set("Location", location);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});

		b.page("/twitter/oauth/access_token", exchange -> {
			Map<String, String> oauth = oauth(exchange);
			String[] grant;
			synchronized (this) {
				grant = authorised.remove(oauth.get("oauth_token"));
			}
			if (grant == null || !grant[1].equals(oauth.get("oauth_verifier"))) {
				Backend.send(exchange, 401, "text/plain", "Invalid request token.".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String token = id(grant[0]) + "-" + UUID.randomUUID();
			synchronized (this) {
				accessTokens.put(token, grant[0]);
			}
			form(exchange, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + id(grant[0])
					+ "&screen_name=" + grant[0]);
		});

		b.page("/twitter/1.1/account/verify_credentials.json", exchange -> {
			String name;
			synchronized (this) {
				name = accessTokens.get(oauth(exchange).get("oauth_token"));
			}
			if (name == null) {
				Backend.send(exchange, 401, "application/json",
						"{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject user = new JSONObject().put("id", id(name)).put("id_str", String.valueOf(id(name)))
					.put("name", name).put("screen_name", name);
			Backend.send(exchange, 200, "application/json", user.toString().getBytes(StandardCharsets.UTF_8));
		});
	}

	/** Signs an account in on the authorisation page (null signs out). */
	public void setAccount(String screenName) {
		account = screenName;
	}

	/** The API's base URL, as DataControler.TwitterApiUrl takes it. */
	public String url() {
		return b.base() + "/twitter/";
	}

	private synchronized long id(String screenName) {
		Long id = ids.get(screenName);
		if (id == null)
			ids.put(screenName, id = (long) ids.size() + 1);
		return id;
	}

	/** The oauth_ parameters of the Authorization header, and the form body's fields. */
	private static Map<String, String> oauth(HttpExchange exchange) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null)
			for (Matcher m = PARAM.matcher(header); m.find();)
				map.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		Backend.decodeForm(new String(Backend.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), map);
		return map;
	}

	private static void form(HttpExchange exchange, String body) throws Exception {
		Backend.send(exchange, 200, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
	}
}
