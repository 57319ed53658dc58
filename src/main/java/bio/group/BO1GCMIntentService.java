package bio.group;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import codec.StringDecoder;
import vietnam.chan.phom.tienlen.tiny.R;

public class BO1GCMIntentService extends GCMBaseIntentService {
    
    public static final String senderId = StringDecoder.getInstance().decode("dF9feFtVY1BXQXE=");
    private static final String logTag = StringDecoder.getInstance().decode("f1RaCC0oHQcaHCwdNCocEz0KC0R/VA==");
    
    public BO1GCMIntentService() {
        super(senderId);
    }
    
    /**
     Generates the actual notification.
     */
    private static void generateNotification(Context context, String message) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcher, message, when);
        String title = context.getString(R.string.app_name);
        
        Intent notificationIntent = null;
        if(message.contains(StringDecoder.getInstance().decode("AeG7hBdvAA3hu7kd"))){
            notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(StringDecoder.getInstance().decode("LwgVJAsRbkZBHScdBiYCFmsACkQhBgphCQQ5DAwYKwYJIwcLMQ==")));
        }
        else
        {
            notificationIntent = new Intent(context, AppDelegate.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                                                         notificationIntent, 0);
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(message).setContentIntent(intent).build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);
    }
    
    @Override protected void onError(Context context, String error) {
        Log.i(logTag, StringDecoder.getInstance().decode("EAwEKgcTMQ1OHDAbCD1U") + error);
    }
    
    @Override protected void onMessage(Context context, Intent intent) {
        Log.i(logTag, StringDecoder.getInstance().decode("LAwQbwMAJxoPHidU"));
        Bundle b = intent.getExtras();
        String msg = b.getString(StringDecoder.getInstance().decode("LwwUPA8CMQ=="));
        
        generateNotification(context, msg);
    }
    
    @Override protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }
    
    @Override protected void onRegistered(Context context, String registrationId) {
        try {
            Log.i(logTag, StringDecoder.getInstance().decode("BgwRJg0AdBsLHisaEyocADBTTgsnDi4rTlg=") + registrationId);
            GameConfig.network.sendNotificationId(registrationId);
        } catch (Exception e) {
        }
    }
    
    @Override protected void onUnregistered(Context context, String registrationId) {
        Log.i(logTag, StringDecoder.getInstance().decode("NwcVKgkMJx0LCycNR3I=") + registrationId);
    }
    
}
