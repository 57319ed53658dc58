/*
 * Builds a notification row: a three-slice background, a right-aligned yellow message label at the
 * bottom, an emoticon-aware content label above it, and a hidden remove button in the top-right
 * corner. The constructor stores the node and notification fields that the getters return, then
 * sizes the row from the two labels. changeEditState shows or hides the remove button, and a click
 * on that button makes GameConfig show a confirmation notice. Selection tinting happens only for
 * rows built as selectable, and updateFont colours the content by notificationStatus.
 */
package app.photo;

import app.widget.ListItem2;
import app.widget.RichTextLabel;
import app.widget.ShrinkButton;
import bio.group.GameConfig;
import bio.group.Strings;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import codec.StringDecoder;

public class NotificationItem extends ListItem2 {

	int objectNodeId;
	byte notificationType;
	byte nodeType;
	int nodeAuthorId;
	byte notificationStatus;
	CCSprite topSprite;
	CCSprite midSprite;
	CCSprite bottomSprite;
	String message;
	/**
	 * Controls whether onBeginSelect, onEndSelect and resetState touch the background tint at all.
	 */
	boolean selectable;

	RichTextLabel contentLabel;
	ShrinkButton removeButton;

	public NotificationItem(String display_content, boolean _selectable,
			int object_node_id, byte notification_type, byte node_type,
			int node_author_id, byte notification_status,
			String r_message) {

		objectNodeId = object_node_id;
		notificationType = notification_type;
		nodeType = node_type;
		nodeAuthorId = node_author_id;
		notificationStatus = notification_status;
		message = r_message;
		selectable = _selectable;

		topSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		topSprite.setTextureRect(CGRect.make(0, 0, topSprite.getContentSize().width, GameConfig.scaleFactor * 10));
		topSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		midSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		midSprite.setTextureRect(CGRect.make(0, GameConfig.scaleFactor * 10, midSprite.getContentSize().width, midSprite.getContentSize().height
				- GameConfig.scaleFactor * 20));
		midSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomSprite = CCSprite.sprite(StringDecoder.getInstance().decode("IA44JhoAOTYAHDUaST8AAg=="));
		bottomSprite.setTextureRect(CGRect.make(0, bottomSprite.getContentSize().height
				- GameConfig.scaleFactor * 10, bottomSprite.getContentSize().width, GameConfig.scaleFactor * 10));
		bottomSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(topSprite);
		addChild(midSprite);
		addChild(bottomSprite);

		CCLabel messageLabel = CCLabel.makeLabel(message, StringDecoder.getInstance().decode("AxsOLgIoAA=="), 13);
		messageLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		// Anchored at its bottom-right corner, so x is the right edge minus 5 and the text extends
		// to the left.
		messageLabel.setAnchorPoint(CGPoint.ccp(1, 0));
		messageLabel.setPosition(CGPoint.ccp(topSprite.getContentSize().width * GameConfig.inverseScaleFactor - 5, 3));
		addChild(messageLabel);

		// The content width is the background width less 5 scaled units.
		contentLabel = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(255, 255, 255),
						14, topSprite.getContentSize().width - GameConfig.scaleFactor * 5, 1000, 20);
		// updateFont reads contentLabel and notificationStatus, so it may only run after both have
		// been set above.
		updateFont();
		contentLabel.setEmoParse(true);
		contentLabel.setText(display_content);
		contentLabel.setMargin(5, 0);

		contentLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The content starts 2 units above the top of the message label.
		contentLabel.setPosition(CGPoint.ccp(2,
				messageLabel.getPosition().y + messageLabel.getContentSize().height * GameConfig.inverseScaleFactor + 2));
		addChild(contentLabel);

		// The height is the content height plus the message height plus 7 scaled units, and the
		// button and slice positions below depend on it.
		setContentSize(CGSize.make(topSprite.getContentSize().width, contentLabel.getContentSize().height + messageLabel.getContentSize().height
				+ GameConfig.scaleFactor * 7));

		removeButton = new ShrinkButton(StringDecoder.getInstance().decode("Jw0OOzEGOwcaHCwdST8AAg=="), 0, 2);
		removeButton.setTouchSwallow(false);
		removeButton.setClickTarget(this, StringDecoder.getInstance().decode("LQc1KgMKIgwsFzYqCyYNDjEN"));
		removeButton.setTitle(Strings.removeButtonTitle);

		removeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The button sits in the top-right corner, 5 units in on both axes, and stays hidden until
		// changeEditState(true).
		removeButton.setPosition(CGPoint.ccp(getContentSize().width * GameConfig.inverseScaleFactor - removeButton.getContentSize().width
				* GameConfig.inverseScaleFactor - 5,	getContentSize().height * GameConfig.inverseScaleFactor - removeButton.getContentSize().height
										* GameConfig.inverseScaleFactor - 5));
		removeButton.setVisible(false);
		addChild(removeButton);

		// Slices are placed only after the height is known; the middle one is stretched between
		// the two 10-unit caps.
		topSprite.setPosition(CGPoint.ccp(0, getContentSize().height * GameConfig.inverseScaleFactor - topSprite.getContentSize().height * GameConfig.inverseScaleFactor));
		midSprite.setScaleY((getContentSize().height - GameConfig.scaleFactor * 20) / midSprite.getContentSize().height);
		midSprite.setPosition(CGPoint.ccp(0, 10));
		bottomSprite.setPosition(CGPoint.ccp(0, 0));

	}

	/**
	 * true shows the remove button and false hides it; nothing else changes.
	 */
	public void changeEditState(boolean b_editState) {
		removeButton.setVisible(b_editState);
	}

	/**
	 * Returns the same value as getObject_node_id.
	 */
	public int getId() {
		return getObject_node_id();
	}

	public int getNode_author_id() {
		return nodeAuthorId;
	}

	public byte getNode_type() {
		return nodeType;
	}

	public byte getNotification_status() {
		return notificationStatus;
	}

	public byte getNotification_type() {
		return notificationType;
	}

	public int getObject_node_id() {
		return objectNodeId;
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		if(selectable){
			topSprite.setColor(ccColor3B.ccc3(255, 255, 0));
			midSprite.setColor(ccColor3B.ccc3(255, 255, 0));
			bottomSprite.setColor(ccColor3B.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if(selectable){
			topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
			midSprite.setColor(ccColor3B.ccc3(255, 255, 255));
			bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	/**
	 * The argument is ignored; the notice is given code 39 and no callback object.
	 */
	public void onRemoveBntClicked(Object mn)
	{
		GameConfig.showCNotifyMessage(39, Strings.removeNotificationConfirm, null);
	}

	@Override
	public void resetState() {
		super.resetState();
		if(selectable){
			topSprite.setColor(ccColor3B.ccc3(255, 255, 255));
			midSprite.setColor(ccColor3B.ccc3(255, 255, 255));
			bottomSprite.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	/**
	 * Only stores the value; the content colour follows only after updateFont is called.
	 */
	public void setNotification_status(byte notification_status) {
		notificationStatus = notification_status;
	}

	// unread notifications are drawn in a highlight colour
	public void updateFont(){
		// Status 0 gives the pink tint (255,150,200); every other value gives white.
		if(notificationStatus == 0)
			contentLabel.setFontColor(ccColor3B.ccc3(255, 150, 200));
		else
			contentLabel.setFontColor(ccColor3B.ccc3(255, 255, 255));
	}
}
