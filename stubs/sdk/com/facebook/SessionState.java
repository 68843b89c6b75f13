// Stand-in for the Facebook SDK 3.x SessionState: the states a Session passes through.
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
