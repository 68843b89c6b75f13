// Stand-in backend endpoints for accounts: registration, sign-in (own and social), forgotten password.
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginApi {

	/** What authenticateUser (and payManager) answer of the account, in this order. */
	static final String[] ACCOUNT_FIELDS = { "Id", "Plan_Date", "Currency_Symbol", "Plan_Time", "Plan_Id", "is_true",
			"User_Name", "First_Name", "Email", "Cell_No", "Show_Renew_Button" };

	/** The e-mail addresses a password reminder was sent to. */
	public final List<String> mails = new ArrayList<String>();
	private final Backend b;

	LoginApi(Backend backend) {
		b = backend;
		b.on("registration", r -> {
			if (r.get("User_Name").isEmpty() || r.get("Password").isEmpty())
				return Backend.error("Please provide user name and password.");
			for (JSONObject account : b.accounts)
				if (account.getString("User_Name").equalsIgnoreCase(r.get("User_Name")))
					return Backend.error("User name already exists.");
			JSONObject account = newAccount(r.get("User_Name"), r.get("Full_Name"), r.get("Email"));
			account.put("Password", r.get("Password")).put("Cell_No", r.get("Cell_No"));
			return Backend.success(new JSONObject().put("Id", account.getString("Id")));
		});

		b.on("authenticateUser", r -> {
			for (JSONObject account : b.accounts)
				if (account.getString("User_Name").equals(r.get("User_Name"))
						&& account.getString("Password").equals(r.get("Password"))) {
					signedIn(account, r);
					return Backend.success(fields(account, ACCOUNT_FIELDS));
				}
			return Backend.error("Invalid user name or password.");
		});

		b.on("APILogin", r -> {
			String type = r.get("Type");
			boolean twitter = type.equals("Twitter");
			String who = twitter ? r.get("User_Name") : r.get("Email");
			if (who.isEmpty() || !(twitter || type.equals("Facebook") || type.equals("Google Plus")))
				return Backend.error("Please provide your " + (twitter ? "user name." : "e-mail."));
			JSONObject found = null;
			for (JSONObject account : b.accounts)
				if (type.equals(account.optString("Type")) && who.equalsIgnoreCase(account.getString(twitter ? "User_Name" : "Email")))
					found = account;
			if (found == null)
				found = newAccount(who, twitter ? who : who.substring(0, Math.max(0, who.indexOf('@'))), twitter ? "" : who)
						.put("Type", type).put("Password", "");
			signedIn(found, r);
			return Backend.success(fields(found, "Id", "Plan_Id", "is_true", "User_Name", "First_Name", "Email", "Cell_No"));
		});

		b.on("forgotPassword", r -> {
			for (JSONObject account : b.accounts)
				if (!r.get("Email").isEmpty() && account.getString("Email").equalsIgnoreCase(r.get("Email"))) {
					mails.add(account.getString("Email"));
					return Backend.success(new JSONObject().put("Message", "Your password has been sent to your e-mail."));
				}
			return Backend.error("E-mail not registered.");
		});
	}

	/** Adds an account, as registration does. */
	public JSONObject addAccount(String userName, String password, String email) throws Exception {
		return newAccount(userName, userName, email).put("Password", password);
	}

	private JSONObject newAccount(String userName, String fullName, String email) throws Exception {
		JSONObject account = new JSONObject().put("Id", b.newId()).put("User_Name", userName).put("Full_Name", fullName)
				.put("First_Name", fullName.split(" ")[0]).put("Email", email).put("Cell_No", "")
				.put("Plan_Id", "").put("Plan_Date", "").put("Plan_Time", "").put("Currency_Symbol", "$")
				.put("is_true", "false").put("Show_Renew_Button", "false");
		b.accounts.add(account);
		return account;
	}

	/** Keeps the device a user signed in on, for push messages. */
	private static void signedIn(JSONObject account, Backend.Request r) throws Exception {
		if (!r.get("Device_Token").isEmpty())
			account.put("Device_Token", r.get("Device_Token"));
	}

	static JSONObject fields(JSONObject from, String... names) throws Exception {
		JSONObject to = new JSONObject();
		for (String name : names)
			to.put(name, from.optString(name));
		return to;
	}
}
