/*
 * A WebView subclass whose constructors only forward to WebView's; the animated PPT view builds on
 * it.
 */
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewAdapter extends WebView {

    public WebViewAdapter(Context context) {
        super(context);
    }

    public WebViewAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
