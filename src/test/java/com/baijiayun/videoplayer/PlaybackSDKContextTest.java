/*
 * Builds a playback SDK context over a fresh SAEngine and checks, in one pass, the servers it
 * hands out, its two fixed users, its room listener and the lifetime of its GlobalVM. Robolectric
 * supplies the Android application that the context is given.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.signalanalysisengine.SAEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSDKContextTest {

    @Test
    public void contextServesUsersServersAndGlobalVM() {
        SAEngine engine = new SAEngine();
        PlaybackSDKContext sdk = new PlaybackSDKContext(RuntimeEnvironment.getApplication(), engine);

        // Chat and room calls both go to one object, a MockRoomServer that keeps the engine passed
        // to the constructor.
        assertSame(sdk.getChatServer(), sdk.getRoomServer());
        assertSame(engine, ((MockRoomServer) sdk.getRoomServer()).saEngine);
        LPUserModel me = sdk.getCurrentUser();
        assertEquals("-2147483648", me.userId);
        assertEquals(PBConstants.LPUserState.Invisible, me.status);
        assertEquals(PBConstants.LPUserType.Assistant, me.type);
        assertEquals(PBConstants.LPEndType.Android, me.endType);
        LPUserModel teacher = sdk.getTeacherUser();
        assertEquals("-2147483647", teacher.userId);
        assertEquals("老师", teacher.name);
        assertEquals(PBConstants.LPUserState.Online, teacher.status);
        assertEquals("2.5.3-notbs", sdk.getVersion());
        assertFalse(sdk.isTeacherOrAssistant());

        OnLiveRoomListener listener = new OnLiveRoomListener() { };
        sdk.setRoomListener(listener);
        assertSame(listener, sdk.getRoomListener());

        GlobalVM vm = sdk.getGlobalVM();
        assertSame(sdk, vm.sdkContext);
        // onDestroy detaches the VM from the context and drops the context's Android context. A
        // later getGlobalVM call then yields a new VM rather than the destroyed one.
        sdk.onDestroy();
        assertNull(vm.sdkContext);
        assertNull(sdk.getContext());
        assertNotSame(vm, sdk.getGlobalVM());
    }
}
