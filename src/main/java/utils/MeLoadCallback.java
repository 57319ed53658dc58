/*
 * Turns the signed-in Facebook user into a game login. For the still-active session, the user id
 * is stored as both facebookId and userName, the access token as the password, and the login is
 * marked external with type 1. Request 747 is then sent from the current screen. Replies for a
 * stale session or with no user change nothing.
 */
package utils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import bio.group.GameConfig;

class MeLoadCallback implements Request.GraphUserCallback {
    private final Session session;
    final FacebookHelper owner;

    MeLoadCallback(FacebookHelper owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (this.session == Session.getActiveSession() && user != null) {
            String facebookId = user.getId();
            String token = Session.getActiveSession().getAccessToken();
            GameConfig.userInfo.facebookId = facebookId;
            GameConfig.userInfo.userName = facebookId;
            GameConfig.userInfo.password = token;
            GameConfig.userInfo.loginType = 1;
            GameConfig.userInfo.externalLogin = true;
            GameConfig.c_request(GameConfig.currentScreen, 747, true, null);
        }
    }
}
