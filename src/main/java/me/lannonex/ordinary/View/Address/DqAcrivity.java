/*
 * Fetches the selectable items from schoolList(1) into a list view and returns the tapped one to
 * the caller. The loaded list is kept in bean, so a tap at a given position picks the same Items
 * the adapter shows. The choice goes back as the "list" extra under result code 1, which
 * NewAddress reads in its onActivityResult.
 */
package me.lannonex.ordinary.View.Address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.Address.Adapter.DqAdapter;
import me.lannonex.ordinary.View.Address.SchoolBean.Items;
import me.lannonex.ordinary.View.Address.SchoolBean.SchoolList;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DqAcrivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout dq_lin_back;
    private AVLoadingIndicatorView catorviewcatorview;
    private ListView dq_list;
    /**
     * Null until the request succeeds; only replaced on code 10000.
     */
    private List<Items> bean;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_dq);
        dq_lin_back = findView(R.id.dq_lin_back);
        catorviewcatorview = findView(R.id.catorviewcatorview);
        dq_list = findView(R.id.dq_list);
    }

    @Override
    public void initData() {
        super.initData();
        catorviewcatorview.setVisibility(View.VISIBLE);
        Call<SchoolList> call = HttpUtils.Instance().schoolList(1);
        call.enqueue(new Callback<SchoolList>() {
            @Override
            public void onResponse(Call<SchoolList> call, Response<SchoolList> response) {
                catorviewcatorview.setVisibility(View.GONE);
                if (response.body()!=null){
                    if (response.body().getCode() == 10000){
                            // Each item's name is logged with a trailing 1 before the adapter is
                            // built over the same list.
                            bean = response.body().getData().getItems();
                            for (Items items :bean){
                                log(items.getName()+"1");
                            }
                            dq_list.setAdapter(new DqAdapter(bean, getActivity()));
                    }else if (response.body().getCode()==20001){
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    }
                }else{
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<SchoolList> call, Throwable t) {
                catorviewcatorview.setVisibility(View.GONE);
                log(t.toString());
                toast("链接失败");
            }
        });

    }

    @Override
    public void initEvent() {
        super.initEvent();
        dq_lin_back.setOnClickListener(this);
        dq_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult gives the caller a cancelled result, so NewAddress keeps its
        // current choice.
        switch (v.getId()) {
            case R.id.dq_lin_back:
            getActivity().finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Packs the tapped Items as a Serializable under "list"; result code 1 is what NewAddress
        // checks for, and the class named in the intent does not affect where the result goes.
        Intent intent = new Intent(getActivity(),NewAddress.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list",bean.get(position));
        intent.putExtras(bundle);
        setResult(1,intent);
        getActivity().finish();
    }
}
