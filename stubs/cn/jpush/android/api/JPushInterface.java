/*
 * Stand-in for the JPush SDK (a push service that cannot be had here): init and setAliasAndTags
 * log what they were given, and setAliasAndTags answers gotResult(0, alias, tags).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + (debugMode ? " (debug)" : ""));
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Log.i(TAG, "alias=" + alias + " tags=" + tags);
        callback.gotResult(0, alias, tags);
    }
}
