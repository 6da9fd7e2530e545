package org.jaltavia.sdk.core;

import java.util.Map;

/**
 * The calls the room makes on its engine.
 */
public interface RtcApi {
    void setConfig(RoomConfig config);

    void setExtraParams(Map<String, String> params);

    void release();
}
