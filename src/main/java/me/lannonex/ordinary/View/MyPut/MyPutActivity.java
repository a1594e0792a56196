/*
 * Two tabs switch between an express list and a shop list inside one container. Both fragments are
 * added once and then only shown or hidden, so each keeps its views and state while the other tab
 * is open. Picking a tab also swaps which underline view is visible and which label has the active
 * text color. initEvent relies on the views and fragments that initView sets, so it must run after
 * it.
 */
package me.lannonex.ordinary.View.MyPut;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.Fragment.ChaoShiFragment;
import me.lannonex.ordinary.View.MyPut.Fragment.KuaiDiFragment;

/**
 * 我的跑腿，包裹界面
 */
public class MyPutActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout myput_lin_back;
    private KuaiDiFragment kuaiDiFragment;
    private ChaoShiFragment chaoShiFragment;
    private FragmentManager fragmentManager;
    private TextView kuaidi_tv, chaoshi_tv;
    private View kuaidi_tvdown, chaoshi_tvdown;

    @Override
    public void initView() {
        super.initView();
        MyApp.addAct(MyPutActivity.this);
        super.initView();
        // The layout must be set before the findViewById and findView lookups below, or they find
        // nothing.
        setContentView(R.layout.activity_myput);

        myput_lin_back = findViewById(R.id.myput_lin_back);

        kuaidi_tv = findView(R.id.kuaidi_order);
        chaoshi_tv = findView(R.id.chaoshi_order);
        kuaidi_tvdown = findView(R.id.kuaidi_order_down);
        chaoshi_tvdown = findView(R.id.chaoshi_order_down);

        kuaiDiFragment = new KuaiDiFragment();
        chaoShiFragment = new ChaoShiFragment();

        fragmentManager = this.getSupportFragmentManager();

        // Both fragments share the same container in one transaction, so they are stacked and a
        // tab switch only changes which one is visible.
        FragmentTransaction fraTransaction = fragmentManager.beginTransaction();
        fraTransaction.add(R.id.order_fragment, kuaiDiFragment);
        fraTransaction.add(R.id.order_fragment, chaoShiFragment);
        fraTransaction.commit();

        // A second transaction sets the default: the express tab is shown and the shop tab hidden,
        // and it is queued after the add.
        FragmentTransaction fraTransaction3 = fragmentManager.beginTransaction();
        fraTransaction3.show(kuaiDiFragment);
        fraTransaction3.hide(chaoShiFragment);
        fraTransaction3.commit();
        // The default tab's underline and colors are set to match the fragment shown just above.
        chaoshi_tvdown.setVisibility(View.GONE);
        kuaidi_tvdown.setVisibility(View.VISIBLE);
        chaoshi_tv.setTextColor(Color.parseColor("#333333"));
        kuaidi_tv.setTextColor(Color.parseColor("#d81e06"));


    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // The listeners are set on fields from initView; if initView has not run, these calls meet
        // null.
        myput_lin_back.setOnClickListener(this);
        chaoshi_tv.setOnClickListener(this);
        kuaidi_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myput_lin_back:
                getActivity().finish();
                break;
            case R.id.kuaidi_order:
                // Repeats the default-tab steps, so tapping the tab that is already open sets the
                // same state again.
                FragmentTransaction fraTransaction3 = fragmentManager.beginTransaction();
                fraTransaction3.show(kuaiDiFragment);
                fraTransaction3.hide(chaoShiFragment);
                fraTransaction3.commit();
                chaoshi_tvdown.setVisibility(View.GONE);
                kuaidi_tvdown.setVisibility(View.VISIBLE);
                chaoshi_tv.setTextColor(Color.parseColor("#333333"));
                kuaidi_tv.setTextColor(Color.parseColor("#d81e06"));


                break;
            case R.id.chaoshi_order:
                // This mirrors the express case: the shop fragment is shown, its underline is
                // visible, and its label gets the active color.
                FragmentTransaction fraTransaction2 = fragmentManager.beginTransaction();
                fraTransaction2.show(chaoShiFragment);
                fraTransaction2.hide(kuaiDiFragment);
                fraTransaction2.commit();
                chaoshi_tvdown.setVisibility(View.VISIBLE);
                kuaidi_tvdown.setVisibility(View.GONE);
                chaoshi_tv.setTextColor(Color.parseColor("#d81e06"));
                kuaidi_tv.setTextColor(Color.parseColor("#333333"));
                break;

        }
    }
}
