package org.jaltavia.sdk.core;

import android.content.Context;

import org.jaltavia.sdk.model.UserId;
import org.jaltavia.sdk.model.session.SessionInfo;

/**
 * Engine configuration, started from the session and completed from the token's claims.
 */
public class RoomConfig {
    public Context context;
    public String uri;
    public String appId;
    public String roomId;
    public String token;
    public int tAppId;
    public String license;
    public UserId userId;
    public String userSign;

    // Report thresholds, kept when the token response gives none.
    public int videoLossRateThreshold = 30;
    public int audioLossRateThreshold = 30;
    public int sendFrameRateThreshold = 10;
    public int videoFrameRenderIntervalThreshold = 500;
    public int audioFrameRenderIntervalThreshold = 500;

    public RoomConfig(SessionInfo info) {
        context = info.context;
        appId = info.appId;
        roomId = info.roomId;
        userId = info.userId;
        userSign = info.sign;
    }
}
