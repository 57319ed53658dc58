/*
 * Runs one client socket session with the game server. run() connects, may resume an earlier
 * session with a reconnect request, then loops reading framed messages, drops repeats by sequence
 * number, prunes the shared outgoing queue and hands each body to execute(), which dispatches it
 * to ServerPacketHandler. Outgoing requests go through sendRequestMessage, which records
 * bufferable messages in GameConfig.messageQueue under GameConfig.sendLock and writes them unless
 * sending is paused or the request is deferred. Shared state sits in GameConfig statics (active
 * connection, queue, last sequence, timers, pause flag), so the reader thread and callers of the
 * send methods coordinate through sendLock and receiveLock. On a read failure the active
 * connection starts a fresh ConnectionThread, and the replaced connection is either closed at once
 * or parked in GameConfig.pendingConnections.
 */
package bio.group;

import app.photo.PhotoCache;
import app.player.BoardScreen;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import app.net.handler.GameMessageSender;
import app.server.handler.InputMessage;
import app.server.handler.MessageFactory;
import app.server.handler.QueuedMessage;
import app.server.handler.ServerPacketHandler;
import app.server.handler.OutputMessage;

/**
 * Each instance is driven by its own Thread. sendReconnectReq starts a new one per reconnect
 * attempt, and run() decides whether it replaces GameConfig.activeConnection.
 */
public class ConnectionThread implements Runnable {
    /**
     * Set only by initSocket and nulled by closeConnection, so it is null before connecting and
     * after closing. Writes in the send methods rely on their catch blocks for that case.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;
    /**
     * Decides what happens to the previous active connection when this one resumes a session: true
     * closes it at once, false parks it under the current session id until the server acknowledges
     * past that index.
     */
    private boolean reconnecting;
    public short sequence;
    /**
     * Controls the read loop and is checked when an IOException arrives. Only a connection that
     * had connected may trigger an automatic reconnect.
     */
    public boolean connected;
    /**
     * Set by closeConnection so that a non-I/O exception raised while shutting down does not show
     * the connection error alert.
     */
    public boolean closing;
    /**
     * Shared by all connections. sendReconnectReq increments it, any normally sequenced incoming
     * message resets it to zero, and run() stops reconnecting once it reaches 3.
     */
    public static int reconnectAttempts;
    public static int requestCounter;

    /**
     * sendReconnectReq uses this constructor, so a reconnect started after a read failure parks
     * the old connection rather than closing it.
     */
    public ConnectionThread() {
        sequence = 0;
        connected = false;
        closing = false;
        reconnecting = false;
    }

    public ConnectionThread(boolean reconnecting) {
        sequence = 0;
        connected = false;
        closing = false;
        this.reconnecting = reconnecting;
    }

    /**
     * Really closes every parked connection and empties the parked list. Passing -1 to
     * closeConnection performs the actual shutdown instead of parking again. Clearing
     * reconnectAttempts here gives the next failure a full set of reconnect tries.
     */
    public static void closeAllPendingConnection() {
        reconnectAttempts = 0;
        for (int i = 0; i < GameConfig.pendingConnections.size(); i++) {
            ((FeedItemHolder) GameConfig.pendingConnections.elementAt(i)).item.closeConnection(-1);
        }
        GameConfig.pendingConnections.removeAllElements();
    }

    /**
     * Lists the request commands that sendRequestMessage writes without recording them in
     * GameConfig.messageQueue. Every other command is queued, so the read loop can prune it once
     * acknowledged or resend it while it is deferred. A command listed here is therefore never
     * resent from the queue.
     */
    public static boolean canBuffered(int type) {
        switch (type) {
            case 62:
            case 78:
                return false;
            case 138:
                return false;
            case 145:
                return false;
            case 59:
                return false;
            default:
                return true;
        }
    }

