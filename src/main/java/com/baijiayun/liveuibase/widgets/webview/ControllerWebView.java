/*
 * Wraps a web view in a small toolbar with a URL label, refresh, back, forward and a complete
 * button. initView inflates the layout, sets up the web view and wires the buttons. initWebView
 * installs a client that keeps http and https links inside the view, hands other schemes to an
 * outside activity, and updates the back and forward buttons after each finished page. resetUrl
 * and onPageFinished share the clearHistoryOnFinish flag, so a URL loaded through resetUrl starts
 * with an empty history.
 */
package com.baijiayun.liveuibase.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiayun.livecore.ppt.WebViewAdapter;
import com.baijiayun.liveuibase.R;

public class ControllerWebView extends FrameLayout {

    private TextView tvComplete;
    private TextView tvUrl;
    private ImageView ivRefresh;
    private ImageView ivBack;
    private ImageView ivForward;
    private WebViewAdapter mWebView;
    private IOnOptListener mOnOptListener;
    /**
     * Set by resetUrl and consumed by the first onPageFinished after it, which clears the history
     * once and sets the flag back to false.
     */
    private boolean clearHistoryOnFinish;

    public interface IOnOptListener{
        void onComplete();
    }

    public ControllerWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ControllerWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(Context context){
        // Inflating with this view as root attaches the layout's children to this FrameLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.uibase_controller_webview, this);
        tvComplete = findViewById(R.id.uibase_controller_webview_complete);
        tvUrl = findViewById(R.id.uibase_controller_webview_url);
        ivRefresh = findViewById(R.id.uibase_controller_webview_refresh);
        mWebView = findViewById(R.id.uibase_controller_webview_main);
        ivBack = findViewById(R.id.uibase_controller_webview_opt_back);
        ivForward = findViewById(R.id.uibase_controller_webview_opt_forward);

        setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDatabaseEnabled(true);                                //启用数据库
        mWebView.getSettings().setDomStorageEnabled(true);                              //启用Dom storage api
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initWebView();

        // Clearing history here means back cannot return to pages from before completion; the
        // listener is optional, hence the null check.
        tvComplete.setOnClickListener(view -> {
            mWebView.clearHistory();
            if(mOnOptListener != null)
                mOnOptListener.onComplete();
        });

        ivRefresh.setOnClickListener(view -> mWebView.reload());

        ivBack.setOnClickListener(view -> {
            if(mWebView.canGoBack())
                mWebView.goBack();
        });

        ivForward.setOnClickListener(view -> {
            if(mWebView.canGoForward())
                mWebView.goForward();
        });

    }

    private void initWebView(){
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Back and forward enabled states follow the history after every finished page.
                // resetUrl turns both off until the next page finishes loading, and that page's
                // finish clears the history again, so the previous page is no back entry.
                if (clearHistoryOnFinish) {
                    clearHistoryOnFinish = false;
                    mWebView.clearHistory();
                }
                ivBack.setEnabled(mWebView.canGoBack());
                ivForward.setEnabled(mWebView.canGoForward());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the load fail whenever the certificate has any error; no prompt
                // or proceed path is offered.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, telling the web view the URL has been handled here.
                // Web links load in this same view and are shown in tvUrl; any other scheme, such
                // as tel: or mailto:, goes to an ACTION_VIEW intent instead.
                if (url.startsWith("http:") || url.startsWith("https:"))
                {
                    view.loadUrl(url);
                    tvUrl.setText(url);
                    return true;
                }
                else
                {
                    // startActivity throws when no app can handle the scheme; the exception is
                    // swallowed, so such a link simply does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ControllerWebView.this.getContext().startActivity(intent);
                    } catch (Exception e) {
                        // do nothing
                    }
                    return true;
                }
            }
        });
    }

    /**
     * History, cache (disk included, true) and form data are cleared before loading, so nothing
     * from the previous page carries over to the new URL; the history is cleared once more when the
     * new page finishes, as the previous page is still the current entry until then.
     */
    public void resetUrl(String url){
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.clearFormData();
        // Both buttons stay disabled until onPageFinished recomputes them from the new history.
        ivBack.setEnabled(false);
        ivForward.setEnabled(false);
        clearHistoryOnFinish = true;
        mWebView.loadUrl(url);
    }

    public void setOnOptListener(IOnOptListener listener){
        mOnOptListener = listener;
    }

}
