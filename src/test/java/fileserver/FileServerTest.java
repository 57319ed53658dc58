package fileserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file server answering a client that speaks the frames app.filecache writes and reads. */
public class FileServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A client frame: the 17-byte header (length, command, state, session, message id, check), one string. */
	private static void send(DataOutputStream out, int command, int messageId, String text) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new DataOutputStream(body).writeUTF(text);
		out.writeInt(17 + body.size());
		out.writeShort(command);
		out.writeByte(0);
		out.writeInt(0);
		out.writeInt(messageId);
		out.writeShort(0);
		out.write(body.toByteArray());
	}

	/** Reads a 15-byte header; checks its id and the request it answers. */
	private static void expect(DataInputStream in, int id, int request) throws Exception {
		in.readInt();
		assertEquals(id, in.readShort());
		in.readByte();
		in.readInt();
		assertEquals(request, in.readInt());
	}

	@Test
	public void listsTheFolderWithDigestsAndSendsARequestedFile() throws Exception {
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1};
		new File(folder.getRoot(), "res/img").mkdirs();
		Files.write(new File(folder.getRoot(), "res/img/logo.png").toPath(), png);
		Files.write(new File(folder.getRoot(), "res/a.txt").toPath(), "abc".getBytes("UTF-8"));
		FileServer server = new FileServer(folder.getRoot(), 0);
		new Thread(server).start();
		try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			send(out, 3, 1, "vietnam.chan.phom.tienlen.tiny");
			expect(in, 4097, 1);
			assertEquals(2, in.readInt());
			assertEquals("res\\a.txt", in.readUTF());
			assertEquals("900150983cd24fb0d6963f7d28e17f72", in.readUTF());
			assertEquals("res\\img\\logo.png", in.readUTF());
			assertEquals(FileServer.md5(png), in.readUTF());
			send(out, 1, 2, "res\\img\\logo.png");
			expect(in, 4098, 2);
			assertEquals("res\\img\\logo.png", in.readUTF());
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			assertArrayEquals(png, data);
		} finally {
			server.close();
		}
	}
}
