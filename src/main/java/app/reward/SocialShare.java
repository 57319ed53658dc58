/*
 * Static helpers that hand social actions off to Android or Facebook. They open a send chooser,
 * start GPlusActivity with the URL passed through GameConfig, toggle a Facebook LikeView, open or
 * share a URL, and delegate Facebook sign-in to FacebookHelper.
 */
package app.reward;

import android.content.Intent;
import android.net.Uri;

import bio.group.AppDelegate;
import bio.group.GameConfig;

import codec.StringDecoder;

import com.facebook.widget.LikeView;

import utils.FacebookHelper;
import utils.GPlusActivity;

public class SocialShare {
	/**
	 * Holds the LikeView from the most recent likeFanpage call; each call replaces it.
	 */
	static LikeView likeButton;
	
	public static void Share(String subject, String body, String title){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType(StringDecoder.getInstance().decode("NgwfO0EVOAgHFw=="));
		// With this flag the chooser is cleared from the task when the task is reset.
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.putExtra(	Intent.EXTRA_SUBJECT, subject  );
		sharingIntent.putExtra(	Intent.EXTRA_TEXT, 	body	);	
		AppDelegate.getInstance().startActivity(Intent.createChooser(sharingIntent, 	title	));
	}
	
	public static void googleplus(String url){
		// The activity is started without extras, so the URL reaches it only through this static
		// field.
		GameConfig.gplusUrl = url;
		Intent sharingIntent = new Intent(AppDelegate.getInstance(), GPlusActivity.class);
		AppDelegate.getInstance().startActivity(sharingIntent);
	}
	
	public static void likeFanpage(String url){
		GameConfig.fanPageData = url;
		// The URL and request flag are recorded in GameConfig before the like is toggled.
		GameConfig.fanPageRequested = true;
		likeButton = new LikeView(AppDelegate.getInstance());
		likeButton.setObjectId(url);
		likeButton.setForegroundColor(0xffffff00);
		likeButton.toggleLike();
	}
	
	public static void openIntent(int type, String url){
		Intent ints = null;
		// Type 0 opens the URL with ACTION_VIEW; any other type shares it as plain text.
		if(type == 0)
			ints = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		else
			ints = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
		AppDelegate.getInstance().startActivity(ints);
	}
	
	public static void signAccoutWithFacebook(){
		FacebookHelper.getInstance().signAccoutWithFacebook();
	}
}
