/*
 * Walks one scripted session from end to end. A local TokenServer issues the room token,
 * RoomAdapter joins and reports through its listener, and the engine's state is printed. The room
 * is then left and the server stopped, after which a PPT view and a web view are each loaded and
 * their last URLs printed. Results go to standard output and nothing is asserted, so a failed join
 * still lets the rest run.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.videoplayer.AnimPPTController;

import org.boom.webrtc.sdk.VloudBeautyManager;
import org.jaltavia.sdk.RoomListener;
import org.jaltavia.sdk.adapter.boomcore.BoomRtcAdapter;
import org.jaltavia.sdk.core.BeautyController;
import org.jaltavia.sdk.core.RoomAdapter;
import org.jaltavia.sdk.model.UserId;
import org.jaltavia.sdk.model.session.SessionInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tokenserver.TokenServer;

/**
 * What a calling app does with the library: join and leave a room, show an animated PPT, open a
 * web page. Run with: mvn -B -ntp test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the operating system pick a free port; url() reads the real one back.
        TokenServer tokenServer = new TokenServer("127.0.0.1", 0);

        RoomAdapter room = new RoomAdapter(context);
        CountDownLatch joined = new CountDownLatch(1);
        // Success and failure both count the latch down, so the wait below ends either way; an
        // error only prints its code.
        room.listener = new RoomListener() {
            @Override
            public void onJoined() {
                joined.countDown();
            }

            @Override
            public void onError(int code) {
                System.out.println("join failed: " + code);
                joined.countDown();
            }
        };
        room.engineListener = new BeautyController();
        room.join(new SessionInfo(context, tokenServer.url(), "app1", "room1", new UserId(7), "sign1"));
        // The await result is ignored: after ten seconds without a callback the example moves on.
        joined.await(10, TimeUnit.SECONDS);
        // The engine stays null when the join failed, and the printout is then skipped.
        if (room.engine != null) {
            // The default token claims ("m" 0) produce a BoomRtcAdapter, which this cast relies
            // on.
            VloudBeautyManager beauty = ((BoomRtcAdapter) room.engine).getBeautyManager();
            System.out.println("engine: " + room.engine.getClass().getSimpleName()
                    + ", room: " + room.engine.config.roomId
                    + ", beauty: enabled=" + beauty.enabled + " level=" + beauty.beautyLevel
                    + " bright=" + beauty.brightLevel);
        }
        room.leave();
        tokenServer.stop();

        PPTView pptView = new PPTView(context);
        AnimPPTController ppt = new AnimPPTController(pptView);
        ppt.attachRoom(new PBRoomImpl(1001L, "session1", "token1"));
        // Robolectric's WebView shadow records the URL the PPT adapter last loaded, and that URL
        // is what gets printed.
        System.out.println("PPT page: " + Shadows.shadowOf(ppt.animPPTAdapter).getLastLoadedUrl());
        ppt.destroy();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControllerWebView webView = new ControllerWebView(activity, null);
        webView.resetUrl("https://www.example.com/");
        // The URL is set on the ControllerWebView but read back from its inner WebView, found here
        // by id.
        WebView page = webView.findViewById(R.id.uibase_controller_webview_main);
        System.out.println("web page: " + Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
