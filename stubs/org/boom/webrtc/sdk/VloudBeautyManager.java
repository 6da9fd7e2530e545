package org.boom.webrtc.sdk;

/**
 * Stand-in for the BoomRTC engine's beauty manager, which no registry serves. It keeps the values
 * it is given and does nothing else.
 */
public class VloudBeautyManager {
    public boolean enabled;
    public float beautyLevel;
    public float brightLevel;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setBrightLevel(float level) {
        brightLevel = level;
    }
}
