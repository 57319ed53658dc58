package app.server.handler;

import java.util.ArrayList;

/**
 * Builds each frame the client sends to the game server: the OutputMessage header with the
 * command, then the fields in the order the caller passes them, each written as its Java type.
 * The login (1, or 747 for Facebook) and reconnect (87) frames are built by GameMessageSender.
 */
public class MessageFactory {
	/** The client's ping, answered by 4155. Like 59, 62, 78 and 145 it isn't kept for resending. */
	public static final int PING_REQ = 138;

	/**
	 * The body layout of every command the client sends, one letter a field: b byte, h short,
	 * i int, z boolean, s string (writeUTF), a byte array (int length, then the bytes), L list of
	 * strings (int count, then each). Readers of the client's frames (the stand-in game server)
	 * decode them with it.
	 */
	private static final String[] LAYOUTS = {
		"1 bbhissshhssi", "2 b", "3 h", "5", "7 iibb", "9 ib", "10 bh", "11", "12 isb", "16 isb", "18 i",
		"19 ssbsbbbsssss", "20 i", "21 ibh", "22 ib", "25 s", "27 i", "28 sbbbibb", "30 i", "31 i",
		"32 bibb", "34 bai", "38 b", "40 s", "41 ib", "45 ibb", "46 b", "55", "58 ii", "59 bi",
		"61 iibi", "62 iibsi", "63 ibhh", "64 iib", "65 iisb", "67 iiibib", "69 i", "71 ii", "72 ii",
		"73 ii", "74 ii", "75 ii", "77 iibs", "78 ii", "79 iis", "80 s", "81 is", "82 ii", "83 ib",
		"84 iss", "87 isi", "88", "91 i", "92 bi", "93 i", "97 i", "98 i", "99 ii", "100 is", "101 ibb",
		"103 ii", "106 bh", "113 issbii", "114 i", "115 ibbbsi", "117 iib", "118 iii", "119 is",
		"120 iibs", "121 iss", "122 hia", "123 i", "124", "125 s", "126 iib", "132 iibsib", "137 ib",
		"138", "145 iii", "157 s", "127", "161 iib", "163 i", "164 ibb", "165 ii", "94 i", "167 iis",
		"168", "147 i", "170 hL", "171 i", "172 i", "173 is", "174 ii", "175 s", "176 s", "177",
		"178 iissi", "179", "180 i", "181", "182 bba", "183 b", "184", "185", "186 isL", "187", "188 s",
		"189 s", "190 ih", "191 ih", "192 ii", "193 i", "194 i", "54", "196", "197 i", "198 ii",
		"199 ss", "200 sii", "201", "202", "203 bi", "204 i", "205 i", "206 iis", "207", "208 is", "209",
		"754", "211 s", "212 bi", "213 b", "214 b", "215", "216 b", "217 b", "218 ibi", "219 ib", "220",
		"221 i", "222", "223", "224 ss", "225", "226", "227 sss", "228 b", "229", "230", "231 i",
		"232 b", "128 ib", "747 bbhissshhssi", "749 ss", "750 sbbbibbss", "756 ss"
	};

	/** The field letters of a command's body, or null for a command the client doesn't send. */
	public static String layout(int command) {
		for (int i = 0; i < LAYOUTS.length; i++) {
			String[] entry = LAYOUTS[i].split(" ");
			if (Integer.parseInt(entry[0]) == command) {
				return entry.length > 1 ? entry[1] : "";
			}
		}
		return null;
	}

	private static synchronized byte[] build(int command, Object... fields) {
		OutputMessage oMsg = OutputMessage.getInstance();
		oMsg.reset();
		oMsg.writeHeader((short) command);
		for (int i = 0; i < fields.length; i++) {
			oMsg.writeObject(fields[i]);
		}
		return oMsg.getBytes();
	}

	public static byte[] createMNewsImage(int id, int type, int subType) {
		return build(145, id, type, subType);
	}

	public static byte[] createMUserImage(byte type, int id) {
		return build(59, type, id);
	}

	public static byte[] createMActivateUserReq() {
		return build(127);
	}

	public static byte[] createMAddToContactListReq(int userId) {
		return build(30, userId);
	}

	public static byte[] createMBadAccountReq(int nodeId, String reason) {
		return build(100, nodeId, reason);
	}

	public static byte[] createBlogCreateNewAlbumReq(String name) {
		return build(80, name);
	}