    /**
     * Dispatches a message body to the ServerPacketHandler method chosen by the message type from
     * the frame header.
     */
    private void execute(ConnectionThread connection, byte[] data, short type) {
        try {
            // Wraps the body, without the 15-byte header, in an InputMessage that the handler
            // reads fields from.
            InputMessage io = new InputMessage(data);
            switch (type) {
                case 4097:
                    ServerPacketHandler.onSMessage(io);
                    return;
                case 4098:
                    ServerPacketHandler.onSUserInfo(io);
                    return;
                case 4099:
                    ServerPacketHandler.onSNews(io);
                    return;
                case 4100:
                    ServerPacketHandler.onSRoomListRsp(io);
                    return;
                case 4101:
                    ServerPacketHandler.onSPlayerListRsp(io);
                    return;
                case 4102:
                    ServerPacketHandler.onSShopListRsp(io);
                    return;
                case 4104:
                    ServerPacketHandler.onSInvitePlayReq(io);
                    return;
                case 4105:
                    ServerPacketHandler.onSTableListRsp(io);
                    return;
                case 4106:
                    ServerPacketHandler.onSOpponentReadyInform(io);
                    return;
                case 4107:
                    ServerPacketHandler.onSChatOnboardInform(io);
                    return;
                case 4108:
                    ServerPacketHandler.onSOpponentExitPlayInform(io);
                    return;
                case 4109:
                    ServerPacketHandler.onSCreateTableRsp(io);
                    return;
                case 4110:
                    ServerPacketHandler.onSUserDataRsp(io);
                    return;
                case 4111:
                    ServerPacketHandler.onSUserRateRsp(io);
                    return;
                case 4112:
                    ServerPacketHandler.onSUserGiftRsp(io);
                    return;
                case 4113:
                    ServerPacketHandler.onSUserAvatarRsp(io);
                    return;
                case 4114:
                    ServerPacketHandler.onSBetList(io);
                    return;
                case 4116:
                    ServerPacketHandler.onSChat(io);
                    return;
                case 4119:
                    ServerPacketHandler.onSUserDataEndRsp(io);
                    return;
                case 4120:
                    ServerPacketHandler.onSEndGameInform(io);
                    return;
                case 4121:
                    ServerPacketHandler.onSOpponentTurnPosInform(io);
                    return;
                case 4122:
                    ServerPacketHandler.onSCreateBoardWithBotRsp(io);
                    return;
                case 4123:
                    ServerPacketHandler.onSExitPlayWithBotRsp(io);
                    return;
                case 4124:
                    ServerPacketHandler.onSDisconnectReq(io);
                    return;
                case 4125:
                    ServerPacketHandler.onSQueryEndGameInform(io);
                    return;
                case 4126:
                    ServerPacketHandler.onSNewVersionInform(io);
                    return;
                case 4127:
                    ServerPacketHandler.onSGetClientUrlInvitationRsp(io);
                    return;
                case 4128:
                    ServerPacketHandler.onSRoomChatHistoryRsp(io);
                    return;
                case 4129:
                    ServerPacketHandler.onSRoomChatListRsp(io);
                    return;
                case 4130:
                    ServerPacketHandler.onSChatRoomChat(io);
                    return;
                case 4131:
                    ServerPacketHandler.onSBoardInfo(io);
                    return;
                case 4132:
                    ServerPacketHandler.onSNewPlayerJoinBoardInform(io);
                    return;
                case 4133:
                    ServerPacketHandler.onSStartGameInform(io);
                    return;
                case 4134:
                    ServerPacketHandler.onSPlayOldGameReq(io);
                    return;
                case 4135:
                    ServerPacketHandler.onSTurnBackReq(io);
                    return;
                case 4136:
                    ServerPacketHandler.onSGameChatHistoryRsp(io);
                    return;
                case 4137:
                    ServerPacketHandler.onSMessageOnBoard(io);
                    return;
                case 4138:
                    ServerPacketHandler.onSGameRuleRsp(io);
                    return;
                case 4139:
                    ServerPacketHandler.onSTurnBackAcceptRsp(io);
                    return;
                case 4142:
                    ServerPacketHandler.onSListFeedsRsp(io);
                    return;
                case 4143:
                    // This handler also receives the raw body array in addition to the reader.
                    ServerPacketHandler.onSPhotoRsp(io, data);
                    return;
                case 4144:
                    ServerPacketHandler.onSListCommentsRsp(io);
                    return;
                case 4145:
                    ServerPacketHandler.onSPingReq(io);
                    return;
                case 4146:
                    ServerPacketHandler.onSBlogGetUserProfileRsp(io);
                    return;
                case 4147:
                    ServerPacketHandler.onSBlogMainmenuRsp(io);
                    return;
                case 4148:
                    ServerPacketHandler.onSBlogGetListFriendRsp(io);
                    return;
                case 4149:
                    ServerPacketHandler.onSBlogGetListRequestRsp(io);
                    return;
                case 4150:
                    ServerPacketHandler.onSBlogGetListAlbumPhotoRsp(io);
                    return;
                case 4151:
                    ServerPacketHandler.onSBlogGetListAlbumRsp(io);
                    return;
                case 4152:
                    ServerPacketHandler.onSBlogGetListMessageRsp(io);
                    return;
                case 4153:
                    ServerPacketHandler.onSBlogGetMessageRsp(io);
                    return;
                case 4154:
                    // These three handlers receive the connection itself. They are also the three
                    // types that run() exempts from duplicate filtering and from advancing
                    // GameConfig.lastSequence.
                    ServerPacketHandler.onSReconnectRsp(connection, io);
                    return;
                case 4155:
                    ServerPacketHandler.onSPingRsp(io);
                    return;
                case 4156:
                    ServerPacketHandler.onSValidationCode(connection, io);
                    return;
                case 4157:
                    ServerPacketHandler.onSChangeBetRsp(io);
                    return;
                case 4158:
                    ServerPacketHandler.onSNotifyUploadingProgress(io);
                    return;
                case 4159:
                    ServerPacketHandler.onSShopCategoryRsp(io);
                    return;
                case 4160:
                    ServerPacketHandler.onSShopGiftRsp(io);
                    return;
                case 4161:
                    ServerPacketHandler.onSShopAvatarRsp(io);
                    return;
                case 4162:
                    ServerPacketHandler.onSUserRights(io);
                    return;
                case 4163:
                    ServerPacketHandler.onSUserValidateRsp(io);
                    return;
                case 4164:
                    ServerPacketHandler.onSBlogGetListNotificationRsp(io);
                    return;
                case 4165:
                    ServerPacketHandler.onSSendGroupInfoRsp(io);
                    return;
                case 4166:
                    ServerPacketHandler.onSListGroupsRsp(io);
                    return;
                case 4168:
                    ServerPacketHandler.onSListGroupPostRsp(io);
                    return;
                case 4169:
                    ServerPacketHandler.onSGroupGetListMemberdRsp(io);
                    return;
                case 4170:
                    ServerPacketHandler.onSForgotPasswordRsp(io);
                    return;
                case 4171:
                    ServerPacketHandler.onSQuestionYesNoInform(io);
                    return;
                case 4172:
                    ServerPacketHandler.onSQuestionSelectInform(io);
                    return;
                case 4173:
                    ServerPacketHandler.onSChangeServerIP(io);
                    return;
                case 4174:
                    ServerPacketHandler.onSJoinLuckyCircleRsp(io);
                    return;
                case 4175:
                    ServerPacketHandler.onSRollLuckyCircleRsp(io);
                    return;
                case 4176:
                    ServerPacketHandler.onSBlogGetListNewsRsp(io);
                    return;
                case 4177:
                    ServerPacketHandler.onSSendIntRsp(io);
                    return;
                case 4180:
                    ServerPacketHandler.onSGetServerListRsp(io);
                    return;
                case 4181:
                    ServerPacketHandler.onSTopRankingListRsp(io);
                    return;
                case 11785:
                    ServerPacketHandler.onSAndroidGetProductIdsRsp(io);
                    return;
                case 11786:
                    ServerPacketHandler.onSListGameRsp(io);
                    return;
                case 12289:
                    ServerPacketHandler.onFacebookIdInform(connection, io);
                    return;
                case 28673:
                    ServerPacketHandler.onSUpdateTimeTreasureRsp(io);
                    return;
                case 28674:
                    ServerPacketHandler.onSFinishTimeTreasureRsp(io);
                    return;
                case 28675:
                    ServerPacketHandler.onSJoinLuckyCircleExRsp(io);
                    return;
                case 28676:
                    ServerPacketHandler.onSRollLuckyCircleExRsp(io);
                    return;
                case 28677:
                    ServerPacketHandler.onSFreeLuckyCircleTicketExRsp(io);
                    return;
                case 28678:
                    ServerPacketHandler.onSUpdateUserBalanceRsp(io);
                    return;
                case 28679:
                    ServerPacketHandler.onSReceiveBonusTimeTreasureRsp(io);
                    return;
                case 28680:
                    ServerPacketHandler.onSQuitAdvertiseMessageRsp(io);
                    return;
                case 28681:
                    ServerPacketHandler.onSDailyTaskRsp(io);
                    return;
                case 28682:
                    ServerPacketHandler.onSDailyRewardRsp(io);
                    return;
                case 7687:
                    ServerPacketHandler.onSNofityRun(io);
                    return;
                // Unknown types are ignored, so the read loop moves on to the next frame.
                default:
                    return;
            }
        } catch (Exception e) {
            // Catching here keeps one failing handler from ending the read loop. The frame has
            // already been consumed, so the stream stays aligned on the next header.
            e.printStackTrace();
        }
    }

    /**
     * Opens the socket and both streams, or throws the last IOException seen.
     */
    private void initSocket() throws IOException {
        IOException ex = null;
        // With the remote host list enabled, each host is tried in order and stored in
        // GameConfig.baseUrl before connecting. The first success disables the list, so later
        // connects and reconnects go straight to the host that worked.
        if (RemoteConfig.enabled) {
            int i = 0;
            while (i < RemoteConfig.hosts.length) {
                try {
                    GameConfig.baseUrl = RemoteConfig.hosts[i];
                    this.socket = new Socket(GameConfig.baseUrl, GameConfig.serverPort);
                    this.outputStream = this.socket.getOutputStream();
                    this.inputStream = this.socket.getInputStream();
                    RemoteConfig.enabled = false;
                    return;
                } catch (IOException e) {
                    // Remembers the failure and moves to the next host. If every host fails, the
                    // exception from the last one is rethrown below.
                    ex = e;
                    i++;
                }
            }
        } else {
            try {
                this.socket = new Socket(GameConfig.baseUrl, GameConfig.serverPort);
                this.outputStream = this.socket.getOutputStream();
                this.inputStream = this.socket.getInputStream();
            } catch (IOException e2) {
                ex = e2;
            }
        }
        if (ex != null) {
            throw ex;
        }
    }

    /**
     * Reads and discards exactly length bytes so the stream lands on the next frame header. It
     * loops because read may return fewer bytes than asked, and it throws EOFException if the
     * stream ends first.
     */
    private void skip(int length) throws IOException {
        byte[] temp = new byte[length];
        int offset = 0;
        while (offset < length) {
            long readed = (long) this.inputStream.read(temp, offset, length - offset);
            if (readed == -1) {
                throw new EOFException();
            }
            offset = (int) (((long) offset) + readed);
        }
    }

