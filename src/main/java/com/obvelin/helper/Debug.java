package com.obvelin.helper;

import android.util.Log;

/**
 * Logging shorthand for the helpers.
 */
public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
