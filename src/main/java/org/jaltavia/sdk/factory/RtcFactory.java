/*
 * Chooses the engine adapter for a config: TXRTC yields a TxRtcAdapter; every other type, null
 * included since it fails the equality check, yields a BoomRtcAdapter.
 */
package org.jaltavia.sdk.factory;

import org.jaltavia.sdk.adapter.boomcore.BoomRtcAdapter;
import org.jaltavia.sdk.core.AbstractRtcAdapter;
import org.jaltavia.sdk.core.RoomConfig;
import org.jaltavia.sdk.core.tencent.TxRtcAdapter;

public class RtcFactory {

    public enum EngineType {
        BoomRTC, TXRTC
    }

    public static AbstractRtcAdapter create(RoomConfig config, EngineType type) {
        if (type == EngineType.TXRTC) {
            return new TxRtcAdapter(config);
        }
        return new BoomRtcAdapter(config);
    }
}
