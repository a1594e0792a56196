/*
 * Stand-in for the FlowingDrawer library (not served by a registry): a container whose first child
 * is the content and whose second child is the menu. openMenu() shows the menu; a touch outside it
 * closes it again.
 */
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FlowingDrawer extends FrameLayout {

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View menu() {
        return getChildAt(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menu().setVisibility(GONE);
    }

    public void openMenu() {
        menu().setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menu().getVisibility() == VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            menu().getHitRect(bounds);
            if (!bounds.contains((int) ev.getX(), (int) ev.getY())) {
                menu().setVisibility(GONE);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