	public static byte[] createNewMessageReq(int toUserId, String subject, String content) {
		return build(84, toUserId, subject, content);
	}

	public static byte[] createMBlogDeleteObjectReq(int id, int friendUserId, byte objectType) {
		return build(161, id, friendUserId, objectType);
	}

	public static byte[] createBlogEditAlbumTitleReq(int id, String newTitle) {
		return build(81, id, newTitle);
	}

	public static byte[] createBlogGetListAlbumReq(int nodeId, int userId, String albumName) {
		return build(79, nodeId, userId, albumName);
	}

	public static byte[] createBlogGetListFriendReq(int nodeId, int friendUserId) {
		return build(71, nodeId, friendUserId);
	}

	public static byte[] createGetMessageReq(int messageId, byte messageType) {
		return build(83, messageId, messageType);
	}

	public static byte[] createMBlogGetUserProfileReq(int nodeId) {
		return build(69, nodeId);
	}

	public static byte[] createMBlogLikeReq(int id, int userId, int message, byte objectType, int listLength,
			byte typeofLike) {
		return build(67, id, userId, message, objectType, listLength, typeofLike);
	}

	public static byte[] createListMessagesReq(int messageType, int userId) {
		return build(82, messageType, userId);
	}

	public static byte[] createListNewsReq(int nodeId, int page, byte type, String keywords, int day,
			byte feedType) {
		return build(132, nodeId, page, type, keywords, day, feedType);
	}

	public static byte[] createListNotificationsReq(int nodeId, int page) {
		return build(103, nodeId, page);
	}

	public static byte[] createBlogMainmenuReq(int nodeId) {
		return build(163, nodeId);
	}

	public static byte[] createBlogSetPermissionReq(int serverListLen, byte feedPermission,
			byte notifyPermission) {
		return build(101, serverListLen, feedPermission, notifyPermission);
	}

	public static byte[] createUpAlbumPhotoReq(int id, int duration) {
		return build(78, id, duration);
	}

	public static byte[] createUpdateNotificationReq(int id, byte messageId, byte isRead) {
		return build(164, id, messageId, isRead);
	}

	public static byte[] createMBuyAvatarReq(int id, int price) {
		return build(165, id, price);
	}

	public static byte[] createMChangeAvatarReq(int id) {
		return build(20, id);
	}

	public static byte[] createMBuyGameItemReq(int itemId) {
		return build(94, itemId);
	}

	public static byte[] createMBuyGiftReq(int id, int price, String message) {
		return build(167, id, price, message);
	}

	public static byte[] createMBuyLuckyCircleTicketExReq() {
		return build(168);
	}

	public static byte[] createMInvitePlayGameCancelReq(int userId) {
		return build(147, userId);
	}

	public static byte[] createMCardInput(short index, String[] inputs) {
		return build(170, index, inputs);
	}

	public static byte[] createMChangeBetReq(int betIndex) {
		return build(171, betIndex);
	}

	public static byte[] createMChangeServer(Integer serverId) {
		return build(172, serverId);
	}

	public static byte[] createMChat(int chatType, String message) {
		return build(173, chatType, message);
	}

	public static byte[] createChatImgReq(int userId, int type) {
		return build(174, userId, type);
	}

	public static byte[] createMChatOnBoardReq(String message) {
		return build(175, message);
	}

	public static byte[] createMChatRoomChat(String message) {
		return build(176, message);
	}

	public static byte[] createMCommentReq(String uid) {
		return build(25, uid);
	}

	public static byte[] createBlogSendConfirmRequestReq(int nodeId, int id) {
		return build(74, nodeId, id);
	}

	public static byte[] createMCoupAllTakePiecesReq() {
		return build(177);
	}

	public static byte[] createMCreateTableReq(int index, String name, byte cell) {
		return build(16, index, name, cell);
	}

	public static byte[] createCreateChatRoomReq(int numberOfMessages, int numberOfPlayers, String roomName,
			String welcomeMessage, int status) {
		return build(178, numberOfMessages, numberOfPlayers, roomName, welcomeMessage, status);
	}

	public static byte[] createMCreateNewCommentReq(int feedId, int commentId, String content, byte type) {
		return build(65, feedId, commentId, content, type);
	}

	public static byte[] createMCreateNewFeedReq(int nodeId, int userId, byte actionType, String message,
			int objectId) {
		return build(62, nodeId, userId, actionType, message, objectId);
	}

	public static byte[] createMCreateNewPostGroupReq(int id, String message) {
		return build(119, id, message);
	}

