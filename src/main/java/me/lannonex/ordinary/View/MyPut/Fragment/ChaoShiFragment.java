/*
 * Shows a pageable list of shop orders loaded with HttpUtils.Instance().shopOrderList(page).
 * Pull-to-refresh runs initData, which reloads page 1, and LoadListView's load callback runs
 * onLoad, which appends the next page. initData creates the items list and the adapter, and
 * downData only appends to that list and notifies the adapter, so a load needs an earlier initData
 * response with code 10000. The page field is shared by these paths: onLoad raises it before
 * requesting, and the error branches in downData lower it again so the next load asks for the same
 * page. Tapping a row opens ShopOrderDetails for that row.
 */
package me.lannonex.ordinary.View.MyPut.Fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import me.lannonex.ordinary.Base.BaseFragment;
import me.lannonex.ordinary.Bean.ShopListBean;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.LoadListView;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.Adapter.MyPutShopAdapter;
import me.lannonex.ordinary.View.OrderDetails.ShopOrderDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChaoShiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadListView.OnLoadListener {

    private SwipeRefreshLayout myput_swipe;
    private LoadListView myput_list;
    /**
     * The last page requested. initData sets it back to 1, and onLoad and downData move it up and
     * down.
     */
    private int page = 1;
    private ShopListBean bean;
    private AVLoadingIndicatorView catorview;
    /**
     * The adapter is built over this same list, so appending to it in downData and then calling
     * notifyDataSetChanged shows the new rows.
     */
    private List<ShopListBean.DataBean.ItemsBean> items;
    private MyPutShopAdapter myPutAdapter;

    @Override
    public View onCreateView(LayoutInflater inflatet, @Nullable ViewGroup container) {
        return inflatet.inflate(R.layout.chaoshi_fragment_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        myput_swipe = findView(R.id.myput_swipe);
        myput_list = findView(R.id.myput_list);
        catorview = findView(R.id.catorviewcatorview);

    }

    @Override
    public void initData() {
        super.initData();
        // A refresh always starts again at page 1 and drops any pages that were appended.
        page = 1;
        catorview.setVisibility(View.VISIBLE);
        myput_swipe.setRefreshing(true);
        Call<ShopListBean> call = HttpUtils.Instance().shopOrderList(page);
        call.enqueue(new Callback<ShopListBean>() {
            @Override
            public void onResponse(Call<ShopListBean> call, Response<ShopListBean> response) {
                catorview.setVisibility(View.GONE);
                myput_swipe.setRefreshing(false);
                // When Retrofit has no body, as with a non-2xx status, the spinners are still
                // hidden but nothing else happens.
                if (response.body() != null) {
                    bean = response.body();
                    if (bean.getCode() == 10000) {
                        items = bean.getData().getItems();
                        // A new adapter is made on every refresh, so it replaces the old rows
                        // instead of adding to them.
                        myPutAdapter = new MyPutShopAdapter(getActivity(),items);
                        myput_list.setAdapter(myPutAdapter);
                    } else if (bean.getCode() == 20001){
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    }else {
                        toast(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopListBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                log("123123" + t.toString());
                toast("链接失败");
                myput_swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        myput_swipe.setOnRefreshListener(this);
        myput_list.setOnItemClickListener(this);
        myput_list.setOnLoadLinstener(this);
    }

    @Override
    public void onRefresh() {
        initData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShopOrderDetails.class);
        // The position indexes items directly, and the id is joined with "" so it is passed as a
        // String extra.
        intent.putExtra("id",  (items.get(position)).getShop_list_id() + "");
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        // The page goes up before the request. For example, page 1 becomes 2, and if that request
        // fails downData sets it back to 1.
        page++;
        downData();
    }

    private void downData() {
        catorview.setVisibility(View.VISIBLE);
        myput_swipe.setRefreshing(true);
        Call<ShopListBean> call = HttpUtils.Instance().shopOrderList(page);
        call.enqueue(new Callback<ShopListBean>() {
            @Override
            public void onResponse(Call<ShopListBean> call, Response<ShopListBean> response) {
                catorview.setVisibility(View.GONE);
                myput_swipe.setRefreshing(false);
                // Each response clears LoadListView's loading state so a later scroll can start
                // another load.
                myput_list.setOnLoading(false);
                if (response.body() != null){
                    bean = response.body();
                    if (bean.getCode() == 10000) {
                        items.addAll(bean.getData().getItems());
                        myPutAdapter.notifyDataSetChanged();
                    }else if (bean.getCode() == 20001){
                        // The page is lowered again so that a later load asks for this same page
                        // number.
                        page--;
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    }else {
                        page--;
                        toast(bean.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ShopListBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                log("123123" + t.toString());
                // A transport failure also returns the page to its previous value.
                page--;
                toast("链接失败");
                myput_swipe.setRefreshing(false);
                myput_list.setOnLoading(false);
            }
        });
    }
}
