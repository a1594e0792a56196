/*
 * Builds a full-width, content-height popup from a layout and hands three of its views out through
 * getters, so the caller can attach its own click handlers. Creating it dims the host activity's
 * window to 70% opacity, and both lifting a finger on the content and any dismissal put the window
 * back to full opacity. The context passed in must be an Activity, since it is cast to reach the
 * window.
 */
package me.lannonex.ordinary.View.Address;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.lannonex.ordinary.R;

public class ReleasePicturePopWindow extends PopupWindow {

    /**
     * Kept so the touch listener can be attached to the inflated root.
     */
    private final View mMenuView;
    private TextView relesePic_SC;
    private TextView relesePic_PZ;
    private LinearLayout relesePic_lin_Delete;

    public LinearLayout getRelesePic_lin_Delete() {
        return relesePic_lin_Delete;
    }

    public TextView getRelesePic_PZ() {
        return relesePic_PZ;
    }

    public TextView getRelesePic_SC() {
        return relesePic_SC;
    }

    public ReleasePicturePopWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.releasepicture_popwindow_layout, null);

        relesePic_SC = mMenuView.findViewById(R.id.pop_relesepic_tv_delete);
        relesePic_PZ = mMenuView.findViewById(R.id.pop_relesepic_tv_pz);
        relesePic_lin_Delete = mMenuView.findViewById(R.id.pop_relesepic_lin_delete);

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗口可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗口动画
        this.setAnimationStyle(R.style.popupAnimation);
        //设置SelectPicPopupWindow弹出窗口背景
        this.getBackground().setAlpha(0);

        // Throws ClassCastException if the context is not an Activity, for example an application
        // context.
        final Activity activity = (Activity) context;
        //设置背景色

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dimming happens here in the constructor, before the popup is shown.
        params.alpha = 0.7f;//0.0-1.0
        activity.getWindow().setAttributes(params);

        //mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                        // onDismiss below also restores the alpha, so on touch-up it is set to 1
                        // twice with the same result.
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.alpha = 1f;//0.0-1.0
                        activity.getWindow().setAttributes(params);
                }
                // Returning true consumes the touch, so the rest of the gesture, including
                // ACTION_UP, reaches this listener.
                return true;
            }
        });
        // Runs however the popup closes, including the back key that setFocusable(true) enables,
        // so a dismissal by any route restores the window.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;//0.0-1.0
                activity.getWindow().setAttributes(params);
            }
        });

    }

}
