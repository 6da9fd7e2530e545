/*
 * Handles the token response for a room join. It checks the response, decodes the claims carried
 * in the token, copies them into a fresh RoomConfig, then builds and wires the engine on the
 * RoomAdapter and starts its sniffer before onJoined. A failure goes to the adapter's listener as
 * an error code instead of joining: 3002 for a missing or malformed token, 3004 for a room
 * mismatch, and -1 for anything thrown while decoding or setting up.
 */
package org.jaltavia.sdk.core;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.boom.webrtc.sdk.VloudSniffer;
import org.jaltavia.sdk.factory.RtcFactory;
import org.jaltavia.sdk.model.UserId;
import org.jaltavia.sdk.model.session.SessionInfo;
import org.jaltavia.sdk.core.net.HttpClient;

class JoinRoomCallback implements HttpClient.ResultCallback<JsonObject> {

    final RoomAdapter adapter;
    final SessionInfo info;

    JoinRoomCallback(RoomAdapter adapter, SessionInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onResult(JsonObject data) {
        // A missing response, a missing token and a malformed token all report 3002.
        if (data == null) {
            Log.e("BRTCAdapter", "Cannot retrieve user token information, cannot join room");
            if (adapter.listener != null) {
                adapter.listener.onError(3002);
            }
            return;
        }

        // Null both when "ut" is absent and when it is JSON null, so both cases reach the 3002
        // branch.
        String userToken = data.has("ut") && !data.get("ut").isJsonNull() ? data.get("ut").getAsString() : null;
        if (userToken == null) {
            Log.e("BRTCAdapter", "No user token in the response, cannot join room");
            if (adapter.listener != null) {
                adapter.listener.onError(3002);
            }
            return;
        }
        // The dot is escaped because split takes a regex. At least two sections are required,
        // since only the second is decoded.
        String[] tokenSections = userToken.split("\\.");
        if (tokenSections.length < 2) {
            Log.e("BRTCAdapter", "Invalid user token format, cannot join room");
            if (adapter.listener != null) {
                adapter.listener.onError(3002);
            }
            return;
        }

        try {
            // The second section is Base64-decoded and parsed as a JSON object; bad input throws
            // into the catch and reports -1.
            String decodedSign = new String(Base64.decode(tokenSections[1], Base64.NO_PADDING));
            JsonObject sigContent = new JsonParser().parse(decodedSign).getAsJsonObject();
            //校验
            RoomConfig conf = new RoomConfig(info);
            // The check runs only when the claims carry "r". It compares against the session's
            // room id before the "@appId" suffix is added.
            if (sigContent.has("r") && (!(conf.roomId.equals(sigContent.get("r").getAsString())))) {
                Log.e("BRTCAdapter", "Invalid room id, cannot join room");
                if (adapter.listener != null) {
                    adapter.listener.onError(3004);
                }
                return;
            }

            conf.token = userToken;

            // Set webrtc engine type
            RtcFactory.EngineType engineType = RtcFactory.EngineType.BoomRTC;

            // "m" is read without a has check, so a token lacking it ends in the catch with -1.
            // The value 1 selects TXRTC and then needs "c" and "l" too.
            if (sigContent.get("m").getAsInt() == 1) {
                engineType = RtcFactory.EngineType.TXRTC;
                conf.tAppId = sigContent.get("c").getAsInt();
                conf.license = sigContent.get("l").getAsString();
            }
            // Update configuration
            if (sigContent.has("sub")) {
                conf.userId = new UserId(sigContent.get("sub").getAsInt());
            }
            if (sigContent.has("sig")) {
                conf.userSign = sigContent.get("sig").getAsString();
            }
            if (sigContent.has("s")) {
                conf.uri = sigContent.get("s").getAsString();
            }
            // These claims override the session values. The appId chosen here suffixes the room id
            // next, so room "42" with appId "abc" becomes "42@abc".
            if (sigContent.has("u")) {
                conf.appId = sigContent.get("u").getAsString();
            }

            // 补齐后缀
            conf.roomId = conf.roomId + "@" + conf.appId;
            // Each threshold keeps its RoomConfig value when its key is absent. Once "report"
            // exists, its "rtc" object is read too.
            JsonObject reportConfig = data.getAsJsonObject("report");
            if (reportConfig != null) {
                JsonObject rtcReportConfig = reportConfig.getAsJsonObject("rtc");
                if (rtcReportConfig.has("video_loss_rate_threshold")) {
                    conf.videoLossRateThreshold = rtcReportConfig.get("video_loss_rate_threshold").getAsInt();
                }

                if (rtcReportConfig.has("audio_loss_rate_threshold")) {
                    conf.audioLossRateThreshold = rtcReportConfig.get("audio_loss_rate_threshold").getAsInt();
                }

                if (rtcReportConfig.has("send_frame_rate_threshold")) {
                    conf.sendFrameRateThreshold = rtcReportConfig.get("send_frame_rate_threshold").getAsInt();
                }

                if (rtcReportConfig.has("video_frame_render_interval_threshold")) {
                    conf.videoFrameRenderIntervalThreshold = rtcReportConfig.get("video_frame_render_interval_threshold").getAsInt();
                }

                if (rtcReportConfig.has("audio_frame_render_interval_threshold")) {
                    conf.audioFrameRenderIntervalThreshold = rtcReportConfig.get("audio_frame_render_interval_threshold").getAsInt();
                }
            }

            Log.v("BRTCAdapter", "getTokenBySign return [tAppId=" + conf.tAppId + ", token=***"
                    + ", userAppId=" + conf.appId
                    + ", uri=" + conf.uri + ", userSign=***" + "]");

            Log.v("BRTCAdapter", "createBRTCAdaptee, engine type = " + engineType);
            // The engine first takes the adapter's stored flags, then reaches engineListener
            // before its config is set, then gets extra params and config. A "p" claim afterwards
            // replaces those flags entirely.
            adapter.engine = RtcFactory.create(conf, engineType);
            adapter.engine.setFlags(adapter.flags);

            if (adapter.engineListener != null) {
                adapter.engineListener.onEngineCreated(adapter.engine);
            }
            if (adapter.extraParams != null && !adapter.extraParams.isEmpty()) {
                adapter.engine.setExtraParams(adapter.extraParams);
            }
            adapter.engine.setConfig(conf);

            if (sigContent.has("p")) {
                adapter.engine.setFlags(sigContent.get("p").getAsInt());
            }
            // The sniffer starts only after the engine is fully set up, and onJoined runs last.
            adapter.sniffer = new VloudSniffer(adapter.context);

            adapter.sniffer.Start();

            adapter.onJoined();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("BRTCAdapter", "Unknown error found when joining room!");
            if (adapter.listener != null) {
                adapter.listener.onError(-1);
            }
        }
    }
}
