/*
 * Loads a list of goods for the id stored under "DUID" in shared preferences, shows them in a grid
 * through ShopListAdapter, and turns the quantities chosen there into an order. initData starts an
 * asynchronous Retrofit call whose callback installs the adapter. The buy button reads the
 * adapter's list back, keeps items with a non-zero count and totals count times price. Only a
 * total of at least 10 opens a confirmation dialog, which passes the chosen items to
 * AddressMassageAcitivity. A response code of 20001 clears all stored preferences and sends the
 * user to LoginActivity.
 */
package me.lannonex.ordinary.View.ShopActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.CustomDialog;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.Address.AddressMassageAcitivity;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.SuperHome.SchoolBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopActivity extends BaseActivity implements View.OnClickListener{
    private GridView list_shangping;
    private LinearLayout shop_lin_back;
    /**
     * Sent as the second request argument in string form; nothing here changes it, so the request
     * always carries "0".
     */
    private int code = 0;
    /**
     * Stays null until a successful response arrives; onClick then uses an empty list instead, so
     * tapping buy early shows the "choose goods" toast.
     */
    private ShopListAdapter adapter;
    private SchoolBean body;
    private TextView lijigoumai_tv;
    private AVLoadingIndicatorView catorview;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_shop);
        list_shangping = findView(R.id.list_shangping);
        shop_lin_back = findView(R.id.shop_lin_back);
        lijigoumai_tv = findView(R.id.lijigoumai_tv);
        catorview = findView(R.id.catorview);
    }

    @Override
    public void initData() {
        super.initData();
        shopData();
    }

    private void shopData(){
        String dqid = SharedPreferencesUtils.getInstance(getActivity()).getString("DUID");
        Call<SchoolBean> call = HttpUtils.Instance().shapWaresList(dqid,code+"");
        call.enqueue(new Callback<SchoolBean>() {
            @Override
            public void onResponse(Call<SchoolBean> call, Response<SchoolBean> response) {
                // The loading indicator is hidden on every response and on failure, so it never
                // stays visible after the call ends.
                catorview.setVisibility(View.GONE);
                if(response.body() != null){
                    body=response.body();
                    // 10000 means success; the adapter is given the returned data list, which it
                    // keeps and later mutates with the chosen counts.
                    if(body.getCode()==10000){
                        adapter = new ShopListAdapter(getActivity(),body.getData());
                        list_shangping.setAdapter(adapter);
                    }
                    else if(body.getCode()==20001){
                        toast("登录失效，请重新登录");
                        getActivity().finish();
                        SharedPreferencesUtils.getInstance(getActivity()).clear();
                        startActivity(LoginActivity.class);
                    }else{
                        toast(body.getMessage());
                    }
                }else{
                    toast("错误代码【0001】");
                }
            }
            @Override
            public void onFailure(Call<SchoolBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                log(t.toString());
                toast("链接失败");
                log("QAQ");
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        shop_lin_back.setOnClickListener(this);
        lijigoumai_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_lin_back:
                getActivity().finish();
                break;

            case R.id.lijigoumai_tv:
                // This is the adapter's live list, so the counts reflect every plus and minus tap
                // made in the grid.
                final List<SchoolBean.DataBean> list = adapter == null ? new ArrayList<SchoolBean.DataBean>() : adapter.getList();
                final List<SchoolBean.DataBean>shopList = new ArrayList<>();
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getNum()!=0){
                        shopList.add(list.get(i));
                    }
                }
                if(shopList.size()==0){
                    toast("请选择您要购买的商品!");
                }else{
                    // Total in whole yuan, using integer prices. Example: two items at 3 and one
                    // at 5 give 2*3 + 1*5 = 11, which opens the dialog; two at 3 and one at 2 give
                    // 8, which shows the minimum-order toast.
                    int zongjiage=0;
                    for(int i=0;i<shopList.size();i++){
                        int money=shopList.get(i).getMoney();
                        zongjiage = zongjiage + shopList.get(i).getNum()*money;
                    }
                    // Orders below 10 are refused before any dialog is built.
                    if(zongjiage>=10){
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        builder.setMessage("您一共需要支付"+zongjiage+"元，是否立即前往支付。");
                        builder.setPositiveButton("立即支付",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getActivity(),AddressMassageAcitivity.class);
                                        Bundle bundle = new Bundle();
                                        // Only the filtered items with a non-zero count are sent,
                                        // as one Serializable list under the key "body".
                                        bundle.putSerializable("body",(Serializable)shopList);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }else{
                        toast("对不起，10元起送哦");
                    }


                }
                break;
                default:
                    break;
        }
    }
}
