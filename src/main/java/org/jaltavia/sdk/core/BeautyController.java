package org.jaltavia.sdk.core;

import com.tencent.liteav.beauty.TXBeautyManager;

import org.boom.webrtc.sdk.VloudBeautyManager;
import org.jaltavia.sdk.EngineListener;
import org.jaltavia.sdk.adapter.boomcore.BoomRtcAdapter;
import org.jaltavia.sdk.factory.RtcFactory;
import org.jaltavia.sdk.core.tencent.TxRtcAdapter;

/**
 * Applies the beauty settings to the beauty manager of a TXRTC or BoomRTC engine.
 */
public class BeautyController implements EngineListener{

    private RtcFactory.EngineType engineType = RtcFactory.EngineType.BoomRTC;

    private float beautyLevel = 0.2f;
    private float whitenessLevel = 0.2f;

    private boolean beautyEnabled;

    private TXBeautyManager txBeauty;
    private VloudBeautyManager vloudBeauty;

    /**
     * TX takes integer levels of 10×level, truncated, so 0.2 gives 2; disabled gives 0. Vloud gets
     * the float levels unchanged plus a separate enable flag.
     */
    private void applyBeauty() {
        if (txBeauty != null) {
            txBeauty.setBeautyStyle(1);
            txBeauty.setBeautyLevel(beautyEnabled ? (int)(10 * beautyLevel) : 0);
            txBeauty.setWhitenessLevel(beautyEnabled ? (int)(10 * whitenessLevel) : 0);
        }
        if (vloudBeauty != null) {
            vloudBeauty.setEnabled(beautyEnabled);
            vloudBeauty.setBeautyLevel(beautyLevel);
            vloudBeauty.setBrightLevel(whitenessLevel);
        }
    }

    /**
     * Picks the beauty manager matching the new engine, drops the other engine's, and applies the
     * current settings at once, so the engine starts with them.
     */
    public void onEngineCreated(AbstractRtcAdapter adapter) {
        if (adapter instanceof TxRtcAdapter) {
            engineType = RtcFactory.EngineType.TXRTC;
            txBeauty = ((TxRtcAdapter)adapter).getBeautyManager();
            vloudBeauty = null;
        } else if (adapter instanceof BoomRtcAdapter) {
            engineType = RtcFactory.EngineType.BoomRTC;
            vloudBeauty = ((BoomRtcAdapter)adapter).getBeautyManager();
            txBeauty = null;
        }

        applyBeauty();
    }
}
