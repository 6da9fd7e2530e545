/*
 * Passes config and engine name to the base adapter and owns one beauty manager, made with it;
 * RtcFactory picks it for any type but TXRTC.
 */
package org.jaltavia.sdk.adapter.boomcore;

import org.boom.webrtc.sdk.VloudBeautyManager;
import org.jaltavia.sdk.core.AbstractRtcAdapter;
import org.jaltavia.sdk.core.RoomConfig;

/**
 * The BoomRTC engine ("BBRTC").
 */
public class BoomRtcAdapter extends AbstractRtcAdapter {
    private final VloudBeautyManager beautyManager = new VloudBeautyManager();

    public BoomRtcAdapter(RoomConfig config) {
        super(config, "BBRTC");
    }

    public VloudBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
