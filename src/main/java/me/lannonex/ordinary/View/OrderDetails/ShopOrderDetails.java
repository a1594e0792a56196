/*
 * Shows the details of one order. initData reads the order id from the launching Intent's "id"
 * extra, requests that order through HttpUtils, and fills the text fields and the item list when
 * the reply arrives. initView must run before initData, because the loading indicator and every
 * field the callback writes are assigned there. The reply's code picks one of three paths: 10000
 * fills the screen, 20001 opens LoginActivity, and any other code shows the server's message.
 * Tapping the back row finishes the activity.
 */
package me.lannonex.ordinary.View.OrderDetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.Bean.OrderBean;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.Utility;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopOrderDetails extends BaseActivity implements View.OnClickListener {
    private LinearLayout order_lin_back;
    private ListView order_list;
    private TextView zongjine;
    private TextView peisongrenname;
    private TextView peisongrenphone;
    private TextView ordernum;
    private TextView chuangjian_time;
    private TextView jiedan_tiem;
    private TextView wanchentiem;
    private OrderBean bean;
    private AVLoadingIndicatorView catorview;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_order_details);
        order_lin_back = findView(R.id.order_lin_back);
        order_list = findView(R.id.order_list);
        zongjine = findView(R.id.zongjine);
        peisongrenname = findView(R.id.peisongrenname);
        peisongrenphone = findView(R.id.peisongrenphone);
        ordernum = findView(R.id.ordernum);
        chuangjian_time = findView(R.id.chuangjian_time);
        jiedan_tiem = findView(R.id.jiedan_tiem);
        wanchentiem = findView(R.id.wanchentiem);
        catorview = findView(R.id.catorviewcatorview);
    }

    @Override
    public void initData() {
        super.initData();
        // The indicator is shown before the request, and each callback hides it as its first step.
        catorview.setVisibility(View.VISIBLE);
        String id = getIntent().getStringExtra("id");
        Call<OrderBean> call = HttpUtils.Instance().shopOrderListDetil(id);
        call.enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                catorview.setVisibility(View.GONE);
                // A null body, which Retrofit returns for a non-success HTTP status, leaves the
                // screen unfilled and shows no message.
                if (response.body() != null) {
                    bean = response.body();
                    if (bean.getCode() == 10000) {
                        // Appending an empty string turns the total into text. An int passed alone
                        // to setText would select the resource-id overload instead.
                        zongjine.setText(bean.getData().getTotal_money() + "");
                        ordernum.setText(bean.getData().getSn_num());
                        chuangjian_time.setText(bean.getData().getCreateTime());
                        // Status 0 puts the same placeholder in all four courier and time fields.
                        // Status 1 shows the courier and acceptance time, with a fixed in-progress
                        // label for completion. Any other value, such as 2 or -1, also shows the
                        // completion time.
                        if (bean.getData().getOrders_status() == 0) {
                            peisongrenname.setText("未接单");
                            peisongrenphone.setText("未接单");
                            jiedan_tiem.setText("未接单");
                            wanchentiem.setText("未接单");
                        } else if (bean.getData().getOrders_status() == 1) {
                            peisongrenname.setText(bean.getData().getAgent_nikeName());
                            peisongrenphone.setText(bean.getData().getAgent_phone());
                            jiedan_tiem.setText(bean.getData().getDelivery_time());
                            wanchentiem.setText("配送中");
                        } else {
                            peisongrenname.setText(bean.getData().getAgent_nikeName());
                            peisongrenphone.setText(bean.getData().getAgent_phone());
                            jiedan_tiem.setText(bean.getData().getDelivery_time());
                            wanchentiem.setText(bean.getData().getComplete_time());
                        }
                        // The adapter wraps the reply's own item list, and the height helper is
                        // called only after the adapter is attached.
                        order_list.setAdapter(new OrderDetailsAdapter(getActivity(), bean.getData().getItems()));
                        Utility.setListViewHeightBasedOnChildren(order_list);
                    } else if (bean.getCode() == 20001) {
                        toast("登录已失效，请重新登录");
                        // For code 20001 the screen calls MyApp.deleteAct first and then starts
                        // LoginActivity.
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    } else {
                        toast(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                // The failure is logged with a fixed prefix before the toast is shown.
                log("123123" + t.toString());
                toast("链接失败");
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        order_lin_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_lin_back:
                getActivity().finish();
                break;
        }
    }
}
