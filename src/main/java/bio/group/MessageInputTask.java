package bio.group;

class MessageInputTask implements Runnable {
	private final int limit;
	private final int inputType;
	final BaseScreen callback;
	private final String label;

	MessageInputTask(BaseScreen callback, int inputType, int limit, String label) {
		super();
		this.callback = callback;
		this.inputType = inputType;
		this.limit = limit;
		this.label = label;
	}

	/**
	 * Runs on the UI thread. It reconfigures the single shared GameConfig.messageInput, so the
	 * latest task's settings win.
	 */
	public void run() {

		KeyboardPanel messageInput = GameConfig.messageInput;
		messageInput.setData2(callback, inputType, limit, null);

		messageInput.getTVLabel().setText(label);

		messageInput.setIsMutiline(false); // set to single-line input by
											// default

		messageInput.onActive();
		callback.inputType = limit;
		// Set only after the view has been activated.
		callback.inputShown = true;
	}
}
