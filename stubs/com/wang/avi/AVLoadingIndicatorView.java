/*
 * Stand-in for the AVLoadingIndicatorView library (not served by a registry): an indeterminate
 * spinner, here Android's own ProgressBar, inflated from layouts and shown or hidden with
 * setVisibility.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
