/*
 * Empty type for the chat server that the SDK context hands out.
 */
package com.baijiayun.playback.mockserver;

public interface ChatServer {
}
