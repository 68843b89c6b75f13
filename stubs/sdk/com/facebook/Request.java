// Stand-in for the Facebook SDK 3.x Request: the "me" request answers from the session's account.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/** Calls back on the main looper: the user of an open session, else no user and an error. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (session.isOpened()) {
					GraphUser user = new GraphUser(session.email, session.name);
					callback.onCompleted(user, new Response(user, null));
				} else {
					callback.onCompleted(null, new Response(null, "Session is not open"));
				}
			}
		});
	}
}
