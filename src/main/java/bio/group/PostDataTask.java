/*
 * Runnable that passes its fixed key and value to the receiver's postData when run, so the post
 * can be handed on as a task.
 */
package bio.group;

class PostDataTask implements Runnable {

	final BO1InstallReferrerReceiver receiver;
	private final String postKey;
	private final String postValue;

	PostDataTask(BO1InstallReferrerReceiver receiver, String postKey, String postValue) {
		this.receiver = receiver;
		this.postKey = postKey;
		this.postValue = postValue;
	}

	@Override
	public void run() {
		receiver.postData(postKey, postValue);
	}
}
