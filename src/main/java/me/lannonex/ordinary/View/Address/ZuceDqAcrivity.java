/*
 * Fetches a list of schools from the server and shows it; tapping a school sends a registration
 * request that combines the phone, password and code received through the launching Intent with
 * that school's id. On success it stores the returned access token in MyApp and in shared
 * preferences, saves the school id under DUID, opens SuperHome and clears the tracked activities.
 * A spinner is shown during each request. initData and initEvent use views found in initView, so
 * that must run first.
 */
package me.lannonex.ordinary.View.Address;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.Address.Adapter.DqAdapter;
import me.lannonex.ordinary.View.Address.SchoolBean.Items;
import me.lannonex.ordinary.View.Address.SchoolBean.SchoolList;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.SetPass.Bean.SetPassBean;
import me.lannonex.ordinary.View.SuperHome.SuperHome;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZuceDqAcrivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout dq_lin_back;
    private ListView dq_list;
    /**
     * Set only by a successful school-list response; list taps can only happen once the adapter
     * built from it is in place.
     */
    private List<Items> bean;
    private String phoneStr = "";
    private String pass = "";
    private String codeStr = "";
    private String schoolStr = "";
    private AVLoadingIndicatorView catorviewcatorview;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.zhuce_activity_dq);
        dq_lin_back = findView(R.id.dq_lin_back);
        catorviewcatorview = findView(R.id.catorviewcatorview);
        dq_list = findView(R.id.dq_list);
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // defaults.
        phoneStr = getIntent().getStringExtra("phone");
        pass = getIntent().getStringExtra("pass");
        codeStr = getIntent().getStringExtra("code");
        catorviewcatorview.setVisibility(View.VISIBLE);
        Call<SchoolList> call = HttpUtils.Instance().schoolList(1);
        call.enqueue(new Callback<SchoolList>() {
            @Override
            public void onResponse(Call<SchoolList> call, Response<SchoolList> response) {
                catorviewcatorview.setVisibility(View.GONE);
                // A null body shows the generic error toast; a body with a code other than the two
                // handled ones only hides the spinner.
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {
                        bean = response.body().getData().getItems();
                        for (Items bean1 : bean) {
                            log(bean1.getName() + "1");
                        }
                        dq_list.setAdapter(new DqAdapter(bean,getActivity()));
                    } else if (response.body().getCode() == 20001){

                        // On code 20001 the tracked activities are cleared through MyApp.deleteAct
                        // and the login screen is opened.
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    }
                } else {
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
        switch (v.getId()) {
            case R.id.dq_lin_back:
                // The back button just finishes, sending no result.
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in a field, not only in the map, because the register callback later saves it under
        // DUID.
        schoolStr = bean.get(position).getId()+"";
        // Request keys are userName, password, code and school; phone, pass and code may be null
        // if the Intent lacked them.
        Map<String, String> map = new HashMap<>();
        map.put("userName",phoneStr);
        map.put("password",pass);
        map.put("code",codeStr);
        map.put("school",schoolStr);
        register(map);

    }
    private void register(Map<String,String> map){
        catorviewcatorview.setVisibility(View.VISIBLE);
        Call<SetPassBean> call = HttpUtils.Instance().register(map);
        call.enqueue(new Callback<SetPassBean>() {
            @Override
            public void onResponse(Call<SetPassBean> call, Response<SetPassBean> response) {
                catorviewcatorview.setVisibility(View.GONE);
                if (response.body() != null) {
                    SetPassBean sp = response.body();
                    if (sp.getCode() == 10000) {
                        toast("注册成功");
                        // The token is kept both in MyApp for this run and in shared preferences
                        // under access_token.
                        MyApp.setToken(sp.getData().getAccess_token());
                        SharedPreferencesUtils.getInstance(getActivity()).saveString("access_token",sp.getData().getAccess_token());
                        SharedPreferencesUtils.getInstance(getActivity()).saveString("DUID",schoolStr);
                        startActivity(SuperHome.class);
                        MyApp.deleteAct();
                    } else {
                        // Every code other than 10000, including 20001, only shows the server's
                        // message here.
                        toast(sp.getMessage());
                    }
                } else {
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<SetPassBean> call, Throwable t) {
                // Both callbacks hide the spinner, so it comes down however the request ends.
                catorviewcatorview.setVisibility(View.GONE);
                toast("链接失败");
                log(t.toString());
            }
        });
    }
}
