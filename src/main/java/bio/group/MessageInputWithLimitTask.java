/*
 * UI-thread task behind the five-argument showMessageInput. It does the same as MessageInputTask,
 * and can also cap the input length and show the emotion bar before the shared keyboard panel is
 * activated. It then stores code as the screen's inputType and marks input as shown.
 */
package bio.group;

class MessageInputWithLimitTask implements Runnable {
	private final int code;
	private final int inputType;
	final BaseScreen callback;
	private final String label;
	private final int limitLabel;
	private final boolean showEmotion;

	MessageInputWithLimitTask(BaseScreen callback, int inputType, int code,
			String label, int limitLabel, boolean showEmotion) {
		super();
		this.callback = callback;
		this.inputType = inputType;
		this.code = code;
		this.label = label;
		this.limitLabel = limitLabel;
		this.showEmotion = showEmotion;
	}

	public void run() {

		KeyboardPanel messageInput = GameConfig.messageInput;
		messageInput.setData2(callback, inputType, code, null);

		messageInput.getTVLabel().setText(label);

		// A value of -1 skips setMaxLength, so this task leaves the panel's existing limit as it
		// is.
		if (limitLabel != -1) {
			messageInput.setMaxLength(limitLabel);
		}

		// The emotion bar is only switched on here; when showEmotion is false it is not hidden.
		if (showEmotion) {
			messageInput.showEmotionBar(true);
		}

		messageInput.setIsMutiline(false); // set to single-line input by
											// default
		messageInput.onActive();
		callback.inputType = code;
		callback.inputShown = true;
	}
}
