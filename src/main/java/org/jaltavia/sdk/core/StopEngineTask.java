/*
 * Tears down the room's engine under the room lock, stopping the sniffer before release and
 * nulling the reference, and does nothing when there is no engine.
 */
package org.jaltavia.sdk.core;

/**
 * Stops the sniffer and releases the engine
 */
class StopEngineTask implements Runnable {

    final RoomAdapter adapter;

    StopEngineTask(RoomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.engine != null) {
            synchronized (adapter.lock) {
                if (adapter.sniffer != null) {
                    adapter.sniffer.Stop();
                }
                adapter.engine.release();
                adapter.engine = null;
            }
        }
    }

}
