/*
 * Sets up crash reporting, push messaging and MultiDex with Tinker patching at startup, and holds
 * process-wide state in static fields: the registered activities, the in-memory access token, and
 * a reference to this Application. putData and getData use that reference to reach a private
 * preferences file.
 */
package me.lannonex.ordinary.View.MyApp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    public static List<Activity> actList = new ArrayList<>();
    public static String token = "";
    /**
     * Assigned in onCreate; putData and getData dereference it, so calling them before onCreate
     * runs would throw NullPointerException.
     */
    private static MyApp myApp;

    /**
     * Finishes every registered activity; each one leaves the list when it is destroyed.
     */
    public static void deleteAct() {
        for (int i = 0; i < actList.size(); i++) {
            if (actList.get(i) != null) {
                actList.get(i).finish();
            }
        }
    }

    public static void addAct(Activity act) {
        // A null argument is ignored.
        if (act != null) {
            actList.add(act);
        }
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        MyApp.token = token;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        myApp = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        //热度更新的配置，必须要在attachBaseContext中初始化
        Beta.installTinker();
    }
    public static void putData(String key, String value) {
        SharedPreferences sh = myApp.getSharedPreferences("access-token", MODE_PRIVATE);
        SharedPreferences.Editor edit = sh.edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is stored when putData
        // returns.
        edit.commit();
    }

    public static String getData(String key) {
        SharedPreferences sh = myApp.getSharedPreferences("access-token", MODE_PRIVATE);
        // Returns null when the key was never written or was removed by putting a null value.
        return sh.getString(key, null);
    }
}
