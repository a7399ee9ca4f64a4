// Stand-in for the Cocos engine's script bridge: there is no script engine, so each line that
// would be evaluated is logged under TAG, where tests and the example read what reached the script.
package com.cocos.lib;

import android.util.Log;

public final class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosScript";

    private CocosJavascriptJavaBridge() {
    }

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
