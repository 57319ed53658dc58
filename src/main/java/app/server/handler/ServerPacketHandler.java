package app.server.handler;

import java.io.IOException;
import java.util.Vector;

import app.group.ContributionCard;
import app.group.CreateGroupPanel;
import app.group.GroupListScreen;
import app.group.MemberItem;
import app.group.PostPageLayer;
import app.net.model.TaskInfo;
import app.photo.AlbumCell;
import app.photo.AlbumListPage;
import app.photo.AlbumScreen;
import app.photo.AuthorCard;
import app.photo.BlogMainMenu;
import app.photo.CommentCell2;
import app.photo.CommentPageLayer;
import app.photo.FeedItemView;
import app.photo.FriendCard;
import app.photo.FriendListScreen;
import app.photo.MessageCell;
import app.photo.NewsPage;
import app.photo.NotificationItem;
import app.photo.NotificationPage;
import app.photo.PagedListScreen;
import app.photo.OptionMenus;
import app.photo.PhotoCache;
import app.photo.PhotoCacheItem;
import app.photo.PlayerListLayer;
import app.photo.ProfileScreen;
import app.photo.TableInfo;
import app.player.BoardScreen;
import app.player.PlayerView;
import app.reward.SocialShare;
import app.reward.TaskListPopup;
import app.server.handler.model.NewsData;
import app.server.handler.model.UserImageData;
import app.widget.ListItem;
import app.widget.ListItem2;
import app.widget.PopupPanel;
import bet.BetOption;
import bio.group.AppDelegate;
import bio.group.AvatarCardNode;
import bio.group.BaseScreen;
import bio.group.BlogFeedPage;
import bio.group.ByteUtil;
import bio.group.ConnectionThread;
import bio.group.FileUploadManager;
import bio.group.GameConfig;
import bio.group.GameEntryCell;
import bio.group.GameLobbyScene;
import bio.group.GroupInfoCell;
import bio.group.GroupMemberCell;
import bio.group.GroupMemberScreen;
import bio.group.GroupPlayerScreen;
import bio.group.LobbyScreen;
import bio.group.LuckyWheelPopup;
import bio.group.MessageCardNode;
import bio.group.MessagePanel;
import bio.group.NotifyBox;
import bio.group.PlayerListScreen;
import bio.group.PlayerOptionMenu;
import bio.group.RoomItem;
import bio.group.SeatNode;
import bio.group.ShopPanel;
import bio.group.Strings;
import bio.group.ToggleSprite;
import bio.group.TopupCell;
import bio.group.UserProfilePanel;
import bio.group.WaitingBoxManager;
import board.ChiBoard;
import chess.BoardLayer;
import chess.view.ChessBoardLayer;
import catalog.ShopCategory;
import codec.StringDecoder;
import gamelist.GameListLayer;
import model.shop.data.ShopData;
import server.handler.data.GameInfo;

/**
 * Handles each message the game server sends (ConnectionThread.execute dispatches by id): reads
 * its body and hands the fields to the screen method that consumes them. Bodies are read in the
 * order written in each handler's comment, one letter a field: b byte, h short, i int, z boolean,
 * s string (readUTF), a byte array (int length, then the bytes); a list is an i count followed by
 * its entries.
 */
public class ServerPacketHandler {

	private static byte[] readArray(InputMessage io) throws IOException {
		return io.readBytes(io.readInt());
	}

	/** Brings the screen in unless it is showing; one that Back asked for slides in as Back does. */
	private static void show(BaseScreen screen) {
		if (GameConfig.currentScreen != screen) {
			GameConfig.setScreen(screen, OptionMenus.backRequested ? 2 : 1);
		}
		OptionMenus.backRequested = false;
	}

	private static void showPopup(org.cocos2d.nodes.CCNode panel, String title) {
		PopupPanel popup = new PopupPanel();
		popup.setPanel(panel);
		popup.setTitle(title);
		popup.showPopup(GameConfig.rootLayer);
	}

	/** A notice box with its data; none shows while the user is restricted. */
	private static void notice(int kind, String text, Object[] data) {
		NotifyBox box = GameConfig.showCNotifyMessage(kind, text, GameConfig.currentScreen);
		if (box != null) {
			box.setData(data);
		}
	}

	/** A player list: i count, per player i:userId s:text b:column b:stars i:seatNumber i:money i:photoId s:displayText b:gameId b:flags. */
	private static PlayerData[] readPlayers(InputMessage io) throws IOException {
		PlayerData[] players = new PlayerData[io.readInt()];
		for (int i = 0; i < players.length; i++) {
			PlayerData p = players[i] = new PlayerData();
			p.userId = io.readInt();
			p.text = io.readUTF();
			p.column = io.readByte();
			p.stars = io.readByte();
			p.seatNumber = io.readInt();
			p.money = io.readInt();
			p.photoId = io.readInt();
			p.displayText = io.readUTF();
			p.gameId = io.readByte();
			p.flags = io.readByte();
		}
		return players;
	}

	/**
	 * 4097 s:text, a message from the server (e.g. a refused login); the help text of a top-up
	 * (request 106); a refused group post (119) offers to join the group.
	 */
	public static void onSMessage(InputMessage io) throws IOException {
		if (GameConfig.lastRequest.command == 106) {
			ShopPanel.getInstance().addDescriptCard(io.readUTF());
		} else if (GameConfig.lastRequest.command == 119) {
			GameConfig.showCNotifyMessage(44, io.readUTF(), PostPageLayer.getInstance());
		} else {
			GameConfig.showCNotifyMessage(-1, io.readUTF(), GameConfig.currentScreen);
		}
	}

	/**
	 * 4098 i:userId s:name i:money, then i count, per system icon i:id i:kind: the login's answer.
	 * The user is in (a dropped connection now reconnects the session), on to the lobby.
	 */
	public static void onSUserInfo(InputMessage io) throws IOException {
		GameConfig.user.id = io.readInt();
		GameConfig.user.nickname = GameConfig.user.name = io.readUTF();
		GameConfig.user.money = io.readInt();
		UserImageData[] icons = new UserImageData[io.readInt()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new UserImageData();
			icons[i].id = io.readInt();
			icons[i].kind = io.readInt();
		}
		GameConfig.systemIcons = icons;
		GameConfig.loggedIn = true;
		GameConfig.reconnectMode = true;
		GameConfig.saveUserDataStore();
		GameConfig.setScreen(LobbyScreen.getInstance(), 0);
	}

