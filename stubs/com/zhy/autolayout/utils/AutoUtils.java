/*
 * Stand-in for the AutoLayout library's AutoUtils (not served by a registry). The library scales
 * sizes written in design pixels to the screen; this project's layouts are written in dp, so the
 * stand-in leaves every size as it is.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
