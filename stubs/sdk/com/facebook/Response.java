// Stand-in for the Facebook SDK 3.x Response: the outcome of a Graph request.
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {

	private final GraphUser user;
	private final String error;

	Response(GraphUser user, String error) {
		this.user = user;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{Response: user: " + (user != null ? user.getId() : null) + ", error: " + error + "}";
	}
}