	/** 4099 i:count, per entry h:id s:title s:content; those newer than the stored lastNewsId make the lobby's badge. */
	public static void onSNews(InputMessage io) throws IOException {
		NewsData[] news = new NewsData[io.readInt()];
		GameConfig.badgeCount = 0;
		for (int i = 0; i < news.length; i++) {
			news[i] = new NewsData();
			news[i].id = io.readShort();
			news[i].title = io.readUTF();
			news[i].content = io.readUTF();
			if (news[i].id > GameConfig.lastNewsId) {
				GameConfig.badgeCount++;
			}
		}
		GameConfig.saveNews(news);
		if (GameConfig.currentScreen == LobbyScreen.getInstance()) {
			LobbyScreen.getInstance().updateBadge();
		}
	}

	/** 4100 i:userRoomId i:count, per room i:id i:roomType s:name i:flags: the chosen game's rooms. */
	public static void onSRoomListRsp(InputMessage io) throws IOException {
		GameConfig.user.roomId = io.readInt();
		Vector rooms = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			RoomItem room = new RoomItem(io.readInt(), io.readInt(), io.readUTF(), io.readInt());
			if (room.id == GameConfig.user.roomId) {
				GameConfig.currentRoom = room;
			}
			rooms.add(room);
		}
		GameLobbyScene lobby = GameLobbyScene.getInstance();
		lobby.setRoomList(rooms, new Vector(), new Vector());
		lobby.setChoosenRoomGame(false);
		show(lobby);
	}

	/**
	 * 4101 h:requestType i:offset z:compact, then a player list (readPlayers): for the screen of
	 * the request it answers.
	 */
	public static void onSPlayerListRsp(InputMessage io) throws IOException {
		int type = io.readShort();
		int offset = io.readInt();
		boolean compact = io.readBoolean();
		PlayerData[] players = readPlayers(io);
		if (type == 92 && GameConfig.currentScreen instanceof GroupMemberScreen) {
			type = 45;
		}
		switch (type) {
		case 21:
		case 22:
		case 92:
			GroupPlayerScreen ranking = GroupPlayerScreen.getInstance();
			ranking.setPlayerList(players, compact);
			ranking.setOffset(offset);
			// The own place (92) keeps the ranking the screen shows, a game's or the balance's.
			ranking.showTopRankingListView(type == 92 ? ranking.topRankingMode : type == 22);
			show(ranking);
			break;
		case 27:
			PlayerListLayer contacts = PlayerListLayer.getInstance();
			contacts.setPlayerList(players, compact);
			contacts.setContactOffset(offset);
			show(contacts);
			break;
		case 45:
			GroupMemberScreen members = GroupMemberScreen.getInstance();
			members.setPlayerList(players, compact);
			members.offset = offset;
			show(members);
			break;
		case 55:
			PlayerOptionMenu.getInstance().showFreePlayersToInvite(GameConfig.currentScreen, players);
			break;
		default:
			PlayerListScreen found = PlayerListScreen.getInstance();
			if (GameConfig.currentScreen != found) {
				found.setParentB1(GameConfig.currentScreen);
			}
			found.setPlayerList(players, compact);
			show(found);
		}
	}

	/**
	 * 4102 the shop (request 5): i count, per top-up b:type i:topupId, then by type 0 (SMS)
	 * i:faceValue i:count s:msisdn, 1 (card) s:title h:id i:itemId i:cardType s:captions
	 * s:patterns s:description, 3 (invite) i:count; then i count, per game item i:id s:name
	 * s:intro i:price i:rate b:level.
	 */
	public static void onSShopListRsp(InputMessage io) throws IOException {
		Vector topups = new Vector();
		Vector cards = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			byte type = io.readByte();
			int topupId = io.readInt();
			if (type == 0) {
				topups.add(new TopupCell(topupId, io.readInt(), io.readInt(), io.readUTF()));
			} else if (type == 1) {
				TopupCell cell = new TopupCell(topupId, 1, io.readUTF());
				ShopData card = new ShopData();
				card.id = io.readShort();
				card.itemId = io.readInt();
				card.cardType = io.readInt();
				card.captions = io.readUTF();
				card.patterns = io.readUTF();
				card.description = io.readUTF();
				cell.setUserData(card);
				topups.add(cell);
				cards.add(card);
			} else {
				topups.add(new TopupCell(topupId, io.readInt()));
			}
		}
		ListItem[] items = new ListItem[io.readInt()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new GroupMemberCell(io.readInt(), io.readUTF(), io.readUTF(), io.readInt(), io.readInt(),
					io.readByte());
		}
		ShopPanel.getInstance().setShopData(topups, items, (ShopData[]) cards.toArray(new ShopData[cards.size()]));
		showPopup(ShopPanel.getInstance(), Strings.shopText);
	}

	/** 4104 i:boardId s:inviter i:bet b:gameType, an invitation to play. */
	public static void onSInvitePlayReq(InputMessage io) throws IOException {
		PlayerOptionMenu.getInvite(GameConfig.currentScreen, io.readInt(), io.readUTF(), io.readInt(), io.readByte());
	}

	/** 4105 i:count, per table i:id i:number i:bet i:seated z:password i:order b:state (also after leaving a board). */
	public static void onSTableListRsp(InputMessage io) throws IOException {
		Vector tables = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			tables.add(new SeatNode(io.readInt(), io.readInt(), io.readInt(), io.readInt(),
					Boolean.valueOf(io.readBoolean()), io.readInt(), io.readByte()));
		}
		GameLobbyScene.getInstance().setTableList(tables);
		show(GameLobbyScene.getInstance());
	}

	/** 4106 i:userId, a player is ready. */
	public static void onSOpponentReadyInform(InputMessage io) throws IOException {
		BoardScreen.getCurrentBoard().onOpponentReady(io.readInt());
	}

	/** 4107 i:userId s:text, chat at the board. */
	public static void onSChatOnboardInform(InputMessage io) throws IOException {
		BoardScreen.getCurrentBoard().addChatMessage(io.readInt(), io.readUTF());
	}

	/** 4108 i:userId i:hostId a:data, a player left the board. */
	public static void onSOpponentExitPlayInform(InputMessage io) throws IOException {
		BoardScreen.getCurrentBoard().onOpponentExitBoard(io.readInt(), io.readInt(), readArray(io));
	}

	/** 4109 b:gameId i:boardId a:boardData: the board the user created, the user alone at it, a player. */
	public static void onSCreateTableRsp(InputMessage io) throws IOException {
		BoardScreen.viewingIndex = -1;
		GameConfig.gameId = io.readByte();
		GameConfig.user.boardId = io.readInt();
		BoardScreen board = BoardScreen.getCurrentBoard();
		board.setBoardData(0, readArray(io));
		board.setPlayerList(new Vector());
		board.addHostPlayerToList();
		board.onCreateBoard();
		GameConfig.setScreen(board, 0);
		board.onBoardInfo();
	}

	/**
	 * 4110 a profile: i:id s:name s:signature i:choice i:photoId i:topStat i:bottomStat
	 * i:middleStat i:coins i:cash s:text1 i:value1 i:value2 i:value3 s:text2 s:text3 s:text4
	 * s:text5 i:value4 i:value5 i:value6.
	 */
	public static void onSUserDataRsp(InputMessage io) throws IOException {
		UserProfilePanel.getInstance().setUserData(io.readInt(), io.readUTF(), io.readUTF(), io.readInt(),
				io.readInt(), io.readInt(), io.readInt(), io.readInt(), io.readInt(), io.readInt(), io.readUTF(),
				io.readInt(), io.readInt(), io.readInt(), io.readUTF(), io.readUTF(), io.readUTF(), io.readUTF(),
				io.readInt(), io.readInt(), io.readInt());
	}

	/** 4111 i:count, per game i:gameId i:rank i:games b:level: the profile's game ranks. */
	public static void onSUserRateRsp(InputMessage io) throws IOException {
		GameEntryCell[] rates = new GameEntryCell[io.readInt()];
		for (int i = 0; i < rates.length; i++) {
			rates[i] = new GameEntryCell(io.readInt(), io.readInt(), io.readInt(), io.readByte());
		}
		UserProfilePanel.getInstance().setUserRates(rates);
	}

	/** 4112 i count, per gift i:id s:name s:message i:cost s:hint. */
	public static void onSUserGiftRsp(InputMessage io) throws IOException {
		ListItem[] gifts = new ListItem[io.readInt()];
		for (int i = 0; i < gifts.length; i++) {
			gifts[i] = new MessageCardNode(io.readInt(), io.readUTF(), io.readUTF(), io.readInt(), io.readUTF());
		}
		UserProfilePanel.getInstance().setUserGifts(gifts.length, gifts);
	}

	/** 4113 i count, per avatar i:id s:name s:title. */
	public static void onSUserAvatarRsp(InputMessage io) throws IOException {
		ListItem[] avatars = new ListItem[io.readInt()];
		for (int i = 0; i < avatars.length; i++) {
			avatars[i] = new AvatarCardNode(io.readInt(), io.readUTF(), io.readUTF());
		}
		UserProfilePanel.getInstance().setUserAvatars(avatars.length, avatars);
	}

	/** 4114 i:count, per entry i:gameCode i:amount: the bet table. */
	public static void onSBetList(InputMessage io) throws IOException {
		BetOption[] bets = new BetOption[io.readInt()];
		for (int i = 0; i < bets.length; i++) {
			bets[i] = new BetOption();
			bets[i].gameCode = io.readInt();
			bets[i].amount = io.readInt();
		}
		GameConfig.betOptions = bets;
	}

	/** 4116 i:userId s:name s:text, a private message; the box's middle key answers it. */
	public static void onSChat(InputMessage io) throws IOException {
		Object[] data = new Object[] { Integer.valueOf(io.readInt()), io.readUTF() };
		notice(7, io.readUTF(), data);
	}

	/** 4119 empty: the profile is complete, show it. */
	public static void onSUserDataEndRsp(InputMessage io) {
		UserProfilePanel.getInstance().setUserDataFinish();
	}

	/**
	 * 4120 b:result a:boardData i:count, per seat i:userId i:tick i:amount b:winOrderState a:buffer:
	 * the game's end.
	 */
	public static void onSEndGameInform(InputMessage io) throws IOException {
		BoardScreen board = BoardScreen.getCurrentBoard();
		byte result = io.readByte();
		byte[] data = readArray(io);
		for (int i = io.readInt(); i > 0; i--) {
			PlayerView p = board.getPlayerById(io.readInt());
			p.tick = io.readInt();
			p.amount = io.readInt();
			p.amountText = ByteUtil.getDisplayAmount(p.amount, '.') + StringDecoder.getInstance().decode("Zg==");
			p.winOrderState = io.readByte();
			p.buffer = readArray(io);
		}
		board.setEndGameData(result, data);
		board.onEndGame();
	}

	/** 4121 i:userId b:flags a:data i:turnPosition, a move (the user's own comes back too). */
	public static void onSOpponentTurnPosInform(InputMessage io) throws IOException {
		BoardScreen.getCurrentBoard().onOpponentTurnPos(io.readInt(), io.readByte(), readArray(io), io.readInt());
	}

	/** 4122: play with a bot; no screen method takes its answer. */
	public static void onSCreateBoardWithBotRsp(InputMessage io) {
	}

	/** 4123: leave the bot's game; no screen method takes its answer. */
	public static void onSExitPlayWithBotRsp(InputMessage io) {
	}

	/** 4124 s:text: the server closes the session; back to the login screen with its reason. */
	public static void onSDisconnectReq(InputMessage io) throws IOException {
		String text = io.readUTF();
		GameConfig.closeConnectionAndReturn();
		GameConfig.showCNotifyMessage(-1, text, null);
	}

	/** 4125 i:boardId s:text: another player asks to end the game. */
	public static void onSQueryEndGameInform(InputMessage io) throws IOException {
		Object[] data = new Object[] { Integer.valueOf(io.readInt()) };
		notice(13, io.readUTF(), data);
	}

	/** 4126 s:url s:note z:mandatory: a newer client is out. */
	public static void onSNewVersionInform(InputMessage io) throws IOException {
		GameConfig.hasUpdate = true;
		GameConfig.updateUrl = io.readUTF();
		GameConfig.updateNote = io.readUTF();
		GameConfig.mandatoryUpdate = io.readBoolean();
		notice(14, GameConfig.updateNote,
				new Object[] { GameConfig.updateUrl, Integer.valueOf(GameConfig.mandatoryUpdate ? 1 : 0) });
	}

	/** 4127 s:number s:message s:text: the invitation to send by SMS (request 40). */
	public static void onSGetClientUrlInvitationRsp(InputMessage io) throws IOException {
		Object[] data = new Object[] { io.readUTF(), io.readUTF() };
		notice(47, io.readUTF(), data);
	}

	/** 4128: chat-room history; no chat-room screen is in the client. */
	public static void onSRoomChatHistoryRsp(InputMessage io) {
	}

	/** 4129: chat-room list; no chat-room screen is in the client. */
	public static void onSRoomChatListRsp(InputMessage io) {
	}

	/** 4130 i:groupId s:record, a post another member made in a group. */
	public static void onSChatRoomChat(InputMessage io) throws IOException {
		PostPageLayer.getInstance().spamFromOther(io.readInt(), io.readUTF());
	}

	/**
	 * One seat of a board (4131, 4132): i:userId s:name b:seatKind b:avatarLayout i:amount
	 * i:photoUserId z:isHost b:state i:timeLimit b:winOrderState a:buffer. The user's own seat is
	 * the board's host player (addHostPlayerToList, the first screen seat); another sits at the
	 * screen seat given.
	 */
	private static PlayerView readSeat(BoardScreen board, int seat, InputMessage io) throws IOException {
		int userId = io.readInt();
		String name = io.readUTF();
		byte seatKind = io.readByte();
		byte avatarLayout = io.readByte();
		int amount = io.readInt();
		int photoUserId = io.readInt();
		boolean isHost = io.readBoolean();
		PlayerView p;
		if (userId == GameConfig.user.id) {
			board.addHostPlayerToList();
			p = board.getPlayerById(userId);
			// The host seat the board builds for the user is the board's host only if the server says so.
			p.isEnabled = isHost;
		} else {
			p = board.initPlayer(userId, name, seatKind, avatarLayout, amount, photoUserId, (byte) seat, isHost);
		}
		p.index = io.readByte();
		p.timeLimit = io.readInt();
		p.winOrderState = io.readByte();
		p.buffer = readArray(io);
		return p;
	}

	/**
	 * 4131 b:gameId i:boardId i:roomNumber i:bet z:private b:status a:boardData b:winOrder
	 * i:turnUserId i:count, then the seats (readSeat), the user's own first: the board to show.
	 * The others take the game's screen seats in the order sent.
	 */
	public static void onSBoardInfo(InputMessage io) throws IOException {
		GameConfig.gameId = io.readByte();
		GameConfig.user.boardId = io.readInt();
		GameConfig.user.roomNumber = io.readInt();
		BoardScreen.betAmount = io.readInt();
		BoardScreen.isPrivateRoom = io.readBoolean();
		BoardScreen board = BoardScreen.getCurrentBoard();
		byte status = io.readByte();
		byte[] data = readArray(io);
		board.winOrder = io.readByte();
		int turn = io.readInt();
		int[] seats = BoardScreen.getAvailablePosList(GameConfig.gameId);
		board.setPlayerList(new Vector());
		PlayerView own = null;
		for (int i = 0, count = io.readInt(), next = 1; i < count; i++) {
			PlayerView p = readSeat(board, seats[Math.min(next, seats.length - 1)], io);
			if (p.userId == GameConfig.user.id) {
				own = p;
			} else {
				board.addPlayer(p);
				next++;
			}
		}
		if (own != null) {
			// Seated (a join, a quick join, an accepted invitation): a player, not a viewer.
			BoardScreen.viewingIndex = -1;
		}
		board.setBoardData(status, data);
		board.setCurrentPlay(turn);
		GameConfig.setScreen(board, 0);
		// Mậu Binh reads the user's cards only when the seat holds some; chess sets the pieces out
		// afresh unless a game is on.
		if (board instanceof ChiBoard) {
			board.onParseData(own != null && own.buffer.length > 1);
		} else {
			board.onParseData(!(board instanceof ChessBoardLayer || board instanceof BoardLayer) || status != 1);
		}
		board.onBoardInfo();
	}

	/** 4132 a seat (readSeat) at the first free screen seat, then a:data: a player joined the board. */
	public static void onSNewPlayerJoinBoardInform(InputMessage io) throws IOException {
		BoardScreen board = BoardScreen.getCurrentBoard();
		int[] seats = BoardScreen.getAvailablePosList(GameConfig.gameId);
		int seat = 0;
		while (seat < seats.length - 1 && taken(board, seats[seat])) {
			seat++;
		}
		board.onNewOpponentJoin(readSeat(board, seats[seat], io), readArray(io));
	}

	private static boolean taken(BoardScreen board, int seat) {
		for (int i = 0; i < board.players.size(); i++) {
			if (((PlayerView) board.players.elementAt(i)).timerIndex == seat) {
				return true;
			}
		}
		return false;
	}

	/** 4133 i:starterId b:winOrder a:boardData i:count, per seat i:userId a:buffer: the game starts. */
	public static void onSStartGameInform(InputMessage io) throws IOException {
		BoardScreen board = BoardScreen.getCurrentBoard();
		int starter = io.readInt();
		board.winOrder = io.readByte();
		board.setBoardData(readArray(io));
		for (int i = io.readInt(); i > 0; i--) {
			board.getPlayerById(io.readInt()).buffer = readArray(io);
		}
		board.setCurrentPlay(starter);
		board.onParseData(true);
		board.onStartPlay();
		// Mậu Binh's onStartPlay clears the turn.
		board.setCurrentPlay(starter);
	}

	/** 4134: the server offers the unfinished game; no screen method takes it. */
	public static void onSPlayOldGameReq(InputMessage io) {
	}

	/** 4135 i:userId s:text: a player asks to take a move back. */
	public static void onSTurnBackReq(InputMessage io) throws IOException {
		Object[] data = new Object[] { Integer.valueOf(io.readInt()) };
		notice(18, io.readUTF(), data);
	}

	/** 4136 i:count, per line i:userId s:text: the board's chat so far. */
	public static void onSGameChatHistoryRsp(InputMessage io) throws IOException {
		BoardScreen board = BoardScreen.getCurrentBoard();
		for (int i = io.readInt(); i > 0; i--) {
			board.addChatMessage(io.readInt(), io.readUTF());
		}
	}

	/** 4137 i:userId s:text, a board message shown at a player. */
	public static void onSMessageOnBoard(InputMessage io) throws IOException {
		BoardScreen.getCurrentBoard().addBoardMessage(io.readInt(), io.readUTF());
	}

	/** 4138 i:count, per tab s:title s:text: a game's rules (request 46). */
	public static void onSGameRuleRsp(InputMessage io) throws IOException {
		int count = io.readInt();
		String[] titles = new String[count];
		String[] texts = new String[count];
		for (int i = 0; i < count; i++) {
			titles[i] = io.readUTF();
			texts[i] = io.readUTF();
		}
		MessagePanel.getInstance().setText(count, titles, texts);
		show(MessagePanel.getInstance());
	}

	/** 4139 i:accepted b:result, the answer to a take-back. */
	public static void onSTurnBackAcceptRsp(InputMessage io) throws IOException {
		BoardScreen.getCurrentBoard().onOpponentTurnBackAccepted(io.readInt(), io.readByte());
	}

	/**
	 * 4142 i:ownerId s:subject i:pageCount i:page i:count, per feed i:id i:order i:groupId s:name
	 * s:content i:photoId h:comments h:likes i:avatarId s:date i:sequence b:relationship; then
	 * b:wallStatus b:viewPermission b:postPermission: a wall.
	 */
	public static void onSListFeedsRsp(InputMessage io) throws IOException {
		int ownerId = io.readInt();
		String subject = io.readUTF();
		int pageCount = io.readInt();
		int page = io.readInt();
		app.photo.CommentCard[] feeds = new app.photo.CommentCard[io.readInt()];
		for (int i = 0; i < feeds.length; i++) {
			feeds[i] = new app.photo.CommentCard(io.readInt(), io.readInt(), io.readInt(), io.readUTF(), io.readUTF(),
					io.readInt(), io.readShort(), io.readShort(), io.readInt(), io.readUTF(), io.readInt(),
					io.readByte());
		}
		BlogFeedPage.getInstance().setFeedList(ownerId, subject, pageCount, page, feeds, io.readByte(),
				io.readByte(), io.readByte());
		show(BlogFeedPage.getInstance());
	}

	/**
	 * 4143 i:nodeId b:type h:width h:height h:likes h:comments, then the image: a photo for the
	 * cache entry waiting for it.
	 */
	public static void onSPhotoRsp(InputMessage io, byte[] data) throws IOException {
		PhotoCacheItem item = PhotoCache.getInstance().updateCacheItem(data);
		io.skipBytes(9);
		if (item != null) {
			item.likeCount = io.readShort();
			item.commentCount = io.readShort();
		}
	}

	/**
	 * 4144 i:screenCode i:pageCount i:pageIndex b:objectType i:count, per comment i:id i:order
	 * s:title s:text i:count i:photoId b:relationship.
	 */
	public static void onSListCommentsRsp(InputMessage io) throws IOException {
		int screenCode = io.readInt();
		int pageCount = io.readInt();
		int pageIndex = io.readInt();
		byte objectType = io.readByte();
		Vector comments = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			comments.add(new AuthorCard(io.readInt(), io.readInt(), io.readUTF(), io.readUTF(), io.readInt(),
					io.readInt(), io.readByte()));
		}
		CommentPageLayer.getInstance().setCommentList(screenCode, pageCount, pageIndex, comments, objectType);
		show(CommentPageLayer.getInstance());
	}

	/** 4145 empty: the server's ping, answered at once. */
	public static void onSPingReq(InputMessage io) {
		GameConfig.connection.sendPingRsp();
	}

	/** 4146 i:userId s:name i:avatarId s:avatarUrl b:unused s:status: a blog profile. */
	public static void onSBlogGetUserProfileRsp(InputMessage io) throws IOException {
		ProfileScreen.getInstance().SetUserProfile(io.readInt(), io.readUTF(), io.readInt(), io.readUTF(),
				io.readByte(), io.readUTF());
		show(ProfileScreen.getInstance());
	}

	/** 4147 h:blog h:friends h:notifications: the social hub's badges. */
	public static void onSBlogMainmenuRsp(InputMessage io) throws IOException {
		BlogMainMenu.getInstance().setMainmenuParams(io.readShort(), io.readShort(), io.readShort());
	}

	/**
	 * 4148 i:ownerId s:name i:pageCount i:pageIndex i:count, per friend i:id s:name i:photoId
	 * b:relationship b:level b:flag.
	 */
	public static void onSBlogGetListFriendRsp(InputMessage io) throws IOException {
		int ownerId = io.readInt();
		String name = io.readUTF();
		int pageCount = io.readInt();
		int pageIndex = io.readInt();
		Vector friends = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			friends.add(new FriendCard(io.readInt(), io.readUTF(), io.readInt(), io.readByte(), io.readByte(),
					io.readByte()));
		}
		FriendListScreen.getInstance().setFriendList(ownerId, name, friends, pageCount, pageIndex);
		show(FriendListScreen.getInstance());
	}

	/** 4149 i:pageCount i:pageIndex i:count, per request i:id i:authorId s:name i:photoId. */
	public static void onSBlogGetListRequestRsp(InputMessage io) throws IOException {
		int pageCount = io.readInt();
		int pageIndex = io.readInt();
		Vector requests = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			requests.add(new CommentCell2(io.readInt(), io.readInt(), io.readUTF(), io.readInt()));
		}
		PagedListScreen.getInstance().setRequestList(requests.size(), requests, pageCount, pageIndex);
		show(PagedListScreen.getInstance());
	}

	/** 4150 i:ownerId i:albumId s:title i:count, per photo i:id: an album's photos. */
	public static void onSBlogGetListAlbumPhotoRsp(InputMessage io) throws IOException {
		int ownerId = io.readInt();
		int albumId = io.readInt();
		String title = io.readUTF();
		int[] photos = new int[io.readInt()];
		for (int i = 0; i < photos.length; i++) {
			photos[i] = io.readInt();
		}
		AlbumScreen.getInstance().setAlbum(ownerId, albumId, title, photos, photos.length);
		show(AlbumScreen.getInstance());
	}

	/** 4151 i:ownerId i:pageCount i:page i:count, per album i:id s:title h:photos i:coverId b:permission. */
	public static void onSBlogGetListAlbumRsp(InputMessage io) throws IOException {
		int ownerId = io.readInt();
		int pageCount = io.readInt();
		int page = io.readInt();
		Vector albums = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			albums.add(new AlbumCell(io.readInt(), io.readUTF(), io.readShort(), io.readInt(), io.readByte()));
		}
		AlbumListPage.getInstance().setAlbumList(ownerId, albums, pageCount, page);
		show(AlbumListPage.getInstance());
	}

	/**
	 * 4152 h:newCount i:pageCount i:page b:permission i:count, per message i:id i:authorId
	 * s:author s:text i:photoId s:time b:read: the mailbox.
	 */
	public static void onSBlogGetListMessageRsp(InputMessage io) throws IOException {
		short newCount = io.readShort();
		int pageCount = io.readInt();
		int page = io.readInt();
		byte permission = io.readByte();
		Vector messages = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			messages.add(new MessageCell(io.readInt(), io.readInt(), io.readUTF(), io.readUTF(), io.readInt(),
					io.readUTF(), io.readByte()));
		}
		TableInfo.getInstance().setMessageList(messages, newCount, pageCount, page, permission);
		show(TableInfo.getInstance());
	}

	/** 4153 s:text, a mailbox message opened (request 83). */
	public static void onSBlogGetMessageRsp(InputMessage io) throws IOException {
		GameConfig.showCNotifyMessage(-1, io.readUTF(), GameConfig.currentScreen);
	}

	/** 4154 z:accepted: the answer to a reconnect (87); refused, the session is over. */
	public static void onSReconnectRsp(ConnectionThread connection, InputMessage io) throws IOException {
		if (!io.readBoolean()) {
			GameConfig.closeConnectionAndReturn();
		}
	}

	/** 4155 empty: the answer to the client's ping (the frame itself resets the ping wait). */
	public static void onSPingRsp(InputMessage io) {
	}

	/** 4156 h:key: the server's key for the password; the request that opened the connection goes out. */
	public static void onSValidationCode(ConnectionThread connection, InputMessage io) throws IOException {
		GameConfig.hashKey = io.readShort();
		if (!GameConfig.reconnectMode) {
			WaitingBoxManager.getInstance().sendPending(connection);
		}
	}

	/** 4157 i:bet, the board's new bet. */
	public static void onSChangeBetRsp(InputMessage io) throws IOException {
		BoardScreen.getCurrentBoard().changeBet(io.readInt());
	}

	/** 4158 i:bytes, the upload's progress. */
	public static void onSNotifyUploadingProgress(InputMessage io) throws IOException {
		FileUploadManager.getInstance().setTotalFileLength(io.readInt());
	}

	/** 4159 i count, per category i:id s:name. */
	public static void onSShopCategoryRsp(InputMessage io) throws IOException {
		ShopCategory[] categories = new ShopCategory[io.readInt()];
		for (int i = 0; i < categories.length; i++) {
			categories[i] = new ShopCategory();
			categories[i].id = io.readInt();
			categories[i].name = io.readUTF();
		}
		ShopPanel.getInstance().showAvatarCategory(categories);
	}

	/** 4160 i:count, per gift i:id s:name s:message i:price s:hint. */
	public static void onSShopGiftRsp(InputMessage io) throws IOException {
		Vector gifts = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			gifts.add(new MessageCardNode(io.readInt(), io.readUTF(), io.readUTF(), io.readInt(), io.readUTF()));
		}
		ShopPanel.getInstance().setShopGiftData(gifts);
	}

	/** 4161 i:count, per avatar i:id s:name s:title. */
	public static void onSShopAvatarRsp(InputMessage io) throws IOException {
		Vector avatars = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			avatars.add(new AvatarCardNode(io.readInt(), io.readUTF(), io.readUTF()));
		}
		ShopPanel.getInstance().setShopAvatarData(avatars);
	}

	/** 4162 i:flags i:permissions i:seatIndex: what the user may do (seatIndex bit 2: transfer money). */
	public static void onSUserRights(InputMessage io) throws IOException {
		GameConfig.user.flags = io.readInt();
		GameConfig.user.permissions = io.readInt();
		GameConfig.user.seatIndex = io.readInt();
	}

	/** 4163: no screen method takes it. */
	public static void onSUserValidateRsp(InputMessage io) {
	}

	/**
	 * 4164 h:unread i:pageCount i:page i:count, per notification s:text z:selectable i:nodeId
	 * b:type b:nodeType i:authorId b:status s:message.
	 */
	public static void onSBlogGetListNotificationRsp(InputMessage io) throws IOException {
		short unread = io.readShort();
		int pageCount = io.readInt();
		int page = io.readInt();
		Vector items = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			items.add(new NotificationItem(io.readUTF(), io.readBoolean(), io.readInt(), io.readByte(), io.readByte(),
					io.readInt(), io.readByte(), io.readUTF()));
		}
		NotificationPage.getInstance().setNotificationList(items, unread, pageCount, page);
		show(NotificationPage.getInstance());
	}

	/** 4165 i:groupId s:name s:slogan i:creatorId b:type s:shortName: a group to edit. */
	public static void onSSendGroupInfoRsp(InputMessage io) throws IOException {
		CreateGroupPanel.getInstance().setGroupScreen(io.readInt(), io.readUTF(), io.readUTF(), io.readInt(),
				io.readByte(), io.readUTF());
		showPopup(CreateGroupPanel.getInstance(), Strings.createGroupTitle);
	}

	/**
	 * 4166 b:sortType b:sortDirection b:filterMode i:pageCount i:page i:count, per group i:id
	 * s:name s:description i:ownerId i:logoId i:members i:unused b:unused s:unused s:owner
	 * b:isMember i:maxMembers i:amount i:fund h:stage h:percent i:total (request 115).
	 */
	public static void onSListGroupsRsp(InputMessage io) throws IOException {
		byte sortType = io.readByte();
		byte sortDirection = io.readByte();
		byte filterMode = io.readByte();
		int pageCount = io.readInt();
		int page = io.readInt();
		Vector groups = new Vector();
		short percent;
		for (int i = io.readInt(); i > 0; i--) {
			ContributionCard card = new ContributionCard(io.readInt(), io.readUTF(), io.readUTF(), io.readInt(),
					io.readInt(), io.readInt(), io.readInt(), io.readByte(), io.readUTF(), io.readUTF(), io.readByte(),
					io.readInt(), io.readInt(), io.readInt(), io.readShort(), percent = io.readShort(), io.readInt());
			// Only setPercent places the percent label and the stage icons.
			card.setPercent(percent);
			groups.add(card);
		}
		GroupListScreen.getInstance().setGroupList(sortType, sortDirection, filterMode, pageCount, page, groups);
		show(GroupListScreen.getInstance());
	}

	/**
	 * 4168 i:groupId s:name i:ownerId i:pageCount i:pageIndex b:errorCode i:count, per post i:id
	 * i:authorId s:author s:text h:comments h:level i:photoId s:time (requests 118, 119).
	 */
	public static void onSListGroupPostRsp(InputMessage io) throws IOException {
		int groupId = io.readInt();
		String title = io.readUTF();
		int userId = io.readInt();
		int pageCount = io.readInt();
		int pageIndex = io.readInt();
		byte errorCode = io.readByte();
		Vector posts = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			posts.add(new app.group.CommentCard(io.readInt(), io.readInt(), io.readUTF(), io.readUTF(), io.readShort(),
					io.readShort(), io.readInt(), io.readUTF()));
		}
		PostPageLayer.getInstance().setPostList(groupId, title, userId, pageCount, pageIndex, posts, errorCode);
		show(PostPageLayer.getInstance());
	}

	/**
	 * 4169 i:ownerId i:groupId s:name b:role b:flag b:sortMode i:pageCount i:pageIndex i:count, per
	 * member i:userId s:name i:photoId b:level i:points b:online b:gameId (request 120).
	 */
	public static void onSGroupGetListMemberdRsp(InputMessage io) throws IOException {
		int ownerId = io.readInt();
		int groupId = io.readInt();
		String name = io.readUTF();
		byte role = io.readByte();
		byte flag = io.readByte();
		byte sortMode = io.readByte();
		int pageCount = io.readInt();
		int pageIndex = io.readInt();
		Vector members = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			members.add(new MemberItem(io.readInt(), io.readUTF(), io.readInt(), io.readByte(), io.readInt(),
					io.readByte(), io.readByte()));
		}
		app.group.GroupMemberScreen screen = app.group.GroupMemberScreen.getInstance();
		screen.setMemberList(ownerId, groupId, name, role, flag, members, sortMode, pageCount, pageIndex);
		show(screen);
	}

	/** 4170 s:text, the answer to the forgotten password (125). */
	public static void onSForgotPasswordRsp(InputMessage io) throws IOException {
		GameConfig.showCNotifyMessage(-1, io.readUTF(), GameConfig.currentScreen);
	}

	/** 4171 i:questionId s:text, a yes/no question. */
	public static void onSQuestionYesNoInform(InputMessage io) throws IOException {
		Object[] data = new Object[] { Integer.valueOf(io.readInt()) };
		notice(49, io.readUTF(), data);
	}

	/** 4172 i:questionId s:text i:count, per option s:text: a question with options. */
	public static void onSQuestionSelectInform(InputMessage io) throws IOException {
		int id = io.readInt();
		String text = io.readUTF();
		Object[] data = new Object[2 + io.readInt()];
		data[0] = Integer.valueOf(id);
		data[1] = Long.valueOf(System.currentTimeMillis());
		for (int i = 2; i < data.length; i++) {
			data[i] = io.readUTF();
		}
		notice(50, text, data);
	}

	/** 4173 s:host h:port: the server to use from now on; the next connection goes there. */
	public static void onSChangeServerIP(InputMessage io) throws IOException {
		GameConfig.baseUrl = io.readUTF();
		GameConfig.serverPort = io.readShort();
	}

	/** 4174 i:tickets: the lucky wheel opened (28675 answers 2050 the same way). */
	public static void onSJoinLuckyCircleRsp(InputMessage io) throws IOException {
		LuckyWheelPopup.getInstance().onJoinLuckyCircle(io.readInt());
		LuckyWheelPopup.getInstance().showPopup(GameConfig.scene);
	}

	/** 4175 i:tickets i:slot (0-11): where the wheel stops. */
	public static void onSRollLuckyCircleRsp(InputMessage io) throws IOException {
		LuckyWheelPopup.getInstance().onGetLuckyCircleResult(io.readInt(), io.readInt());
	}

	/**
	 * 4176 i:screenCode i:pageCount i:pageIndex b:type s:option s:title i:extra i:newsId
	 * b:subType b:newsType i:count, per item i:nodeId b:style i:imageId s:text s:desc i:ordinal
	 * b:iconMode.
	 */
	public static void onSBlogGetListNewsRsp(InputMessage io) throws IOException {
		int screenCode = io.readInt();
		int pageCount = io.readInt();
		int pageIndex = io.readInt();
		byte type = io.readByte();
		String option = io.readUTF();
		String title = io.readUTF();
		int extra = io.readInt();
		int newsId = io.readInt();
		byte subType = io.readByte();
		byte newsType = io.readByte();
		Vector items = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			items.add(new FeedItemView(io.readInt(), io.readByte(), io.readInt(), io.readUTF(), io.readUTF(),
					io.readInt(), io.readByte()));
		}
		NewsPage.getInstance().setNewsList(screenCode, items, pageCount, pageIndex, type, option, title, extra, newsId,
				subType, newsType);
		show(NewsPage.getInstance());
	}

	/** 4177: no screen method takes it. */
	public static void onSSendIntRsp(InputMessage io) {
	}

	/** 4180 i:count, per server i:id s:name s:host h:port: the servers to choose from. */
	public static void onSGetServerListRsp(InputMessage io) throws IOException {
		ServerItem[] servers = new ServerItem[io.readInt()];
		for (int i = 0; i < servers.length; i++) {
			servers[i] = new ServerItem();
			servers[i].id = io.readInt();
			servers[i].name = io.readUTF();
			servers[i].host = io.readUTF();
			servers[i].port = io.readShort();
		}
		LobbyScreen.getInstance().showServerList(servers);
	}

	/**
	 * 4181 i count, per ranking h:gameId s:title; then i:offset z:compact and a player list
	 * (readPlayers): the rankings (request 54).
	 */
	public static void onSTopRankingListRsp(InputMessage io) throws IOException {
		ListItem2[] rankings = new ListItem2[io.readInt()];
		for (int i = 0; i < rankings.length; i++) {
			rankings[i] = new ToggleSprite(io.readShort(), io.readUTF());
		}
		int offset = io.readInt();
		boolean compact = io.readBoolean();
		GroupPlayerScreen screen = GroupPlayerScreen.getInstance();
		screen.setTopRankingList(rankings);
		screen.setPlayerList(readPlayers(io), compact);
		screen.setOffset(offset);
		screen.showTopRankingListView(true);
		show(screen);
	}

	/**
	 * 7687 b:action, then by action 1 s:title s:link (share a screenshot), 2 s:pageUrl (like the
	 * fan page), 3 nothing (link the account to Facebook), 4 s:subject s:body s:title (share
	 * text), 5 s:url (Google+), 6 b:type s:url (open or send a link).
	 */
	public static void onSNofityRun(InputMessage io) throws IOException {
		switch (io.readByte()) {
		case 1:
			String title = io.readUTF();
			GameConfig.shareLink = io.readUTF();
			GameConfig.getInstance().showSharePanel(title);
			break;
		case 2:
			final String url = io.readUTF();
			AppDelegate.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					SocialShare.likeFanpage(url);
				}
			});
			break;
		case 3:
			SocialShare.signAccoutWithFacebook();
			break;
		case 4:
			SocialShare.Share(io.readUTF(), io.readUTF(), io.readUTF());
			break;
		case 5:
			SocialShare.googleplus(io.readUTF());
			break;
		case 6:
			SocialShare.openIntent(io.readByte(), io.readUTF());
			break;
		}
	}

	/** 11785 i:count, per product s:productId s:title s:description i:price i:amount: in-app purchases. */
	public static void onSAndroidGetProductIdsRsp(InputMessage io) throws IOException {
		Vector products = new Vector();
		for (int i = io.readInt(); i > 0; i--) {
			products.add(new GroupInfoCell(io.readUTF(), io.readUTF(), io.readUTF(), io.readInt(), io.readInt()));
		}
		ShopPanel.getInstance().setShopInappPurchaseData(products);
	}

	/** 11786 i:count, per game s:package s:title s:description s:price s:imageUrl s:link (request 754). */
	public static void onSListGameRsp(InputMessage io) throws IOException {
		GameInfo[] games = new GameInfo[io.readInt()];
		for (int i = 0; i < games.length; i++) {
			games[i] = new GameInfo(io.readUTF(), io.readUTF(), io.readUTF(), io.readUTF(), io.readUTF(), io.readUTF());
		}
		GameListLayer.getInstance().setNewGameList(games);
		show(GameListLayer.getInstance());
	}

	/** 12289: Facebook link; no screen method takes it. */
	public static void onFacebookIdInform(ConnectionThread connection, InputMessage io) {
	}

	/** 28673 i:money i:seconds z:ready: the time treasure at the board. */
	public static void onSUpdateTimeTreasureRsp(InputMessage io) throws IOException {
		if (GameConfig.currentScreen instanceof BoardScreen) {
			((BoardScreen) GameConfig.currentScreen).onUpdateTimeTreasure(io.readInt(), io.readInt(), io.readBoolean());
		}
	}

	/** 28674 i:done i:total: the wait is over, the time treasure can be taken (request 220). */
	public static void onSFinishTimeTreasureRsp(InputMessage io) throws IOException {
		if (GameConfig.currentScreen instanceof BoardScreen) {
			((BoardScreen) GameConfig.currentScreen).onFinishTimeTreasure(io.readInt(), io.readInt());
		}
	}

	/** 28675 i:tickets: the lucky wheel opened (request 2050). */
	public static void onSJoinLuckyCircleExRsp(InputMessage io) throws IOException {
		onSJoinLuckyCircleRsp(io);
	}

	/** 28676 i:tickets i:position: where the wheel stops. */
	public static void onSRollLuckyCircleExRsp(InputMessage io) throws IOException {
		onSRollLuckyCircleRsp(io);
	}

	/** 28677 i:tickets: a free ticket. */
	public static void onSFreeLuckyCircleTicketExRsp(InputMessage io) throws IOException {
		LuckyWheelPopup.getInstance().onGetFreeTicket(io.readInt());
	}

	/** 28678 i:money: the user's new balance. */
	public static void onSUpdateUserBalanceRsp(InputMessage io) throws IOException {
		GameConfig.user.money = io.readInt();
		LobbyScreen.getInstance().updateBalanceLabel();
		GameLobbyScene.getInstance().updateBalanceLabel();
	}

	/** 28679 i:added i:money i:seconds: the time treasure taken. */
	public static void onSReceiveBonusTimeTreasureRsp(InputMessage io) throws IOException {
		if (GameConfig.currentScreen instanceof BoardScreen) {
			((BoardScreen) GameConfig.currentScreen).onGetBonusTimeTreasure(io.readInt(), io.readInt(), io.readInt());
		}
	}

	/** 28680 s:title s:message s:url: what to show when the user quits from the login screen. */
	public static void onSQuitAdvertiseMessageRsp(InputMessage io) throws IOException {
		GameConfig.pendingTitle = io.readUTF();
		GameConfig.pendingMessage = io.readUTF();
		GameConfig.quitUrl = io.readUTF();
	}

	/**
	 * 28681 i count, per task i:id s:title s:description s:reward i:status (request 2057, and 2058's
	 * answer, which refreshes the list shown: setScreen on the current screen would leave it in
	 * transition, refusing its next request).
	 */
	public static void onSDailyTaskRsp(InputMessage io) throws IOException {
		TaskInfo[] tasks = new TaskInfo[io.readInt()];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = new TaskInfo(io.readInt(), io.readUTF(), io.readUTF(), io.readUTF(), io.readInt());
		}
		TaskListPopup.getInstance().setTaskList(tasks);
		show(TaskListPopup.getInstance());
	}

	/** 28682 i count, per day i:amount; then i:today (its 1-based slot, 0 none): the daily reward. */
	public static void onSDailyRewardRsp(InputMessage io) throws IOException {
		int[] amounts = new int[io.readInt()];
		for (int i = 0; i < amounts.length; i++) {
			amounts[i] = io.readInt();
		}
		int today = io.readInt();
		if (!GameConfig.rewardPopupShowing) {
			GameConfig.rewardPopupShowing = true;
			GameConfig.getInstance().showDailyReward(amounts, today);
		}
	}
}
