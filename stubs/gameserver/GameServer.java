/*
 * Stand-in for the game server, which is not part of this project. A plain Java program: it
 * listens on a port of this machine, speaks first on each connection (4156 with the key that
 * scrambles the password), answers the login (1, or 747 for Facebook) with 4098 or, for a known
 * name with another password (not compared for 747), with the message 4097, answers the client's ping with 4155, prints
 * every frame the client sends decoded by MessageFactory's layouts, and sends the frames typed on
 * its standard input, one line a frame:
 *
 *   <id> <type>:<value> ...     e.g.  4100 i:3 i:1 i:3 i:0 s:"Room one" i:0
 *
 * Types: b byte, h short, i int, z boolean (1 or true), s string (writeUTF; quote it when it holds
 * spaces), a byte array (hex digits; sent as an int length, then the bytes), x raw bytes (hex
 * digits, no length: an image to the end of a body). A line waits until a
 * client has connected and goes to the latest one. Lines starting with # are skipped.
 *
 * Frames it sends carry the client's 15-byte header: int length, short id, byte flag, int subSeq,
 * int sequence. 4156 goes with flag 1 and subSeq 0 (it unpauses the client without closing its
 * waiting box); every other frame with flag 0 and subSeq set to the sequence the client had seen
 * when it sent its last frame, which acknowledges that frame and closes the waiting box.
 * An upload (59, 62, 78, 145) is followed by as many raw bytes as its last int says (the image;
 * a post, 62, then one sort byte); it keeps them.
 * Bodies of its own answers: 4156 h:key, 4098 i:userId s:name i:balance i:0 (no system icons),
 * 4097 s:text, 4155 empty.
 *
 * Run: java -cp target/classes gameserver.GameServer <port>  (port 0 picks a free one)
 */
package gameserver;

