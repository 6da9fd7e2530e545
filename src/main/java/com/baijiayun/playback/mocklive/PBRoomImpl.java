/*
 * A fixed PBRoom value holding room id, token and session id; the session id is readable only
 * through this class, since PBRoom declares no accessor for it, and the token may be null.
 */
package com.baijiayun.playback.mocklive;

import com.baijiayun.playback.PBRoom;

public class PBRoomImpl implements PBRoom {
    private final long roomId;
    private final String sessionId;
    private final String roomToken;

    public PBRoomImpl(long roomId, String sessionId, String roomToken) {
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.roomToken = roomToken;
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public String getRoomToken() {
        return roomToken;
    }

    public String getSessionId() {
        return sessionId;
    }
}
