/*
 * An empty marker type for room events, declaring no callbacks.
 */
package com.baijiayun.playback.context;

public interface OnLiveRoomListener {
}
