/*
 * Logs a debug message to Logcat, tagged with the given class's simple name.
 */
package com.baijiayun.log;

import android.util.Log;

public class BJFileLog {

    public static void d(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), message);
    }
}
