/*
 * Robolectric tests of the controller web view's toolbar and web client: loading, an in-page link,
 * back, forward, refresh, complete and an SSL error, then non-web schemes sent to an ACTION_VIEW
 * activity. JUnit builds a new instance per test, so each gets a fresh activity and view.
 */
package com.baijiayun.liveuibase.widgets.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ControllerWebViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ControllerWebView view = new ControllerWebView(activity, null);
    private final WebView web = view.findViewById(R.id.uibase_controller_webview_main);
    private final ShadowWebView shadowWeb = shadowOf(web);

    @Test
    public void pageLoadsAndToolbarControlsIt() {
        // A one-element array lets the lambda count completions.
        int[] completed = new int[1];
        view.setOnOptListener(() -> completed[0]++);
        view.resetUrl("https://a.test/1");
        assertEquals("https://a.test/1", shadowWeb.getLastLoadedUrl());
        assertTrue(shadowWeb.wasClearHistoryCalled());
        assertFalse(view.findViewById(R.id.uibase_controller_webview_opt_back).isEnabled());
        assertFalse(view.findViewById(R.id.uibase_controller_webview_opt_forward).isEnabled());
        WebViewClient client = shadowWeb.getWebViewClient();
        // Robolectric fires no client callbacks on its own, so the test reports each finished page
        // and pushes the matching history entry itself.
        client.onPageFinished(web, "https://a.test/1");
        shadowWeb.pushEntryToHistory("https://a.test/1");

        // An http link is taken over and loaded in the same web view, and the address bar shows
        // it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://a.test/2"));
        assertEquals("https://a.test/2", shadowWeb.getLastLoadedUrl());
        assertEquals("https://a.test/2",
                ((TextView) view.findViewById(R.id.uibase_controller_webview_url)).getText().toString());
        shadowWeb.pushEntryToHistory("https://a.test/2");
        client.onPageFinished(web, "https://a.test/2");
        // With two history entries and the second current, only back is enabled.
        assertTrue(view.findViewById(R.id.uibase_controller_webview_opt_back).isEnabled());
        assertFalse(view.findViewById(R.id.uibase_controller_webview_opt_forward).isEnabled());

        // Forward has nowhere to go, so the click produces no goForward.
        view.findViewById(R.id.uibase_controller_webview_opt_forward).performClick();
        assertEquals(0, shadowWeb.getGoForwardInvocations());
        view.findViewById(R.id.uibase_controller_webview_opt_back).performClick();
        // Two back clicks with one step of history give a single goBack.
        view.findViewById(R.id.uibase_controller_webview_opt_back).performClick();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        view.findViewById(R.id.uibase_controller_webview_opt_forward).performClick();
        assertEquals(1, shadowWeb.getGoForwardInvocations());
        view.findViewById(R.id.uibase_controller_webview_refresh).performClick();
        assertEquals(1, shadowWeb.getReloadInvocations());
        view.findViewById(R.id.uibase_controller_webview_complete).performClick();
        assertEquals(1, completed[0]);
        assertFalse(web.canGoBack());

        boolean[] cancelled = new boolean[1];
        // The handler is built by hand and the error passed as null; the client must cancel rather
        // than proceed.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void otherSchemesOpenAnActivity() {
        WebViewClient client = shadowWeb.getWebViewClient();
        // A tel: link is taken over and sent out as an ACTION_VIEW intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.test"));
        // Neither link reached the web view, whose last loaded URL stays null.
        assertEquals(null, shadowWeb.getLastLoadedUrl());
    }
}
