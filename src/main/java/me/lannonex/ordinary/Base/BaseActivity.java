package me.lannonex.ordinary.Base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import me.lannonex.ordinary.View.MyApp.MyApp;

/**
 * 所有界面的基类：onCreate 依次调用 initView、initData、initEvent
 */
public class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";
    /**
     * 状态栏颜色，子类可在 initView 中修改
     */
    public String color = "#d81e06";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        //设置状态栏颜色
        getWindow().setStatusBarColor(Color.parseColor(color));
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.actList.remove(this);
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public Activity getActivity() {
        return this;
    }
}
