package com.baijiayun.playback.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.playback.context.LPError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PBUtilsTest {

    @Test
    public void convertExceptionCoversEachKind() {
        LPError noCode = PBUtils.convertException(new HttpException(-1, "x", "body"));
        assertEquals(-1, noCode.getCode());
        assertEquals("连接超时，请检查网络连接", noCode.getMessage());
        assertEquals(-1, PBUtils.convertException(new HttpException(500, "x", null)).getCode());
        LPError http = PBUtils.convertException(new HttpException(404, "not found", "body"));
        assertEquals(404, http.getCode());
        assertEquals("not found", http.getMessage());
        LPError own = new LPError(7, "own");
        assertSame(own, PBUtils.convertException(own));
        IllegalStateException other = new IllegalStateException("other");
        LPError wrapped = PBUtils.convertException(other);
        assertEquals("other", wrapped.getMessage());
        assertSame(other, wrapped.getCause());
    }

    @Test
    public void headerStringsAndDigest() {
        assertEquals("a b\\u4e2d\\u000a", PBUtils.encodeHeadInfo("a b中\n"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", PBUtils.md5Hex("abc"));

        Application app = RuntimeEnvironment.getApplication();
        PBUtils.sUiSdkVersion = "";
        assertTrue(PBUtils.getUAString(app).endsWith("|VideoPlayerUI:unknown"));

        Bundle metaData = new Bundle();
        metaData.putString("VideoPlayerUIVersion", "3.1.0");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = metaData;
        PBUtils.sUiSdkVersion = "";
        assertEquals(Build.BRAND + "|" + Build.MODEL + "-android-" + Build.VERSION.RELEASE
                + "|packageName:" + app.getPackageName() + "|packageVersion:"
                + info.versionName
                + "|VideoPlayerCore:2.5.3-notbs|VideoPlayerUI:3.1.0", PBUtils.getUAString(app));
    }

    @Test
    public void activityChecks() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(PBUtils.isValidContextForGlide(activity));
        assertFalse(PBUtils.assertNotDestroyed(activity));
        assertTrue(PBUtils.isValidContextForGlide(RuntimeEnvironment.getApplication()));
        assertFalse(PBUtils.isValidContextForGlide(null));
        controller.pause().stop().destroy();
        assertFalse(PBUtils.isValidContextForGlide(activity));
        assertTrue(PBUtils.assertNotDestroyed(activity));
    }
}
