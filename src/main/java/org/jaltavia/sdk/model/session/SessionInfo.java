package org.jaltavia.sdk.model.session;

import android.content.Context;

import org.jaltavia.sdk.model.UserId;

/**
 * What a join needs: the token server's address (a setting of the caller), the app, room and user,
 * and the user's sign sent to the token server.
 */
public class SessionInfo {
    public Context context;
    public String tokenUrl;
    public String appId;
    public String roomId;
    public UserId userId;
    public String sign;

    public SessionInfo(Context context, String tokenUrl, String appId, String roomId, UserId userId, String sign) {
        this.context = context;
        this.tokenUrl = tokenUrl;
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.sign = sign;
    }
}
