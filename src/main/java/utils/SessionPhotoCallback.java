/*
 * Session status handler for photo posts. An exception closes the waiting box; otherwise the
 * session token is stored under the owner's appId and the owner's lastBundle is published as a
 * photo.
 */
package utils;

import com.facebook.Session;
import com.facebook.SessionState;

import bio.group.WaitingBoxManager;

class SessionPhotoCallback implements Session.StatusCallback {
    final FacebookHelper owner;

    SessionPhotoCallback(FacebookHelper owner) {
        this.owner = owner;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (exception != null) {
            WaitingBoxManager.getInstance().closeWaitingBox();
        } else {
            this.owner.addToken(this.owner.appId, session.getAccessToken());
            this.owner.publishPhoto(this.owner.lastBundle);
        }
    }
}
