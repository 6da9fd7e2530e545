package com.baijiayun.videoplayer;

import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;

/**
 * The local chat and room server of a playback, fed by its signal engine.
 */
public class MockRoomServer implements ChatServer, RoomServer {
    public final SAEngine saEngine;

    public MockRoomServer(SAEngine saEngine) {
        this.saEngine = saEngine;
    }
}
