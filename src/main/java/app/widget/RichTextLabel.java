/*
 * Lays out text that may hold emoticon codes as wrapped lines, then builds the child nodes that
 * draw it. setText splits the text into words and fills each line up to the wrap width, storing
 * every line as a TextMetrics. It then places CCLabel runs and emoticon sprites row by row inside
 * lineContainer. The node's height is recomputed from the line count, and its content width
 * shrinks to the widest line. Layout happens only when emoParse was set before setText, and font
 * color, margins and width take effect only on the next setText.
 */
package app.widget;

import bio.group.AppUtils;
import bio.group.GameConfig;

import java.util.Vector;

public class RichTextLabel extends org.cocos2d.nodes.CCNode {


    
	/**
	 * Margins default to 6 and 2 and emoticon parsing starts off, so setText does nothing until
	 * setEmoParse(true) is called.
	 */
	public RichTextLabel(String fontName, org.cocos2d.types.ccColor3B c3b, int fontSize, float w, float h, int alignment)
    {
        this.width = w;
        this.height = h;
        this.textAlign = alignment;
        this.fontName = fontName;
        this.fontSize = fontSize;
        font = new FontStyle(fontName, fontSize);
        lines = new Vector();
        this.text = "";
        emoParse = false;
        
		marginX = 6;
		marginY = 2;
		
		lineContainer = org.cocos2d.nodes.CCNode.node();
		lineContainer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 0));
		lineContainer.setPosition(org.cocos2d.types.CGPoint.ccp(0, marginY));
		fontColor = c3b;
		addChild(lineContainer);
	}
	

	public int getTextType() {
		return 0;
	}

	public boolean isEmoParse() {
		return emoParse;
	}

	public void setEmoParse(boolean emoParse) {
		this.emoParse = emoParse;
	}

	public void setFontColor(org.cocos2d.types.ccColor3B color) {
		fontColor = color;
	}
	
	/**
	 * Values are unscaled; setText multiplies them by GameConfig.scale. The lineContainer offset
	 * set in the constructor is not moved here.
	 */
	public void setMargin(int x, int y)
	{
		marginX = x;
		marginY = y;
	}
	

	
	public String getText() {
		return text;
	}
	
	/**
	 * Text is stored and laid out only when emoParse is true; otherwise the call changes nothing
	 * and getText keeps the old value. Any exception during layout is caught and ignored, leaving
	 * whatever lines and nodes were built up to that point.
	 */
	public void setText(String text) {
		try{
			if (emoParse) {
				// Earlier labels, sprites and line records are dropped so each call rebuilds from
				// scratch.
				lineContainer.removeAllChildren(true);
				lines.removeAllElements();
				// CRLF is replaced before lone CR, so a CRLF pair becomes one '\n' rather than
				// two.
				text = text.replace("\r\n", "\n");
				text = text.replace("\r", "\n");

				this.text = text;
				String chapter = new String("");
				String line = new String("");
				float cw = 0;
				int lineWidth = 0;
				int i = 0, len = this.text.length();
				float maxWidth = 0;

				// Each pass collects one word into chapter, stopping at a space, a newline or a
				// forced break; the for-increment then steps over the delimiter.
				for (; i < len; i++) {
					boolean bWordBreak = false;
					chapter = "";
					while(i<this.text.length()){
						if (this.text.charAt(i) == ' ' || this.text.charAt(i) == '\n')
							break;
						chapter += this.text.charAt(i);
						i++;
						// 单词超出一行的宽度时强制断开
						if (AppUtils.getWidthEP(font, AppUtils.adaptEmotionText(chapter)) >= width-(marginX*2)*GameConfig.scale+GameConfig.scale*6)
						{
							bWordBreak = true;
							break;
						}
					}
					if (chapter.length() > 0){
						if (!bWordBreak)
						{
							// The trailing space is measured with the word, and adaptEmotionText
							// runs before measuring, so the width matches the exact string stored
							// in the line.
							chapter += " ";
							chapter = AppUtils.adaptEmotionText(chapter);
							boolean bNl = false;
							boolean bCarry = false;
							boolean bLineFeed = false;
							
							// 加入本行
							cw = AppUtils.getWidthEP(font, chapter);
							// Fit test against width-(marginX*2-6)*scale, 294 in the same example.
							// lineWidth is an int, so each added word width loses its fraction.
							if (lineWidth + cw < width-(marginX*2-6)*GameConfig.scale){
								lineWidth += cw;
								line += chapter;
							}
							// 换行
							else
							{
								bNl = true;
								bCarry = true;
							}
							// 换了一行
							if(i<len && this.text.charAt(i) == '\n'){
								bNl = true;
								bLineFeed = true;
							}
							if (bNl){
								if (line.length() > 0){
									if(maxWidth < lineWidth) {
										maxWidth = lineWidth;
									}
									lines.add(new TextMetrics(line, font));
								}
								lineWidth = 0;
								line = new String("");
								// 本行放不下的单词移到新的一行
								if (bCarry){
									lineWidth += cw;
									line += chapter;
									if(bLineFeed){
										if (line.length() > 0) {
											if(maxWidth < lineWidth) {
												maxWidth = lineWidth;
											}
											lines.add(new TextMetrics(line, font));
										}
										lineWidth = 0;
										line = new String("");
									}
								}
							}
		         		}
	                	else {
		                		// A word cut at the wrap width gets a line of its own: the pending
		                		// line is flushed, the fragment is added alone, and maxWidth is
		                		// raised to the full wrap width.
		                		if(line.length() > 0){
	                			if(maxWidth < lineWidth) {
	                				maxWidth = lineWidth;
	                			}
		                			lines.add(new TextMetrics(line, font));
	             			}
		                		
		                		if(maxWidth < width-(marginX*2-6)*GameConfig.scale){
		         			   		maxWidth = width - (marginX*2-6)*GameConfig.scale;
		         				}
		                		chapter = AppUtils.adaptEmotionText(chapter);
		                		lines.add(new TextMetrics(chapter, font));
		             			lineWidth = 0;
								line = new String("");
								// Cancels the loop's i++ so the character right after the forced
								// break starts the next word instead of being skipped.
								i--;
	                		}
	             	}
	             	else if(i<len && this.text.charAt(i) == '\n' && line.length() > 0){
	             		if(maxWidth < lineWidth) {
	             			maxWidth = lineWidth;
	             		}
	             		lines.add(new TextMetrics(line, font));
	             		lineWidth = 0;
	             		line = new String("");
	             	}
	          	}
	          	if(line.length() > 0){
	          		if(maxWidth < lineWidth) {
	          			maxWidth = lineWidth;
	          		}
	             	lines.add(new TextMetrics(line, font));
	        	}
		        
		        // 根据实际高度 设置控件高度
		        int lineNum = lines.size();
		        // Example: 3 lines, lineHeight 20, scale 1, marginY 2 gives 3*(20+2) + 4 = 70.
		        height = lineNum*(font.lineHeight() + 2*GameConfig.scale) + marginY*2*GameConfig.scale;
		        
		        // Rows are placed top-down: in the example the first row's top is at 70-4 = 66,
		        // and each row moves 22 lower.
		        float originX = 0, originY = height - marginY*2*GameConfig.scale;
		        for (int m = 0; m < lineNum; ++m){
		        	String lineStr = ((TextMetrics) lines.get(m)).text;
		        	int k = 0;
		        	int col = lineStr.length();
		        
		        	originX = 0;
		        	for (int n = 0; n < col; n++){
		        		char c = lineStr.charAt(n);
		        		// Characters at or above 0x4000 are emoticon codes: the text run before
		        		// one is flushed as a label, then a sprite is cut for the code.
		        		if (c >= 0x4000){
		        			if (k != n){
		        				String subStr = lineStr.substring(k, n);	
		        				// 绘制
		        				org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(subStr, fontName, fontSize);
		        			
		        				label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 1));
		        				
		        				// Text labels sit 3 points lower than emoticon sprites on the same
		        				// row.
		        				label.setPosition(org.cocos2d.types.CGPoint.ccp(originX*GameConfig.pointScale, originY*GameConfig.pointScale - 3));
		        				
		        				label.setColor(fontColor);
		        				lineContainer.addChild(label);
		        				
		        				originX += AppUtils
		        						.sizeWithFont(subStr, font).width;
		        			}
		        			
		        			// 绘制表情
		        			org.cocos2d.nodes.CCSprite emoticons = org.cocos2d.nodes.CCSprite.sprite("emoticons.png");
		        			
		        			// The code's offset from 0x4000 picks a 20-unit cell in a horizontal
		        			// strip of emoticons.png; code 0x4003 gives x = 3*20*scale = 60*scale.
		        			org.cocos2d.types.CGRect rect = org.cocos2d.types.CGRect.make((c-16384)*20*GameConfig.scale, 0, 20*GameConfig.scale, 20*GameConfig.scale);
		        			
		        			emoticons.setTextureRect(rect);
		        			
		        			emoticons.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 1));
		        			
		        			emoticons.setPosition(org.cocos2d.types.CGPoint.ccp(originX*GameConfig.pointScale, originY*GameConfig.pointScale));
		        			lineContainer.addChild(emoticons);
		        			k = n + 1;
		        			// Advances 22*scale, two units more than the cell width, leaving a gap
		        			// after each emoticon.
		        			originX += 22*GameConfig.scale;
		        		}
		        	}
		        	// Draws any text left after the last emoticon, or the whole line when it has
		        	// none.
		        	if (k < col){
		        		String subStr = lineStr.substring(k, col);
		        		org.cocos2d.nodes.CCLabel label = org.cocos2d.nodes.CCLabel.makeLabel(subStr, fontName, fontSize);
		        		label.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0, 1));
		        		label.setPosition(org.cocos2d.types.CGPoint.ccp(originX*GameConfig.pointScale, originY*GameConfig.pointScale - 3));
		        		
		        		label.setColor(fontColor);
		        		lineContainer.addChild(label);
		        		originX += AppUtils
		        				.sizeWithFont(subStr, font).width;
						
		        	}
		        	originY -= (font.lineHeight() + 2*GameConfig.scale);
				}
		      
		        // 如果设定的宽带大于文本的宽带，则把控件宽设为
		        // 文本的最大宽度
		        // The wrap width itself stays, so a later, longer text wraps at the same width.
		        float contentWidth = width;
		        if (contentWidth > maxWidth) {
		        	contentWidth = maxWidth;
				}
		        this.setContentSize(org.cocos2d.types.CGSize.make((float)contentWidth, height));
		        return;
			}
		}catch (Exception e) {
		}
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}

	/**
	 * Applies on the next setText; lines already built are not re-wrapped.
	 */
	public void setWidth(float w) {
		width = w;
	}
	
	
	boolean emoParse;
	/**
	 * Wrap width; setText reads it but never changes it.
	 */
	public float width;
    /**
     * Overwritten by setText with the height computed from the line count.
     */
    public float height;
    public int textAlign;
    String fontName;
    int fontSize;
    FontStyle font;
	int marginX,marginY;
	org.cocos2d.types.ccColor3B fontColor;
	String text;
	/**
	 * TextMetrics records, one per laid-out row, rebuilt by each setText.
	 */
	Vector lines;
	
	/**
	 * Parent of every label and sprite that setText creates; it is cleared at the start of each
	 * layout.
	 */
	org.cocos2d.nodes.CCNode lineContainer;
	
}
