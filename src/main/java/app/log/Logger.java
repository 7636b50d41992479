/*
 * Logs under one fixed tag: d at debug level, and log at warning level with message and subject
 * joined without a space.
 */
package app.log;

import android.util.Log;

public final class Logger {
    public static final String TAG = "VerbBlitz";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    // The message comes first: log("comer", "Missing Spanish paradigm for ") logs
    // "Missing Spanish paradigm for comer".
    public static void log(String subject, String message) {
        Log.w(TAG, message + subject);
    }
}
