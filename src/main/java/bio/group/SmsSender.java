/*
 * Keeps SMS details in static GameConfig fields and later opens an external activity carrying a
 * number and a body. Both constructors write the same five fields, the shorter one setting smsFlag
 * to false. sendSms reads GameConfig.smsNumber and GameConfig.smsBody instead of anything held by
 * the instance, so the most recently constructed SmsSender decides what any instance sends.
 */
package bio.group;

import android.content.Intent;
import android.net.Uri;
import codec.StringDecoder;

public class SmsSender
{
    public SmsSender(String smsBody, String smsNumber, BaseScreen smsScreen, String smsExtra, String smsSubject)
    {
        GameConfig.smsBody = smsBody;
        GameConfig.smsNumber = smsNumber;
        GameConfig.smsScreen = smsScreen;
        GameConfig.smsExtra = smsExtra;
        GameConfig.smsSubject = smsSubject;
        GameConfig.smsFlag = false;
    }

    public SmsSender(String smsBody, String smsNumber, BaseScreen smsScreen, String smsExtra, String smsSubject, boolean smsFlag)
    {
        GameConfig.smsBody = smsBody;
        GameConfig.smsNumber = smsNumber;
        GameConfig.smsScreen = smsScreen;
        GameConfig.smsExtra = smsExtra;
        GameConfig.smsSubject = smsSubject;
        GameConfig.smsFlag = smsFlag;
    }

    public void sendSms()
    {
        // Bit 64 or bit 128 of the user's permissions blocks sending with a notification on the
        // current screen; permissions 128 stops here, while permissions 32 continues.
        if ((GameConfig.currentPlayer.permissions & 64) > 0 || (GameConfig.currentPlayer.permissions & 128) > 0)
        {
            GameConfig.showCNotifyMessage(-1, Strings.mR, GameConfig.currentScreen);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(StringDecoder.getInstance().decode("MQQUdQ==")));
        intent.setType(StringDecoder.getInstance().decode("NAcDYQ8LMBsBECZEAyYcSjkEHVQxBBQ="));
        intent.putExtra(StringDecoder.getInstance().decode("MQQUEAwKMBA="), GameConfig.smsNumber);
        intent.putExtra(StringDecoder.getInstance().decode("Iw0DPQsWJw=="), GameConfig.smsBody);
        // Request code 4 identifies this launch when a result comes back.
        AppDelegate.getInstance().startActivityForResult(intent, 4);
    }
}
