/*
 * Handles the friend-list reply for an invite. Ids from the reply are appended to the owner's
 * friendIds. If any ids are known, the list is shuffled and up to 50 of them are joined into
 * inviteTags before inviteFriend sends the invite. friendIds, friendOffset and inviteTags live on
 * the FacebookHelper and carry over between replies, so ids, the offset and the tag text keep
 * building up across calls.
 */
package utils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

import codec.StringDecoder;

class FriendInviteCallback implements Request.Callback {
    private final String targetId;
    private final String title;
    private final String message;
    private final boolean sendAll;
    private final Session session;
    final FacebookHelper owner;

    FriendInviteCallback(FacebookHelper owner, Session session, String targetId, String title, String message, boolean sendAll) {
        this.owner = owner;
        this.session = session;
        this.targetId = targetId;
        this.title = title;
        this.message = message;
        this.sendAll = sendAll;
    }

    @Override
    public void onCompleted(Response response) {
        // This is set before anything else, so the check below depends only on whether friendIds
        // holds any id.
        this.owner.inviteRequested = true;
        // Replies for a session that is no longer active add nothing, but ids gathered earlier
        // still count.
        if (response.getError() == null && this.session == Session.getActiveSession() && response != null) {
            JSONArray friends = (JSONArray) response.getGraphObject().getProperty(StringDecoder.getInstance().decode("JggTLg=="));
            if (friends.length() > 0) {
                for (int i = 0; i < friends.length(); i++) {
                    try {
                        this.owner.friendIds.add(friends.optJSONObject(i).getString(StringDecoder.getInstance().decode("Kw0=")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Decided once this answer's ids are in.
        this.owner.friendsLoaded = !this.owner.friendIds.isEmpty();
        if (this.owner.inviteRequested && this.owner.friendsLoaded) {
            Collections.shuffle(this.owner.friendIds);
            // append up to 50 shuffled friend ids, each followed by a separator
            for (int i2 = 0; i2 < Math.min(this.owner.friendIds.size(), 50); i2++) {
                FacebookHelper facebookHelper = this.owner;
                // Picks ids from friendOffset onward, wrapping around by the list size. Example: 3
                // ids and friendOffset 5 give indices 2, 0, 1 and leave friendOffset at 8.
                facebookHelper.inviteTags = new StringBuilder(String.valueOf(facebookHelper.inviteTags)).append((String) this.owner.friendIds.get(this.owner.friendOffset % this.owner.friendIds.size())).append(StringDecoder.getInstance().decode("bg==")).toString();
                FacebookHelper facebookHelper2 = this.owner;
                facebookHelper2.friendOffset = facebookHelper2.friendOffset + 1;
            }
            // the trailing separator is cut off
            this.owner.inviteFriend(this.targetId, this.title, this.message, this.owner.inviteTags.substring(0, this.owner.inviteTags.length() - 1), this.sendAll);
        }
    }
}
