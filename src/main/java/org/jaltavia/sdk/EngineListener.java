package org.jaltavia.sdk;

import org.jaltavia.sdk.core.AbstractRtcAdapter;

/**
 * Told of each engine the room creates, before the engine gets its config.
 */
public interface EngineListener {
    void onEngineCreated(AbstractRtcAdapter adapter);
}
