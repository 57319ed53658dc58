package app.server.handler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The reader of a frame body the server sent: the DataInputStream reads (big-endian, readUTF),
 * plus readBytes for a run of raw bytes.
 */
public class InputMessage extends DataInputStream {

	public InputMessage(byte[] data) {
		super(new ByteArrayInputStream(data));
	}

	public byte[] readBytes(int length) throws IOException {
		byte[] data = new byte[length];
		readFully(data);
		return data;
	}
}