import app.server.handler.InputMessage;
import app.server.handler.MessageFactory;
import app.server.handler.OutputMessage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer implements Runnable {
	private static final Pattern FIELD = Pattern.compile("\\s*([bhizsax]):(\"[^\"]*\"|\\S*)");
	private static final int START_BALANCE = 1000;

	private final ServerSocket serverSocket;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Random random = new Random();
	private Client latest;
	private Thread acceptor;
	/** Every frame the clients sent, as "<command> <fields>" (the printed line), for tests to take. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** The raw bytes that followed each upload frame (59, 62, 78, 145). */
	public final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<byte[]>());

	private static class Account {
		int id;
		String password;
		int balance = START_BALANCE;
	}

	public GameServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Stops taking connections: once it returns, a new client is refused (the accept loop has ended). */
	public void close() throws IOException {
		serverSocket.close();
		try {
			if (acceptor != null) {
				acceptor.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void run() {
		acceptor = Thread.currentThread();
		try {
			while (true) {
				start(new Client(serverSocket.accept()));
			}
		} catch (IOException e) {
		}
	}

	/** Sends a frame written as a line to the latest client that has connected, waiting for one. */
	public void send(String line) throws IOException, InterruptedException {
		Client client;
		synchronized (this) {
			while (latest == null) {
				wait();
			}
			client = latest;
		}
		client.send(line);
	}

	private static void start(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	/** The body a line's fields stand for. */
	static byte[] encode(String fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Matcher m = FIELD.matcher(fields);
		int at = 0;
		while (m.find() && m.start() == at) {
			String value = m.group(2);
			if (value.startsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			switch (m.group(1).charAt(0)) {
			case 'b':
				out.writeByte(Integer.parseInt(value));
				break;
			case 'h':
				out.writeShort(Integer.parseInt(value));
				break;
			case 'i':
				out.writeInt(Integer.parseInt(value));
				break;
			case 'z':
				out.writeBoolean(value.equals("1") || value.equals("true"));
				break;
			case 's':
				out.writeUTF(value);
				break;
			default:
				if (m.group(1).equals("a")) {
					out.writeInt(value.length() / 2);
				}
				for (int i = 0; i + 1 < value.length(); i += 2) {
					out.writeByte(Integer.parseInt(value.substring(i, i + 2), 16));
				}
			}
			at = m.end();
		}
		if (fields.substring(at).trim().length() > 0) {
			throw new IllegalArgumentException("can't read: " + fields.substring(at));
		}
		return bytes.toByteArray();
	}

	/** A client frame's body as fields in the line format, by the command's layout. */
	static String decode(int command, byte[] body) {
		String layout = MessageFactory.layout(command);
		StringBuilder text = new StringBuilder();
		InputMessage in = new InputMessage(body);
		try {
			for (int i = 0; layout != null && i < layout.length(); i++) {
				char type = layout.charAt(i);
				text.append(' ').append(type).append(':');
				switch (type) {
				case 'b':
					text.append(in.readByte());
					break;
				case 'h':
					text.append(in.readShort());
					break;
				case 'i':
					text.append(in.readInt());
					break;
				case 'z':
					text.append(in.readBoolean());
					break;
				case 's':
					text.append('"').append(in.readUTF()).append('"');
					break;
				case 'a':
					text.append(hex(in.readBytes(in.readInt())));
					break;
				default:
					int count = in.readInt();
					text.append('[');
					for (int j = 0; j < count; j++) {
						text.append(j > 0 ? "," : "").append('"').append(in.readUTF()).append('"');
					}
					text.append(']');
				}
			}
		} catch (IOException e) {
			text.append(" (body too short)");
		}
		try {
			if (in.available() > 0) {
				text.append(layout == null ? " unknown command, body " : " and more: ");
				text.append(hex(in.readBytes(in.available())));
			}
		} catch (IOException e) {
		}
		return text.toString();
	}

	private static String hex(byte[] data) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			text.append(String.format("%02x", data[i] & 0xff));
		}
		return text.toString();
	}

	private class Client implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		private final short key = (short) (1 + random.nextInt(32767));
		private int sequence;
		private volatile int lastSequence = -1;
		private volatile int acknowledged = -1;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				send("4156 h:" + key);
				synchronized (GameServer.this) {
					latest = this;
					GameServer.this.notifyAll();
				}
				while (true) {
					byte[] header = new byte[OutputMessage.HEADER_LENGTH];
					in.readFully(header);
					int length = ((header[0] & 0xff) << 24) | ((header[1] & 0xff) << 16)
							| ((header[2] & 0xff) << 8) | (header[3] & 0xff);
					int command = ((header[4] & 0xff) << 8) | (header[5] & 0xff);
					byte[] body = new byte[length - header.length];
					in.readFully(body);
					acknowledged = lastSequence;
					String frame = command + decode(command, body);
					received.add(frame);
					System.out.println("<- " + frame);
					if (command == 1 || command == 747) {
						login(new InputMessage(body), command == 747);
					} else if (command == MessageFactory.PING_REQ) {
						send("4155");
					} else if (command == 59 || command == 62 || command == 78 || command == 145) {
						uploads.add(upload(command, body, in));
					}
				}
			} catch (IOException e) {
				System.out.println("-- connection closed");
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		/**
		 * The raw bytes that follow an upload frame: as many as the frame's last int announces
		 * (59 b:type i:length, 62 i i b s i:length, 78 i:album i:length, 145 i:node i:page i:length),
		 * and for a post (62) one sort byte more.
		 */
		private byte[] upload(int command, byte[] body, DataInputStream in) throws IOException {
			InputMessage frame = new InputMessage(body);
			int length = 0;
			for (char type : MessageFactory.layout(command).toCharArray()) {
				if (type == 'b') {
					frame.readByte();
				} else if (type == 's') {
					frame.readUTF();
				} else {
					length = frame.readInt();
				}
			}
			byte[] bytes = new byte[length + (command == 62 ? 1 : 0)];
			in.readFully(bytes);
			return bytes;
		}

		/** A Facebook login (747) is matched by its Facebook id (the name); its token is not compared. */
		private void login(InputMessage in, boolean facebook) throws IOException {
			in.readByte();
			in.readByte();
			in.readShort();
			in.readInt();
			String name = in.readUTF();
			String scrambled = in.readUTF();
			StringBuilder password = new StringBuilder();
			for (int i = 0; i < scrambled.length(); i++) {
				password.append((char) (scrambled.charAt(i) ^ key ^ 29));
			}
			Account account;
			synchronized (GameServer.this) {
				account = accounts.get(name);
				if (account == null) {
					account = new Account();
					account.id = accounts.size() + 1;
					account.password = password.toString();
					accounts.put(name, account);
				} else if (!facebook && !account.password.equals(password.toString())) {
					account = null;
				}
			}
			if (account == null) {
				send("4097 s:\"Wrong password for " + name + "\"");
				return;
			}
			send("4098 i:" + account.id + " s:\"" + name + "\" i:" + account.balance + " i:0");
		}

		synchronized void send(String line) throws IOException {
			String[] parts = line.trim().split("\\s+", 2);
			int id = Integer.parseInt(parts[0]);
			byte[] body = encode(parts.length > 1 ? parts[1] : "");
			boolean handshake = id == 4156;
			out.writeInt(15 + body.length);
			out.writeShort(id);
			out.writeByte(handshake ? 1 : 0);
			out.writeInt(handshake ? 0 : acknowledged);
			out.writeInt(sequence);
			out.write(body);
			out.flush();
			if (!handshake) {
				lastSequence = sequence;
			}
			sequence++;
			System.out.println("-> " + line);
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 23456);
		System.out.println("-- listening on port " + server.getPort());
		start(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().length() == 0 || line.trim().startsWith("#")) {
				continue;
			}
			try {
				server.send(line);
			} catch (IllegalArgumentException e) {
				System.out.println("-- not sent: " + e.getMessage());
			}
		}
		Thread.currentThread().join();
	}
}
