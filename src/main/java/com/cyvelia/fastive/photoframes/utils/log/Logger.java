package com.cyvelia.fastive.photoframes.utils.log;

import android.util.Log;

/**
 * Debug logging. The message goes through String.valueOf, so a null message (for example from
 * Exception.getMessage()) is logged as "null" instead of throwing.
 */
public class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
