package com.baijiayun.playback;

/**
 * A playback room.
 */
public interface PBRoom {
    long getRoomId();

    String getRoomToken();
}
