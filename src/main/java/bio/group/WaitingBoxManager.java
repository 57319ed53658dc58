package bio.group;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

import android.view.MotionEvent;
import codec.StringDecoder;

/**
 * The waiting box: a dimmed layer over the screen, taking every touch, while a request made with
 * GameConfig.c_request waits for its answer. It also hands each request type to the
 * ConnectionThread send method it names (send). With no connection, a login (1, 747, 2048) or
 * another request of the login screen (124, 125) first opens one; it goes out once the server has
 * sent its key (4156, sendPending). Type 0 (c_request()) shows the box alone.
 */
public class WaitingBoxManager extends CCLayer {
	private static WaitingBoxManager instance = null;
	private int type;
	private BaseScreen owner;
	private Object[] data;
	// the count of reconnect attempts, or the upload's progress
	private final CCLabel countLabel;

	public WaitingBoxManager() {
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 100), GameConfig.getWidth(), GameConfig.getHeight()));
		countLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""),
				StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 14f);
		countLabel.setPosition(CGPoint.ccp(GameConfig.getWidth() / 2, GameConfig.getHeight() / 2));
		addChild(countLabel);
		isTouchEnabled_ = true;
	}

	public static WaitingBoxManager getInstance() {
		if (instance == null) {
			instance = new WaitingBoxManager();
		}
		return instance;
	}

	public void setInfo(int type, boolean cache) {
		this.type = type;
		owner = null;
		data = null;
	}

	public void setOwner(BaseScreen owner) {
		this.owner = owner;
	}

	public void setData(Object[] data) {
		this.data = data;
	}

	/** The count of reconnect attempts shown in the box; 0 shows none. */
	public void setReconnectTimeCount(int count) {
		countLabel.setString(count > 0 ? String.valueOf(count) : StringDecoder.getInstance().decode(""));
	}

	/** The upload's progress shown in the box while the uploaded bytes go out (4158). */
	public void setStrUploadedPercent(String text) {
		countLabel.setString(text);
	}

	/** Shows the box and sends the request, opening the connection first when there is none. */
	public void onActivate() {
		if (getParent() == null && GameConfig.rootLayer != null) {
			GameConfig.rootLayer.addChild(this, 99);
		}
		if (type == 0) {
			return;
		}
		if (GameConfig.connection == null) {
			// Only the login screen's requests come with no connection: they open one.
			if (type == 1 || type == 747 || type == 2048 || type == 124 || type == 125) {
				connect();
			} else {
				closeWaitingBox();
			}
		} else if (!send(GameConfig.connection)) {
			closeWaitingBox();
		}
	}

	public void closeWaitingBox() {
		if (getParent() != null) {
			removeFromParentAndCleanup(false);
		}
	}

	private void connect() {
		// A request's connection starts a new session (the login's answer, 4098, turns reconnects on).
		GameConfig.reconnectMode = false;
		ConnectionThread connection = new ConnectionThread();
		GameConfig.setConnection(connection);
		new Thread(connection).start();
	}

	/** The server's key has come (4156) on the connection this box opened: its request goes out. */
	public void sendPending(ConnectionThread connection) {
		if (connection == GameConfig.connection && !send(connection)) {
			closeWaitingBox();
		}
	}

	private int i(int k) {
		return ((Number) data[k]).intValue();
	}

	private byte b(int k) {
		return ((Number) data[k]).byteValue();
	}

	private String s(int k) {
		return (String) data[k];
	}

	private boolean z(int k) {
		return ((Boolean) data[k]).booleanValue();
	}

	/** Sends the request by its type; false for a type no send method answers to. */
	private boolean send(ConnectionThread c) {
		switch (type) {
		case 1:
		case 747:
		case 2048:
			// 747, the Facebook login, goes with the other init header.
			GameConfig.settings.altInitHeader = type == 747;
			c.sendInit();
			break;
		case 2:
			c.sendGetGameRoomList(i(0));
			break;
		case 3:
			c.sendGetGameRoomInfo(i(0));
			break;
		case 5:
			c.sendGetShopData();
			break;
		case 7:
			c.sendInvitePlayGame(i(0), i(1), i(2), i(3));
			break;
		case 9:
			c.sendInvitePlayGameRsp(i(0), i(1), z(2));
			break;
		case 10:
			c.sendJoinRandomBoard(i(0), i(1));
			break;
		case 11:
			c.sendGetTableList();
			break;
		case 12:
			c.sendJoinBoard(i(0), s(1), b(2));
			break;
		case 16:
			c.sendCreateBoard(i(0), s(1), i(2));
			break;
		case 18:
			c.sendGetUserData(i(0));
			break;
		case 19:
			c.sendSetUserInfo(s(0), s(1), i(2), s(3), s(4), i(5), i(6), i(7), s(8), s(9), s(10), s(11));
			break;
		case 20:
			c.sendChangeAvatar(i(0));
			break;
		case 21:
			c.sendGetRateRankingList(i(0), z(1), (short) i(2));
			break;
		case 22:
			c.sendGetBalanceRankingList(i(0), z(1));
			break;
		case 25:
			c.sendComment(s(0));
			break;
		case 27:
			c.sendGetContactList(i(0));
			break;
		case 28:
			c.sendSearchPlayer(s(0), i(1), i(2), i(3), i(4), i(5), z(6));
			break;
		case 30:
			c.sendAddToContactList(i(0));
			break;
		case 31:
			c.sendDeleteContact(i(0));
			break;
		case 32:
			c.sendUserSettings(z(0), i(1), z(2), z(3));
			break;
		case 38:
			c.sendEndGameRequest(i(0));
			break;
		case 40:
			c.sendGetClientUrlInvitation(s(0));
			break;
		case 41:
			c.sendViewBoard(i(0), b(1));
			break;
		case 45:
			c.sendGetTopRateByGamePlayerList(i(0), z(1), i(2));
			break;
		case 46:
			c.sendGameRule(i(0));
			break;
		case 52:
			// The lobby's rules item sends nothing: it shows the help and feedback screen.
			GameConfig.setScreen(GroupBoardScreen.getInstance(), 1);
			return false;
		case 54:
			c.sendGetRankingList();
			break;
		case 55:
			c.sendGetFreePlayerListToInvite();
			break;
		case 58:
			c.sendTransferBalance(i(0), i(1));
			break;
		case 59:
			c.senUpUserImage(b(0), i(1));
			break;
		case 61:
			c.sendListFeedsReq(i(0), i(1), b(2), i(3));
			break;
		case 62:
			c.sendCreateNewFeedReq(i(0), i(1), b(2), s(3), i(4));
			break;
		case 64:
			c.sendListCommentsReq(i(0), i(1), b(2));
			break;
		case 65:
			c.sendCreateNewCommentReq(i(0), i(1), s(2), b(3));
			break;
		case 67:
			c.sendBlogLikeReq(i(0), i(1), i(2), b(3), i(4), b(5));
			break;
		case 69:
			c.sendBlogGetUserProfileReq(i(0));
			break;
		case 71:
			c.sendBlogGetListFriendReq(i(0), i(1));
			break;
		case 72:
			c.sendMakeFriendRequestReq(i(0), i(1));
			break;
		case 73:
			c.sendGetListRequestReq(i(0), i(1));
			break;
		case 74:
			c.sendConfirmRequestReq(i(0), i(1));
			break;
		case 75:
			c.sendRejectRequestReq(i(0), i(1));
			break;
		case 77:
			c.sendGetAlbumReq(i(0), i(1), b(2), s(3));
			break;
		case 78:
			c.sendBlogUpAlbumPhotoReq(i(0), i(1));
			break;
		case 79:
			c.sendBlogGetListAlbumReq(i(0), i(1), s(2));
			break;
		case 80:
			c.sendBlogCreateNewAlbumReq(s(0));
			break;
		case 81:
			c.sendBlogEditAlbumTitleReq(i(0), s(1));
			break;
		case 82:
			c.sendBlogListMessagesReq(i(0), i(1));
			break;
		case 83:
			c.sendBlogGetMessageReq(i(0), b(1));
			break;
		case 84:
			c.sendBlogCreateNewMessageReq(i(0), s(1), s(2));
			break;
		case 91:
			c.sendGetShopCategory(i(0));
			break;
		case 92:
			c.sendGetGameOrder(i(0), i(1));
			break;
		case 93:
			c.sendSetPhotoAsAvatarReq(i(0));
			break;
		case 94:
			c.sendBuyGameItem(i(0));
			break;
		case 97:
			c.sendGetAccountGiftDeleteReq(i(0));
			break;
		case 98:
			c.sendGetAccountAvatarDeleteReq(i(0));
			break;
		case 99:
			c.sendNotifyBadPhotoReq(i(0), i(1));
			break;
		case 100:
			c.sendBadAccountNotify(i(0), s(1));
			break;
		case 101:
			c.sendBlogSetPermissionReq(i(0), b(1), b(2));
			break;
		case 103:
			c.sendBlogListNotificationsReq(i(0), i(1));
			break;
		case 106:
			c.sendShopHelpTopupReq(b(0), (short) i(1));
			break;
		case 113:
			c.sendCreateOrUpdateGroupReq(i(0), s(1), s(2), b(3), i(4), i(5));
			break;
		case 114:
			c.sendGetGroupInfoReq(i(0));
			break;
		case 115:
			c.sendGetListGroupReq(i(0), b(1), b(2), b(3), s(4), i(5));
			break;
		case 117:
			c.sendJoinGroupReq(i(0), i(1), b(2));
			break;
		case 118:
			c.sendListGroupPostReq(i(0), i(1), i(2));
			break;
		case 119:
			c.sendCreateNewPostGroupReq(i(0), s(1));
			break;
		case 120:
			c.sendGroupGetListMemberReq(i(0), i(1), b(2), s(3));
			break;
		case 121:
			c.sendGroupSendMsgToAllMemberReq(i(0), s(1), s(2));
			break;
		case 122:
			c.sendUniversalMsgReq((short) i(0), i(1), (byte[]) data[2]);
			break;
		case 123:
			c.sendDeleteGroupReq(i(0));
			break;
		case 124:
			c.sendGetServerList();
			break;
		case 125:
			c.sendForgotPasswordReq(s(0));
			break;
		case 126:
			c.sendGroupTransferMoneyReq(i(0), i(1), b(2));
			break;
		case 127:
			c.sendActivateUser();
			break;
		case 128:
			c.sendGetGamePlayerInfo(i(0), b(1));
			break;
		case 132:
			c.sendBlogListNewsReq(i(0), i(1), b(2), s(3), i(4), b(5));
			break;
		case 137:
			c.sendUserLikeReq(i(0), b(1));
			break;
		case 145:
			c.senUpNewsImage(i(0), i(1), i(2));
			break;
		case 147:
			c.sendCancelInvite(i(0));
			break;
		case 157:
			c.sendSetUserPassword(s(0));
			break;
		case 749:
			c.sendPurchaseVertify(s(0), s(1));
			break;
		case 750:
			c.sendSearchGPSPlayerReq(s(0), i(1), i(2), i(3), i(4), i(5), z(6), s(7), s(8));
			break;
		case 754:
			c.sendListNewGameReq();
			break;
		case 756:
			c.sendFacebookToken(s(0), s(1));
			break;
		case 2049:
			c.sendBuyLuckyCircleTicketEx();
			break;
		case 2050:
			c.sendJoinLuckyCircleEx();
			break;
		case 2057:
			c.sendListDailyTask();
			break;
		case 2058:
			c.sendDailyTaskReward(i(0));
			break;
		case 2059:
			c.sendDailyRewardReward();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}
}
