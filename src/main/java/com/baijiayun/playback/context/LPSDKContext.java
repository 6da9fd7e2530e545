/*
 * Declares the shared state of a playback session: the Android context, the current and teacher
 * users, the chat and room servers, the signal engine and GlobalVM, plus a settable room listener
 * and an onDestroy teardown.
 */
package com.baijiayun.playback.context;

import android.content.Context;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.videoplayer.GlobalVM;

public interface LPSDKContext {
    ChatServer getChatServer();

    Context getContext();

    LPUserModel getCurrentUser();

    GlobalVM getGlobalVM();

    OnLiveRoomListener getRoomListener();

    RoomServer getRoomServer();

    SAEngine getSAEngine();

    LPUserModel getTeacherUser();

    String getVersion();

    boolean isTeacherOrAssistant();

    void onDestroy();

    void setRoomListener(OnLiveRoomListener roomListener);
}
