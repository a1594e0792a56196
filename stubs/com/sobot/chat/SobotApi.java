/*
 * Stand-in for the Sobot customer-service SDK (a chat service that cannot be had here): starting a
 * chat logs the app key and remark it was given.
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information info) {
        Log.i("SobotApi", "chat started, appkey=" + info.getAppkey() + " remark=" + info.getRemark());
    }
}
