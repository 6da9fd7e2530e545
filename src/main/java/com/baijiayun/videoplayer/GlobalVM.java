/*
 * Holds the playback SDK context until destroy sets the reference to null.
 */
package com.baijiayun.videoplayer;

public class GlobalVM {
    public PlaybackSDKContext sdkContext;

    public GlobalVM(PlaybackSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public void destroy() {
        sdkContext = null;
    }
}
