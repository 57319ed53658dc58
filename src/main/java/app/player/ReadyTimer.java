/*
 * Counts time for one player's ready countdown and reports the running total, with playerKey, to a
 * listener on every scheduled tick. initView must run to create the bar; without it, start and
 * stop still schedule ticks but the visibility and percentage calls do nothing. The listener
 * drives the bar through setPercentage.
 */
package app.player;

public class ReadyTimer extends org.cocos2d.nodes.CCNode {
	float elapsed = 0.0F;
	 protected org.cocos2d.actions.CCProgressTimer progressView = null;
	 String playerKey;
	ReadyTimerListener listener;

	public ReadyTimer(ReadyTimerListener listener, String playerKey) {
		this.playerKey = playerKey;
		this.listener = listener;
	}

   public org.cocos2d.actions.CCProgressTimer getView() {
      return this.progressView;
   }

   public void initView () {
	   progressView = org.cocos2d.actions.CCProgressTimer.progress(codec.StringDecoder.getInstance().decode("NQgOOzERPQQLFSsHAmEeCzM="));
	   progressView.setType(2);
	   progressView.setAnchorPoint(0, 0);
	   progressView.setPosition(0, 0);
	   progressView.setPercentage(100);
	   addChild(progressView);
   }

   public void setPercentage(float per) {
	   if (progressView != null) {
		  progressView.setPercentage(per);
	   }
   }

   public void setViewVisible(boolean isvisible) {
	   if (progressView != null) {
		   progressView.setVisible(isvisible);
	   }
   }

   public void start() {
	   setVisible(true);
	   elapsed = 0;
	   if (progressView != null) {
		  progressView.setVisible(true);
	   }
	   // Unscheduling first keeps a restart from registering the decoded tick method twice.
	   this.unschedule(codec.StringDecoder.getInstance().decode("NgAKKhwxPQoF"));
	   this.schedule(codec.StringDecoder.getInstance().decode("NgAKKhwxPQoF"));
   }

   public void stop() {
	   setVisible(false);
	   this.unschedule(codec.StringDecoder.getInstance().decode("NgAKKhwxPQoF"));
	   elapsed = 0;
   }

	public void timerTick(float delta) {
		if (listener != null) {
			// Without a listener, elapsed is not advanced.
			elapsed += delta;
			listener.onReadyTimerTick(elapsed, playerKey);
		}
	}

}
