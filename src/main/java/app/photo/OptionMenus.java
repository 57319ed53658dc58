package app.photo;

import app.server.handler.OutputMessage;

/**
 * The name some screens use for Card, the option-menu builders and their constants. The only
 * members it adds are the names under which the upload screens read a sent frame's header length.
 */
public class OptionMenus extends Card {
	// A post (62, BlogFeedPage) also counts the two-byte length written before its text.
	public static final int headerLength = OutputMessage.HEADER_LENGTH, requestHeaderLength = headerLength + 2,
			headerSize = headerLength;
}
