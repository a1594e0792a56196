package me.lannonex.ordinary.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：登录令牌 access_token、学校 DUID 等
 */
public class SharedPreferencesUtils {
    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    /**
     * 没有保存过时返回 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
