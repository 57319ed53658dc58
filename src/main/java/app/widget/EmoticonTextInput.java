/*
 * Shows a framed input box that swaps to a pressed frame while a touch stays inside it, and on a
 * tap that is not a swipe passes itself to GameConfig.showTextEdit. The editor writes back through
 * setText. setText first calls an optional listener, which setTextChangeTarget resolves by
 * reflection. It then word-wraps the text into TextMetrics lines and rebuilds them on textLayer as
 * labels and emoticon sprites. The touch handlers share lastTouchPoint and the inherited swiped
 * flag: began records the start point, moved may cancel the press once the finger drifts past
 * touchSlop, and ended opens the editor only when no swipe was flagged.
 */
package app.widget;

import bio.group.TextInput;
import bio.group.AppUtils;
import bio.group.GameConfig;

import codec.StringDecoder;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class EmoticonTextInput extends DragLayer implements TextInput{
	CCSprite normalSprite;
	CCSprite pressedSprite;
	/**
	 * Target and resolved method of the change listener; a null changeMethod means setText calls
	 * nobody.
	 */
	protected Object changeTarget;
	protected String changeSelector;
	private Method changeMethod;
	/**
	 * Returned by getLimit and set through setMaxLength; nothing in this class shortens the text
	 * to it.
	 */
	int limit;
	String text;
	FontStyle font;
	String fontName;
	int fontSize;
	/**
	 * TextMetrics for every wrapped line of the current text, rebuilt by each setText; only as
	 * many as fit the box height are drawn.
	 */
	Vector lines;
	
	boolean emoParse;
	/**
	 * Parent of the per-line labels and emoticon sprites, emptied at the start of each layout.
	 */
	CCSprite textLayer;
	/**
	 * padding is the left inset of textLayer and also narrows the wrap width on both sides;
	 * offsetY is the bottom inset and trims the usable height top and bottom.
	 */
	int padding;
	int offsetY;
	/**
	 * Touch position from the last accepted touch-begin, the reference for the slop test in
	 * ccTouchesMoved.
	 */
	private CGPoint lastTouchPoint = new CGPoint();
	
	/**
	 * sc is the box width in units; both frames are sc by 60 units, scaled by
	 * GameConfig.unitScale.
	 */
	public EmoticonTextInput(String name, float sc){
		super();
		isInputField = true;
		fontName = name;
		fontSize = 14;
		font =  new FontStyle(fontName, 14);

		BorderFrame borderFrame = new BorderFrame(StringDecoder.getInstance().decode("NghJPwAC"), 6, 6, 28, 28);
		normalSprite = borderFrame.getFinalSprite(CGSize.make(sc * GameConfig.unitScale, 60 * GameConfig.unitScale));
		normalSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		normalSprite.setPosition(CGPoint.ccp(0, 0));
		addChild(normalSprite);
		
		borderFrame = new BorderFrame(StringDecoder.getInstance().decode("Ngg4J0AVOg4="), 6, 6, 28, 28);
		pressedSprite = borderFrame.getFinalSprite(CGSize.make(sc * GameConfig.unitScale, 60 * GameConfig.unitScale));
		pressedSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		pressedSprite.setPosition(CGPoint.ccp(0, 0));
		// The pressed frame is added over the normal one and hidden, so the handlers switch state
		// by visibility alone.
		addChild(pressedSprite);
		
		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);
		

			// Content size matches the frames, so the hit rectangle built in each touch handler
			// covers the whole box.
			setContentSize(CGSize.make(sc * GameConfig.unitScale, 60 * GameConfig.unitScale));
		
			limit = 255;
			lines = new Vector();
			text = StringDecoder.getInstance().decode("");
			emoParse = false;
			padding = 4;
			offsetY = 2;

			textLayer = CCSprite.sprite(StringDecoder.getInstance().decode(""));
			textLayer.setAnchorPoint(CGPoint.ccp(0, 0));
			textLayer.setPosition(CGPoint.ccp(padding, offsetY));
			textLayer.setColor(ccColor3B.ccc3(0, 0, 0));
			addChild(textLayer);
		
		
	}
	
    /**
     * Opens the shared text editor for this widget; the result comes back through setText.
     */
    public void activate(){
		GameConfig.showTextEdit(null, this, -1);
    }
		
	/**
	 * Claims the touch, returning true, only when the widget is visible and enabled and the point,
	 * converted to node space and then through convertToSDCoor, falls inside the content rectangle
	 * scaled by contentScale. Only then is swiped cleared and the pressed frame shown.
	 */
	@Override
	public boolean ccTouchesBegan(android.view.MotionEvent event) {
		
		boolean keyDone = false;
		if(super.checkVisibleAndEnable()){
			super.ccTouchesBegan(event);
			CGPoint touchPoint = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
			touchPoint = GameConfig.convertToSDCoor(touchPoint);
			// Stored even for touches outside the box, so a later move is measured from this
			// point.
			lastTouchPoint = touchPoint;
			
			CGRect rect = CGRect.make(0, 0, getContentSize().width * GameConfig.contentScale, getContentSize().height * GameConfig.contentScale);
			
			if(CGRect.containsPoint(rect, touchPoint)){
				
				swiped = false;
				normalSprite.setVisible(false);
				pressedSprite.setVisible(true);
				
				keyDone = true;
			}
			
		}
		return keyDone;
	};
	
	/**
	 * Restores the normal frame before the inherited cancel handling runs.
	 */
	@Override
	public boolean ccTouchesCancelled(android.view.MotionEvent event)
	{
		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);
        return super.ccTouchesCancelled(event);
	};
	
	/**
	 * Every touch-end restores the normal frame. Touch input is switched off before activate so
	 * another tap cannot open a second editor while one is showing.
	 */
	@Override
	public boolean ccTouchesEnded(android.view.MotionEvent event)
	{
		super.ccTouchesEnded(event);
		CGPoint touchPoint = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		touchPoint = GameConfig.convertToSDCoor(touchPoint);
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width * GameConfig.contentScale, getContentSize().height * GameConfig.contentScale);
		
		if(CGRect.containsPoint(rect, touchPoint)){
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
			
			if(!swiped) {
				setIsTouchEnabled(false);
				activate();
			}
		}else{
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		}
		
		return true;
	};
	
	/**
	 * A move farther than touchSlop on either axis from the start point lets checkCancel turn the
	 * gesture into a swipe. The press is then dropped and false is returned. Otherwise the frame
	 * follows whether the finger is still inside the box.
	 */
	@Override
	public boolean ccTouchesMoved(android.view.MotionEvent event){
		boolean keyDone = false;
		super.ccTouchesMoved(event);
		CGPoint touchPoint = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));

		touchPoint = GameConfig.convertToSDCoor(touchPoint);
		
		if(Math.abs(touchPoint.x - lastTouchPoint.x) > GameConfig.touchSlop ||
			Math.abs(touchPoint.y - lastTouchPoint.y) > GameConfig.touchSlop){
			if(super.checkCancel()){
					normalSprite.setVisible(true);
					pressedSprite.setVisible(false);
					
				return false;
			}
		}
		
		CGRect rect = CGRect.make(0, 0, getContentSize().width * GameConfig.contentScale, getContentSize().height * GameConfig.contentScale);
		
		if(!CGRect.containsPoint(rect, touchPoint)){
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		}else{
			normalSprite.setVisible(false);
			pressedSprite.setVisible(true);
		}
		
		// The value returned comes from the inherited move handler.
		keyDone = super.ccTouchesMoved(event);
		
		return keyDone;
	};
	
	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public String getText() {
		return text;
	}

	/**
	 * Always reports type 0; this widget has no masked mode.
	 */
	@Override
	public int getTextType() {
		return 0;
	}

	@Override
	public boolean isEmoParse() {
		return emoParse;
	}

	/**
	 * Cursor positions from the editor are ignored.
	 */
	@Override
	public void setCusorPosition(int cusor_pos) {
		
	}

	@Override
	public void setEmoParse(boolean parse) {
		emoParse = parse;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public void setMaxLength(int length) {
		setLimit(length);
	}
	

	@Override
	public void setText(String text) {
		// this.text changes before the listener runs, so a getText() call from inside it
		// returns the new text.
		this.text = text;
		if(changeTarget != null & changeMethod != null){
			try {
				changeMethod.invoke(changeTarget, (Object)this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// A RuntimeException from the listener is rethrown unwrapped, which leaves the new
				// text with the old layout in place. Other failures are only printed.
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				e.printStackTrace();
			}
		}
		
		// Old labels, sprites and lines are discarded so the layout is rebuilt from scratch.
		textLayer.removeAllChildren(true);
		lines.removeAllElements();
		this.text = text;

		int width = 0;
		String lineText = new String(StringDecoder.getInstance().decode(""));
		
		String wordText = new String(StringDecoder.getInstance().decode(""));
		
		int start = 0;
		int len =  this.text.length();
		
		// The wrap limit used below is maxWidth - 2*padding + 6 - 1, all in units; with unitScale
		// 1 and padding 4 that is 360 - 8 + 5 = 357.
		int maxWidth = 360 * GameConfig.unitScale;
		
		// split the text into words and wrap them into lines
		for (int i = 0; i < len; i++) {
			// The inner loop collects characters up to the next space or newline, and the outer
			// loop's increment steps over that separator. A word that alone reaches the wrap limit
			// is cut at the character that made it overflow.
			boolean newLine = false;
			wordText = StringDecoder.getInstance().decode("");
			while (i < this.text.length()) {
				if(this.text.charAt(i) == ' ' || this.text.charAt(i) == '\n') {
					break;
				}
				wordText += this.text.charAt(i);
				i++;
			
				String adaptStr = AppUtils.adaptEmotionText(wordText);
				
				if (AppUtils.getWidthEP(font, adaptStr) >= maxWidth - padding * 2 * GameConfig.unitScale + 6 * GameConfig.unitScale - 1 * GameConfig.unitScale) {
					newLine = true;
					break;
				}
			}
			
			if(wordText.length() > 0){
				if (newLine) {
					// the character at i has not been consumed yet
					i--;
					// Any pending line is flushed first so line order follows the text, then the
					// cut piece becomes a line of its own and the running width restarts at 0.
					if(lineText.length()>0){
						TextMetrics textmetrices = new TextMetrics(lineText, font);
						lines.add(textmetrices);
					}
					
					TextMetrics	textmetrices = new TextMetrics(AppUtils.adaptEmotionText(wordText), font);
					lines.add(textmetrices);
					
					lineText = StringDecoder.getInstance().decode("");
					width = 0;
				} else {
					
					String tmpWord = AppUtils.adaptEmotionText(wordText + StringDecoder.getInstance().decode(""));
					int wordWidth = (int) AppUtils.getWidthEP(font, tmpWord);
					
					// The word joins the current line if the total stays under the limit.
					// Otherwise the current line is stored and the word opens a new line, with
					// width set to that word's width.
					if (width + wordWidth < maxWidth - padding * 2 * GameConfig.unitScale + 6 * GameConfig.unitScale - 1 * GameConfig.unitScale) {
						width += wordWidth;
						lineText += tmpWord;
					} else {
						TextMetrics	textmetrices = new TextMetrics(lineText, font);
						lines.add(textmetrices);
						
						lineText = new String(StringDecoder.getInstance().decode(""));
						lineText += tmpWord;
						width = wordWidth;
					}
				}			
			}
		}
		
		// Flushes the last partial line, which the loop leaves unstored.
		if(lineText.length()>0){
			TextMetrics	textmetrices = new TextMetrics(lineText, font);
			lines.add(textmetrices);
		}
		
		String displyLine = StringDecoder.getInstance().decode("");
		// Lines that fit = (60 - 2*offsetY) units divided by (lineHeight + 2 units), capped by
		// lines.size(). With unitScale 1, offsetY 2 and a line height of 16: 56 / 18 = 3.1, so 3
		// lines; the rest are stored but not drawn.
		int maxLine = (int)Math.min((60 * GameConfig.unitScale - offsetY * 2 * GameConfig.unitScale) / (font.lineHeight() + GameConfig.unitScale * 2) , lines.size());
		
		// Drawing starts at the top inner edge, and each line moves down by lineHeight + 2 units.
		float cursorY = 60 * GameConfig.unitScale - offsetY * 2 * GameConfig.unitScale;
		
		// characters from 16384 up are emoticons drawn from the emoticon sheet
		for(int line = 0 ; line < maxLine ; line++){
			displyLine = ((TextMetrics)lines.get(line)).text;
			int lineLen = displyLine.length();
			start = 0;
			float cursorX = 0;
			// Runs of ordinary characters between emoticons become one CCLabel each. Every
			// emoticon becomes a 20x20-unit sprite cut from a horizontal strip at x = (code -
			// 16384) * 20 units: code 16387 gives index 3 and x = 60 units. After each sprite the
			// cursor advances 22 units.
			for(int i=0;i<lineLen;i++){
				int d = (int)displyLine.charAt(i);  
				if(d >= 16384){
					if(start != i){
						String labelText = displyLine.substring(start, i);
						CCLabel label = CCLabel.makeLabel(labelText, fontName, fontSize);
						label.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
						label.setPosition(CGPoint.ccp(cursorX * GameConfig.contentScale, cursorY * GameConfig.contentScale));
						label.setColor(ccColor3B.ccc3(30, 30, 30));
						textLayer.addChild(label);
						cursorX += AppUtils.sizeWithFont(labelText, font).width;
					}
					
					CCSprite sprite = CCSprite.sprite(StringDecoder.getInstance().decode("JwQIOwcGOwcdVzIHAA=="));
					d -= 16384;
					sprite.setTextureRect(CGRect.make(d * 20 * GameConfig.unitScale, 0, 20 * GameConfig.unitScale, 20 * GameConfig.unitScale));
					sprite.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
					sprite.setPosition(CGPoint.ccp(cursorX * GameConfig.contentScale, cursorY * GameConfig.contentScale));
					textLayer.addChild(sprite);
					cursorX += 20 * GameConfig.unitScale + 2 * GameConfig.unitScale;
					start = i + 1;
				}
			}
			
			// Draws the text after the last emoticon, or the whole line when it has none.
			if(start < lineLen){
				String labelText = displyLine.substring(start, lineLen);
				CCLabel label = CCLabel.makeLabel(labelText, fontName, fontSize);
				label.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
				label.setPosition(CGPoint.ccp(cursorX * GameConfig.contentScale, cursorY * GameConfig.contentScale));
				label.setColor(ccColor3B.ccc3(30, 30, 30));
				textLayer.addChild(label);
				cursorX += AppUtils.sizeWithFont(labelText, font).width;
			}	
			
			cursorY -= font.lineHeight() + GameConfig.unitScale * 2;
		}
	}
	
	
	/**
	 * Looks up a public method, found by getMethod and so including inherited ones, named selector
	 * and taking one Object parameter. A lookup failure is printed and leaves changeMethod null,
	 * so setText then calls nothing. A null object or selector also clears the listener.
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
}
