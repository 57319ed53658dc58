/*
 * Draws one seat at the card table and keeps its hand. Raw card values arrive through
 * saveCardValues and are reordered so -1 entries come first. They become Card views either all at
 * once in renderCardListAt or one at a time as getCardFromDealer pulls values from the front. The
 * seat's screen spot, chip spot and message-box offset all follow from timerIndex, so
 * getAvatarPos, getAlign, getCHipPos and getMesageBoxPos must agree on it. renderPlayer builds the
 * avatar, bet label, icon sprite and chip pile, and must run before the chip and label methods
 * that use them. Most card-list methods are synchronized on this view.
 */
package seat;

import android.view.MotionEvent;

import app.player.BoardScreen;
import app.player.Card;
import app.player.ChipPile;
import app.player.PlayerView;

import bio.group.AppUtils;
import bio.group.GameConfig;

import java.util.Vector;

import utils.CoordinateConverter;

import tordelin.TordelinBoard;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class PlayerSeatView extends PlayerView {
    protected static final String TAG = PlayerSeatView.class.getSimpleName();
    /**
     * Raw values for this seat's hand. It is null until saveCardValues runs, so clearCardValues
     * and getCardFromDealer need that call first.
     */
    private Vector cardValues;
    /**
     * Created in renderPlayer and null before it, so the chip methods need renderPlayer to have
     * run.
     */
    private ChipPile chipLayer;
    private CCLabel betLabel;
    /**
     * Card views currently attached for this seat; getCardList hands out this same live Vector.
     */
    private Vector cardViews = new Vector();
    /**
     * The bet shown by updateCurrentBetLabel; it starts at 0 and is changed only through
     * setCurrentBet.
     */
    private int currentBet;
    private CCSprite upBoIcon;
    // Chips of this seat still on their way to the pot; TordelinBoard hands them back with the bet
    // at the end of a hand. Nothing in the tree sets it, so it stays 0.
    public int pendingBet;

    public PlayerSeatView() {
    }

    /**
     * Starts the seat with currentBet 0 and timeLimit 20; the other arguments go straight to
     * PlayerView.
     */
    public PlayerSeatView(int index, String name, byte highPriority, byte mediumPriority, int wid, int hei, byte tag, boolean isEnable) {
        super(index, name, highPriority, mediumPriority, wid, hei, tag, isEnable);
        this.currentBet = 0;
        this.timeLimit = 20;
    }

    /**
     * Puts the chip pile beside the avatar. Bit 2 of getAlign picks the left side and otherwise
     * the right, leaving an 11-unit gap from the scaled avatar edge and sitting 20 above its
     * bottom edge. Example: avatar at (100, 75), 60x60 scaled, seat 2 (align 18): x = 100 - 30 -
     * 11 = 59, y = 75 - 30 + 20 = 65.
     */
    private org.cocos2d.types.CGPoint getCHipPos() {
        int align = getAlign();
        org.cocos2d.types.CGPoint p = org.cocos2d.types.CGPoint.zero();
        org.cocos2d.types.CGPoint v = getAvatarPos();
        if ((align & 2) == 2) {
            p.x = (v.x - ((getAvatarSize().width * GameConfig.scaleFactor) / 2.0f)) - 11.0f;
            p.y = (v.y - ((getAvatarSize().height * GameConfig.scaleFactor) / 2.0f)) + 20.0f;
        } else {
            p.x = (v.x + ((getAvatarSize().width * GameConfig.scaleFactor) / 2.0f)) + 11.0f;
            p.y = (v.y - ((getAvatarSize().height * GameConfig.scaleFactor) / 2.0f)) + 20.0f;
        }
        return p;
    }

    /**
     * Rebuilds cardViews from the given values, dropping any old views first with cleanup. A value
     * of -1 becomes a Card built with 100. Priority counts down so the first card ranks highest:
     * three cards get 3, 2, 1. The new views are rendered but not added to the node tree here.
     */
    private synchronized void initCardList(Vector cardValues1) {
        if (!this.cardViews.isEmpty()) {
            removeAllCard(true);
        }
        for (int i = 0; i < cardValues1.size(); i++) {
            Card cardView;
            if (((Integer) cardValues1.get(i)).intValue() == -1) {
                cardView = new Card(100);
            } else {
                cardView = new Card(((Integer) cardValues1.get(i)).intValue());
            }
            cardView.setPrioty(cardValues1.size() - i);
            cardView.renderView();
            this.cardViews.add(cardView);
        }
    }

    /**
     * Builds the hidden bet label and hangs it under avatarBg, centred horizontally and 15 below
     * it, so avatarBg must already exist.
     */
    private void renderCurrentBetLabel() {
        this.betLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("cg=="), StringDecoder.getInstance().decode("AxsOLgJIFgYCHQ89"), 13.0f);
        this.betLabel.setVisible(false);
        this.betLabel.setColor(org.cocos2d.types.ccColor3B.ccc3(0, 255, 255));
        this.betLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1.0f, 0.0f));
        this.betLabel.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.0f));
        this.betLabel.setPosition(org.cocos2d.types.CGPoint.ccp((getAvatarSize().width * GameConfig.scaleFactor) / 2.0f, -15.0f));
        this.avatarBg.addChild(this.betLabel, this.zOrders[1]);
    }

    /**
     * Opens the player info view only for a touch inside the avatar that lands on no card whose
     * inBounds flag is set. Every path returns false.
     */
    @Override
    public synchronized boolean ccTouchesBegan(MotionEvent event) {
        boolean includes;
        org.cocos2d.types.CGPoint location = CoordinateConverter.convertToRealCoor(event.getX(), event.getY());
        if (org.cocos2d.types.CGRect.containsPoint(this.avatarBg.getBoundingBox(), location)) {
            int i = 0;
            while (true) {
                if (i < this.cardViews.size()) {
                    if (((Card) this.cardViews.get(i)).inBounds) {
                        includes = false;
                        break;
                    }
                    i++;
                } else {
                    includes = true;
                    break;
                }
            }
            if (includes) {
                onClickViewInfo();
                return false;
            }
        }
        return false;
    }

    /**
     * Clears the hand left from the last round: the cards and the fold mark.
     */
    public void cleanupPlayerViewEndgame() {
        removeAllCard(true);
        setUpBoIconVisible(false);
    }

    /**
     * Removes the cards, then every other child, passing the same cleanup flag to both.
     */
    public void cleanupPlayer(boolean cleanup) {
        removeAllCard(cleanup);
        removeAllChildren(cleanup);
    }

    /**
     * Empties the stored values in place; unlike resetCardValue, it throws if saveCardValues never
     * ran.
     */
    public synchronized void clearCardValues() {
        this.cardValues.clear();
    }

    /**
     * Alignment bits per seat. Seats 2 and 4 (18 and 10) have bit 2 set, which puts their chip
     * pile on the avatar's left in getCHipPos. Seat 0 and unknown seats give 0.
     */
    @Override
    public int getAlign() {
        switch (this.timerIndex) {
            case 0:
                return 0;
            case 1:
                return 17;
            case 2:
                return 18;
            case 3:
                return 9;
            case 4:
                return 10;
            case 5:
                return 17;
            case 6:
                return 17;
            default:
                return 0;
        }
    }

    /**
     * Fixed screen spot per seat, with seats 2 and 3 measured from the right edge of the screen.
     * Seat 0 and any unlisted seat fall back to (0, 0).
     */
    @Override
    public org.cocos2d.types.CGPoint getAvatarPos() {
        org.cocos2d.types.CGPoint p = org.cocos2d.types.CGPoint.zero();
        switch (this.timerIndex) {
            case 1:
                p = org.cocos2d.types.CGPoint.make(GameConfig.getWidth() / 2.0f, 75.0f);
                break;
            case 2:
                p = org.cocos2d.types.CGPoint.make(((float) GameConfig.getWidth()) - 46.0f, 180.0f);
                break;
            case 3:
                p = org.cocos2d.types.CGPoint.make(((float) GameConfig.getWidth()) - 158.0f, 274.0f);
                break;
            case 4:
                p = org.cocos2d.types.CGPoint.make(161.0f, 274.0f);
                break;
            case 5:
                p = org.cocos2d.types.CGPoint.make(47.0f, 180.0f);
                break;
            // Seat 6 (game 9 seats six) sits below seat 5, level with seat 1.
            case 6:
                p = org.cocos2d.types.CGPoint.make(47.0f, 75.0f);
                break;
        }
        return p;
    }

    public ChipPile getChipPlayer() {
        return this.chipLayer;
    }

    public org.cocos2d.types.CGPoint getPlayerChipPos() {
        return getCHipPos();
    }

    /**
     * Throws when index is outside cardViews.
     */
    public synchronized Card getCard(int index) {
        return (Card) this.cardViews.get(index);
    }

    /**
     * Takes the front stored value, so -1 values, which resortCardValue moved forward, are dealt
     * first; it throws if no values remain. The card is detached from its current parent before it
     * is rewritten and added here. Only the first card dealt to seat 1 while
     * BoardScreen.viewingIndex is -1 gets the overlay.
     */
    @Override
    public synchronized void getCardFromDealer(Card card) {
        Integer cardValue = (Integer) this.cardValues.get(0);
        this.cardValues.remove(cardValue);
        card.removeFromParentAndCleanup(true);
        card.updateValue(cardValue);
        card.renderView();
        if (!isMyself()) {
            card.setIsTouchEnabled(false);
        }
        addChild(card, this.ALT_TYPE);
        this.cardViews.add(card);
        if (this.cardViews.size() == 1 && this.timerIndex == 1 && BoardScreen.viewingIndex == -1) {
            card.addOverLayerOpacity();
        }
    }

    @Override
    public Vector getCardList() {
        return this.cardViews;
    }

    @Override
    public synchronized Vector getCardValues() {
        return this.cardValues;
    }

    /**
     * Starts from the player position and shifts it by seat, using half the scaled avatar width or
     * height for the side seats. Example: seat 3 with an 80x80 scaled avatar moves by (40 + 5, 40
     * + 2) = (45, 42). Seats 1 and 6 share an offset, and seat 0 and other seats keep the player
     * position.
     */
    @Override
    public org.cocos2d.types.CGPoint getMesageBoxPos() {
        float mX = getPlayerPostion().x;
        float mY = getPlayerPostion().y;
        float w = this.avatarBg.getContentSize().width * GameConfig.scaleFactor;
        float h = this.avatarBg.getContentSize().height * GameConfig.scaleFactor;
        switch (this.timerIndex) {
            case 6:
            case 1:
                mX += 15.0f;
                mY += 2.0f;
                break;
            case 2:
                mX += w / 2.0f;
                mX -= 10.0f;
                mY += 4.0f;
                break;
            case 3:
                mX += w / 2.0f;
                mX += 5.0f;
                mY += h / 2.0f;
                mY += 2.0f;
                break;
            case 4:
                mX -= w / 2.0f;
                mX -= 21.0f;
                mY += h / 2.0f;
                mY += 2.0f;
                break;
            case 5:
                mX -= w / 2.0f;
                mX += 10.0f;
                mY += 4.0f;
                break;
        }
        return org.cocos2d.types.CGPoint.ccp(mX, mY);
    }

    /**
     * Returns the field itself, the same live Vector as getCardValues.
     */
    public synchronized Vector getStoredCardValues() {
        return this.cardValues;
    }

    /**
     * Sends chips from this seat's chip spot to the board's chip position, registering node and
     * selector as the finish callback first. moveBetBack runs the same path in reverse with no
     * callback. Both pass the same 400 and 1.0 arguments to moveChip.
     */
    public void moveBet(int chipValue, boolean withAnim, CCNode node, String selector) {
        this.chipLayer.setOnMoveFinishCallback(node, selector, withAnim);
        this.chipLayer.moveChip(chipValue, getCHipPos(), TordelinBoard.chipPosition, 400.0f, 1.0f, withAnim);
    }

    public void moveBetBack(int chipValue, boolean withAnim) {
        this.chipLayer.moveChip(chipValue, TordelinBoard.chipPosition, getCHipPos(), 400.0f, 1.0f, withAnim);
    }

    /**
     * Detaches every card view, passing cleanup through, then empties the list.
     */
    public synchronized void removeAllCard(boolean cleanup) {
        for (int i = 0; i < this.cardViews.size(); i++) {
            ((Card) this.cardViews.get(i)).removeFromParentAndCleanup(cleanup);
        }
        this.cardViews.clear();
    }

    /**
     * Detaches without cleanup so the returned card can be used again by the caller; throws for an
     * index outside cardViews.
     */
    public synchronized Card removeCard(int cardIndex) {
        Card card;
        card = (Card) this.cardViews.get(cardIndex);
        this.cardViews.remove(card);
        card.removeFromParentAndCleanup(false);
        return card;
    }

    /**
     * Matches by card value rather than by identity, detaching matched views without cleanup.
     */
    public synchronized void removeCards(Vector cards) {
        for (int i = 0; i < cards.size(); i++) {
            for (int j = 0; j < this.cardViews.size(); j++) {
                if (((Card) cards.get(i)).getValue() == ((Card) this.cardViews.get(j)).getValue()) {
                    Card card = (Card) this.cardViews.get(j);
                    this.cardViews.remove(card);
                    card.removeFromParentAndCleanup(false);
                }
            }
        }
    }

    /**
     * Rebuilds the views from the stored values and places card i at pointList entry i, so
     * pointList needs at least as many points as there are values. Other players' cards are made
     * untouchable.
     */
    public synchronized void renderCardListAt(Vector pointList) {
        initCardList(this.cardValues);
        int i = 0;
        int n = this.cardViews.size();
        while (i < n) {
            Card card = (Card) this.cardViews.get(i);
            card.setPosition((org.cocos2d.types.CGPoint) pointList.get(i));
            if (!isMyself()) {
                card.setIsTouchEnabled(false);
            }
            addChild((CCNode) this.cardViews.get(i));
            i++;
        }
    }

    /**
     * The chip pile created here, starting at this seat's chip spot with the current amount, is
     * the one that getChipPlayer, showChipPlayer and both bet moves use. Those calls therefore
     * need renderPlayer first.
     */
    @Override
    public void renderPlayer(CCNode playerSprite, int wid, int hei) {
        super.renderPlayer(playerSprite, wid, hei);
        renderUpBoIcon();
        this.avatarBg.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.5f));
        this.avatarBg.setPosition(getAvatarPos());
        renderCurrentBetLabel();
        if (this.isEnabled) {
            renderOwnerIcon(true);
        }
        this.chipLayer = new ChipPile();
        this.chipLayer.renderVitualChip(this.amount, getCHipPos());
        addChild(this.chipLayer);
        this.messageBox.setAlign(getAlign());
        this.messageBox.setPos(getMesageBoxPos());
        setUpBoIconVisible(false);
        setVisible(true);
    }

    /**
     * Adds the hidden sprite to playerMenu 20 below the avatar centre, anchored at its bottom
     * middle. setUpBoIconVisible ignores calls made before this runs.
     */
    public void renderUpBoIcon() {
        this.upBoIcon = CCSprite.sprite(StringDecoder.getInstance().decode("NxkFIEAVOg4="));
        this.upBoIcon.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.5f, 0.0f));
        this.upBoIcon.setPosition(org.cocos2d.types.CGPoint.ccp(getAvatarPos().x, getAvatarPos().y - 20.0f));
        this.upBoIcon.setVisible(false);
        this.playerMenu.addChild(this.upBoIcon, 1);
    }

    /**
     * Tolerates a null or empty list, unlike clearCardValues.
     */
    public synchronized void resetCardValue() {
        if (!(this.cardValues == null || this.cardValues.isEmpty())) {
            this.cardValues.clear();
        }
    }

    /**
     * Moves each -1 value to the front while keeping the others in order. Removing at i and
     * inserting at 0 leaves the next unchecked value at i + 1. Example: [5, -1, 7, -1] becomes
     * [-1, 5, 7, -1], then [-1, -1, 5, 7].
     */
    public synchronized void resortCardValue() {
        for (int i = 0; i < this.cardValues.size(); i++) {
            if (((Integer) this.cardValues.get(i)).intValue() == -1) {
                Integer cardBlank = (Integer) this.cardValues.get(i);
                this.cardValues.remove(i);
                this.cardValues.add(0, cardBlank);
            }
        }
    }

    /**
     * Replaces the list rather than clearing it, so a Vector handed out earlier by getCardValues
     * keeps the old values.
     */
    public synchronized void saveCardValues(int[] cards) {
        this.cardValues = new Vector();
        for (int i = 0; i < cards.length; i++) {
            this.cardValues.add(Integer.valueOf(cards[i]));
        }
        resortCardValue();
    }

    public void setCurrentBet(int bet) {
        this.currentBet = bet;
    }

    public void setUpBoIconVisible(boolean isVisible) {
        if (this.upBoIcon != null) {
            this.upBoIcon.setVisible(isVisible);
        }
    }

    /**
     * Throws if renderPlayer has not yet created the chip pile.
     */
    public void showChipPlayer(boolean isVisible) {
        this.chipLayer.setVisible(isVisible);
    }

    /**
     * Hides the label, then shows the formatted bet only for index 2 with a buffer of at least 8
     * entries and a non-negative bet. It does nothing before renderCurrentBetLabel has run.
     */
    public void updateCurrentBetLabel() {
        if (this.betLabel != null) {
            this.betLabel.setVisible(false);
            if (this.index == 2 && this.buffer != null && this.buffer.length >= 8 && this.currentBet >= 0) {
                this.betLabel.setString(new StringBuilder(String.valueOf(AppUtils.getDisplayAmount(this.currentBet, '.'))).append(StringDecoder.getInstance().decode("Zg==")).toString());
                this.betLabel.setVisible(true);
            }
        }
    }
}
