package org.jaltavia.sdk;

/**
 * What the room tells its caller: the join succeeded, or failed with a code (3002 no or bad
 * token, 3004 token for another room, -1 anything else).
 */
public interface RoomListener {
    void onJoined();

    void onError(int code);
}
