package com.baijiayun.playback.ppt.animppt;

/**
 * Hears the animated PPT page on behalf of the PPT view.
 */
public interface LPAnimPPTRouterListener {
}
