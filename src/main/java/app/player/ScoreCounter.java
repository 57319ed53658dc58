/*
 * Animated numeric label that counts from its current value toward a target. updateScore sets the
 * target, picks a step size from the gap and schedules a decoded selector every 0.03 s.
 * onScoreChange moves currentScore by one step per call and plays sound 11 when the accumulated
 * delta has grown by more than 0.5 since the last sound. On reaching the target, onScoreChange
 * snaps to it and unschedules that same selector.
 */
package app.player;

import codec.StringDecoder;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class ScoreCounter extends CCNode {
    float currentScore = 0.0f;
    float targetScore = 0.0f;
    float scoreStep;
    public CCLabelAtlas label;
    private boolean increasing;
    private float pendingDelta;
    private float lastSoundDelta;

    public ScoreCounter(float initialScore) {
        this.scoreStep = 0.0f;
        this.increasing = true;
        this.pendingDelta = 0.0f;
        this.lastSoundDelta = 0.0f;
        this.label = CCLabelAtlas.label(StringDecoder.getInstance().decode("bEZXflxWYFxYTnpQ"), StringDecoder.getInstance().decode("LBwKLQsXCwADGCUMFGEeCzM="), 12, 20, '.');
        this.label.setScale(1.2f);
        this.label.setAnchorPoint(0.0f, 0.0f);
        this.label.setPosition(0.0f, 0.0f);
        this.label.setString(StringDecoder.getInstance().decode("ckY="));
        this.addChild(this.label);
    }

    /**
     * Returns 2 for gaps under 100 and adds 10, 100, 1000 and so on for each further digit.
     * Example: 5000 becomes 500, then 50, giving 2 + 10 + 100 = 112, so the count takes about 45
     * steps.
     */
    private float calculateDeltaValue(float value) {
        double result = 2.0;
        int power = 1;
        while (value / 10.0f >= 10.0f) {
            value /= 10.0f;
            result += Math.pow(10.0, power++);
        }
        return (float)Math.round(result);
    }

    public synchronized void onScoreChange(float delta) {
        this.pendingDelta += delta;
        this.label.setVisible(true);
        // Counting is done when the value has reached or passed the target in the current
        // direction; a final value of 0 or less hides the label.
        if (this.currentScore >= this.targetScore && this.increasing || this.currentScore <= this.targetScore && !this.increasing) {
            this.unschedule(StringDecoder.getInstance().decode("LQc0LAEXMSoGGCwOAg=="));
            this.pendingDelta = 0.0f;
            this.lastSoundDelta = 0.0f;
            this.currentScore = this.targetScore;
            if (this.currentScore <= 0.0f) {
                this.label.setVisible(false);
            }
        } else {
            this.currentScore += this.scoreStep;
            if (this.pendingDelta - this.lastSoundDelta > 0.5f) {
                this.lastSoundDelta = this.pendingDelta;
                SoundManager.playSound(11);
            }
        }
        this.label.setString(String.valueOf(String.valueOf((int)this.currentScore)) + StringDecoder.getInstance().decode("bQ=="));
    }

    /**
     * Only the shown value is zeroed; targetScore is kept.
     */
    public synchronized void resetScore() {
        this.currentScore = 0.0f;
        this.label.setString(String.valueOf(String.valueOf((int)this.currentScore)) + StringDecoder.getInstance().decode("bQ=="));
    }

    public synchronized void setScoreLableAnchorPoint(CGPoint anchor) {
        this.label.setAnchorPoint(anchor);
    }

    public void updateScore(float delta) {
        // A nonzero pendingDelta means an earlier count is still running, so the value jumps to
        // that earlier target before counting toward the new one.
        if (this.pendingDelta != 0.0f) {
            this.currentScore = this.targetScore;
        }
        this.targetScore = delta;
        this.scoreStep = this.calculateDeltaValue(Math.abs(delta - this.currentScore));
        if (delta > this.currentScore) {
            this.increasing = true;
        } else {
            this.increasing = false;
            // Counting down uses a negative step, so onScoreChange can add the step in either
            // direction.
            this.scoreStep = - this.scoreStep;
        }
        this.unschedule(StringDecoder.getInstance().decode("LQc0LAEXMSoGGCwOAg=="));
        this.schedule(StringDecoder.getInstance().decode("LQc0LAEXMSoGGCwOAg=="), 0.03f);
    }
}
