package org.boom.webrtc.sdk;

import android.content.Context;

/**
 * Stand-in for the BoomRTC engine's network sniffer, which no registry serves. It keeps its context
 * and whether it runs, and does nothing else.
 */
public class VloudSniffer {
    public final Context context;
    public boolean running;

    public VloudSniffer(Context context) {
        this.context = context;
    }

    public void Start() {
        running = true;
    }

    public void Stop() {
        running = false;
    }
}
