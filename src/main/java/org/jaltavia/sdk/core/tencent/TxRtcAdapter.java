/*
 * Passes config and engine name to the base adapter and owns one beauty manager made with it;
 * RtcFactory picks it for EngineType.TXRTC.
 */
package org.jaltavia.sdk.core.tencent;

import com.tencent.liteav.beauty.TXBeautyManager;

import org.jaltavia.sdk.core.AbstractRtcAdapter;
import org.jaltavia.sdk.core.RoomConfig;

/**
 * The TXRTC engine ("TBRTC").
 */
public class TxRtcAdapter extends AbstractRtcAdapter {
    private final TXBeautyManager beautyManager = new TXBeautyManager();

    public TxRtcAdapter(RoomConfig config) {
        super(config, "TBRTC");
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