    /**
     * Drops deferred photo requests (command 63 with status 2) from the outgoing queue and removes
     * their entries from PhotoCache, so a later photo request for the same id is not
     * short-circuited by a stale cache entry.
     */
    public void clearOldPhotoRequest() {
        int i = 0;
        while (i < GameConfig.messageQueue.size()) {
            QueuedMessage message = (QueuedMessage) GameConfig.messageQueue.elementAt(i);
            // Only entries with both status 2 and command 63 are removed. Everything else is kept
            // and the index advances.
            if (message.status != 2 || message.command != 63) {
                i++;
            } else {
                byte[] data = message.getData();
                // Rebuilds a big-endian 32-bit id from bytes 17 to 20 of the stored request. For
                // example, bytes 00 00 01 02 give 258. Byte 21 is read as the sub-id.
                int id = (data[17] & 0xff) << 24;
                id |= (data[18] & 0xff) << 16;
                id |= (data[19] & 0xff) << 8;
                id |= data[20] & 0xff;
                byte subId = data[21];
                PhotoCache.getInstance().deleteItemByNodeID(id, subId);
                // The index is not advanced after a removal because the following element shifts
                // into position i.
                GameConfig.messageQueue.removeElementAt(i);
            }
        }
    }

    /**
     * With index -1, closes this connection's streams and socket. Any other index only parks the
     * connection in GameConfig.pendingConnections under that index and returns with everything
     * still open. The read loop later closes parked connections whose index is below an
     * acknowledged sub-sequence, and closeAllPendingConnection closes them all.
     */
    public void closeConnection(int index) {
        if (index != -1) {
            // FeedItemHolder is built here with this connection and the index. The read loop reads
            // back its index and item fields.
            GameConfig.pendingConnections.addElement(new FeedItemHolder(this, index, this));
            return;
        }
        // Setting closing and clearing connected first stops the read loop after its current frame
        // and keeps the generic exception handler from raising an alert.
        this.closing = true;
        this.connected = false;
        if (this.inputStream != null) {
            // Each shutdown step swallows its own exception so that a failure on the input side
            // still lets the output side and the socket be closed.
            try {
                this.socket.shutdownInput();
                this.inputStream.close();
                this.inputStream = null;
            } catch (Exception e) {
            }
        }
        if (this.outputStream != null) {
            try {
                this.socket.shutdownOutput();
                this.outputStream.close();
                this.outputStream = null;
            } catch (Exception e2) {
            }
        }
        if (this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Any failure, including a null stream after closing, is silently ignored.
     */
    public void flush() {
        try {
            this.outputStream.flush();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        // Set only when an IOException on the active connection should start a reconnect. It is
        // checked in the finally block, which decides between reconnecting and closing.
        boolean openNewSocket = false;
        try {
            // Resetting the fields lets the same instance be run again.
            this.connected = false;
            this.closing = false;
            this.socket = null;
            this.inputStream = null;
            this.outputStream = null;
            // Pauses writes from sendRequestMessage while connecting. Requests made meanwhile are
            // still queued if bufferable, and sending resumes when a frame acknowledges queued
            // messages, when the validation message arrives in reconnect mode, or on the failure
            // paths.
            GameConfig.sendPaused = true;
            long time = System.currentTimeMillis();
            initSocket();
            this.connected = true;
            long timeConnect = System.currentTimeMillis() - time;
            // A connect that took 40 seconds or more is abandoned. With connected false the loop
            // is skipped, sending is unpaused, the timers are reset, and the finally block closes
            // the socket.
            if (timeConnect >= 40000) {
                this.connected = false;
                GameConfig.sendPaused = false;
                GameConfig.pingCountdown = 10000;
                GameConfig.pingWaitMax = 200000;
                GameConfig.readTimeout = 5000;
            } else if (GameConfig.reconnectMode) {
                // Holding sendLock keeps any queued request from being written on this socket
                // before the reconnect request, and makes the swap of the active connection atomic
                // with respect to senders.
                synchronized (GameConfig.sendLock) {
                    this.outputStream.write(
                            GameMessageSender.createMReconnectReq(GameConfig.account.id, GameConfig.account.password));
                    this.outputStream.flush();
                    if (GameConfig.activeConnection != null) {
                        // A replaced connection created with reconnecting false is parked under
                        // the current session id instead of being closed. Incoming frames can
                        // still arrive on it until the server acknowledges beyond that id.
                        if (this.reconnecting) {
                            GameConfig.activeConnection.closeConnection(-1);
                        } else {
                            GameConfig.activeConnection.closeConnection(OutputMessage.sessionId);
                        }
                    }
                    // From here on, senders and the exception handling below treat this instance
                    // as the active connection.
                    GameConfig.setConnection(this);
                }
            } else {
                // A fresh login starts a new session: session id zero and last sequence -1, so the
                // first incoming requestId of 0 or more passes the repeat filter.
                OutputMessage.sessionId = 0;
                GameConfig.lastSequence = -1;
            }
            while (this.connected) {
                int n;
                int subSeq;
                int requestId;
                int totalRead;
                // 15-byte header: total length, message id, flag, acknowledged sequence, sequence
                int length = 15;
                // Reads the whole header even when read returns it in pieces. A -1 from the stream
                // ends the session through EOFException.
                byte[] header = new byte[15];
                int offset = 0;
                while (offset < length) {
                    n = this.inputStream.read(header, offset, length - offset);
                    if (n == -1) {
                        throw new EOFException();
                    }
                    offset += n;
                }
                // The length is a big-endian 32-bit total that includes the 15 header bytes. For
                // example, 00 00 00 2F gives 47 and leaves a 32-byte body.
                length = ((header[0] & 0xff) << 24) | ((header[1] & 0xff) << 16) | ((header[2] & 0xff) << 8)
                        | (header[3] & 0xff);
                // Lengths under 15 would make the body size negative, so the frame is rejected
                // with an IOException. That goes through the reconnect path below.
                if (length < 15) {
                    throw new IOException("Invalid message length: " + length);
                }
                // The message type used by execute() comes from header bytes 4 and 5.
                short messageId = (short) ((header[4] << 8) + header[5]);
                // The flag byte. A value of 0 combined with a matching sub-sequence marks the
                // request as fully answered, for queue pruning and for closing the waiting box.
                byte command = header[6];
                // The acknowledged sequence. -1 means the frame acknowledges nothing, and -2
                // closes the waiting box on its own.
                subSeq = ((header[7] & 0xff) << 24) | ((header[8] & 0xff) << 16) | ((header[9] & 0xff) << 8)
                        | (header[10] & 0xff);
                // The server-side sequence of this frame, compared against GameConfig.lastSequence
                // to drop repeats.
                requestId = ((header[11] & 0xff) << 24) | ((header[12] & 0xff) << 16) | ((header[13] & 0xff) << 8)
                        | (header[14] & 0xff);
                // Drops frames already seen. For example, with lastSequence 41, a frame with
                // requestId 41 or lower has its body skipped. The three types sent during
                // reconnect and validation are exempt, since they may arrive before the sequence
                // is re-established.
                if (GameConfig.lastSequence >= requestId && messageId != 4156 && messageId != 12289
                        && messageId != 4154) {
                    skip(length - 15);
                    continue;
                }
                // In reconnect mode the validation message resumes sending even before any queued
                // request has been acknowledged.
                if (messageId == 4156 && GameConfig.reconnectMode) {
                    GameConfig.sendPaused = false;
                }
                // Only normally sequenced frames count as proof the link works: they reset the
                // reconnect counter and ping countdown and advance lastSequence.
                if (messageId != 4154 && messageId != 4156 && messageId != 12289) {
                    reconnectAttempts = 0;
                    GameConfig.lastSequence = requestId;
                    GameConfig.pingCountdown = 10000;
                }
                int i;
                QueuedMessage message;
                // A real acknowledgement prunes state shared with senders and with replaced
                // connections.
                if (subSeq != -1) {
                    i = 0;
                    while (i < GameConfig.pendingConnections.size()) {
                        FeedItemHolder feedItem = (FeedItemHolder) GameConfig.pendingConnections.elementAt(i);
                        // Parked connections whose index is below the acknowledged sequence are
                        // closed for good. For example, with subSeq 10, connections parked under 7
                        // and 9 are closed and one parked under 10 stays.
                        if (feedItem.index < subSeq) {
                            feedItem.item.closeConnection(-1);
                            GameConfig.pendingConnections.removeElementAt(i);
                        } else {
                            i++;
                        }
                    }
                    if (messageId != 4154 && messageId != 4156 && messageId != 12289) {
                        i = 0;
                        while (i < GameConfig.messageQueue.size()) {
                            message = (QueuedMessage) GameConfig.messageQueue.elementAt(i);
                            // A queued message survives if its sequence is above subSeq, or equal
                            // to it while the flag byte is non-zero. For example, with subSeq 5
                            // and flag 0, entries with sequence 3, 4 and 5 are removed and 6
                            // stays. With flag 1, the entry with sequence 5 stays.
                            if (message.sequence >= subSeq && (message.sequence != subSeq || command != 0)) {
                                i++;
                            } else {
                                GameConfig.messageQueue.removeElementAt(i);
                            }
                        }
                    }
                    // Checks at most the first five remaining queue entries and writes those
                    // marked deferred (status 2), setting them back to status 0. Entries in other
                    // states count toward the five but are not rewritten.
                    totalRead = GameConfig.messageQueue.size();
                    synchronized (GameConfig.sendLock) {
                        i = 0;
                        for (n = 0; n < totalRead; n++) {
                            message = (QueuedMessage) GameConfig.messageQueue.elementAt(n);
                            if (message.status == 2) {
                                message.status = 0;
                                this.outputStream.write(message.getData());
                                this.outputStream.flush();
                            }
                            i++;
                            if (i >= 5) {
                                break;
                            }
                        }
                    }
                    // The acknowledgement resets the read timeout and ping wait and resumes normal
                    // writes from sendRequestMessage.
                    GameConfig.readTimeout = 20000;
                    GameConfig.pingWaitMax = 200000;
                    GameConfig.sendPaused = false;
                }
                // Decided before the body is read, from the acknowledged sequence and the flag.
                // Either the pending request is fully answered or the frame carries subSeq -2.
                boolean closeWaitingBox = (GameConfig.pendingRequest.sequence == subSeq && command == 0)
                        || subSeq == -2;
                // PhotoCache is told the incoming size before the body array is allocated.
                PhotoCache.getInstance().releaseCache(length);
                byte[] result = new byte[(length - 15)];
                totalRead = 0;
                // The body is read completely even if it will not be dispatched, so the next
                // iteration starts on a header.
                while (totalRead < length - 15) {
                    n = this.inputStream.read(result, totalRead, (length - 15) - totalRead);
                    if (n == -1) {
                        throw new EOFException();
                    }
                    totalRead += n;
                }
                // Dispatch runs under receiveLock, so handlers do not run concurrently with other
                // code holding that lock.
                synchronized (GameConfig.receiveLock) {
                    boolean lock = false;
                    for (i = 0; i < GameConfig.messageQueue.size(); i++) {
                        message = (QueuedMessage) GameConfig.messageQueue.elementAt(i);
                        // A queued message or the pending request with the acknowledged sequence
                        // and status 1 blocks dispatch. The body is then dropped, although
                        // lastSequence has already moved past it.
                        if (message.sequence == subSeq && message.status == 1) {
                            lock = true;
                            break;
                        }
                    }
                    if (GameConfig.pendingRequest.sequence == subSeq && GameConfig.pendingRequest.status == 1) {
                        lock = true;
                    }
                    if (!lock) {
                        execute(this, result, messageId);
                        if (closeWaitingBox) {
                            // The waiting box is closed only after the handler has run, so any
                            // screen change made by the handler happens while it is still showing.
                            GameConfig.waitingResponse = false;
                            WaitingBoxManager.getInstance().closeWaitingBox();
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Only the active connection reacts to I/O failures. A superseded or parked one just
            // falls through to cleanup. Reconnecting needs a connection that had come up and fewer
            // than 3 attempts since the last normal frame. Otherwise, including a failed connect
            // where connected is still false, the error alert is shown.
            if (this == GameConfig.activeConnection) {
                if (this.connected && reconnectAttempts < 3) {
                    openNewSocket = true;
                } else {
                    GameConfig.errorAlert(Strings.connectionError);
                }
            }
        } catch (Exception e2) {
            // Non-I/O failures never reconnect. They alert only for the active connection and only
            // when it was not deliberately closing.
            if (this == GameConfig.activeConnection && !this.closing) {
                GameConfig.errorAlert(Strings.connectionError);
            }
        } finally {
            // A connection that never became active, or was replaced, must not leave sending
            // paused or the waiting box counting reconnects, since it may have set those values at
            // the start of run().
            if (this != GameConfig.activeConnection) {
                GameConfig.sendPaused = false;
                GameConfig.readTimeout = 20000;
                if (GameConfig.waitingResponse) {
                    GameConfig.waitingBox.setReconnectTimeCount(0);
                }
            }
            if (openNewSocket) {
                GameConfig.readTimeout = 20000;
                // Called on the active connection, which is this one when openNewSocket is set.
                // sendReconnectReq(true) always starts a new ConnectionThread, and this socket is
                // left open for that thread to park when it takes over.
                GameConfig.activeConnection.sendReconnectReq(true);
            } else {
                this.closing = false;
                // closing is cleared before closeConnection, which sets it again. The socket and
                // streams are released on every path except a reconnect.
                closeConnection(-1);
            }
        }
    }

    /**
     * Sends a framed request. The caller supplies the full frame, with the command in bytes 4 and
     * 5. It runs under sendLock so that queue changes and socket writes do not interleave with the
     * reader's resend step or with a reconnect swap. Any exception, such as a write on a closed
     * stream, is swallowed after the message may already have been queued.
     */
    public void sendRequestMessage(byte[] data) {
        synchronized (GameConfig.sendLock) {
            try {
                // Reads the command as an unsigned 16-bit big-endian value. For example, bytes 00
                // 3F give 63.
                int command = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
                if (command != 63) {
                    // Any non-photo request first drops photo requests that were deferred, so
                    // pending user actions are not held behind a backlog of image fetches.
                    clearOldPhotoRequest();
                }
                // photo requests over the queue limit are held back unless that photo is already pending
                boolean deferred = false;
                // Once five messages are queued, a new photo request is held in the queue instead
                // of written. An exception is made when its id, read from bytes 17 to 20, matches
                // an entry in GameConfig.systemIcons.
                if (command == 63 && GameConfig.messageQueue.size() >= 5) {
                    deferred = true;
                    int key = (data[17] & 0xff) << 24;
                    key |= (data[18] & 0xff) << 16;
                    key |= (data[19] & 0xff) << 8;
                    key |= data[20] & 0xff;
                    for (int i = 0; i < GameConfig.systemIcons.length; i++) {
                        if (GameConfig.systemIcons[i].id == key) {
                            deferred = false;
                            break;
                        }
                    }
                }
                if (canBuffered(command)) {
                    // The message records the session id and the last server sequence at send
                    // time. Deferred messages get status 2, which the read loop resends after an
                    // acknowledgement and clearOldPhotoRequest may discard.
                    QueuedMessage message = new QueuedMessage(command, OutputMessage.sessionId,
                            GameConfig.lastSequence, deferred ? 2 : 0);
                    message.setData(data);
                    GameConfig.messageQueue.addElement(message);
                }
                // While sending is paused, bufferable requests wait in the queue and
                // non-bufferable ones are not sent at all. Deferred ones are never written here.
                if (!(GameConfig.sendPaused || deferred)) {
                    this.outputStream.write(data);
                    this.outputStream.flush();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Like every send wrapper below, this builds the frame with a factory and passes it through
     * sendRequestMessage, so queuing, pausing and photo deferral apply to it.
     */
    void senUpNewsImage(int id, int type, int subType) {
        sendRequestMessage(MessageFactory.createMNewsImage(id, type, subType));
    }

    public void senUpUserImage(byte type, int id) {
        sendRequestMessage(MessageFactory.createMUserImage(type, id));
    }

    public void sendActivateUser() {
        sendRequestMessage(MessageFactory.createMActivateUserReq());
    }

    public void sendAddToContactList(int userId) {
        sendRequestMessage(MessageFactory.createMAddToContactListReq(userId));
    }

    public void sendBadAccountNotify(int nodeId, String reason) {
        sendRequestMessage(MessageFactory.createMBadAccountReq(nodeId, reason));
    }

    public void sendBlogCreateNewAlbumReq(String name) {
        sendRequestMessage(MessageFactory.createBlogCreateNewAlbumReq(name));
    }

    public void sendBlogCreateNewMessageReq(int toUserId, String subject, String content) {
        sendRequestMessage(MessageFactory.createNewMessageReq(toUserId, subject, content));
    }

    public void sendBlogDeleteObjectReq(int id, int friendUserId, byte objectType) {
        sendRequestMessage(MessageFactory.createMBlogDeleteObjectReq(id, friendUserId, objectType));
    }

    public void sendBlogEditAlbumTitleReq(int id, String newTitle) {
        sendRequestMessage(MessageFactory.createBlogEditAlbumTitleReq(id, newTitle));
    }

    public void sendBlogGetListAlbumReq(int nodeId, int userId, String albumName) {
        sendRequestMessage(MessageFactory.createBlogGetListAlbumReq(nodeId, userId, albumName));
    }

    public void sendBlogGetListFriendReq(int nodeId, int friendUserId) {
        sendRequestMessage(MessageFactory.createBlogGetListFriendReq(nodeId, friendUserId));
    }

    public void sendBlogGetMessageReq(int messageId, byte messageType) {
        sendRequestMessage(MessageFactory.createGetMessageReq(messageId, messageType));
    }

    public void sendBlogGetUserProfileReq(int nodeId) {
        sendRequestMessage(MessageFactory.createMBlogGetUserProfileReq(nodeId));
    }

    public void sendBlogLikeReq(int id, int userId, int message, byte objectType, int listLength, byte typeofLike) {
        sendRequestMessage(
                MessageFactory.createMBlogLikeReq(id, userId, message, objectType, listLength, typeofLike));
    }

    public void sendBlogListMessagesReq(int messageType, int userId) {
        sendRequestMessage(MessageFactory.createListMessagesReq(messageType, userId));
    }

    void sendBlogListNewsReq(int nodeId, int page, byte type, String keywords, int day, byte feedType) {
        sendRequestMessage(MessageFactory.createListNewsReq(nodeId, page, type, keywords, day, feedType));
    }

    void sendBlogListNotificationsReq(int nodeId, int page) {
        sendRequestMessage(MessageFactory.createListNotificationsReq(nodeId, page));
    }

    public void sendBlogMainmenuReq(int nodeId) {
        sendRequestMessage(MessageFactory.createBlogMainmenuReq(nodeId));
    }

    void sendBlogSetPermissionReq(int serverListLen, byte feedPermission, byte notifyPermission) {
        sendRequestMessage(
                MessageFactory.createBlogSetPermissionReq(serverListLen, feedPermission, notifyPermission));
    }

    public void sendBlogUpAlbumPhotoReq(int id, int duration) {
        sendRequestMessage(MessageFactory.createUpAlbumPhotoReq(id, duration));
    }

    public void sendBlogUpdateNotificationReq(int id, byte messageId, byte isRead) {
        sendRequestMessage(MessageFactory.createUpdateNotificationReq(id, messageId, isRead));
    }

    /**
     * Sends the purchase first, then, if requested, the avatar change. Both pass through the queue
     * in that order on the same lock.
     */
    public void sendBuyAvatar(int id, int price, boolean useAvatarNow) {
        sendRequestMessage(MessageFactory.createMBuyAvatarReq(id, price));
        if (useAvatarNow) {
            sendRequestMessage(MessageFactory.createMChangeAvatarReq(id));
        }
    }

    public void sendBuyGameItem(int itemId) {
        sendRequestMessage(MessageFactory.createMBuyGameItemReq(itemId));
    }

    public void sendBuyGift(int id, int price, String message) {
        sendRequestMessage(MessageFactory.createMBuyGiftReq(id, price, message));
    }

    public void sendBuyLuckyCircleTicketEx() {
        sendRequestMessage(MessageFactory.createMBuyLuckyCircleTicketExReq());
    }

    public void sendCancelInvite(int userId) {
        sendRequestMessage(MessageFactory.createMInvitePlayGameCancelReq(userId));
    }

    public void sendCardInput(short index, String[] inputs) {
        sendRequestMessage(MessageFactory.createMCardInput(index, inputs));
    }

    public void sendChangeAvatar(int avatarId) {
        sendRequestMessage(MessageFactory.createMChangeAvatarReq(avatarId));
    }

    public void sendChangeBet(int betIndex) {
        sendRequestMessage(MessageFactory.createMChangeBetReq(betIndex));
    }

    /**
     * serverId is unboxed when passed to the factory.
     */
    void sendChangeServerReq(Integer serverId) {
        sendRequestMessage(MessageFactory.createMChangeServer(serverId));
    }

    public void sendChat(int chatType, String message) {
        sendRequestMessage(MessageFactory.createMChat(chatType, message));
    }

    public void sendChatImgReq(int userId, int type) {
        sendRequestMessage(MessageFactory.createChatImgReq(userId, type));
    }

    public void sendChatOnBoard(String message) {
        sendRequestMessage(MessageFactory.createMChatOnBoardReq(message));
    }

    public void sendChatRoomChat(String message) {
        sendRequestMessage(MessageFactory.createMChatRoomChat(message));
    }

    public void sendComment(String uid) {
        sendRequestMessage(MessageFactory.createMCommentReq(uid));
    }

    public void sendConfirmRequestReq(int nodeId, int id) {
        sendRequestMessage(MessageFactory.createBlogSendConfirmRequestReq(nodeId, id));
    }

    public void sendCoupAllTakePiecesReq() {
        sendRequestMessage(MessageFactory.createMCoupAllTakePiecesReq());
    }

    /**
     * BoardScreen.getBoardScreen is called before the request is built, so its effects happen even
     * if the write later fails silently. The cell value is narrowed to a byte.
     */
    public void sendCreateBoard(int index, String name, int cell) {
        BoardScreen.getBoardScreen(GameConfig.gameId);
        sendRequestMessage(MessageFactory.createMCreateTableReq(index, name, (byte) cell));
    }

    void sendCreateChatRoomReq(int numberOfMessages, int numberOfPlayers, String roomName, String welcomeMessage,
            int status) {
        sendRequestMessage(MessageFactory.createCreateChatRoomReq(numberOfMessages, numberOfPlayers, roomName,
                welcomeMessage, status));
    }

    public void sendCreateNewCommentReq(int feedId, int commentId, String content, byte type) {
        sendRequestMessage(MessageFactory.createMCreateNewCommentReq(feedId, commentId, content, type));
    }

    public void sendCreateNewFeedReq(int nodeId, int userId, byte actionType, String message, int objectId) {
        sendRequestMessage(
                MessageFactory.createMCreateNewFeedReq(nodeId, userId, actionType, message, objectId));
    }

    public void sendCreateNewPostGroupReq(int id, String message) {
        sendRequestMessage(MessageFactory.createMCreateNewPostGroupReq(id, message));
    }

    void sendCreateOrUpdateGroupReq(int groupId, String groupName, String description, byte serverId,
            int postPermission,
            int yardList) {
        sendRequestMessage(MessageFactory.createMCreateOrUpdateGroupReq(groupId, groupName, description, serverId,
                postPermission, yardList));
    }

    public void sendDailyRewardReward() {
        sendRequestMessage(MessageFactory.creatMDailyRewardReward());
    }

    public void sendDailyTaskReward(int id) {
        sendRequestMessage(MessageFactory.createMDailyTaskReward(id));
    }

    /**
     * Writes raw bytes directly, with no queueing, no sendLock, no pause check and no flush, and
     * swallows any failure.
     */
    public void sendData(byte[] b) {
        try {
            this.outputStream.write(b);
        } catch (Exception e) {
        }
    }

    void sendDeleteChatRoomReq() {
        sendRequestMessage(MessageFactory.createDeleteChatRoomReq());
    }

    public void sendDeleteContact(int userId) {
        sendRequestMessage(MessageFactory.createMDeleteContactReq(userId));
    }

    public void sendDeleteFriendReq(int nodeId, int id) {
        sendRequestMessage(MessageFactory.createBlogSendDeleteFriendReq(nodeId, id));
    }

    void sendDeleteGroupReq(int groupId) {
        sendRequestMessage(MessageFactory.createDeleteGroupReq(groupId));
    }

    /**
     * Board id and winner are narrowed to bytes, so only their low 8 bits reach the factory. For
     * example, 300 becomes 44.
     */
    public void sendEndGame(int boardId, int winner, byte[] completedGame) {
        sendRequestMessage(MessageFactory.createMEndGameReq((byte) boardId, (byte) winner, completedGame));
    }

    public void sendEndGameRequest(int boardId) {
        sendRequestMessage(MessageFactory.createMQueryEndGameReq((byte) boardId));
    }

    public void sendEndGameRsp(int boardId) {
        sendRequestMessage(MessageFactory.createMAcceptEndGameCnf((byte) boardId));
    }

    public void sendExitPlayWithBotReq() {
        sendRequestMessage(MessageFactory.createMExitPlayWithBotReq());
    }

    /**
     * Clears the session id and last sequence first, so this request and everything after it
     * belong to a new session, as in sendInit.
     */
    public void sendFacebookErrorReq() {
        OutputMessage.sessionId = 0;
        GameConfig.lastSequence = -1;
        sendRequestMessage(MessageFactory.createMFacebookErrorReq());
    }

    public void sendFacebookResult(int nodeId, String message, ArrayList friends) {
        sendRequestMessage(MessageFactory.createMFacebookResult(nodeId, message, friends));
    }

    /**
     * Resets the session the same way as sendFacebookErrorReq before sending.
     */
    public void sendFacebookTestReq() {
        OutputMessage.sessionId = 0;
        GameConfig.lastSequence = -1;
        sendRequestMessage(MessageFactory.createMFacebookTestReq());
    }

    public void sendFacebookToken(String friendsDetail, String deviceId) {
        sendRequestMessage(MessageFactory.createFacebookToken(friendsDetail, deviceId));
    }

    void sendFindChatRoomReq(String connectionKey) {
        sendRequestMessage(MessageFactory.createFindChatRoomReq(connectionKey));
    }

    public void sendForgotPasswordReq(String email) {
        sendRequestMessage(MessageFactory.createMForgotPasswordReq(email));
    }

    public void sendGameRoomChat(String message) {
        sendRequestMessage(MessageFactory.createMGameRoomChat(message));
    }

    public void sendGameRule(int gameId) {
        sendRequestMessage(MessageFactory.createMGameRuleReq((byte) gameId));
    }

    public void sendGetAccountAvatarDeleteReq(int id) {
        sendRequestMessage(MessageFactory.createMAccountAvatarDeleteReq(id));
    }

    /**
     * The page is narrowed to a short. For example, 70000 becomes 4464.
     */
    public void sendGetAccountAvatarListReq(int MemberId, int page) {
        sendRequestMessage(MessageFactory.createMAccountAvatarListReq(MemberId, (short) page));
    }

    public void sendGetAccountGiftDeleteReq(int boardId) {
        sendRequestMessage(MessageFactory.createMAccountGiftDeleteReq(boardId));
    }

    public void sendGetAccountGiftListReq(int nodeId, int page) {
        sendRequestMessage(MessageFactory.createMAccountGiftListReq(nodeId, (short) page));
    }

    public void sendGetAlbumReq(int nodeId, int userId, byte contact, String messageIds) {
        sendRequestMessage(MessageFactory.createBlogsendGetAlbumReq(nodeId, userId, contact, messageIds));
    }

    /**
     * The boolean is encoded as byte 1 for reverse order and 0 otherwise.
     */
    public void sendGetBalanceRankingList(int id, boolean reverseOrder) {
        sendRequestMessage(MessageFactory.createMTopBalancePlayerListReq(id, (byte) (reverseOrder ? 1 : 0)));
    }

    public void sendGetClientUrlInvitation(String content) {
        sendRequestMessage(MessageFactory.createMGetClientUrlInvitationReq(content));
    }

    public void sendGetContactList(int nodeId) {
        sendRequestMessage(MessageFactory.createMGetContactListReq(nodeId));
    }

    public void sendGetFreePlayerListToInvite() {
        sendRequestMessage(MessageFactory.createMGetFreePlayerListToInviteReq());
    }

    public void sendGetGameOrder(int gameId, int level) {
        sendRequestMessage(MessageFactory.createMGetGameOrderReq((byte) gameId, level));
    }

    public void sendGetGamePlayerInfo(int nodeId, byte messageId) {
        sendRequestMessage(MessageFactory.createMGamePlayerInfoReq(nodeId, messageId));
    }

    public void sendGetGameRoomInfo(int gameRoomId) {
        sendRequestMessage(MessageFactory.createMGameRoomInfoReq((short) gameRoomId));
    }

    public void sendGetGameRoomList(int serverId) {
        sendRequestMessage(MessageFactory.createMGameRoomListReq((byte) serverId));
    }

    void sendGetGroupInfoReq(int groupId) {
        sendRequestMessage(MessageFactory.createMGetGroupInfoReq(groupId));
    }

    void sendGetListGroupReq(int nodeId, byte subMode, byte mode, byte orderBy, String sort, int sortGroupId) {
        sendRequestMessage(
                MessageFactory.createMGetListGroupReq(nodeId, subMode, mode, orderBy, sort, sortGroupId));
    }

    public void sendGetListRequestReq(int nodeId, int page) {
        sendRequestMessage(MessageFactory.createBlogSendGetListRequestReq(nodeId, page));
    }

    /**
     * Photo frames built here use command 63, the one sendRequestMessage may defer once five
     * messages are queued.
     */
    public void sendGetPhotoReq(int nodeId, byte imgType, short imgSize, short subId) {
        sendRequestMessage(MessageFactory.createMPhotoReq(nodeId, imgType, imgSize, subId));
    }

    public void sendGetPlayerListInChatRoom(int roomId) {
        sendRequestMessage(MessageFactory.createMGetPlayerListInChatRoomReq(roomId));
    }

    public void sendGetPlayerListInGameRoom(int nodeId) {
        sendRequestMessage(MessageFactory.createMPlayListInGameRoomReq(nodeId));
    }

    public void sendGetRankingList() {
        sendRequestMessage(MessageFactory.createMTopPlayerListReq());
    }

    public void sendGetRateRankingList(int id, boolean reverseOrder, short fromLuckyCircle) {
        sendRequestMessage(
                MessageFactory.createMTopRatePlayerListReq(id, (byte) (reverseOrder ? 1 : 0), fromLuckyCircle));
    }

    public void sendGetRoomChatList() {
        sendRequestMessage(MessageFactory.createMRoomChatListReq());
    }

    public void sendGetServerList() {
        sendRequestMessage(MessageFactory.createMGetServerListReq());
    }

    public void sendGetShopCategory(int categoryId) {
        sendRequestMessage(MessageFactory.createMShopCategoryReq(categoryId));
    }

    public void sendGetShopData() {
        sendRequestMessage(MessageFactory.createMShopListReq());
    }

    public void sendGetTableInfo(int indexMask) {
        sendRequestMessage(MessageFactory.createMTableInfoReq(indexMask));
    }

    public void sendGetTableList() {
        sendRequestMessage(MessageFactory.createMTableListReq());
    }

    public void sendGetTopRateByGamePlayerList(int id, boolean reverseOrder, int index) {
        sendRequestMessage(MessageFactory.createMTopRateByGamePlayerListReq(id, (byte) (reverseOrder ? 1 : 0),
                (byte) index));
    }

    public void sendGetUserData(int nodeId) {
        sendRequestMessage(MessageFactory.createMUserDataReq(nodeId));
    }

    public void sendGooglePlusResult(int nodeId, int id) {
        sendRequestMessage(MessageFactory.createGooglePlusResult(nodeId, id));
    }

    void sendGroupGetListMemberReq(int id, int index, byte type, String messageIds) {
        sendRequestMessage(MessageFactory.createGroupGetListMemberReq(id, index, type, messageIds));
    }

    public void sendGroupSendMsgToAllMemberReq(int groupId, String subject, String content) {
        sendRequestMessage(MessageFactory.createSendAllMemberReq(groupId, subject, content));
    }

    void sendGroupTransferMoneyReq(int nodeId, int userId, byte messageId) {
        sendRequestMessage(MessageFactory.createGroupTransferMoneyReq(nodeId, userId, messageId));
    }

    public void sendHidenLocation(String latitude, String longtitude) {
        sendRequestMessage(MessageFactory.createMHidenLocationInf(latitude, longtitude));
    }

    /**
     * Starts a new session: the session id goes to zero and the last sequence to -1 before the
     * init request is queued. Duplicate filtering in run() then accepts any non-negative
     * requestId. Screen width and height are narrowed to shorts.
     */
    public void sendInit() {
        OutputMessage.sessionId = 0;
        GameConfig.lastSequence = -1;
        sendRequestMessage(GameMessageSender.createMInitReq((byte) GameConfig.account.loginType,
                (byte) 38, (short) GameConfig.appId,
                GameConfig.clientVersion, GameConfig.account.userName, GameConfig.account.password, GameConfig.deviceModel,
                (short) (int) GameConfig.getWidth(), (short) (int) GameConfig.getHeight(),
                GameConfig.getDevicePlatform(),
                GameConfig.getDeviceDescription(), GameConfig.extraInfo));
    }

    /**
     * BoardScreen.getBoardScreen is called with the bet before the invite is sent. Bet and invite
     * count are narrowed to bytes.
     */
    public void sendInvitePlayGame(int boardId, int numberOfBet, int bet, int numberOfPlayerInvite) {
        BoardScreen.getBoardScreen(bet);
        sendRequestMessage(
                MessageFactory.createMInvitePlayGameReq(boardId, numberOfBet, (byte) bet, (byte) numberOfPlayerInvite));
    }

    /**
     * Only a request to watch the game touches BoardScreen first. The flag goes to the factory as
     * 1 or 0.
     */
    public void sendInvitePlayGameRsp(int id, int x, boolean isLookGame) {
        byte index = (byte) (isLookGame ? 1 : 0);
        if (isLookGame) {
            BoardScreen.getBoardScreen(x);
        }
        sendRequestMessage(MessageFactory.createMInvitePlayGameRsp(id, index));
    }

    /**
     * Calls BoardScreen.getBoardScreen with the card value before queuing the join request.
     */
    public void sendJoinBoard(int userId, String NodeId, byte cardValue) {
        BoardScreen.getBoardScreen(cardValue);
        sendRequestMessage(MessageFactory.createMJoinBoardReq(userId, NodeId, cardValue));
    }

    void sendJoinChatRoomCustomReq(String roomName, int minBet, int qualificationType) {
        sendRequestMessage(
                MessageFactory.createCreateChatRoomReq(roomName, minBet, qualificationType));
    }

    public void sendJoinGroupReq(int nodeId, int userId, byte messageId) {
        sendRequestMessage(MessageFactory.createMJoinGroupReq(nodeId, userId, messageId));
    }

    public void sendJoinLuckyCircle() {
        sendRequestMessage(MessageFactory.createMJoinLuckyCircleReq());
    }

    public void sendJoinLuckyCircleEx() {
        sendRequestMessage(MessageFactory.createMJoinLuckyCircleExReq());
    }

    /**
     * BoardScreen.getBoardScreen runs before the request. The game id is narrowed to a byte and
     * the bet to a short.
     */
    public void sendJoinRandomBoard(int gameId, int bet) {
        BoardScreen.getBoardScreen(gameId);
        sendRequestMessage(MessageFactory.createMRandomPlayReq((byte) gameId, (short) bet));
    }

    public void sendJoinRoomChat(int roomId, int accountId) {
        sendRequestMessage(MessageFactory.createMJoinRoomChatReq((byte) roomId, accountId));
    }

    public void sendKickPlayer(int userId) {
        sendRequestMessage(MessageFactory.createMKickReq(userId));
    }

    void sendKickPlayerChatRoomReq(Integer userId) {
        sendRequestMessage(MessageFactory.createKickPlayerChatRoomReq(userId));
    }

    public void sendLikeFanPage(int nodeId, int messageId, String message) {
        sendRequestMessage(MessageFactory.createLikeFanPage(nodeId, messageId, message));
    }

    public void sendListCommentsReq(int feedId, int id, byte total) {
        sendRequestMessage(MessageFactory.createMListCommentsReq(feedId, id, total));
    }

    public void sendListDailyTask() {
        sendRequestMessage(MessageFactory.createMListDailyTask());
    }

    public void sendListExistGame(int boardId, String content) {
        sendRequestMessage(MessageFactory.createMListExistGameReq(boardId, content));
    }

    public void sendListFeedsReq(int feedId, int index, byte total, int sortId) {
        sendRequestMessage(MessageFactory.createMListFeedsReq(feedId, index, total, sortId));
    }

    public void sendListGroupPostReq(int type, int groupId, int index) {
        sendRequestMessage(MessageFactory.createMListGroupPostReq(type, groupId, index));
    }

    void sendListMoreChatRoomReq() {
        sendRequestMessage(MessageFactory.createListMoreChatRoomReq());
    }

    public void sendListNewGameReq() {
        sendRequestMessage(MessageFactory.createMListNewGameReq());
    }

    public void sendMakeFriendRequestReq(int id, int randomFriends) {
        sendRequestMessage(MessageFactory.createBlogSendMakeFriendRequestReq(id, randomFriends));
    }

    public void sendNotificationId(String notification) {
        sendRequestMessage(MessageFactory.createMSendNotificationId(notification));
    }

    void sendNotifyBadPhotoReq(int nodeId, int id) {
        sendRequestMessage(MessageFactory.createNotifyBadPhotoReq(nodeId, id));
    }

    public void sendOnOffChatOnBoardReq(int boardId, int onOff) {
        sendRequestMessage(MessageFactory.createMOnOffChatOnBoardReq((byte) boardId, onOff));
    }

    public void sendOnOffMessageOnBoardReq(int boardId) {
        sendRequestMessage(MessageFactory.createMOnOffMessageOnBoardReq((byte) boardId));
    }

    public void sendOnOffRoomChat(boolean onOff) {
        sendRequestMessage(MessageFactory.createMOnOffRoomChatReq((byte) (onOff ? 1 : 0)));
    }

    /**
     * Resets the ping countdown and the maximum ping wait before sending, like an incoming
     * normally sequenced frame does.
     */
    public void sendPingReq() {
        GameConfig.pingCountdown = 10000;
        GameConfig.pingWaitMax = 200000;
        sendRequestMessage(MessageFactory.createMPingReq());
    }

    public void sendPingRsp() {
        sendRequestMessage(MessageFactory.createMPingRsp());
    }

    public void sendPlayOldGameCnf(int boardId) {
        sendRequestMessage(MessageFactory.createMPlayOldGameCnf((byte) boardId));
    }

    /**
     * BoardScreen.getCurrentBoard is called before the request. The index is narrowed to a byte.
     */
    public void sendPlayWithBotReq(int index) {
        BoardScreen.getCurrentBoard();
        sendRequestMessage(MessageFactory.createMPlayWithBotReq((byte) index));
    }

    public void sendPurchaseVertify(String orderId, String deviceId) {
        sendRequestMessage(MessageFactory.createPurchaseVertifyReq(orderId, deviceId));
    }

    public void sendQuestionSelectRsp(int p1CardKey, byte time, int boardTimePerTurn) {
        sendRequestMessage(MessageFactory.createMQuestionSelectRsp(p1CardKey, time, boardTimePerTurn));
    }

    public void sendQuestionYesNoRsp(int boardId, byte p2LastIndex) {
        sendRequestMessage(MessageFactory.createMQuestionYesNoRsp(boardId, p2LastIndex));
    }

    public void sendReadyPlay() {
        sendRequestMessage(MessageFactory.createMPlayReadyReq());
    }

    public void sendReceiveBonusTimeTreasureReq() {
        sendRequestMessage(MessageFactory.createMReceiveBonusTimeTreasureReq());
    }

    /**
     * Starts a new connection thread only while a board screen is showing, a response is awaited,
     * or the caller forces it. run() passes true after a read failure. The attempt counter rises
     * before the thread starts, and run() reads it to stop after 3 consecutive tries. This
     * connection is not closed here: the new thread parks or closes it once its reconnect request
     * is sent.
     */
    public void sendReconnectReq(boolean sendRequest) {
        if ((GameConfig.currentScreen instanceof BoardScreen) || GameConfig.waitingResponse || sendRequest) {
            try {
                reconnectAttempts++;
                GameConfig.pingCountdown = 10000;
                GameConfig.pingWaitMax = 200000;
                GameConfig.readTimeout = 20000;
                // The new thread uses the no-argument constructor, so on a successful reconnect it
                // parks the replaced active connection under the current session id.
                new Thread(new ConnectionThread()).start();
            } catch (Exception e) {
            }
        }
    }

    public void sendRejectRequestReq(int nodeId, int id) {
        sendRequestMessage(MessageFactory.createBlogSendRejectRequestReq(nodeId, id));
    }

    public void sendRequestActionByType(int what) {
        sendRequestMessage(MessageFactory.createMRequestActionByType(what));
    }

    public void sendRollLuckyCircle() {
        sendRequestMessage(MessageFactory.createMRollLuckyCircleReq());
    }

    public void sendRollLuckyCircleEx() {
        sendRequestMessage(MessageFactory.createMRollLuckyCircleExReq());
    }

    /**
     * Numeric filters and the country flag are narrowed to bytes. The location is passed unchanged
     * as an int.
     */
    public void sendSearchGPSPlayerReq(String userName, int online, int ageFrom, int ageTo, int location, int sortId,
            boolean country, String city, String num) {
        sendRequestMessage(MessageFactory.createMSearchGPSPlayerReq(userName, (byte) online, (byte) ageFrom,
                (byte) ageTo, location, (byte) sortId, (byte) (country ? 1 : 0), city, num));
    }

    public void sendSearchPlayer(String keyword, int online, int ageFrom, int ageTo, int location, int sortId,
            boolean country) {
        sendRequestMessage(MessageFactory.createMSearchPlayerReq(keyword, (byte) online, (byte) ageFrom,
                (byte) ageTo, location, (byte) sortId, (byte) (country ? 1 : 0)));
    }

    void sendSetPhotoAsAvatarReq(int photoId) {
        sendRequestMessage(MessageFactory.createSetPhotoAsAvatarReq(photoId));
    }

    /**
     * Arguments reach the factory in a different order from the parameters: introduction goes
     * second and email last. Date, year, month and country are narrowed to bytes, so a year of
     * 2000 arrives as -48.
     */
    public void sendSetUserInfo(String userId, String email, int date, String name, String province, int year,
            int month, int country, String address, String abTestMode, String weibo, String introduction) {
        sendRequestMessage(MessageFactory.createMUpdateUserInfoReq(userId, introduction, (byte) date, province,
                (byte) year, (byte) month, (byte) country, address, name, abTestMode, weibo, email));
    }

    public void sendSetUserPassword(String newPassword) {
        sendRequestMessage(MessageFactory.createMUpdateUserPasswordReq(newPassword));
    }

    public void sendShopHelpTopupReq(byte serverId, short type) {
        sendRequestMessage(MessageFactory.createMShopHelpTopupReq(serverId, type));
    }

    public void sendSignAccountWithFacebookRsp(String myId, String username) {
        sendRequestMessage(MessageFactory.createSignAccountWithFacebookRsp(myId, username));
    }

    public void sendStopInviteNext() {
        sendRequestMessage(MessageFactory.createMStopInviteNextReq());
    }

    /**
     * Resets the session id and last sequence like sendInit before sending.
     */
    public void sendTermOfUseReq() {
        OutputMessage.sessionId = 0;
        GameConfig.lastSequence = -1;
        sendRequestMessage(MessageFactory.createMTermOfUseReq());
    }

    public void sendTopupSMS(String data1, String data2, String data3) {
        sendRequestMessage(MessageFactory.createMTopupSMS(data1, data2, data3));
    }

    public void sendTransferBalance(int id, int balance) {
        sendRequestMessage(MessageFactory.createMTransferBalanceReq(id, balance));
    }

    /**
     * Accept is encoded as byte 1 and refusal as 0.
     */
    public void sendTurnBackAcceptCnf(boolean accept) {
        sendRequestMessage(MessageFactory.createMTurnBackAcceptCnf((byte) (accept ? 1 : 0)));
    }

    public void sendTurnBackMainMenu() {
        sendRequestMessage(MessageFactory.createMTurnBackMainMenuReq());
    }

    public void sendTurnBackReq() {
        sendRequestMessage(MessageFactory.createMTurnBackReq());
    }

    public void sendTurnPos(int boardId, byte[] turnData, int index) {
        sendRequestMessage(MessageFactory.createMTurnPosReq((byte) boardId, turnData, index));
    }

    public void sendTurnPosReceivedConfirm(int id) {
        sendRequestMessage(MessageFactory.createMCreateTurnPosReceivedConfirm(id));
    }

    /**
     * Passes the caller's type, buffer length and payload unchanged to the factory, so the caller
     * must keep length and data consistent.
     */
    void sendUniversalMsgReq(short type, int bufferLength, byte[] data) {
        sendRequestMessage(MessageFactory.createUniversalMsgReq(type, bufferLength, data));
    }

    /**
     * Uses the same fixed byte 38 that sendInit passes as its second argument.
     */
    public void sendUpdateVersion() {
        sendRequestMessage(MessageFactory.createMUpdateVersionReq((byte) 38));
    }

    public void sendUserLikeReq(int userId, byte like) {
        sendRequestMessage(MessageFactory.createMUserLikeReq(userId, like));
    }

    /**
     * Each boolean is encoded as byte 1 or 0. The sound level is passed unchanged as an int.
     */
    public void sendUserSettings(boolean music, int sound, boolean status, boolean ingame) {
        sendRequestMessage(MessageFactory.createMChangeSettingsReq((byte) (music ? 1 : 0), sound, (byte) (status ? 1 : 0),
                (byte) (ingame ? 1 : 0)));
    }

    /**
     * BoardScreen.getBoardScreen receives the byte payload before the request is queued.
     */
    public void sendViewBoard(int boardId, byte bytePayload) {
        BoardScreen.getBoardScreen(bytePayload);
        sendRequestMessage(MessageFactory.createMViewBoardReq(boardId, bytePayload));
    }

    /**
     * Clears connected so the read loop ends after its current frame, then closes immediately.
     * closeConnection sets closing back to true, so a resulting non-I/O exception in run() does
     * not raise the alert.
     */
    public void stop() {
        this.connected = false;
        this.closing = false;
        closeConnection(-1);
    }
}
