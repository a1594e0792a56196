/*
 * Loads the recharge items into a grid and starts a payment for the chosen item and route.
 * initData fetches the items and stores them in items. onItemClick looks up the tapped item by
 * position, and PictureChoice shows a bottom popup whose two buttons pass that item's id to
 * recharge. Both requests share one loading indicator: each request shows it, and each of its
 * callbacks hides it first. Both responses treat code 10000 as success, open LoginActivity for
 * 20001, and show the server's message for any other code.
 */
package me.lannonex.ordinary.View.Recharge.Recharge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.Address.ReleasePicturePopWindow;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.Recharge.RechargeNext.NextBean;
import me.lannonex.ordinary.View.WebView.WebActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of recharge items. Tapping one offers two payment routes, and both call recharge.
 */
public class Recharge extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private LinearLayout recharge_lin_back;
    private GridView recharge_grid;
    private AVLoadingIndicatorView catorviewcatorview;
    /**
     * This field is set only when the list request succeeds. The grid gets its adapter at the same
     * moment, so item taps, which read this field by position, cannot happen before it is filled.
     */
    private List<Data> items;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_recharge);
        recharge_lin_back = findView(R.id.recharge_lin_back);
        recharge_grid = findView(R.id.recharge_grid);
        catorviewcatorview = findView(R.id.catorviewcatorview);
    }

    @Override
    public void initData() {
        super.initData();
        catorviewcatorview.setVisibility(View.VISIBLE);
        Call<RechargeBean> call = HttpUtils.Instance().commodityList();
        call.enqueue(new Callback<RechargeBean>() {
            @Override
            public void onResponse(Call<RechargeBean> call, Response<RechargeBean> response) {
                catorviewcatorview.setVisibility(View.GONE);
                if (response.body() != null) {
                    RechargeBean bean = response.body();
                    if (bean.getCode() == 10000) {
                        // Keeping the list in a field lets onItemClick map a tapped position back
                        // to the item's id.
                        items = bean.getData();
                        recharge_grid.setAdapter(new RechargeAdapter(getActivity(), items));
                    } else if (bean.getCode() == 20001) {
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    } else {
                        toast(bean.getMessage());
                    }

                } else {
                    // A null body, as Retrofit gives for a non-success HTTP status, shows a fixed
                    // error code instead of a server message.
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<RechargeBean> call, Throwable t) {
                catorviewcatorview.setVisibility(View.GONE);
                log(t.toString());
                toast("链接失败");
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        recharge_lin_back.setOnClickListener(this);
        recharge_grid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_lin_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was built from, so tapping the third cell
        // passes the id of items.get(2).
        PictureChoice(items.get(position).getId());
    }

    private void PictureChoice(final int id) {
        // A new popup is built on every tap. Its two buttons are relabelled for the two payment
        // routes, and each button's handler captures the item id for its own call.
        final ReleasePicturePopWindow pic_Pop = new ReleasePicturePopWindow(this);
        pic_Pop.getRelesePic_PZ().setText("支付宝");
        pic_Pop.getRelesePic_SC().setText("微信");
        pic_Pop.getRelesePic_PZ().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id+"" turns the int id into the String that the request takes; this button sends
                // type "2".
                recharge(id+"", "2");
                // The popup closes right after the request starts; the result arrives in
                // recharge's callback.
                pic_Pop.dismiss();
            }
        });
        pic_Pop.getRelesePic_SC().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge(id+"", "3");
                pic_Pop.dismiss();
            }
        });
        // The freshly inflated view is passed as the parent that showAtLocation takes. The popup
        // is placed at the bottom centre with no offset.
        View v = LayoutInflater.from(this).inflate(R.layout.releasepicture_popwindow_layout, null);
        pic_Pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Asks for the payment of item id by type: "2" opens an external app through a URI, and "3"
     * opens WebActivity. On success, any other type does nothing.
     */
    private void recharge(final String id, final String type) {
        catorviewcatorview.setVisibility(View.VISIBLE);
        Call<NextBean> call = HttpUtils.Instance().recharge(id, type);
        call.enqueue(new Callback<NextBean>() {
            @Override
            public void onResponse(Call<NextBean> call, Response<NextBean> response) {
                catorviewcatorview.setVisibility(View.GONE);
                if (response.body() != null) {
                    NextBean bean = response.body();
                    if (bean.getCode() == 10000) {
                        if (type.equals("2")) {
                            String url= bean.getData().getUrl();
                            String quCode = url.substring(url.lastIndexOf("/")+1,url.length());
                            // The code is spliced into a URI that is already percent-encoded, and
                            // it is inserted as is, with no further encoding.
                            String uri = "alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F"+quCode+"%3F_s%3Dweb-other";
                            Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            try {
                                startActivity(alipayIntent);
                            } catch (ActivityNotFoundException e) {
                                toast("请先安装支付宝");
                            }
                        } else if (type.equals("3")) {
                            // Type "3" passes the returned URL unchanged to WebActivity through
                            // the "url" extra.
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", bean.getData().getUrl());
                            startActivity(intent);
                        }
                    } else if (bean.getCode() == 20001) {
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    } else {
                        toast(bean.getMessage());
                    }
                } else {
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<NextBean> call, Throwable t) {
                // On failure the indicator is hidden before logging, so it does not stay up after
                // a request fails.
                catorviewcatorview.setVisibility(View.GONE);
                log(t.toString());
                toast("连接失败");
            }
        });
    }
}
