package com.facebook;

/**
 * Stands in for the Facebook SDK 3.x SessionState: the steps of a Session's life.
 */
public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
