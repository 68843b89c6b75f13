// Stand-in for the Facebook SDK 3.x GraphUser: the signed-in user, from the device account's e-mail and name.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphUser {

	private final Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * The id is computed from the e-mail; the name splits into first and last at its last space. An empty e-mail (an
	 * account that gives none) leaves the "email" property out, as when the e-mail permission is not granted.
	 */
	public GraphUser(String email, String name) {
		int space = name.lastIndexOf(' ');
		properties.put("id", Long.toString(email.hashCode() & 0xffffffffL));
		properties.put("name", name);
		properties.put("first_name", space < 0 ? name : name.substring(0, space));
		properties.put("last_name", space < 0 ? "" : name.substring(space + 1));
		if (!email.isEmpty())
			properties.put("email", email);
	}

	public String getId() {
		return (String) properties.get("id");
	}

	public String getName() {
		return (String) properties.get("name");
	}

	public String getFirstName() {
		return (String) properties.get("first_name");
	}

	public String getLastName() {
		return (String) properties.get("last_name");
	}

	public Object getProperty(String propertyName) {
		return properties.get(propertyName);
	}
}
