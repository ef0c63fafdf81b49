// Stand-in for Firebase Crash Reporting's FirebaseCrash (firebase-crash is not served):
// writes the log text and the reported throwable to android.util.Log.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs only; Firebase uploads it as a non-fatal.
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, "Crash reported", throwable);
    }
}
