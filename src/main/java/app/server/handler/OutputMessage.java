package app.server.handler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The writer of the frames the client sends. A frame starts with a 17-byte header (big-endian):
 * int length of the whole frame (filled in by getBytes), short command, byte state, int sessionId,
 * int message id, short check; the fields follow from byte 17, written as DataOutputStream writes
 * them (writeUTF: a short length, then modified UTF-8).
 */
public class OutputMessage {
	public static final int HEADER_LENGTH = 17;
	public static int sessionId;
	public static int currentMessageId;
	public static int state;
	private static OutputMessage instance = null;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(buffer);

	public static OutputMessage getInstance() {
		if (instance == null) {
			instance = new OutputMessage();
		}
		return instance;
	}

	public void reset() {
		buffer.reset();
	}

	/** A header for a frame of the current session; its check is the session id's low bits. */
	public void writeHeader(short command) {
		writeHeader(command, sessionId);
	}

	/** The login header: there is no session yet, so the check comes from the user name. */
	public void writeHeader(short command, String username) {
		writeHeader(command, username.hashCode());
	}

	private void writeHeader(short command, int check) {
		writeInt(0);
		writeShort(command);
		writeByte(state);
		writeInt(sessionId);
		writeInt(++currentMessageId);
		writeShort(check);
	}

	public void writeByte(int value) {
		try {
			out.writeByte(value);
		} catch (IOException e) {
		}
	}

	public void writeShort(int value) {
		try {
			out.writeShort(value);
		} catch (IOException e) {
		}
	}

	public void writeInt(int value) {
		try {
			out.writeInt(value);
		} catch (IOException e) {
		}
	}

	public void writeBoolean(boolean value) {
		writeByte(value ? 1 : 0);
	}

	public void writeUTF(String value) {
		try {
			out.writeUTF(value);
		} catch (IOException e) {
			// Past 65535 encoded bytes writeUTF writes nothing: an empty field keeps the frame's
			// layout.
			writeShort(0);
		}
	}

	/**
	 * Writes a field as its Java type: Byte, Short, Integer, Boolean, String as above; byte[] as
	 * an int length then the bytes; an array or List as an int count then each element.
	 */
	public void writeObject(Object value) {
		if (value instanceof Byte) {
			writeByte((Byte) value);
		} else if (value instanceof Short) {
			writeShort((Short) value);
		} else if (value instanceof Integer) {
			writeInt((Integer) value);
		} else if (value instanceof Boolean) {
			writeBoolean((Boolean) value);
		} else if (value instanceof String) {
			writeUTF((String) value);
		} else if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			writeInt(bytes.length);
			buffer.write(bytes, 0, bytes.length);
		} else if (value instanceof Object[]) {
			Object[] items = (Object[]) value;
			writeInt(items.length);
			for (int i = 0; i < items.length; i++) {
				writeObject(items[i]);
			}
		} else if (value instanceof List) {
			writeObject(((List) value).toArray());
		} else {
			throw new IllegalArgumentException(String.valueOf(value));
		}
	}

	/** The frame written since reset, with its length put in bytes 0-3. */
	public byte[] getBytes() {
		byte[] data = buffer.toByteArray();
		for (int i = 0; i < 4; i++) {
			data[i] = (byte) (data.length >>> (24 - 8 * i));
		}
		return data;
	}

	/** What was written since reset, as is (a body written without a header). */
	public byte[] getBytesTest() {
		return buffer.toByteArray();
	}
}
