/*
 * Passes debug messages with their tag straight to android.util.Log.d.
 */
package util;

import android.util.Log;

public final class Log2 {

    private Log2() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
