/*
 * Parses the two file-transfer messages that SocketClient receives and passes their content to
 * FileCache on the socket thread.
 */
package app.net.handler;

import java.io.IOException;
import java.util.ArrayList;

import app.net.model.FileInfo;
import app.filecache.FileCache;
import app.server.handler.InputMessage;

import codec.StringDecoder;

public class FileMessageHandler {
	private static FileMessageHandler instance = null;
	
	public static FileMessageHandler getInstance() {
		if (instance == null) {
			instance = new FileMessageHandler();
		}
		return instance;
	}
	
	
	/**
	 * The body is an int count, then count pairs of UTF strings read as path and digest.
	 */
	public void onAllFileInfo(int length, short cmdType, byte channel, int msgId,
			int msgIdReq, byte[] body) throws IOException {
		InputMessage msg = new InputMessage(body);
		int count = msg.readInt();
		ArrayList<FileInfo> listFileInfo = new ArrayList<FileInfo>();
		for (int i = 0; i < count; i++) {
			FileInfo info = new FileInfo(msg.readUTF(), msg.readUTF());
			// The first path part of the first entry becomes FileCache.subDir, which open puts
			// before every path it is given.
			if (i == 0) {
				FileCache.subDir = info.path.split(StringDecoder.getInstance().decode("GTU7EzJKCQ=="))[0];
			}
			listFileInfo.add(info);
		}
		
		FileCache.getInstance().loadFiles(listFileInfo);
	}


	/**
	 * The body is a UTF file name, then an int length and that many bytes, saved as they are.
	 */
	public void onSFileDataRsp(int length, short cmdType, byte channel, int msgId,
			int msgIdReq, byte[] body) throws IOException {
		
		InputMessage msg = new InputMessage(body);
		String fileName = msg.readUTF();
		byte[] data = msg.readBytes(msg.readInt());
		FileCache.getInstance().saveFile(fileName, data);
	}
}
