/*
 * Shows the signed-in user's nickname and account name loaded from the user-detail endpoint, lets
 * the nickname be edited in a popup, and handles logout. The detail request and the edit request
 * share one loading indicator and one reply scheme: code 10000 is applied, code 20001 clears
 * SharedPreferencesUtils storage and returns to login, and any other code is shown as the server's
 * message. Logout clears the token in MyApp and through SharedPreferencesUtils and finishes every
 * activity registered with MyApp.
 */
package me.lannonex.ordinary.View.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.Home.UserBean.UserMassageBean;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.My.Bean.EditUserBean;
import me.lannonex.ordinary.View.MyApp.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyActivity extends BaseActivity implements View.OnClickListener {


    private TextView my_tv_name, my_tv_phone, my_tv_outlogin;
    private AVLoadingIndicatorView catorview;
    private LinearLayout my_lin_back;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_my);
        // Registered so that logout's MyApp.deleteAct also finishes this screen.
        MyApp.addAct(getActivity());
        my_tv_name = findView(R.id.my_tv_name);
        my_tv_phone = findView(R.id.my_tv_phone);
        catorview = findView(R.id.catorview);
        my_lin_back = findView(R.id.my_lin_back);
        my_tv_outlogin = findView(R.id.my_tv_outlogin);
    }

    @Override
    public void initData() {
        super.initData();
        // The indicator stays visible until one of the two callbacks below hides it.
        catorview.setVisibility(View.VISIBLE);
        Call<UserMassageBean> call = HttpUtils.Instance().userDetil();
        call.enqueue(new Callback<UserMassageBean>() {
            @Override
            public void onResponse(Call<UserMassageBean> call, Response<UserMassageBean> response) {
                catorview.setVisibility(View.GONE);
                if (response.body() != null) {
                    UserMassageBean bean = response.body();
                    if (bean.getCode() == 10000) {
                        // The nickname fills the name field and the user name fills the phone
                        // field.
                        my_tv_name.setText(bean.getData().getNikeName());
                        my_tv_phone.setText(bean.getData().getUserName());
                    } else if (bean.getCode() == 20001) {
                        toast("登录失效，请重新登录");
                        getActivity().finish();
                        SharedPreferencesUtils.getInstance(getActivity()).clear();
                        startActivity(LoginActivity.class);
                    } else {
                        toast(bean.getMessage());
                    }
                } else {
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<UserMassageBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                log(t.toString());
                toast("链接失败");
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        my_lin_back.setOnClickListener(this);
        my_tv_outlogin.setOnClickListener(this);
        my_tv_name.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_lin_back:
                getActivity().finish();
                break;
            case R.id.my_tv_name:
                showNamePopupWindow(my_tv_name);
                break;
            case R.id.my_tv_outlogin:
                // Passing null removes the user_id key, because Android's SharedPreferences editor
                // treats a null string value as a removal.
                MyApp.putData("user_id", null);
                // Finishes every activity registered through MyApp.addAct, this one included;
                // finish does not destroy it at once, so startActivity below still runs from a
                // usable context.
                MyApp.deleteAct();
                // The empty token goes to both the in-memory copy and the saved access_token
                // entry, the two places LoginActivity writes it on success.
                MyApp.setToken("");
                SharedPreferencesUtils.getInstance(getActivity()).saveString("access_token", "");
                startActivity(LoginActivity.class);
                break;
        }
    }

    /**
     * Opens a centered popup over the dimmed activity where a new nickname can be typed; the view
     * with id tv_cancel acts as the submit control.
     */
    public void showNamePopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout, null);
        contentView.setFocusableInTouchMode(false);
        PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


        EditText tvConfirm = contentView.findViewById(R.id.tv_confirm);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the dismiss listener below, so the window alpha is
                // back to 1.0 before the request starts.
                popupWindow.dismiss();
                final String nikeName = tvConfirm.getText().toString().trim();
                // An empty or whitespace-only nickname sends nothing and only shows a toast.
                if (!nikeName.equals("")) {
                    Call<EditUserBean> call = HttpUtils.Instance().editUser(nikeName);
                    catorview.setVisibility(View.VISIBLE);
                    call.enqueue(new Callback<EditUserBean>() {
                        @Override
                        public void onResponse(Call<EditUserBean> call, Response<EditUserBean> response) {
                            catorview.setVisibility(View.GONE);
                            if (response.body() != null) {
                                EditUserBean bean = response.body();
                                if (bean.getCode() == 10000) {
                                    toast("修改成功");
                                    // The label is set from the locally captured nickname, since
                                    // the reply is only checked for its code.
                                    my_tv_name.setText(nikeName);
                                } else if (bean.getCode() == 20001) {
                                    toast("登录失效，请重新登录");
                                    getActivity().finish();
                                    SharedPreferencesUtils.getInstance(getActivity()).clear();
                                    startActivity(LoginActivity.class);
                                } else {
                                    toast(bean.getMessage());
                                }
                            } else {
                                toast("错误代码【0001】");
                            }
                        }

                        @Override
                        public void onFailure(Call<EditUserBean> call, Throwable t) {
                            catorview.setVisibility(View.GONE);
                            log(t.toString());
                            toast("链接失败");
                        }
                    });
                } else {
                    toast("昵称不能为空！");
                }
            }
        });

        // Focusable lets the EditText receive keyboard input; outside touches are handled by the
        // interceptor below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch beyond the popup's bounds dismisses it and is consumed; returning false
                // for every other touch passes it on to the popup's views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });


        // The activity window is dimmed to half opacity while the popup is open, and the same
        // params object is reused on dismiss to set alpha back to 1.0.
        final WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
        wlBackground.alpha = 0.5F;//设置透明度
        getWindow().setAttributes(wlBackground);
        // The listener is attached before showing, so both ways of closing the popup, submit or
        // outside touch, restore the alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                wlBackground.alpha = 1.0f;
                getWindow().setAttributes(wlBackground);
            }
        });


        // Gravity.CENTER with zero offsets places the popup in the middle of the window that holds
        // the anchor view.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
