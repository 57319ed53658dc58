/*
 * Runnable that BaseScreen.showMessageInput posts to the UI thread. It loads the shared keyboard
 * panel with the screen, type, code and label, forces single-line input, activates the panel, and
 * then sets the screen's inputType and inputShown.
 */
package bio.group;

class MessageInputTask implements Runnable {
	private final int code;
	private final int inputType;
	final BaseScreen callback;
	private final String label;

	MessageInputTask(BaseScreen callback, int inputType, int code, String label) {
		super();
		this.callback = callback;
		this.inputType = inputType;
		this.code = code;
		this.label = label;
	}

	public void run() {

		KeyboardPanel messageInput = GameConfig.messageInput;
		messageInput.setData2(callback, inputType, code, null);

		messageInput.getTVLabel().setText(label);

		messageInput.setIsMutiline(false); // set to single-line input by
											// default

		messageInput.onActive();
		callback.inputType = code;
		callback.inputShown = true;
	}
}
