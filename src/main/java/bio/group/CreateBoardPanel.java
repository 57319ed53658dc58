/*
 * Shows a shared form for starting a game table, with a bet field, a player-count switcher, a name
 * field and a game switcher, and turns the filled form into one of two server requests. Callers
 * pick the mode with setIsCreateBoard or setOpponentId and then call setTable, which fills the
 * default bet, selects the game and builds the player-count list from it; changing the game
 * rebuilds that list through onGameSelectChange. The create button runs onBtCreateBoardClick,
 * which checks the bet against the current room, caches bet and player count in BoardScreen, sends
 * the request and hides the parent popup. Because the instance is shared, opponentId and
 * createBoard persist between showings until they are set again or clearInstance drops the panel.
 */
package bio.group;

import codec.StringDecoder;
import app.player.BoardScreen;
import app.widget.HintTextInput;
import app.widget.ItemSwitcher;
import app.widget.PopupPanel;
import app.widget.ShrinkButton;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CreateBoardPanel extends CCNode {
	/**
	 * Created lazily by getInstance; clearInstance sets it back to null, so the next getInstance
	 * builds a fresh panel with reset fields.
	 */
	private static CreateBoardPanel instance = null;

	/**
	 * @return the shared panel
	 * */
	public static CreateBoardPanel getInstance() {
		if (null == instance) {
			instance = new CreateBoardPanel();
		}
		return instance;
	}

	/**
	 * clear static variable
	 * */
	public static void clearInstance() {
		instance = null;
	}

	private HintTextInput betInput, messageInput;
	private ItemSwitcher gameSelector, playerCountSelector;
	/**
	 * True sends the create-table request on submit; false sends the challenge request for
	 * opponentId.
	 */
	private boolean createBoard;
	/**
	 * -1 means no opponent; setTable checks it to decide whether the name field is enabled.
	 */
	private int opponentId;

	/**
	 * constructor
	 * */
	public CreateBoardPanel() {

		// board background
		CCSprite bg = CCSprite.sprite(StringDecoder.getInstance().decode("MQAJKAIACw8cGC8MST8AAg=="));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		// Sizes the panel to the background sprite so the rows below can be placed from its
		// height.
		this.setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
		this.addChild(bg);

		String boardFontName = StringDecoder.getInstance().decode("AxsOLgIoAA==");

		// bet
		CCLabel betLabel = CCLabel.makeLabel(Strings.betTitle + StringDecoder.getInstance().decode("eA=="),
				boardFontName, 15);
		betLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
		betLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Rows are laid out top-down: the bet row sits 60 below the scaled top edge, each later
		// label sits 35 below the previous one, and all labels start at x = 13.
		betLabel.setPosition(CGPoint.ccp(13, bg.getContentSize().height * GameConfig.scale
				- 60));
		this.addChild(betLabel);

		betInput = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="));
		betInput.setTextType(2);
		// Each input starts 10 to the right of its label's scaled width and 3 lower so it lines up
		// with the label text; the later inputs reuse betInput's x so the column stays aligned.
		betInput.setPosition(CGPoint.ccp(betLabel.getPosition().x
				+ betLabel.getContentSize().width * GameConfig.scale + 10, betLabel
				.getPosition().y - 3));
		this.addChild(betInput);

		// player limit
		CCLabel playerCountLabel = CCLabel.makeLabel(Strings.playerCountTitle
				+ StringDecoder.getInstance().decode("eA=="), boardFontName, 15);
		playerCountLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
		playerCountLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		playerCountLabel.setPosition(CGPoint.ccp(13, betLabel.getPosition().y - 35));
		this.addChild(playerCountLabel);

		playerCountSelector = new ItemSwitcher();
		playerCountSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		playerCountSelector.setPosition(CGPoint.ccp(playerCountLabel.getPosition().x
				+ playerCountLabel.getContentSize().width * GameConfig.scale + 10, playerCountLabel
				.getPosition().y - 3));
		this.addChild(playerCountSelector);

		// board name
		CCLabel boardNameLabel = CCLabel.makeLabel(Strings.boardNameTitle
				+ StringDecoder.getInstance().decode("eA=="), boardFontName, 15);
		boardNameLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
		boardNameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		boardNameLabel.setPosition(CGPoint.ccp(13, playerCountLabel.getPosition().y - 35));
		this.addChild(boardNameLabel);

		messageInput = new HintTextInput(StringDecoder.getInstance().decode("AxsOLgIoAA=="));
		// Caps the table name at 20 characters.
		messageInput.setLimit(20);
		messageInput.setAnchorPoint(CGPoint.ccp(0, 0));
		messageInput.setPosition((CGPoint.ccp(betInput.getPosition().x,
				boardNameLabel.getPosition().y - 3)));
		this.addChild(messageInput);

		// select game
		CCLabel gameLabel = CCLabel.makeLabel(Strings.gameTitle + StringDecoder.getInstance().decode("eA=="),
				boardFontName, 15);
		gameLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 0, 0));
		gameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		gameLabel.setPosition(CGPoint.ccp(13, boardNameLabel.getPosition().y - 35));
		this.addChild(gameLabel);
		gameSelector = new ItemSwitcher(StringDecoder.getInstance().decode("MRkOIVxLJAcJ"));
		// Offers game ids 1 to 22 but adds only those BoardScreen reports as supported, so item
		// indexes can differ from game ids.
		for (int i = 0; i < 22; i++)
			if (BoardScreen.isGameSupported(i + 1))
				gameSelector
						.addItem(i + 1, BoardScreen.getGameTitleAgg(i + 1));
		gameSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		gameSelector.setPosition(CGPoint.ccp(messageInput.getPosition().x,
				gameLabel.getPosition().y - 3));
		this.addChild(gameSelector);

		// create board button
		ShrinkButton btnCreateBoard = new ShrinkButton(StringDecoder.getInstance().decode("IB1JPwAC"), 1);
		btnCreateBoard.setClickTarget(this,
				StringDecoder.getInstance().decode("LQclOy0XMQgaHAAGBj0KJjgADRI="));
		btnCreateBoard.setAnchorPoint(CGPoint.ccp(0f, 0f));
		btnCreateBoard.setPosition(CGPoint.ccp(15, gameLabel.getPosition().y - 45));
		btnCreateBoard.setTitle(Strings.createBoardTitle);
		this.addChild(btnCreateBoard);

		// The panel starts in create mode with no opponent.
		opponentId = -1;

		createBoard = false;
	}

	/**
	 * close Panel
	 * */
	public void closePanel() {
		((PopupPanel) this.getParent()).hidePopup();
	}

	/**
	 * request server to create board
	 * */
	public void onBtCreateBoardClick(Object sender) {

		// check create board param
		boolean valid = true;

		// check bet
		int bet = 0;
		try {
			// A blank or non-numeric entry throws, the exception is swallowed, and bet stays at 0.
			bet = Integer.parseInt(betInput.getText().trim());
		} catch (Exception e) {
		}

		// Room type 0 accepts any bet from 0 to 1000000000; every other type uses the range
		// returned by GameConfig.getBetRange.
		if (GameConfig.currentRoom.roomType == 0) {
			// free = 0 - 1000000000
			if (bet < 0 || bet > 1000000000) {
				valid = false;
				GameConfig.showCNotifyMessage(
						-1,
						Strings.invalidBetMessage,
						null);
			}
		} else {
			int betRange[] = GameConfig.getBetRange(GameConfig.currentRoom.roomType);
			int betLow = betRange[0];
			int betHigh = betRange[1];

			// Only the first matching flag counts, checked from 0x200 down, so for a range of 100
			// to 1000 with 0x200 set the ceiling becomes 10000 even if 0x100 is also set.
			if ((GameConfig.currentRoom.flags & 0x200) > 0) {
				betHigh *= 10;
			} else if ((GameConfig.currentRoom.flags & 0x100) > 0) {
				betHigh *= 5;
			} else if ((GameConfig.currentRoom.flags & 0x80) > 0) {
				betHigh *= 2;
			}
			// Only one message is shown: a bet below the low end reports the minimum, otherwise a
			// bet above the raised ceiling reports the maximum.
			if (bet < betLow) {
				valid = false;
				GameConfig
						.showCNotifyMessage(
								-1,
								Strings.minBetMessage + StringDecoder.getInstance().decode("") + betLow
										+ StringDecoder.getInstance().decode("Zg=="),
								null);

			} else if (bet > betHigh) {
				valid = false;
				GameConfig
						.showCNotifyMessage(
								-1,
								Strings.maxBetMessage + StringDecoder.getInstance().decode("") + betHigh
										+ StringDecoder.getInstance().decode("Zg=="),
								null);
			}
		}

		// On success the panel closes through its parent, which must be a PopupPanel; on failure
		// it stays open so the bet can be corrected.
		if (valid) {
			// get game id
			int gameId = gameSelector.getCurrentValue();
			// Stores the chosen game so the next setTable can preselect it.
			GameConfig.lastGameId = gameId;

			// get player count
			int playerCount = playerCountSelector.getCurrentValue();

			// get board name
			String boardName = messageInput.getText();

			// cached
			BoardScreen.betAmount = bet;
			BoardScreen.maxPlayerCount = playerCount;

			// Create mode sends request 16 with bet, name and player count, and marks the room
			// private when a name was entered; challenge mode sends request 7 with opponent id,
			// bet, game id and player count.
			if (createBoard) {
				// create board
				BoardScreen.isPrivateRoom = boardName.length() > 0;
				GameConfig.c_request(
						null,
						16,
						false,
						new Object[] {
								Integer.valueOf(bet),
								boardName,
								Integer.valueOf(playerCount) });
			} else {
				// challenge opponent
				GameConfig.c_request(
						null,
						7,
						true,
						new Object[] {
								Integer.valueOf(this.opponentId),
								Integer.valueOf(bet),
								Integer.valueOf(gameId),
								Integer.valueOf(playerCount) });
			}
			// close panel
			closePanel();
		}
	}

	/**
	 * when game selector changed
	 * */
	public void onGameSelectChange(Object sender) {
		int gameId = gameSelector.getCurrentValue();
		// Rebuilds the choices from 2 up to the game's maximum, so a maximum of 4 gives 2, 3 and
		// 4, with 4 selected as the last item.
		int maxPlayerCount = BoardScreen.maxPlayerCountGame(gameId);

		playerCountSelector.removeAll();
		for (int i = 2; i <= maxPlayerCount; i++) {
			playerCountSelector.addItem(i, String.valueOf(i));
		}
		// select last item
		playerCountSelector.selectItem(playerCountSelector.itemCount() - 1);
	}

	/**
	 * set whether a new board is created
	 * */
	public void setIsCreateBoard(boolean createBoard) {
		// setOpponentId clears this flag, so when both setters are used, call this one afterwards
		// to end in create mode.
		this.createBoard = createBoard;
	}

	/**
	 * @param opponentId the opponentId to set
	 */
	public void setOpponentId(int opponentId) {
		this.opponentId = opponentId;
		this.createBoard = false;
	}

	/**
	 * setting table
	 * */
	public void setTable() {
		// setup bet
		int tableType = GameConfig.currentRoom.roomType;
		// Type 0 has no bet range of its own, so the default bet comes from type 1's minimum,
		// passed through AppUtils.getMinBet.
		tableType = tableType != 0 ? tableType : 1;

		int minBet = GameConfig.getBetRange(tableType)[0];
		betInput.setText(String.valueOf(AppUtils.getMinBet(minBet)));

		// set target
		int gameId = GameConfig.lastGameId;
		// Hooks the change callback before selecting, so the selections below keep the player list
		// in step with the game.
		gameSelector.setValueChangeTarget(this,
				StringDecoder.getInstance().decode("LQcgLgMABwwCHCEdJCcPCzMM"));
		gameSelector.selectItem(0);
		// A stored id outside 1 to 22 leaves the first item selected and uses game 1 for the
		// player limit; a valid id selects that game by id.
		if (gameId < 1 || gameId > 22) {
			gameId = 1;
		} else {
			gameSelector.selectItemById(gameId);
		}

		int maxPlayerCount = BoardScreen.maxPlayerCountGame(gameId == -1 ? 1
				: gameId);
		playerCountSelector.removeAll();
		for (int i = 2; i <= maxPlayerCount; i++) {
			playerCountSelector.addItem(i, String.valueOf(i));
		}
		playerCountSelector.selectItem(playerCountSelector.itemCount() - 1);

		// With no opponent the name field is enabled; when challenging a player it is disabled.
		if (opponentId == -1) {
			// create board
			messageInput.setTBEnable(true);
			gameSelector.enabled = false;
		} else {
			// challenge a player
			messageInput.setTBEnable(false);
			gameSelector.enabled = true;
		}

	}
}
