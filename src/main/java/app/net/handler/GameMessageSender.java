/*
 * Builds outgoing messages in the shared OutputMessage buffer, and writeMessage also sends them
 * over SocketClient. Each builder resets the buffer first, so a message must be taken with
 * getBytes before the next one starts. The two static builders are synchronized and return bytes
 * without sending them.
 */
package app.net.handler;

import app.filecache.SocketClient;
import bio.group.GameConfig;
import bio.group.AppUtils;

import app.server.handler.QueuedMessage;
import app.server.handler.OutputMessage;

public class GameMessageSender {
	private static GameMessageSender instance = null;
	
	/**
	 * The header command is 747 when GameConfig.settings.altInitHeader is set, else 1. Fields
	 * follow in the order written, with the password replaced by its hash under
	 * GameConfig.hashKey.
	 */
	public static synchronized byte[] createMInitReq(byte majorVersion, byte minorVersion, short reserved,
			int sessionId, String username, String password, String deviceId,
			short screenWidth, short screenHeight, String channel, String imei,int version) {
		OutputMessage oMsg = OutputMessage.getInstance();
		oMsg.reset();
		GameConfig.getInstance();
		if (GameConfig.settings.altInitHeader) {
			oMsg.writeHeader((short) 747, username);
		} else {
			oMsg.writeHeader((short) 1, username);
		}
		oMsg.writeByte(majorVersion);
		oMsg.writeByte(minorVersion);
		oMsg.writeShort(reserved);
		oMsg.writeInt(sessionId);
		oMsg.writeUTF(username);
		oMsg.writeUTF(AppUtils
				.hashCodeStr(GameConfig.hashKey, password));
		oMsg.writeUTF(deviceId);
		oMsg.writeShort(screenWidth);
		oMsg.writeShort(screenHeight);
		oMsg.writeUTF(channel);
		oMsg.writeUTF(imei);
		oMsg.writeInt(version);
		return oMsg.getBytes();
	}
	
	/**
	 * Command 87 carries the session id, the hashed password and a resume id: the first pending
	 * queued message's id, or OutputMessage.currentMessageId when nothing is pending.
	 */
	public static synchronized byte[] createMReconnectReq(int sessionId, String password) {
		OutputMessage oMsg = OutputMessage.getInstance();
		oMsg.reset();
		
		oMsg.writeHeader((short) 87);
		oMsg.writeInt(sessionId);
		oMsg.writeUTF(AppUtils
				.hashCodeStr(GameConfig.hashKey, password));
		oMsg.writeInt(GameConfig.pendingMessages.size() == 0 ? 
					OutputMessage.currentMessageId : ((QueuedMessage)GameConfig.pendingMessages.elementAt(0)).messageId);
		return oMsg.getBytes();
	}
	
	
	public static GameMessageSender getInstance() {
		if (instance == null) {
			instance = new GameMessageSender();
		}
		return instance;
	}
	
	
	/**
	 * Each parameter is encoded by writeObject, in order, after the header. FileCache sends
	 * command 1 with a path and SocketClient command 3 with the package name.
	 */
	public void writeMessage(short cmdType, Object... params) {
		OutputMessage oMsg = OutputMessage.getInstance();
		oMsg.reset();
		oMsg.writeHeader(cmdType);
		for (int i = 0; i < params.length; i++) {
			oMsg.writeObject(params[i]);
		}
		SocketClient.getInstance().write(oMsg.getBytes());
	}
}
