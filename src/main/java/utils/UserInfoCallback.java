/*
 * When the reply belongs to the still-active session and carries a user, sends request 756 from
 * the current screen with the user id and access token; otherwise it does nothing.
 */
package utils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import bio.group.GameConfig;

class UserInfoCallback implements Request.GraphUserCallback {
    private final Session session;
    final FacebookHelper owner;

    UserInfoCallback(FacebookHelper owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (this.session == Session.getActiveSession() && user != null) {
            GameConfig.c_request(GameConfig.currentScreen, 756, true, new Object[]{user.getId(), Session.getActiveSession().getAccessToken()});
        }
    }
}
