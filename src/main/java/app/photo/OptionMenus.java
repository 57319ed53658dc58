package app.photo;

import app.server.handler.SessionState2;

/**
 * The name some screens use for Card, the option-menu builders and their constants. The only
 * members it adds are the names under which the upload screens read a sent frame's header length.
 */
public class OptionMenus extends Card {
	public static final int headerLength = SessionState2.HEADER_LENGTH, requestHeaderLength = headerLength,
			headerSize = headerLength;
}
