package com.baijiayun.playback.ppt;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baijiayun.playback.ppt.animppt.LPAnimPPTRouterListener;

/**
 * Holds the animated PPT and the whiteboard above it.
 */
public class PPTView extends RelativeLayout implements LPAnimPPTRouterListener {

    public PPTView(Context context) {
        super(context);
    }
}
