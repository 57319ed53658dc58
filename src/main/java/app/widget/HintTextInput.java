/*
 * A single-line input field that shows a grey hint label while it holds no text and a dark label
 * with the current text, masked when the input type is 65536. It has two skins. The one-image
 * constructors crop a horizontal strip of three equal frames (normal, pressed, disabled) with
 * setTextureRect. The four-image constructor toggles separate sprites. Every handler picks its
 * path by whether pressedSprite is null. The touch handlers share lastTouchPoint and the inherited
 * swiped flag, and a tap inside without a swipe disables touch and calls activate, which picks the
 * editor from a TabItem user data. setText updates the labels first, then calls the listener that
 * setTextChangeTarget resolves by reflection.
 */
package app.widget;

import bio.group.GameConfig;
import bio.group.TextInput;

import codec.StringDecoder;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HintTextInput extends DragLayer implements TextInput{
	/**
	 * Defaults to 100 and is returned by getLimit; nothing in this class shortens the text to it.
	 */
	private int limit;
	private String text;
	
	/**
	 * Grey hint, hidden whenever the text is non-empty and also while an empty field is pressed.
	 */
	private CCLabel hintLabel;
	
	private CCSprite normalSprite;
	private CCSprite pressedSprite;

	/**
	 * Stays null in the strip skin, where the third frame of normalSprite plays this role.
	 */
	private CCSprite disabledSprite;
	
	private CCLabel textLabel;
	
	private int inputType;//文本框类型
	
	private boolean emoParse;
	
	/**
	 * Insets of both labels; each label box is the content size times contentScale minus twice the
	 * padding.
	 */
	private int paddingX;
	private int paddingY;
	
	private String fontName;
	
	protected Object changeTarget;
	protected String changeSelector;
	private Method changeMethod;
	
	private CGPoint lastTouchPoint = new CGPoint();
	
	/**
	 * Uses a built-in strip image path as the skin.
	 */
	public HintTextInput(String name){
		this(name, StringDecoder.getInstance().decode("Ng9JPwAC"));
	}
	public HintTextInput(String name, String path){
		super();
		isInputField = true;
		paddingX = 3;
		paddingY = 3;
		inputType = 0;
		limit = 100;
		text = StringDecoder.getInstance().decode("");
		emoParse = false;
		fontName = name;
		normalSprite = CCSprite.sprite(path);
		// Crops to the left third of the strip, for example a 300-pixel-wide image gives a
		// 100-wide frame at x 0. The offsets width and 2*width used later then select the pressed
		// frame at x 100 and the disabled frame at x 200.
		normalSprite.setTextureRect(CGRect.make(0, 0,normalSprite.getContentSize().width/3,normalSprite.getContentSize().height));
		normalSprite.setAnchorPoint(CGPoint.make(0, 0));
		normalSprite.setPosition(CGPoint.make(0,0));
		addChild(normalSprite);
		pressedSprite = null;
		disabledSprite = null;
		// Both labels are anchored left-middle at paddingX and half the frame height, so the hint
		// and the text occupy the same spot.
		hintLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""),normalSprite.getContentSize().width * GameConfig.contentScale - paddingX * 2, normalSprite.getContentSize().height * GameConfig.contentScale - paddingY * 2, CCLabel.TextAlignment.LEFT, fontName, 15);
		hintLabel.setAnchorPoint(CGPoint.make(0f, 0.5f));
		hintLabel.setPosition(CGPoint.make(paddingX, normalSprite.getContentSize().height * GameConfig.contentScale/2));
		hintLabel.setColor(ccColor3B.ccc3(130, 130, 130));
		addChild(hintLabel);
		
		textLabel =  CCLabel.makeLabel(StringDecoder.getInstance().decode(""),normalSprite.getContentSize().width * GameConfig.contentScale - paddingX * 2, normalSprite.getContentSize().height * GameConfig.contentScale - paddingY * 2, CCLabel.TextAlignment.LEFT, fontName, 15);	
		textLabel.setAnchorPoint(CGPoint.make(0f, 0.5f));
		textLabel.setPosition(CGPoint.make(paddingX, normalSprite.getContentSize().height * GameConfig.contentScale/2));
		textLabel.setColor(ccColor3B.ccc3(30, 30, 30));
		addChild(textLabel);
		
		// Content size is one frame, which is also the hit rectangle used by the touch handlers.
		setContentSize(normalSprite.getContentSize());
	}
	
	/**
	 * Separate images for each state; the pressed and disabled sprites start hidden.
	 */
	public HintTextInput(String name, String path, String pressedPath, String disabledPath){
		super();
		isInputField = true;
		paddingX = 3;
		paddingY = 3;
		inputType = 0;
		limit = 100;
		text = StringDecoder.getInstance().decode("");
		emoParse = false;
		fontName = name;
		normalSprite = CCSprite.sprite(path);
		normalSprite.setAnchorPoint(CGPoint.make(0, 0));
		normalSprite.setPosition(CGPoint.make(0,0));
		addChild(normalSprite);
		
		pressedSprite = CCSprite.sprite(pressedPath);
		pressedSprite.setAnchorPoint(CGPoint.make(0, 0));
		pressedSprite.setPosition(CGPoint.make(0, 0));
		addChild(pressedSprite);
		pressedSprite.setVisible(false);
		
		disabledSprite = CCSprite.sprite(disabledPath);
		disabledSprite.setAnchorPoint(CGPoint.make(0, 0));
		disabledSprite.setPosition(CGPoint.make(0, 0));
		addChild(disabledSprite);
		disabledSprite.setVisible(false);
		
		hintLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""),normalSprite.getContentSize().width * GameConfig.contentScale - paddingX * 2, normalSprite.getContentSize().height * GameConfig.contentScale - paddingY * 2, CCLabel.TextAlignment.LEFT, fontName, 15);
		hintLabel.setAnchorPoint(CGPoint.make(0f, 0.5f));
		hintLabel.setPosition(CGPoint.make(paddingX, normalSprite.getContentSize().height * GameConfig.contentScale/2));
		hintLabel.setColor(ccColor3B.ccc3(130, 130, 130));
		addChild(hintLabel);
		
		textLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode(""),normalSprite.getContentSize().width * GameConfig.contentScale - paddingX * 2, normalSprite.getContentSize().height * GameConfig.contentScale - paddingY * 2, CCLabel.TextAlignment.LEFT, fontName, 15);	
		textLabel.setAnchorPoint(CGPoint.make(0f, 0.5f));
		textLabel.setPosition(CGPoint.make(paddingX, normalSprite.getContentSize().height * GameConfig.contentScale/2));
		textLabel.setColor(ccColor3B.ccc3(30, 30, 30));
		addChild(textLabel);
		
		setContentSize(normalSprite.getContentSize());
	}

	/**
	 * When the user data is a TabItem, a chat editor opens: with tab.tag and tab.key when tag is
	 * not -1, otherwise with the fixed value 3. Without a TabItem the general text editor opens.
	 */
	public void activate(){

		Object object = this.getUserData();
		TabItem tab = null;
		if(object != null && object instanceof TabItem){
			tab = (TabItem)object;
		}
			if(tab == null){
			GameConfig.showTextEdit(null, this, -1);
		}else if(tab.tag != -1){
			GameConfig.showChatTextEdit(null, tab.tag, tab.key, this);
		}else{
			GameConfig.showChatTextEdit(null, 3,this);
		}
	}
	
	/**
	 * Goes through setText, so the labels, the hint and the listener all see the appended text.
	 */
	public void addText(String s){
		setText(this.getText() + s);
	}
	
	/**
	 * Accepts the touch only when visible, enabled and inside the box. It then clears swiped and
	 * shows the pressed look: the second strip frame or the pressed sprite. The hint is hidden
	 * only when no text is shown.
	 */
	@Override
	public boolean ccTouchesBegan(android.view.MotionEvent event) {
		
		boolean keyDone = false;
		if(super.checkVisibleAndEnable()){
			super.ccTouchesBegan(event);
			CGPoint touchPoint = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
			touchPoint = GameConfig.convertToSDCoor(touchPoint);
			lastTouchPoint = touchPoint;
			
			CGRect rect = CGRect.make(0, 0, getContentSize().width * GameConfig.contentScale, getContentSize().height * GameConfig.contentScale);
			
			if(CGRect.containsPoint(rect, touchPoint)){
				swiped = false;
				if(pressedSprite == null) {
					normalSprite.setTextureRect(CGRect.make(normalSprite.getContentSize().width, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
				} else {
					normalSprite.setVisible(false);
					pressedSprite.setVisible(true);
				}
				
				if (textLabel.getString() == null || textLabel.getString().length() == 0) {
					hintLabel.setVisible(false);
				}
				keyDone = true;
			}
			
		}
		return keyDone;
	};
	
	/**
	 * Restores the normal look and the hint for an empty field; it always returns true.
	 */
	@Override
	public boolean ccTouchesCancelled(android.view.MotionEvent event) {
		if(pressedSprite == null) {
			normalSprite.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
		} else {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		}
		
		if (textLabel.getString() == null || textLabel.getString().length() == 0) {
			hintLabel.setVisible(true);
		}
		
		return true;
	};
	
	/**
	 * Every touch-end restores the normal look and an empty field's hint. A tap inside that was
	 * not a swipe turns touch off, so no second editor opens, and then calls activate.
	 */
	@Override
	public boolean ccTouchesEnded(android.view.MotionEvent event){
		super.ccTouchesEnded(event);
		CGPoint touchPoint = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		touchPoint = GameConfig.convertToSDCoor(touchPoint);
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width * GameConfig.contentScale, getContentSize().height * GameConfig.contentScale);
		
		if(CGRect.containsPoint(rect, touchPoint)){
			
			if(pressedSprite == null) {
				normalSprite.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
			} else {
				normalSprite.setVisible(true);
				pressedSprite.setVisible(false);
			}
			
			if (textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(true);
			}
			
			if(!swiped) {
				setIsTouchEnabled(false);
				activate();
			}
		}else{
			if(pressedSprite == null) {
				normalSprite.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
			} else {
				normalSprite.setVisible(true);
				pressedSprite.setVisible(false);
			}
			
			if (textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(true);
			}
		}
		
		return true;
	};
	
	/**
	 * Past touchSlop from the start point, checkCancel may turn the gesture into a swipe, which
	 * restores the normal look. Otherwise the look follows whether the finger is inside. Unlike
	 * the emoticon field, this handler returns true in every case.
	 */
	@Override
	public boolean ccTouchesMoved(android.view.MotionEvent event){
		super.ccTouchesMoved(event);
		CGPoint touchPoint = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		touchPoint = GameConfig.convertToSDCoor(touchPoint);
		
		if(Math.abs(touchPoint.x - lastTouchPoint.x) > GameConfig.touchSlop ||
			Math.abs(touchPoint.y - lastTouchPoint.y) > GameConfig.touchSlop){
			if(super.checkCancel()){
				
				if(pressedSprite == null) {
					normalSprite.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
				} else {
					normalSprite.setVisible(true);
					pressedSprite.setVisible(false);
				}
				
				if (textLabel.getString() == null || textLabel.getString().length() == 0) {
					hintLabel.setVisible(true);
				}

				return true;
			}
		}
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width * GameConfig.contentScale, getContentSize().height * GameConfig.contentScale);
		if (!CGRect.containsPoint(rect, touchPoint)) {
			if (pressedSprite == null) {
				normalSprite
						.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
			} else {
				normalSprite.setVisible(true);
				pressedSprite.setVisible(false);
			}

			if (textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(true);
			}

		} else {
			if (pressedSprite == null) {
				normalSprite.setTextureRect(CGRect.make(normalSprite.getContentSize().width, 0, normalSprite.getContentSize()
						.width, normalSprite.getContentSize().height));
			} else {
				normalSprite.setVisible(false);
				pressedSprite.setVisible(true);
			}

			if (textLabel.getString() == null || textLabel.getString().length() == 0) {
				hintLabel.setVisible(false);
			}
		}

		return true;
	};
	
	/**
	 * 清空字符串
	 */
	public void clearText(){
		// The stored text and the label are emptied and the hint is shown again. The change
		// listener is not called.
		text = StringDecoder.getInstance().decode("");
		textLabel.setString(StringDecoder.getInstance().decode(""));
		hintLabel.setVisible(true);
	}

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public int getTextType() {
		return inputType;
	}

	@Override
	public boolean isEmoParse() {
		return emoParse;
	}
	
	/**
	 * Builds one copy of a fixed mask string per character, so "abc" yields three copies and the
	 * masked length tracks the real length.
	 */
	public String passwordText(String text){
		String password = new String(StringDecoder.getInstance().decode(""));
		for(int i = 0; i < text.length(); i++){
			password += StringDecoder.getInstance().decode("aA==");			
		}
		return password;
	}
	
	@Override
	public void setCusorPosition(int cusor_pos) {
	
	}

	@Override
	public void setEmoParse(boolean parse) {
		emoParse = parse;
	}

	/**
	 * Changes only the hint wording; its visibility still follows the text.
	 */
	public void setHintText(String string) {	
		hintLabel.setString(string);
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public void setMaxLength(int length) {
		setLimit(length);
	}

	/**
	 * Sets the inherited enabled flag that checkVisibleAndEnable tests when a touch begins. The
	 * strip skin shows the third frame at x = 2*width when disabled and the first when enabled.
	 * The sprite skin swaps the normal and disabled sprites.
	 */
	public void setTBEnable(boolean e) {
		enabled = e;
		if(pressedSprite == null) {
			if(e) {
				normalSprite.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
			} else {
				normalSprite.setTextureRect(CGRect.make(normalSprite.getContentSize().width * 2, 0, normalSprite.getContentSize().width, normalSprite.getContentSize().height));
			}
		} else {
			if(e) {
				normalSprite.setVisible(true);
				disabledSprite.setVisible(false);
			} else {
				disabledSprite.setVisible(true);
				normalSprite.setVisible(false);
			}
		}
	}
	
	@Override
	public void setText(String text) {
		this.text = text;
		// input type 65536 shows the text masked
		String shownText = inputType == 65536 ? passwordText(text) : text;
		textLabel.setString(shownText);
		
		// Hint visibility follows the real text length, not the masked string.
		if (text.length() > 0) {
			hintLabel.setVisible(false);
		} else {
			hintLabel.setVisible(true);
		}
		
		// The listener runs after both labels are updated, so it sees the finished state. A
		// RuntimeException from it is rethrown unwrapped, while other failures are only printed.
		if(changeTarget != null & changeMethod != null){
			try {
				changeMethod.invoke(changeTarget, (Object)this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Resolves a public method named selector that takes one Object. If the lookup fails,
	 * changeMethod stays null and the listener is silent; a null object or selector clears it.
	 */
	public void setTextChangeTarget(Object object, String selector){
		changeTarget = object;
		changeSelector = selector;
		changeMethod = null;
		if(changeTarget != null & changeSelector != null){
			Class class_ = changeTarget.getClass();
			try {
				changeMethod = class_.getMethod(changeSelector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the type as given; only 65536 changes the display, and only from the next setText,
	 * since the label is not redrawn here.
	 */
	public void setTextType(int type) {
		if(type==0){
			inputType = 0;
		}else{
			inputType = type;
		}
	}
}
