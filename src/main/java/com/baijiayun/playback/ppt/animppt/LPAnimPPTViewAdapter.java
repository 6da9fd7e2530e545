package com.baijiayun.playback.ppt.animppt;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baijiayun.livecore.ppt.WebViewAdapter;
import com.baijiayun.playback.PBRoom;

/**
 * The web view that shows the animated PPT page; it talks to the page with evaluateJavascript.
 */
public class LPAnimPPTViewAdapter extends WebViewAdapter {
    private PBRoom room;
    private LPAnimPPTRouterListener routerListener;

    @SuppressLint("SetJavaScriptEnabled")
    public LPAnimPPTViewAdapter(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setPBRoom(PBRoom room) {
        this.room = room;
    }

    public void setRouterListener(LPAnimPPTRouterListener routerListener) {
        this.routerListener = routerListener;
    }

    /**
     * Tells the page the view's new size.
     */
    public void sizeChange() {
        evaluateJavascript("sizeChange(" + getWidth() + "," + getHeight() + ")", null);
    }

    public void gotoPage(LPAnimChangeModel model) {
        evaluateJavascript("gotoPage(" + model.page + ")", null);
    }
}
