/*
 * Supplies the SDK context for playback: it holds the Android context and signal engine, makes a
 * GlobalVM at construction, and builds its room server and two local users on first request. The
 * same MockRoomServer instance answers both getChatServer and getRoomServer. onDestroy releases
 * the GlobalVM and the context, and getGlobalVM makes a new one if asked afterwards.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;

public class PlaybackSDKContext implements LPSDKContext {
    public Context context;
    public SAEngine saEngine;
    public GlobalVM globalVM;
    public OnLiveRoomListener roomListener;

    public LPUserModel currentUser;            //当前用户
    public LPUserModel teacherUser;            //假老师

    /**
     * Created on first use by getChatServer or getRoomServer; both return this one instance.
     */
    public MockRoomServer roomServer;

    public PlaybackSDKContext(Context context, SAEngine saEngine) {
        this.context = context;
        this.saEngine = saEngine;
        globalVM = new GlobalVM(this);
        initDeployType();
    }

    public final void initDeployType() {
        switch (BJYPlayerSDK.DEPLOY_TYPE) {
            case Test:
                // the test host prefix is built but its result is not used
                "test-".concat("www");
                break;
            default:
                break;
        }
    }


    @Override
    public ChatServer getChatServer() {
        if (roomServer == null)
            roomServer = new MockRoomServer(saEngine);
        return roomServer;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LPUserModel getCurrentUser() {
        // Built once as an invisible assistant on Android whose userId is "-2147483648", from
        // Integer.MIN_VALUE.
        if (currentUser == null) {
            currentUser = new LPUserModel();
            currentUser.endType = PBConstants.LPEndType.Android;
            currentUser.type = PBConstants.LPUserType.Assistant;
            currentUser.userId = String.valueOf(Integer.MIN_VALUE);
            currentUser.status = PBConstants.LPUserState.Invisible;
        }
        return currentUser;
    }

    @Override
    public GlobalVM getGlobalVM() {
        // Recreated when onDestroy has cleared it, so a caller after destroy gets a fresh GlobalVM
        // rather than null.
        if (globalVM == null) {
            globalVM = new GlobalVM(this);
        }
        return globalVM;
    }

    @Override
    public OnLiveRoomListener getRoomListener() {
        return roomListener;
    }

    @Override
    public RoomServer getRoomServer() {
        if (roomServer == null)
            roomServer = new MockRoomServer(saEngine);
        return roomServer;
    }

    @Override
    public SAEngine getSAEngine() {
        return saEngine;
    }

    @Override
    public LPUserModel getTeacherUser() {
        if (teacherUser == null) {
            teacherUser = new LPUserModel();
            teacherUser.endType = PBConstants.LPEndType.Android;
            teacherUser.type = PBConstants.LPUserType.Teacher;
            teacherUser.name = "老师";
            // -Integer.MAX_VALUE gives "-2147483647", one above the current user's id, so the two
            // local users never share an id.
            teacherUser.userId = String.valueOf(-Integer.MAX_VALUE);
            teacherUser.status = PBConstants.LPUserState.Online;
        }
        return teacherUser;
    }

    @Override
    public String getVersion() {
        return "2.5.3-notbs";
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (globalVM != null) {
            globalVM.destroy();
            globalVM = null;
        }
        // roomServer and both users are kept; from here on getContext returns null.
        context = null;
    }

    @Override
    public void setRoomListener(OnLiveRoomListener roomListener) {
        this.roomListener = roomListener;
    }
}
