package com.facebook.widget;

import android.content.Context;

/**
 * Stands in for the Facebook SDK 3.x like button, under the name its caller (SocialShare) uses:
 * the object to like, the text colour and whether it is liked. It reaches no Facebook service.
 */
public class k_2 {
	private String objectId;
	private int foregroundColor;
	private boolean liked;

	public k_2(Context context) {
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setForegroundColor(int color) {
		this.foregroundColor = color;
	}

	public void toggleLike() {
		liked = !liked;
	}
}