	public static byte[] createMCreateOrUpdateGroupReq(int groupId, String groupName, String description,
			byte serverId, int postPermission, int yardList) {
		return build(113, groupId, groupName, description, serverId, postPermission, yardList);
	}

	public static byte[] creatMDailyRewardReward() {
		return build(179);
	}

	public static byte[] createMDailyTaskReward(int id) {
		return build(180, id);
	}

	public static byte[] createDeleteChatRoomReq() {
		return build(181);
	}

	public static byte[] createMDeleteContactReq(int userId) {
		return build(31, userId);
	}

	public static byte[] createBlogSendDeleteFriendReq(int nodeId, int id) {
		return build(192, nodeId, id);
	}

	public static byte[] createDeleteGroupReq(int groupId) {
		return build(123, groupId);
	}

	public static byte[] createMEndGameReq(byte boardId, byte winner, byte[] completedGame) {
		return build(182, boardId, winner, completedGame);
	}

	public static byte[] createMQueryEndGameReq(byte boardId) {
		return build(38, boardId);
	}

	public static byte[] createMAcceptEndGameCnf(byte boardId) {
		return build(183, boardId);
	}

	public static byte[] createMExitPlayWithBotReq() {
		return build(184);
	}

	public static byte[] createMFacebookErrorReq() {
		return build(185);
	}

	public static byte[] createMFacebookResult(int nodeId, String message, ArrayList friends) {
		return build(186, nodeId, message, friends);
	}

	public static byte[] createMFacebookTestReq() {
		return build(187);
	}

	public static byte[] createFacebookToken(String friendsDetail, String deviceId) {
		return build(756, friendsDetail, deviceId);
	}

	public static byte[] createFindChatRoomReq(String connectionKey) {
		return build(188, connectionKey);
	}

	public static byte[] createMForgotPasswordReq(String email) {
		return build(125, email);
	}

	public static byte[] createMGameRoomChat(String message) {
		return build(189, message);
	}

	public static byte[] createMGameRuleReq(byte gameId) {
		return build(46, gameId);
	}

	public static byte[] createMAccountAvatarDeleteReq(int id) {
		return build(98, id);
	}

	public static byte[] createMAccountAvatarListReq(int MemberId, short page) {
		return build(190, MemberId, page);
	}

	public static byte[] createMAccountGiftDeleteReq(int boardId) {
		return build(97, boardId);
	}

	public static byte[] createMAccountGiftListReq(int nodeId, short page) {
		return build(191, nodeId, page);
	}

	public static byte[] createBlogsendGetAlbumReq(int nodeId, int userId, byte contact, String messageIds) {
		return build(77, nodeId, userId, contact, messageIds);
	}

	public static byte[] createMTopBalancePlayerListReq(int id, byte reverseOrder) {
		return build(22, id, reverseOrder);
	}

	public static byte[] createMGetClientUrlInvitationReq(String content) {
		return build(40, content);
	}

	public static byte[] createMGetContactListReq(int nodeId) {
		return build(27, nodeId);
	}

	public static byte[] createMGetFreePlayerListToInviteReq() {
		return build(55);
	}

	public static byte[] createMGetGameOrderReq(byte gameId, int level) {
		return build(92, gameId, level);
	}

	/** Request type 128 (a player's info in a game; the free-coins offers and the share send an offer id, 1). */
	public static byte[] createMGamePlayerInfoReq(int nodeId, byte messageId) {
		return build(128, nodeId, messageId);
	}

	public static byte[] createMGameRoomInfoReq(short gameRoomId) {
		return build(3, gameRoomId);
	}

	public static byte[] createMGameRoomListReq(byte serverId) {
		return build(2, serverId);
	}

	public static byte[] createMGetGroupInfoReq(int groupId) {
		return build(114, groupId);
	}

	public static byte[] createMGetListGroupReq(int nodeId, byte subMode, byte mode, byte orderBy,
			String sort, int sortGroupId) {
		return build(115, nodeId, subMode, mode, orderBy, sort, sortGroupId);
	}

	public static byte[] createBlogSendGetListRequestReq(int nodeId, int page) {
		return build(73, nodeId, page);
	}

	public static byte[] createMPhotoReq(int nodeId, byte imgType, short imgSize, short subId) {
		return build(63, nodeId, imgType, imgSize, subId);
	}

	public static byte[] createMGetPlayerListInChatRoomReq(int roomId) {
		return build(193, roomId);
	}

