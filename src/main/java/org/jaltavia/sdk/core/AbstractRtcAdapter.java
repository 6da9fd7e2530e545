/*
 * Shared base for the RTC engine adapters. It owns a worker HandlerThread with its Handler plus a
 * main-thread Handler, holds the room config, user and flag bits, and builds the JSON payloads and
 * action reports the engines send. The constructor starts the worker thread. setConfig fills
 * userId, so it must come before parseIntOrDefault or buildActionReport. release stops the thread
 * and drops both handlers.
 */
package org.jaltavia.sdk.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jaltavia.sdk.model.UserId;
import org.jaltavia.sdk.core.net.NetworkType;

import java.util.Map;
import java.util.UUID;

public abstract class AbstractRtcAdapter implements RtcApi {
    protected Handler mainHandler;
    public Handler workHandler;
    public UserId userId;
    protected String appId;
    public Gson gson = new Gson();
    public Context context;
    protected HandlerThread workThread;
    protected int webrtcType; // 1==TXRTC 0==BoomRTC
    /**
     * Action report counter: each buildActionReport uses the current value, then increments it,
     * and release sets it back to 0.
     */
    private int seq = 0;
    /**
     * Written whole by setFlags. Bit 1 decides whether bits 2 (mic) and 4 (camera) are read at
     * all.
     */
    private int flags;
    public String uri;
    public RoomConfig config;
    public Map<String, String> extraParams;

    protected AbstractRtcAdapter(RoomConfig config, String engineType) {
        context = config.context;
        uri = config.uri;
        appId = config.appId;
        // The worker thread is named after the engine type and must be started before getLooper
        // can back workHandler.
        workThread = new HandlerThread(engineType);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(context.getMainLooper());
        // Only "TBRTC" maps to 1; "BBRTC" and any other name fall through to 0.
        switch (engineType){
            case "TBRTC":
                webrtcType=1;
                break;
            case "BBRTC":
            default:
                webrtcType=0;
        }
    }


