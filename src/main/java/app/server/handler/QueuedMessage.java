package app.server.handler;

/**
 * A frame kept for resending until the server acknowledges it, or the request a screen waits on.
 * status: 0 sent, 1 locked (its answer is dropped), 2 held back (sent at the next acknowledgement).
 */
public class QueuedMessage {
	public int command;
	public int sessionId;
	public int sequence;
	public int status;
	public int messageId;
	private byte[] data;

	public QueuedMessage(int command, int sessionId, int sequence, int status) {
		set(command, sessionId, sequence, status);
	}

	public void set(int command, int sessionId, int sequence, int status) {
		this.command = command;
		this.sessionId = sessionId;
		this.sequence = sequence;
		this.status = status;
	}

	public byte[] getData() {
		return data;
	}

	/** Keeps the frame and takes its message id from the header (bytes 11-14). */
	public void setData(byte[] data) {
		this.data = data;
		messageId = ((data[11] & 0xff) << 24) | ((data[12] & 0xff) << 16) | ((data[13] & 0xff) << 8)
				| (data[14] & 0xff);
	}
}
