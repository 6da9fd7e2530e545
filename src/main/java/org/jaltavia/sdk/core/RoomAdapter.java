package org.jaltavia.sdk.core;

import android.content.Context;

import org.boom.webrtc.sdk.VloudSniffer;
import org.jaltavia.sdk.EngineListener;
import org.jaltavia.sdk.RoomListener;
import org.jaltavia.sdk.core.net.HttpClient;
import org.jaltavia.sdk.core.net.NetworkType;
import org.jaltavia.sdk.model.session.SessionInfo;

import java.util.Map;

/**
 * The room a caller joins: join asks the token server for a token and JoinRoomCallback builds the
 * engine from it; leave stops the sniffer and releases the engine.
 */
public class RoomAdapter {
    public RoomListener listener;
    public EngineListener engineListener;
    public int flags;
    public Map<String, String> extraParams;
    public AbstractRtcAdapter engine;

    final Context context;
    VloudSniffer sniffer;
    final Object lock = new Object();

    public RoomAdapter(Context context) {
        this.context = context;
    }

    /**
     * The answer comes on HttpClient's thread and ends in the listener's onJoined or onError.
     */
    public void join(SessionInfo info) {
        NetworkType.init(context);
        HttpClient.getTokenBySign(info, new JoinRoomCallback(this, info));
    }

    public void leave() {
        new StopEngineTask(this).run();
    }

    void onJoined() {
        if (listener != null) {
            listener.onJoined();
        }
    }
}