	public static byte[] createMPlayListInGameRoomReq(int nodeId) {
		return build(194, nodeId);
	}

	public static byte[] createMTopPlayerListReq() {
		return build(54);
	}

	public static byte[] createMTopRatePlayerListReq(int id, byte reverseOrder, short fromLuckyCircle) {
		return build(21, id, reverseOrder, fromLuckyCircle);
	}

	public static byte[] createMRoomChatListReq() {
		return build(196);
	}

	public static byte[] createMGetServerListReq() {
		return build(124);
	}

	public static byte[] createMShopCategoryReq(int categoryId) {
		return build(91, categoryId);
	}

	public static byte[] createMShopListReq() {
		return build(5);
	}

	public static byte[] createMTableInfoReq(int indexMask) {
		return build(197, indexMask);
	}

	public static byte[] createMTableListReq() {
		return build(11);
	}

	public static byte[] createMTopRateByGamePlayerListReq(int id, byte reverseOrder, byte index) {
		return build(45, id, reverseOrder, index);
	}

	public static byte[] createMUserDataReq(int nodeId) {
		return build(18, nodeId);
	}

	public static byte[] createGooglePlusResult(int nodeId, int id) {
		return build(198, nodeId, id);
	}

	public static byte[] createGroupGetListMemberReq(int id, int index, byte type, String messageIds) {
		return build(120, id, index, type, messageIds);
	}

	public static byte[] createSendAllMemberReq(int groupId, String subject, String content) {
		return build(121, groupId, subject, content);
	}

	public static byte[] createGroupTransferMoneyReq(int nodeId, int userId, byte messageId) {
		return build(126, nodeId, userId, messageId);
	}

	public static byte[] createMHidenLocationInf(String latitude, String longtitude) {
		return build(199, latitude, longtitude);
	}

	public static byte[] createMInvitePlayGameReq(int boardId, int numberOfBet, byte bet,
			byte numberOfPlayerInvite) {
		return build(7, boardId, numberOfBet, bet, numberOfPlayerInvite);
	}

	public static byte[] createMInvitePlayGameRsp(int id, byte index) {
		return build(9, id, index);
	}

	public static byte[] createMJoinBoardReq(int userId, String NodeId, byte cardValue) {
		return build(12, userId, NodeId, cardValue);
	}

	public static byte[] createCreateChatRoomReq(String roomName, int minBet, int qualificationType) {
		return build(200, roomName, minBet, qualificationType);
	}

	public static byte[] createMJoinGroupReq(int nodeId, int userId, byte messageId) {
		return build(117, nodeId, userId, messageId);
	}

	public static byte[] createMJoinLuckyCircleReq() {
		return build(201);
	}

	public static byte[] createMJoinLuckyCircleExReq() {
		return build(202);
	}

	public static byte[] createMRandomPlayReq(byte gameId, short bet) {
		return build(10, gameId, bet);
	}

	public static byte[] createMJoinRoomChatReq(byte roomId, int accountId) {
		return build(203, roomId, accountId);
	}

	public static byte[] createMKickReq(int userId) {
		return build(204, userId);
	}

	public static byte[] createKickPlayerChatRoomReq(Integer userId) {
		return build(205, userId);
	}

	public static byte[] createLikeFanPage(int nodeId, int messageId, String message) {
		return build(206, nodeId, messageId, message);
	}

	public static byte[] createMListCommentsReq(int feedId, int id, byte total) {
		return build(64, feedId, id, total);
	}

	public static byte[] createMListDailyTask() {
		return build(207);
	}

	public static byte[] createMListExistGameReq(int boardId, String content) {
		return build(208, boardId, content);
	}

	public static byte[] createMListFeedsReq(int feedId, int index, byte total, int sortId) {
		return build(61, feedId, index, total, sortId);
	}

	public static byte[] createMListGroupPostReq(int type, int groupId, int index) {
		return build(118, type, groupId, index);
	}

	public static byte[] createListMoreChatRoomReq() {
		return build(209);
	}

	public static byte[] createMListNewGameReq() {
		return build(754);
	}

	public static byte[] createBlogSendMakeFriendRequestReq(int id, int randomFriends) {
		return build(72, id, randomFriends);
	}

	public static byte[] createMSendNotificationId(String notification) {
		return build(211, notification);
	}

	public static byte[] createNotifyBadPhotoReq(int nodeId, int id) {
		return build(99, nodeId, id);
	}

