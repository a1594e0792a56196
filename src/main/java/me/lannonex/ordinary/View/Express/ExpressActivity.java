/*
 * Shows a sorted list of entries, each a name and an id, fetched from the server, and lets the
 * user pick one: tapping an entry puts its Data into a result Intent with result code 1 and
 * finishes. The header button toggles between the popular list loaded by initData and the full
 * list loaded by downAll. Both loads are handled the same way and both replace the shared lists
 * field that the adapter, the side bar and item clicks read. The side bar jumps to the first entry
 * whose first letter matches the touched one.
 */
package me.lannonex.ordinary.View.Express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.Express.Adapter.ExpressAdapter;
import me.lannonex.ordinary.View.Express.Bean.Data;
import me.lannonex.ordinary.View.Express.Bean.ExpressBean;
import me.lannonex.ordinary.View.Express.zdyView.SideBar;
import me.lannonex.ordinary.View.Home.HomeActivity;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout express_lin_back;
    private ListView express_list;
    private ExpressBean bean;
    /**
     * Starts empty and is replaced, not cleared, on each successful load, so side-bar touches
     * before any data arrives match nothing.
     */
    private ArrayList<Data> lists = new ArrayList<>();
    private ExpressAdapter adapter;
    private TextView express_tv_all;
    /**
     * 0 while the popular list was last requested, 1 for the full list; it flips as soon as the
     * button is pressed, before the response arrives.
     */
    private int code = 0;
    private AVLoadingIndicatorView catorview;
    private SideBar sideBar;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_express);
        MyApp.addAct(this);
        express_lin_back = findView(R.id.express_lin_back);
        express_list = findView(R.id.express_list);
        express_tv_all = findView(R.id.express_tv_all);
        //圈圈
        catorview = findView(R.id.catorview);
        //右侧侧边栏
        sideBar = findViewById(R.id.side_bar);
    }

    @Override
    public void initData() {
        super.initData();
        // The popular list is what loads first.
        Call<ExpressBean> call = HttpUtils.Instance().popularExpress();
        catorview.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ExpressBean>() {
            @Override
            public void onResponse(Call<ExpressBean> call, Response<ExpressBean> response) {
                catorview.setVisibility(View.GONE);
                if (response.body() != null) {
                    bean = response.body();
                    if (bean.getCode() == 10000){
                        lists = new ArrayList<>();

                        for (int i = 0; i < bean.getData().size(); i++) {
                            // Only name and id are copied; Collections.sort below needs Data to be
                            // Comparable, and the resulting order comes from its compareTo.
                            lists.add(new Data(bean.getData().get(i).getName(), bean.getData().get(i).getId()));
                        }
                        Collections.sort(lists);
                        adapter = new ExpressAdapter(getActivity(), lists);
                        express_list.setAdapter(adapter);
                    } else if (bean.getCode() == 20001){

                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    } else {
                        // Any other code shows the server's message.
                        toast(bean.getMessage());

                    }

                } else {
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<ExpressBean> call, Throwable t) {
                log(t.toString());
                catorview.setVisibility(View.GONE);
                toast("链接失败");
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        express_lin_back.setOnClickListener(this);
        express_tv_all.setOnClickListener(this);
        express_list.setOnItemClickListener(this);
        //设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // Linear scan for the first entry whose first letter matches, ignoring case: with
                // first letters A, A, B, C, touching b selects index 2; no match leaves the
                // selection where it was.
                for (int i = 0; i < lists.size(); i++) {
                    if (selectStr.equalsIgnoreCase(lists.get(i).getFirstLetter())) {
                        express_list.setSelection(i);                    //选择到首字母出现的位置
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.express_lin_back:
                getActivity().finish();
                break;
            case R.id.express_tv_all:
                // A second press reruns initData for the popular list and resets the flag; a first
                // press loads the full list. The flag changes whatever the outcome, so a failed
                // load still switches the label.
                if (code == 1) {
                    express_tv_all.setText("全部");
                    initData();
                    code = 0;
                } else {
                    express_tv_all.setText("常用");
                    downAll();
                    code = 1;
                }
                break;
        }
    }


    /**
     * Same response handling as initData, but against the expressList endpoint and without going
     * through super.initData.
     */
    private void downAll() {
        catorview.setVisibility(View.VISIBLE);
        Call<ExpressBean> call = HttpUtils.Instance().expressList();
        call.enqueue(new Callback<ExpressBean>() {
            @Override
            public void onResponse(Call<ExpressBean> call, Response<ExpressBean> response) {
                catorview.setVisibility(View.GONE);
                if (response.body() != null) {
                    bean = response.body();
                    if (bean.getCode() == 10000){
                        lists = new ArrayList<>();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            lists.add(new Data(bean.getData().get(i).getName(), bean.getData().get(i).getId()));
                        }
                        Collections.sort(lists);
                        adapter = new ExpressAdapter(getActivity(), lists);
                        express_list.setAdapter(adapter);
                    } else if (bean.getCode() == 20001){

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
            public void onFailure(Call<ExpressBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                // On failure the list keeps whatever it held before.
                toast("链接失败");
                log(t.toString());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Intent is not started: it only carries the chosen Data back to the caller through
        // setResult.
        Intent intent = new Intent(getActivity(),HomeActivity.class);
        Bundle bundle = new Bundle();
        // position indexes lists directly, which matches because the current adapter was built
        // from this same list.
        bundle.putSerializable("list",lists.get(position));
        intent.putExtras(bundle);
        setResult(1,intent);
        getActivity().finish();
    }
}
