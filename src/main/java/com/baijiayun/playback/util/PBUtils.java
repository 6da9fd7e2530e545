/*
 * Static helpers for the playback module: activity lifecycle checks, mapping failures to LPError,
 * escaping a string to printable ASCII, building a user-agent style string, reading the UI version
 * from manifest metadata, and MD5 hashing. getUAString calls getUiSdkVersion, which caches its
 * answer in the static sUiSdkVersion, so once a non-empty value is stored, later calls return it
 * without asking the package manager again.
 */
package com.baijiayun.playback.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.playback.context.LPError;

import okio.ByteString;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PBUtils {

    public static String sUiSdkVersion = "";

    /**
     * Returns true when the activity is already destroyed; below API 17, where isDestroyed does
     * not exist, it returns false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean assertNotDestroyed(Activity activity) {
        //noinspection SimplifiableIfStatement
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * An HttpException with code -1 or no response becomes code -1 with a connection-timeout
     * message, otherwise its code and message are kept; an LPError passes through unchanged, and
     * anything else goes to LPError.getNewError.
     */
    public static LPError convertException(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            if (httpException.getCode() == -1 || httpException.getResponse() == null) {
                //自定义
                return new LPError(-1, "连接超时，请检查网络连接");
            } else {
                return new LPError(httpException.getCode(), httpException.getMessage());
            }
        } else if (throwable instanceof LPError) {
            return (LPError) throwable;
        } else {
            return LPError.getNewError(throwable);
        }
    }

    /**
     * 字符串编码
     */
    public static String encodeHeadInfo(String headinfo) {
        StringBuffer sb = new StringBuffer();
        int iCount = headinfo.length();
        for (int i = 0; i < iCount; i++) {
            char c = headinfo.charAt(i);
            if (c > 0x1F && c < 0x7F) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 获取自定义header
     */
    public static String getUAString(Context context) {
        // The result reads
        // BRAND|MODEL-android-RELEASE|packageName:P|packageVersion:V|VideoPlayerCore:2.5.3-notbs|VideoPlayerUI:U;
        // if the package lookup throws, it is returned cut off right after |packageName:.
        StringBuilder uaStringBuilder = new StringBuilder();
        try {
            uaStringBuilder.append(android.os.Build.BRAND);
            uaStringBuilder.append("|");
            uaStringBuilder.append(android.os.Build.MODEL);
            uaStringBuilder.append("-").append("android").append("-")
                    .append(android.os.Build.VERSION.RELEASE);
            uaStringBuilder.append("|packageName:");

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            uaStringBuilder.append(pi.packageName);
            uaStringBuilder.append("|packageVersion:").append(pi.versionName);
            uaStringBuilder.append("|VideoPlayerCore:").append("2.5.3-notbs");
            uaStringBuilder.append("|VideoPlayerUI:").append(getUiSdkVersion(context));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uaStringBuilder.toString();
    }

    public static String getUiSdkVersion(Context context) {
        // A missing metadata key makes getString return null, which isEmpty treats as empty, so
        // the lookup repeats next call; an exception such as a null metaData bundle stores unknown
        // instead.
        if (TextUtils.isEmpty(sUiSdkVersion)) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                sUiSdkVersion = info.metaData.getString("VideoPlayerUIVersion");
            } catch (Exception e) {
                e.printStackTrace();
                sUiSdkVersion = "unknown";
            }
        }
        return sUiSdkVersion;
    }

    /**
     * Null is rejected, an Activity must be neither finishing nor (from API 17) destroyed, and any
     * other context, such as the Application, is accepted.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed() && !activity.isFinishing();
            } else {
                return !activity.isFinishing();
            }
        }
        return true;
    }

    public static String md5Hex(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return ByteString.of(messageDigest.digest(str.getBytes("UTF-8"))).hex();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException uee) {
            // UTF-8 and MD5 are both required on the platform, so these checked exceptions are
            // rethrown unchecked rather than declared.
            throw new AssertionError(uee);
        }

    }
}
