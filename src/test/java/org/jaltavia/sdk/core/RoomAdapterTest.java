/*
 * Tests RoomAdapter's join against a local TokenServer whose answer each test shapes. The tests
 * cover which engine the token claims select, the error codes for bad answers, what leave
 * releases, and helpers on the joined engine. setUp gives each test a fresh server and adapter.
 * join waits on a latch that either listener callback releases, and tearDown always leaves the
 * room and stops the server, even after a failed join.
 */
package org.jaltavia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.boom.webrtc.sdk.VloudBeautyManager;
import org.jaltavia.sdk.RoomListener;
import org.jaltavia.sdk.adapter.boomcore.BoomRtcAdapter;
import org.jaltavia.sdk.core.tencent.TxRtcAdapter;
import org.jaltavia.sdk.model.UserId;
import org.jaltavia.sdk.model.session.SessionInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tokenserver.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class RoomAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TokenServer server;
    private RoomAdapter room;
    /**
     * A count of one means a test waits for a single outcome, the first onJoined or onError. JUnit
     * builds a new instance per test method, so every test starts with an unfired latch.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Stays null unless onError ran, so assertNull(error) means the join reported no error.
     */
    private volatile Integer error;

    @Before
    public void setUp() throws Exception {
        server = new TokenServer("127.0.0.1", 0);
        room = new RoomAdapter(context);
        room.listener = new RoomListener() {
            @Override
            public void onJoined() {
                done.countDown();
            }

            @Override
            public void onError(int code) {
                error = code;
                done.countDown();
            }
        };
    }

    @After
    public void tearDown() {
        room.leave();
        server.stop();
    }

    /**
     * Fails the test when neither callback arrives within ten seconds; the caller checks the
     * outcome itself through error and room.engine.
     */
    private void join(String tokenUrl) throws InterruptedException {
        room.join(new SessionInfo(context, tokenUrl, "app1", "room1", new UserId(7), "sign1"));
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void joinBuildsBoomEngineWithBeautyFlagsAndParams() throws Exception {
        BeautyController beauty = new BeautyController();
        room.engineListener = beauty;
        // With the Boom engine, flags 3 leave the microphone on and the camera off, as the asserts
        // below show.
        room.flags = 3;
        room.extraParams = Collections.singletonMap("codec", "h264");
        join(server.url());

        assertNull(error);
        BoomRtcAdapter engine = (BoomRtcAdapter) room.engine;
        // The room id joins the room and the token's app as room@app, here "room1@app1".
        assertEquals("room1@app1", engine.config.roomId);
        assertEquals(7, engine.userId.asInt());
        assertEquals("h264", engine.extraParams.get("codec"));
        assertTrue(room.sniffer.running);
        assertTrue(engine.isMicEnabled());
        assertFalse(engine.isCamEnabled());
        VloudBeautyManager vloud = engine.getBeautyManager();
        assertFalse(vloud.enabled);
        assertEquals(0.2f, vloud.beautyLevel, 0f);
        assertEquals(0.2f, vloud.brightLevel, 0f);
        // webrtcType is 0 in reports from the Boom engine and 1 in reports from the Tx engine
        // below.
        assertEquals(0, JsonParser.parseString(engine.buildActionReport("join", null, "r", "c", 1, 2, 1))
                .getAsJsonObject().get("webrtcType").getAsInt());
    }

    @Test
    public void joinWithTxClaimsBuildsTxEngine() throws Exception {
        room.engineListener = new BeautyController();
        room.flags = 3;
        // TokenServer adds these claims after the request's r, sub and u, so "u" and "sub" replace
        // app1 and 7, giving "room1@app9" and user 42. With "m" 1 the Tx engine is chosen, and its
        // config takes "c" and "l".
        server.claims.addProperty("m", 1);
        server.claims.addProperty("c", 1400);
        server.claims.addProperty("l", "license1");
        server.claims.addProperty("u", "app9");
        server.claims.addProperty("sub", 42);
        server.claims.addProperty("p", 0);
        JsonObject rtc = new JsonObject();
        rtc.addProperty("video_loss_rate_threshold", 5);
        // The report's rtc block feeds the engine config: the video threshold 5 comes from it,
        // while the audio threshold, absent here, comes out as 30.
        server.report = new JsonObject();
        server.report.add("rtc", rtc);
        join(server.url());

        TxRtcAdapter engine = (TxRtcAdapter) room.engine;
        assertEquals(1400, engine.config.tAppId);
        assertEquals("license1", engine.config.license);
        assertEquals("room1@app9", engine.config.roomId);
        assertEquals(42, engine.userId.asInt());
        assertEquals(5, engine.config.videoLossRateThreshold);
        assertEquals(30, engine.config.audioLossRateThreshold);
        assertTrue(engine.isCamEnabled());
        assertEquals(1, engine.getBeautyManager().beautyStyle);
        assertEquals(0, engine.getBeautyManager().beautyLevel);
        assertEquals(0, engine.getBeautyManager().whitenessLevel);
        assertEquals(1, JsonParser.parseString(engine.buildActionReport("join", null, "r", "c", 1, 2, 1))
                .getAsJsonObject().get("webrtcType").getAsInt());
    }

    @Test
    public void joinWithoutAnswerReports3002() throws Exception {
        // The URL is taken before stopping, so the request goes to a port that is no longer
        // served. That failed fetch is reported as 3002, like the two faulty answers below.
        String url = server.url();
        server.stop();
        join(url);
        assertEquals(Integer.valueOf(3002), error);
        assertNull(room.engine);
    }

    @Test
    public void joinWithTokenWithoutDotReports3002() throws Exception {
        server.malformed = true;
        join(server.url());
        assertEquals(Integer.valueOf(3002), error);
    }

    @Test
    public void joinWithAnswerWithoutTokenReports3002() throws Exception {
        server.withoutToken = true;
        join(server.url());
        assertEquals(Integer.valueOf(3002), error);
    }

    @Test
    public void joinWithTokenForAnotherRoomReports3004() throws Exception {
        // The token's room claim "room2" differs from the requested "room1", and that mismatch
        // yields 3004.
        server.claims.addProperty("r", "room2");
        join(server.url());
        assertEquals(Integer.valueOf(3004), error);
    }

    @Test
    public void joinWithoutEngineClaimReportsMinusOne() throws Exception {
        // Without "m" no engine type is chosen: the error is -1 and no engine is kept.
        server.claims.remove("m");
        join(server.url());
        assertEquals(Integer.valueOf(-1), error);
        assertNull(room.engine);
    }

    @Test
    public void leaveStopsSnifferAndReleasesEngine() throws Exception {
        join(server.url());
        AbstractRtcAdapter engine = room.engine;
        // The thread and engine are kept before leave so the test can still inspect them after
        // room.engine is cleared.
        Thread worker = engine.workThread;
        room.leave();

        assertNull(room.engine);
        assertFalse(room.sniffer.running);
        assertFalse(worker.isAlive());
        assertNull(engine.workHandler);
        assertNull(engine.mainHandler);
        // A second leave with no engine must not throw and leaves the engine null.
        room.leave();
        assertNull(room.engine);
    }

    @Test
    public void actionReportsCountFromZeroAndRestartAfterRelease() throws Exception {
        join(server.url());
        AbstractRtcAdapter engine = room.engine;
        JsonObject options = new JsonObject();
        options.addProperty("k", 1);
        // seq counts from 0 for each report, user is the joined id as a string, and options appear
        // only when they are non-null.
        JsonObject first = JsonParser.parseString(engine.buildActionReport("a", options, "r", "c", 1, 2, 1)).getAsJsonObject();
        JsonObject second = JsonParser.parseString(engine.buildActionReport("a", null, "r", "c", 1, 2, 1)).getAsJsonObject();
        assertEquals(0, first.get("seq").getAsInt());
        assertEquals("7", first.get("user").getAsString());
        assertEquals(1, first.getAsJsonObject("options").get("k").getAsInt());
        assertEquals(1, second.get("seq").getAsInt());
        assertFalse(second.has("options"));
        // release resets the counter, so the next report again has seq 0.
        engine.release();
        assertEquals(0, JsonParser.parseString(engine.buildActionReport("a", null, "r", "c", 1, 2, 1))
                .getAsJsonObject().get("seq").getAsInt());
    }

    @Test
    public void deviceInfoFollowsActiveNetwork() throws Exception {
        join(server.url());
        AbstractRtcAdapter engine = room.engine;
        assertEquals("robolectricrobolectric", engine.deviceInfo().get("device").getAsString());
        // deviceInfo reads the active network on each call, so each networkOf change is seen at
        // once. Wi-Fi and Ethernet map by type, mobile by subtype: NR gives 5g, LTE 4g, HSPA 3g
        // and EDGE 2g.
        assertEquals("wifi", networkOf(engine, ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("ethernet", networkOf(engine, ConnectivityManager.TYPE_ETHERNET, 0));
        assertEquals("5g", networkOf(engine, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
        assertEquals("4g", networkOf(engine, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("3g", networkOf(engine, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA));
        assertEquals("2g", networkOf(engine, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        // With no active network, getDeviceInfoJson reports "unknown" and its JSON has no
        // "version" key.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JsonObject json = JsonParser.parseString(engine.getDeviceInfoJson()).getAsJsonObject();
        assertEquals("unknown", json.get("network").getAsString());
        assertFalse(json.has("version"));
    }

    /**
     * Installs a connected NetworkInfo of the given type and subtype through Robolectric's
     * ConnectivityManager shadow, then returns the network field.
     */
    private String networkOf(AbstractRtcAdapter engine, int type, int subtype) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        return engine.deviceInfo().get("network").getAsString();
    }

    @Test
    public void mediaFlagsReadBitOneFirst() throws Exception {
        join(server.url());
        AbstractRtcAdapter engine = room.engine;
        // The microphone follows bit value 2: it is on for 6 (binary 110) and off for 5 (binary
        // 101). The camera is on for both, each having bit value 4.
        engine.setFlags(6);
        assertTrue(engine.isMicEnabled());
        assertTrue(engine.isCamEnabled());
        engine.setFlags(5);
        assertFalse(engine.isMicEnabled());
        assertTrue(engine.isCamEnabled());
    }

    @Test
    public void engineHelpers() throws Exception {
        join(server.url());
        AbstractRtcAdapter engine = room.engine;
        // getParentPath gives "rooms" for "rooms/app1" but "" for "app1/rooms" and "rooms/other".
        assertEquals("rooms", engine.getParentPath("rooms/app1"));
        assertEquals("", engine.getParentPath("app1/rooms"));
        assertEquals("", engine.getParentPath("rooms/other"));
        // Empty or null input gives 7, the same value as the joined UserId; text that is not a
        // number gives -1.
        assertEquals(7, engine.parseIntOrDefault(""));
        assertEquals(7, engine.parseIntOrDefault(null));
        assertEquals(-1, engine.parseIntOrDefault("abc"));
        assertEquals(12, engine.parseIntOrDefault("12"));
        // The width lands under attribute.video.w and the audio codec under attribute.audio.codec;
        // with these arguments video_enable is false.
        JsonObject start = engine.buildStartOptions("r", "s1", true, true, true, false, 640, 480, 15, 800, "h264", 64, "opus");
        assertEquals(640, start.getAsJsonObject("attribute").getAsJsonObject("video").get("w").getAsInt());
        assertEquals("opus", start.getAsJsonObject("attribute").getAsJsonObject("audio").get("codec").getAsString());
        assertFalse(start.get("video_enable").getAsBoolean());
    }
}
