package com.tencent.liteav.beauty;

/**
 * Stand-in for the TXRTC engine's beauty manager, whose real engine is native Android code. It
 * keeps the values it is given and does nothing else.
 */
public class TXBeautyManager {
    public int beautyStyle;
    public int beautyLevel;
    public int whitenessLevel;

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(int level) {
        whitenessLevel = level;
    }
}
