package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the Facebook SDK 3.x like button, as its caller (SocialShare) uses it: the
 * object to like, the text colour and whether it is liked. It reaches no Facebook service: a
 * toggle asks for the like screen (action com.facebook.LIKE with the object's id, request code
 * 101), whose answer comes back to the activity's onActivityResult.
 */
public class LikeView {
	public static final String ACTION_LIKE = "com.facebook.LIKE";
	public static final String EXTRA_OBJECT_ID = "object_id";
	public static final int LIKE_REQUEST_CODE = 101;

	private final Context context;
	private String objectId;
	private int foregroundColor;
	private boolean liked;

	public LikeView(Context context) {
		this.context = context;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setForegroundColor(int color) {
		this.foregroundColor = color;
	}

	public void toggleLike() {
		liked = !liked;
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(new Intent(ACTION_LIKE).putExtra(EXTRA_OBJECT_ID, objectId), LIKE_REQUEST_CODE);
		}
	}
}
