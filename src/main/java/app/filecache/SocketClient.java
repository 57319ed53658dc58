/*
 * Background thread that owns the single server connection. run connects, announces the package
 * name, then reads length-prefixed frames in a loop and routes the file-list and file-data
 * messages to FileMessageHandler. Other threads send through write, which shares the same output
 * stream. Any exception ends the loop and posts ConnectFailHandler to the UI thread.
 */
package app.filecache;

import bio.group.AppDelegate;
import bio.group.RemoteConfig;

import app.net.handler.FileMessageHandler;
import app.net.handler.GameMessageSender;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketClient extends Thread{
	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private static SocketClient instance = null;
	
	/**
	 * Routes a decoded frame by command type: 4097 carries the file list and 4098 one file's data.
	 * Frames of other types are read and dropped.
	 */
	private void executeMessage(int length, short cmdType, byte sizeCmd, int byteCmd, int msgId, byte[] data) throws IOException {
		switch (cmdType) {
			case 4097:
				FileMessageHandler.getInstance().onAllFileInfo(length, cmdType, sizeCmd, byteCmd, msgId, data);
				break;
			case 4098:
				FileMessageHandler.getInstance().onSFileDataRsp(length, cmdType, sizeCmd, byteCmd, msgId, data);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only constructs the thread; run connects once start is called on it.
	 */
	public static SocketClient getInstance() {
		if (instance == null) {
			instance = new SocketClient();
		}
		return instance;
	}
	
	@Override
	public void run() {
		try {
			// Any failure here or later in run falls to the catch below.
			socket = new Socket(RemoteConfig.defaultHost, 7812);
			output = socket.getOutputStream();
			input = socket.getInputStream();
			// send the application package name
			String pkgName = AppDelegate.getContext().getPackageName();

			// The first message after connecting is command 3, carrying this app's package name.
			GameMessageSender.getInstance().writeMessage((short) 3, pkgName);
			
			while (true) {
				// read the 15-byte header
				byte[] header = new byte[15];
				int count = 0;
				// read may return fewer bytes than asked, so the loop repeats until the header is
				// full. End of stream ends the connection through the catch.
				while (count < header.length) {
					int c = input.read(header, count, header.length - count);
					if (c == -1) {
						throw new IOException("end of stream");
					}
					count += c;
				}
				// Bytes 0 to 3, big-endian, give the total frame length including the header: 00
				// 00 00 20 gives 32 and a 17-byte body.
				int msgLength = ((header[0] & 0xFF) << 24)
								| ((header[1] & 0xFF) << 16)
								| ((header[2] & 0xFF) << 8) |
								(header[3] & 0xFF);
				
				// Bytes 0x10 0x01 give 4097.
				short cmdType = (short) ((header[4] << 8) + header[5]);
				
				byte sizeCmd = header[6];

				int byteCmd = ((header[7] & 0xFF) << 24)
						| ((header[8] & 0xFF) << 16)
						| ((header[9] & 0xFF) << 8) |
						(header[10] & 0xFF);
				
				int msgId = ((header[11] & 0xFF) << 24)
						| ((header[12] & 0xFF) << 16)
						| ((header[13] & 0xFF) << 8) |
						(header[14] & 0xFF);
				
				
				// A msgLength below 15 gives a negative size, which throws and closes the
				// connection.
				byte[] body = new byte[msgLength - 15];

				
				count = 0;
				while (count < body.length) {
					int c = input.read(body, count, body.length - count);
					if (c == -1) {
						throw new IOException("end of stream");
					}
					count += c;
				}
				
				executeMessage(msgLength, cmdType, sizeCmd, byteCmd, msgId, body);
			}
		} catch (Exception e) {
			// Closes the socket and hands over to the splash scene on the UI thread; the thread
			// then ends without reconnecting.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
			AppDelegate.getInstance().runOnUiThread(new ConnectFailHandler(this));
		}

	}
	
	/**
	 * Called from other threads through GameMessageSender. Each message is flushed at once, and a
	 * write failure is printed rather than thrown.
	 */
	public void write(byte[] data) {
		try {
			output.write(data);
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
