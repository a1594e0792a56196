package me.lannonex.ordinary.Base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment 基类：视图创建后依次调用 initView、initData、initEvent
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = onCreateView(inflater, container);
        return view;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
