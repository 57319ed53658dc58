/*
 * Stand-in for the resource file server that the client's app.filecache downloads the game's
 * files from at start (port 7812), which is not part of this project. A plain Java program that
 * serves the files under a folder given on its command line. Per connection:
 *
 *   3 s:packageName  ->  4097 i:count, per file s:path s:md5
 *   1 s:path         ->  4098 s:path i:length + the file's bytes
 *
 * The list holds every file under the folder, its path relative to the folder with '\' between
 * the parts (the client turns those into its own separator), its MD5 in lower-case hex. Only a
 * path of that list is served; any other request is printed and left unanswered.
 *
 * The client's frames carry the 17-byte header OutputMessage writes (int length, short command,
 * byte state, int sessionId, int message id, short check). The server's carry the 15-byte header
 * SocketClient reads: int length, short id, byte 0, int the server's own message number, int the
 * message id of the request answered.
 *
 * Run: java -cp target/classes fileserver.FileServer <folder> [port]  (port 7812 unless given;
 * 0 picks a free one)
 */
package fileserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class FileServer implements Runnable {
	private final Path folder;
	private final ServerSocket serverSocket;

	/** Each request as it came: its command and path, e.g. 1 s:"res\\a.txt". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public FileServer(File folder, int port) throws IOException {
		this(folder, InetAddress.getLoopbackAddress(), port);
	}

	/** Listens on that address of this machine (another loopback address than 127.0.0.1 keeps other clients away). */
	public FileServer(File folder, InetAddress address, int port) throws IOException {
		this.folder = folder.toPath().toRealPath();
		serverSocket = new ServerSocket(port, 50, address);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public void run() {
		try {
			while (true) {
				Thread thread = new Thread(new Client(serverSocket.accept()));
				thread.setDaemon(true);
				thread.start();
			}
		} catch (IOException e) {
		}
	}

	/** Every file under the folder by its path as sent ('\' between the parts), in name order. */
	Map<String, Path> files() throws IOException {
		Map<String, Path> files = new LinkedHashMap<String, Path>();
		try (Stream<Path> walk = Files.walk(folder)) {
			walk.filter(Files::isRegularFile).sorted().forEach(file -> files.put(
					folder.relativize(file).toString().replace(File.separatorChar, '\\'), file));
		}
		return files;
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private class Client implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		private int sequence;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				Map<String, Path> files = null;
				while (true) {
					int length = in.readInt();
					int command = in.readShort();
					in.readByte();
					in.readInt();
					int messageId = in.readInt();
					in.readShort();
					byte[] body = new byte[length - 17];
					in.readFully(body);
					String name = new DataInputStream(new ByteArrayInputStream(body)).readUTF();
					System.out.println("<- " + command + " s:\"" + name + "\"");
					received.add(command + " s:\"" + name + "\"");
					if (command == 3) {
						files = files();
						ByteArrayOutputStream list = new ByteArrayOutputStream();
						DataOutputStream fields = new DataOutputStream(list);
						fields.writeInt(files.size());
						for (Map.Entry<String, Path> file : files.entrySet()) {
							fields.writeUTF(file.getKey());
							fields.writeUTF(md5(Files.readAllBytes(file.getValue())));
						}
						send(4097, messageId, list.toByteArray());
						System.out.println("-> 4097 " + files.size() + " files");
					} else if (command == 1 && files != null && files.containsKey(name)) {
						byte[] data = Files.readAllBytes(files.get(name));
						ByteArrayOutputStream file = new ByteArrayOutputStream();
						DataOutputStream fields = new DataOutputStream(file);
						fields.writeUTF(name);
						fields.writeInt(data.length);
						fields.write(data);
						send(4098, messageId, file.toByteArray());
						System.out.println("-> 4098 \"" + name + "\" " + data.length + " bytes");
					} else {
						System.out.println("-- not answered");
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

		private void send(int id, int request, byte[] body) throws IOException {
			out.writeInt(15 + body.length);
			out.writeShort(id);
			out.writeByte(0);
			out.writeInt(sequence++);
			out.writeInt(request);
			out.write(body);
			out.flush();
		}
	}

	public static void main(String[] args) throws Exception {
		FileServer server = new FileServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 7812);
		System.out.println("-- serving " + server.folder + " on port " + server.getPort());
		server.run();
	}
}
