/*
 * On a reply without error, marks publishing disabled on the owner and reports result 1 to the
 * Facebook bridge with an empty list. The reported text is the reply, then a separator, then the
 * session token. A reply with an error is dropped without any report.
 */
package utils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;

import bio.group.GameConfig;

import codec.StringDecoder;

class PublishSuccessCallback implements Request.Callback {
    private final Session session;
    final FacebookHelper owner;

    PublishSuccessCallback(FacebookHelper owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            this.owner.publishDisabled = true;
            GameConfig.facebookBridge.sendFacebookResult(1, new StringBuilder(String.valueOf(response.toString())).append(StringDecoder.getInstance().decode("eVI=")).append(this.session.getAccessToken()).toString(), new ArrayList());
        }
    }
}
