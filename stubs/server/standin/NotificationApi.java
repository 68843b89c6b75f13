// Stand-in backend endpoints for an account's notifications.
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NotificationApi {

	/** Every account's notifications, each holding the User_Id it was made for. */
	public final List<JSONObject> notifications = new ArrayList<JSONObject>();
	private final Backend b;

	NotificationApi(Backend backend) {
		b = backend;
		b.on("notificationCount", r -> {
			if (b.account(r.get("User_Id")) == null)
				return Backend.error("Please provide user id.");
			return Backend.success(Backend.message(String.valueOf(of(r.get("User_Id")).size())));
		});
	}

	/** The notifications of one account, oldest first. */
	public List<JSONObject> of(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject notification : notifications)
			if (notification.optString("User_Id").equals(userId))
				list.add(notification);
		return list;
	}
}