    private boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }


    private boolean isAudioFlag() {
        return hasFlag(1);
    }

    /**
     * Assigns the whole bit set instead of OR-ing bits in, so a later call replaces an earlier
     * one.
     */
    void setFlags(int flag) {
        this.flags = flag;
    }

    /**
     * Takes the room's config, the one the engine was built with, and its user.
     */
    @Override
    public void setConfig(RoomConfig config) {
        this.config = config;
        userId = config.userId;
    }

    @Override
    public void setExtraParams(Map<String, String> params) {
        extraParams = params;
    }

    /**
     * Stops the worker thread with quitSafely, waits at most 2000 ms for it to end, then nulls
     * both handlers. A second call skips the thread part because workThread is already null.
     */
    public void release(){
        seq = 0;
        if (workThread != null) {
            workThread.quitSafely();
            try {
                workThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            workThread = null;
            workHandler = null;
        }
        mainHandler = null;
    }

    private String networkName() {
        // Any network type not listed here is reported as "unknown".
        switch (NetworkType.current()) {
            case NETWORK_ETHERNET:
                return "ethernet";
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_5G:
                return "5g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_2G:
                return "2g";
            default:
                return "unknown";
        }
    }


    /**
     * Full device description; getDeviceInfoJson serialises a smaller set with only platform,
     * device, network and role. Manufacturer and model are joined with no separator.
     */
    public JsonObject deviceInfo() {
        JsonObject deviceInfo = new JsonObject();
        deviceInfo.addProperty("device", Build.MANUFACTURER + Build.MODEL);
        deviceInfo.addProperty("network", networkName());
        deviceInfo.addProperty("platform", "Android");
        deviceInfo.addProperty("role", "anchor");
        deviceInfo.addProperty("version", "0.1.0-1");
        deviceInfo.addProperty("ua", "");
        deviceInfo.addProperty("ip", "");

        return deviceInfo;
    }

    /**
     * With bit 1 clear, the mic counts as on; otherwise bit 2 decides, and isCamEnabled uses bit 4
     * the same way. For example, flags 3 gives mic on and camera off, flags 1 gives both off, and
     * flags 0 gives both on.
     */
    public boolean isMicEnabled() {
        return isAudioFlag() ? hasFlag(2) : true;
    }

    public boolean isCamEnabled() {
        return isAudioFlag() ? hasFlag(4) : true;
    }

    /**
     * Returns the text before the last appId, dropping the one separator character just before it.
     * With appId "abc", "42@abc" gives "42". If appId is absent or starts at index 0, the result
     * is empty.
     */
    public String getParentPath(String data) {
        int startPos = data.lastIndexOf(appId);
        if (startPos <= 0) {
            return "";
        }

        return data.substring(0, startPos - 1);
    }

    /**
     * A null or empty id means the current user. Otherwise the decimal value is returned, or -1
     * when the text is not a valid int, such as "12a" or a value past int range.
     */
    public int parseIntOrDefault(String id) {
        if (id == null || id.isEmpty()) {
            return userId.asInt();
        }
        int num = -1;
        try {
            num = Integer.parseInt(id);
        } catch (NumberFormatException e) {
        }
        return num;
    }

    /**
     * Each call stamps the current time, a fresh random event id and the next sequence number.
     * sendTs and receiveTs pass through unchanged, and options is nested only when it is non-null.
     */
    protected String buildActionReport(String action, JsonObject options, String roomName, String callId, long sendTs, long receiveTs, int successful) {
        JsonObject reporter = new JsonObject();
        reporter.addProperty("type", "action");
        reporter.addProperty("room", roomName);
        reporter.addProperty("user", String.valueOf(userId.asInt()));
        reporter.addProperty("callId", callId);
        reporter.addProperty("ts", System.currentTimeMillis());
        reporter.addProperty("action", action);
        reporter.addProperty("sendTs", sendTs);
        reporter.addProperty("receiveTs", receiveTs);
        reporter.addProperty("eid", UUID.randomUUID().toString());
        reporter.addProperty("seq", seq++);
        reporter.addProperty("success", successful);
        reporter.addProperty("platform", "Android");
        reporter.addProperty("version", "0.1.0-1");
        reporter.addProperty("webrtcType",webrtcType );
        if (options!=null) {
            reporter.add("options", options);
        }
        return gson.toJson(reporter);

    }


    public String getDeviceInfoJson() {
        JsonObject deviceInfo = new JsonObject();
        deviceInfo.addProperty("platform", "Android");
        deviceInfo.addProperty("device", Build.MANUFACTURER + Build.MODEL);
        deviceInfo.addProperty("network", networkName());
        deviceInfo.addProperty("role", "anchor");
        return gson.toJson(deviceInfo);
    }

    /**
     * The play, publish, stop, mute, stream-info and stream-ref builders all return the same
     * one-field object {"stream": id}.
     */
    public JsonObject buildPlayStream(String streamId) {
        JsonObject playStreamObject = new JsonObject();
        playStreamObject.addProperty("stream",streamId);
        return playStreamObject;
    }

    public JsonObject buildPublishStream(String streamId) {
        JsonObject publishStreamObject = new JsonObject();
        publishStreamObject.addProperty("stream",streamId);
        return publishStreamObject;
    }

    public JsonObject buildStopStream(String streamId) {
        JsonObject stopStreamObject = new JsonObject();
        stopStreamObject.addProperty("stream",streamId);
        return stopStreamObject;
    }

    public JsonObject buildMuteStream(String streamId) {
        JsonObject muteStreamOptions = new JsonObject();
        muteStreamOptions.addProperty("stream",streamId);
        return muteStreamOptions;
    }



    public JsonObject buildStreamInfo(String streamId){
        JsonObject stream = new JsonObject();
        stream.addProperty("stream",streamId);
        return  stream;
    }

    public String intToString(int id) {
        return String.valueOf(id);
    }


    public JsonObject buildReason(String reason) {
        JsonObject disConnectOptions = new JsonObject();
        disConnectOptions.addProperty("reason",reason);
        return disConnectOptions;
    }

    public JsonObject buildStreamRef(String streamId) {
        JsonObject streamRef = new JsonObject();
        streamRef.addProperty("stream",streamId);
        return streamRef;
    }

    public JsonObject buildSize(int width,int height) {
        JsonObject size = new JsonObject();
        size.addProperty("width",width);
        size.addProperty("height",height);
        return size;
    }


    /**
     * Puts the stream id and the four media booleans at top level, with fixed text for
     * microphoneId and cameraId. An "attribute" object nests video {w, h, fps, bitrate, codec} and
     * audio {bitrate, codec}.
     */
    public JsonObject buildStartOptions(String roomName,String streamId,boolean audio, boolean video,boolean audioEnable, boolean videoEnable,int width,int height,int fps,int bitrate, String videoCodec, int audioBitrate, String audioCodec) {
        JsonObject startOptions = new JsonObject();
        startOptions.addProperty("microphoneId", "audio device");
        startOptions.addProperty("cameraId", "camera");
        startOptions.addProperty("stream",streamId);
        startOptions.addProperty("audio",audio);
        startOptions.addProperty("video",video);
        startOptions.addProperty("audio_enable",audioEnable);
        startOptions.addProperty("video_enable",videoEnable);

        JsonObject videoAttr = new JsonObject();
        videoAttr.addProperty("w",width);
        videoAttr.addProperty("h",height);
        videoAttr.addProperty("fps",fps);
        videoAttr.addProperty("bitrate",bitrate);
        videoAttr.addProperty("codec",videoCodec);

        JsonObject audioAttr = new JsonObject();
        audioAttr.addProperty("bitrate",audioBitrate);
        audioAttr.addProperty("codec",audioCodec);

        JsonObject attr = new JsonObject();
        attr.add("video", videoAttr);
        attr.add("audio", audioAttr);

        startOptions.add("attribute", attr);
        return startOptions;
    }


    public JsonObject buildMediaState(boolean audio, boolean video,String streamId) {
        JsonObject mediaState = new JsonObject();
        mediaState.addProperty("audio",audio);
        mediaState.addProperty("video",video);
        mediaState.addProperty("stream",streamId);
        return mediaState;
    }



}
