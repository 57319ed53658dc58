/*
 * Shows a stack of timed text messages inside a resizable framed bubble placed relative to pos.
 * Each addMessage creates a TimedMessage child, keeps it in messages and calls updateMessage.
 * updateMessage joins all the texts, resizes the frame to fit them and repositions the box by the
 * align bits. removeMessage, clearMessages and clearAll each call updateMessage too, and it hides
 * the box when no messages remain.
 */
package app.player;

import bio.group.GameConfig;

import java.util.Vector;

import app.widget.BorderFrame;
import app.widget.RichTextLabel;

import utils.ChildRemover;

import codec.StringDecoder;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MessageBox extends CCNode {
   RichTextLabel messageText;
   CGPoint pos;
   int align;
   int messageCount;
   Vector messages;
   BorderFrame background;
   CCSprite backgroundSprite;

   /**
    * style -1 picks the frame by align bit 2, style 0 always uses the second frame image, and any
    * other style uses the first. The two choices also differ in their first size argument, 26 or
    * 12.
    */
   public MessageBox(CGPoint pos, int align, int style) {
      this.messageText = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), org.cocos2d.types.ccColor3B.ccc3(0, 0, 0), 13, 100.0F, 1000.0F, 0);
      this.messageText.setEmoParse(true);
      this.pos = pos;
      this.align = align;
      this.messageCount = 0;
      this.messages = new Vector();
      this.messageText.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.messageText.setPosition(CGPoint.ccp(0.0F, 0.0F));
      if (style == -1) {
         if ((align & 2) == 2) {
            this.background = new BorderFrame(StringDecoder.getInstance().decode("MgYXOh46NwEPDR0bDigGEXoZAB4="), 12.0F, 12.0F, 210.0F, 34.0F);
         } else {
            this.background = new BorderFrame(StringDecoder.getInstance().decode("MgYXOh46NwEPDR0FAikaSyQHCQ=="), 26.0F, 12.0F, 210.0F, 34.0F);
         }
      } else if (style == 0) {
         this.background = new BorderFrame(StringDecoder.getInstance().decode("MgYXOh46NwEPDR0FAikaSyQHCQ=="), 26.0F, 12.0F, 210.0F, 34.0F);
      } else {
         this.background = new BorderFrame(StringDecoder.getInstance().decode("MgYXOh46NwEPDR0bDigGEXoZAB4="), 12.0F, 12.0F, 210.0F, 34.0F);
      }

      // Starts with a 10 x 10 frame; updateMessage replaces it with one at the fitted size.
      this.backgroundSprite = this.background.getFinalSprite(CGSize.make(10.0F, 10.0F));
      this.backgroundSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.backgroundSprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
      this.addChild(this.backgroundSprite);
      this.backgroundSprite.addChild(this.messageText);
      this.setContentSize(CGSize.make(this.messageText.getContentSize().width + 13.0F, this.messageText.getContentSize().height + 12.0F));
   }

   public void addMessage(String text, int duration) {
      // Keeps at most 16 entries: once there are more than 15, the oldest is dropped from the list
      // before the new one is added.
      if (this.messages.size() > 15) {
         this.messages.removeElementAt(0);
      }

      TimedMessage message = new TimedMessage(this, text, duration);
      this.messages.add(message);
      this.addChild(message);
      // The shared tag lets clearAll remove every message node in one call.
      message.setTag(219856);
      // Schedules a selector on the message itself, named by a decoded string, every 4 seconds.
      message.schedule(StringDecoder.getInstance().decode("LQcqKh0WNQ4LPCwNNCcBEg=="), 4.0F);
      this.updateMessage();
   }

   public void clearAll() {
      this.messages.clear();
      this.updateMessage();
      ChildRemover.removeAllChildByTag(this, 219856, true);
   }

   /**
    * Drops every entry whose duration equals the argument. i advances only when nothing was
    * removed, because a removal shifts the next entry into slot i. Only the list changes, not the
    * child nodes.
    */
   public void clearMessages(int duration) {
      int i = 0;

      while(i < this.messages.size()) {
         TimedMessage message = (TimedMessage)this.messages.get(i);
         if (message.duration == duration) {
            this.messages.remove(message);
         } else {
            ++i;
         }
      }

      this.updateMessage();
   }

   public boolean isShow() {
      return this.messages.size() > 0;
   }

   public void removeMessage(TimedMessage message) {
      this.messages.remove(message);
      this.updateMessage();
      message.removeFromParentAndCleanup(true);
   }

   public void setAlign(int align) {
      this.align = align;
   }

   public void setPos(CGPoint pos) {
      this.pos = pos;
   }

   public void updateMessage() {
      StringDecoder.getInstance().decode("");
      StringBuffer buffer = new StringBuffer(StringDecoder.getInstance().decode(""));

      // Each text is followed by a decoded separator.
      for(int i = 0; i < this.messages.size(); ++i) {
         TimedMessage message = (TimedMessage)this.messages.get(i);
         buffer.append(message.text);
         buffer.append(StringDecoder.getInstance().decode("Hgc="));
      }

      String text = buffer.toString();
      this.messageText.setWidth(GameConfig.sizeUnit * 100);
      this.messageText.setText(text);
      this.messageText.setPosition(CGPoint.ccp(5.0F, 13.0F));
      // The width is at least 45 size units, or the text width plus 13 units if that is wider; the
      // height is the text height plus 12 units. Example with sizeUnit 1: text 80 wide gives 93,
      // and text 20 wide gives 45.
      float width = GameConfig.sizeUnit * 45;
      if (width < this.messageText.getContentSize().width + GameConfig.sizeUnit * 13) {
         width = this.messageText.getContentSize().width + GameConfig.sizeUnit * 13;
      }

      this.setContentSize(CGSize.make(width, this.messageText.getContentSize().height + GameConfig.sizeUnit * 12));
      // The frame is redrawn at the new size in place of the old one, and the text moves onto it.
      this.messageText.removeFromParentAndCleanup(false);
      this.backgroundSprite.removeFromParentAndCleanup(true);
      this.backgroundSprite = this.background.getFinalSprite(this.getContentSize());
      this.backgroundSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      this.addChild(this.backgroundSprite);
      this.backgroundSprite.addChild(this.messageText);
      this.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Vertical placement: bit 8 puts the top of the box at pos.y, bit 16 puts its bottom there,
      // and otherwise it is centred. Example: height 40, contentScale 1 and pos.y 300 with bit 8
      // give y 260. Bit 8 wins if both bits are set.
      if ((this.align & 8) == 8) {
         this.setPosition(CGPoint.ccp(this.getPosition().x, this.pos.y - this.getContentSize().height * GameConfig.contentScale));
      } else if ((this.align & 16) == 16) {
         this.setPosition(CGPoint.ccp(this.getPosition().x, this.pos.y));
      } else {
         this.setPosition(CGPoint.ccp(this.getPosition().x, this.pos.y - this.getContentSize().height * GameConfig.contentScale / 2.0F));
      }

      // Horizontal placement: bit 1 puts the left edge at pos.x, bit 2 the right edge, and
      // otherwise the box is centred; bit 1 wins if both bits are set.
      if ((this.align & 1) == 1) {
         this.setPosition(CGPoint.ccp(this.pos.x, this.getPosition().y));
      } else if ((this.align & 2) == 2) {
         this.setPosition(CGPoint.ccp(this.pos.x - this.getContentSize().width * GameConfig.contentScale, this.getPosition().y));
      } else {
         this.setPosition(CGPoint.ccp(this.pos.x - this.getContentSize().width * GameConfig.contentScale / 2.0F, this.getPosition().y));
      }

      if (this.messages.size() > 0) {
         this.setVisible(true);
      } else {
         this.setVisible(false);
      }

   }
}
