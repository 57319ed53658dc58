/*
 * On a reply without error, reports result -1 to the Facebook bridge with the reply text, a
 * separator and the session token, plus an empty list. Unlike the success callbacks it leaves
 * publishDisabled alone, and errored replies report nothing.
 */
package utils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;

import bio.group.GameConfig;

import codec.StringDecoder;

class ShareFailCallback implements Request.Callback {
    private final Session session;
    final FacebookHelper owner;

    ShareFailCallback(FacebookHelper owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            GameConfig.facebookBridge.sendFacebookResult(-1, new StringBuilder(String.valueOf(response.toString())).append(StringDecoder.getInstance().decode("eVI=")).append(this.session.getAccessToken()).toString(), new ArrayList());
        }
    }
}