	public static byte[] createMOnOffChatOnBoardReq(byte boardId, int onOff) {
		return build(212, boardId, onOff);
	}

	public static byte[] createMOnOffMessageOnBoardReq(byte boardId) {
		return build(213, boardId);
	}

	public static byte[] createMOnOffRoomChatReq(byte onOff) {
		return build(214, onOff);
	}

	public static byte[] createMPingReq() {
		return build(PING_REQ);
	}

	public static byte[] createMPingRsp() {
		return build(215);
	}

	public static byte[] createMPlayOldGameCnf(byte boardId) {
		return build(216, boardId);
	}

	public static byte[] createMPlayWithBotReq(byte index) {
		return build(217, index);
	}

	public static byte[] createPurchaseVertifyReq(String orderId, String deviceId) {
		return build(749, orderId, deviceId);
	}

	public static byte[] createMQuestionSelectRsp(int p1CardKey, byte time, int boardTimePerTurn) {
		return build(218, p1CardKey, time, boardTimePerTurn);
	}

	public static byte[] createMQuestionYesNoRsp(int boardId, byte p2LastIndex) {
		return build(219, boardId, p2LastIndex);
	}

	public static byte[] createMPlayReadyReq() {
		return build(88);
	}

	public static byte[] createMReceiveBonusTimeTreasureReq() {
		return build(220);
	}

	public static byte[] createBlogSendRejectRequestReq(int nodeId, int id) {
		return build(75, nodeId, id);
	}

	public static byte[] createMRequestActionByType(int what) {
		return build(221, what);
	}

	public static byte[] createMRollLuckyCircleReq() {
		return build(222);
	}

	public static byte[] createMRollLuckyCircleExReq() {
		return build(223);
	}

	public static byte[] createMSearchGPSPlayerReq(String userName, byte online, byte ageFrom, byte ageTo,
			int location, byte sortId, byte country, String city, String num) {
		return build(750, userName, online, ageFrom, ageTo, location, sortId, country, city, num);
	}

	public static byte[] createMSearchPlayerReq(String keyword, byte online, byte ageFrom, byte ageTo,
			int location, byte sortId, byte country) {
		return build(28, keyword, online, ageFrom, ageTo, location, sortId, country);
	}

	public static byte[] createSetPhotoAsAvatarReq(int photoId) {
		return build(93, photoId);
	}

	public static byte[] createMUpdateUserInfoReq(String userId, String introduction, byte date,
			String province, byte year, byte month, byte country, String address, String name,
			String abTestMode, String weibo, String email) {
		return build(19, userId, introduction, date, province, year, month, country, address, name, abTestMode, weibo,
				email);
	}

	public static byte[] createMUpdateUserPasswordReq(String newPassword) {
		return build(157, newPassword);
	}

	public static byte[] createMShopHelpTopupReq(byte serverId, short type) {
		return build(106, serverId, type);
	}

	public static byte[] createSignAccountWithFacebookRsp(String myId, String username) {
		return build(224, myId, username);
	}

	public static byte[] createMStopInviteNextReq() {
		return build(225);
	}

	public static byte[] createMTermOfUseReq() {
		return build(226);
	}

	public static byte[] createMTopupSMS(String data1, String data2, String data3) {
		return build(227, data1, data2, data3);
	}

	public static byte[] createMTransferBalanceReq(int id, int balance) {
		return build(58, id, balance);
	}

	public static byte[] createMTurnBackAcceptCnf(byte accept) {
		return build(228, accept);
	}

	public static byte[] createMTurnBackMainMenuReq() {
		return build(229);
	}

	public static byte[] createMTurnBackReq() {
		return build(230);
	}

	public static byte[] createMTurnPosReq(byte boardId, byte[] turnData, int index) {
		return build(34, boardId, turnData, index);
	}

	public static byte[] createMCreateTurnPosReceivedConfirm(int id) {
		return build(231, id);
	}

	public static byte[] createUniversalMsgReq(short type, int bufferLength, byte[] data) {
		return build(122, type, bufferLength, data);
	}

	public static byte[] createMUpdateVersionReq(byte version) {
		return build(232, version);
	}

	public static byte[] createMUserLikeReq(int userId, byte like) {
		return build(137, userId, like);
	}

	public static byte[] createMChangeSettingsReq(byte music, int sound, byte status, byte ingame) {
		return build(32, music, sound, status, ingame);
	}

	public static byte[] createMViewBoardReq(int boardId, byte bytePayload) {
		return build(41, boardId, bytePayload);
	}
}
