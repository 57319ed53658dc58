/*
 * Holds a message's text and duration; when onMessageEndShow fires, the owning MessageBox removes
 * it.
 */
package app.player;

public class TimedMessage extends org.cocos2d.nodes.CCNode {
   public String text;
   public int duration;
   private MessageBox owner;

   public TimedMessage(MessageBox owner, String text, int duration) {
      this.owner = owner;
      this.text = text;
      this.duration = duration;
   }

   public void onMessageEndShow(float dt) {
      this.owner.removeMessage(this);
   }
}
