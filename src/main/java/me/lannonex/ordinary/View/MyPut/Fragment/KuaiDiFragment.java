/*
 * Shows a pageable list of orders loaded with HttpUtils.Instance().orderList(page).
 * Pull-to-refresh reloads page 1 through initData, and LoadListView's load callback appends the
 * next page through downData. initData creates the shared items list and adapter, downData adds to
 * them, and the page counter is moved back whenever a load fails or returns a code other than
 * 10000. Long-pressing a row opens a ReleasePicturePopWindow whose two buttons copy that row's
 * agent phone or id to the system clipboard through setPaste.
 */
package me.lannonex.ordinary.View.MyPut.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import me.lannonex.ordinary.Base.BaseFragment;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.LoadListView;
import me.lannonex.ordinary.View.Address.ReleasePicturePopWindow;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.Adapter.MyPutAdapter;
import me.lannonex.ordinary.View.MyPut.Bean.Items;
import me.lannonex.ordinary.View.MyPut.Bean.MyPutBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KuaiDiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,LoadListView.OnLoadListener, AdapterView.OnItemLongClickListener {

    private SwipeRefreshLayout myput_swipe;
    private LoadListView myput_list;
    private int page = 1;
    private AVLoadingIndicatorView catorview;
    /**
     * This list backs the adapter. It is replaced on refresh and grown in place on load.
     */
    private List<Items> items;
    private MyPutAdapter myPutAdapter;

    @Override
    public View onCreateView(LayoutInflater inflatet, @Nullable ViewGroup container) {
        return inflatet.inflate(R.layout.kuaidi_fragment_layout, null);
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
        // A refresh always asks for page 1 and discards any pages loaded before it.
        page = 1;
        catorview.setVisibility(View.VISIBLE);
        myput_swipe.setRefreshing(true);
        Call<MyPutBean> call = HttpUtils.Instance().orderList(page);
        call.enqueue(new Callback<MyPutBean>() {
            @Override
            public void onResponse(Call<MyPutBean> call, Response<MyPutBean> response) {
                catorview.setVisibility(View.GONE);
                myput_swipe.setRefreshing(false);
                // Unlike the other branches, a null body shows a fixed error toast here.
                if (response.body() != null) {
                    MyPutBean bean = response.body();
                    if (bean.getCode() == 10000) {
                        items = bean.getData().getList();
                        // A new adapter is made over the new list each time, so the earlier rows
                        // are dropped.
                        myPutAdapter = new MyPutAdapter(getActivity(), items);
                        myput_list.setAdapter(myPutAdapter);
                    } else if(bean.getCode() == 20001){
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    }else {
                        toast(bean.getMassage());
                    }
                } else {
                    toast("错误代码【0001】");
                }
            }

            @Override
            public void onFailure(Call<MyPutBean> call, Throwable t) {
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
        myput_list.setOnLoadLinstener(this);
        myput_list.setOnItemLongClickListener(this);
    }

    @Override
    public void onRefresh() {
        initData();
    }


    @Override
    public void onLoad() {
        // The page goes up before downData sends the request. For example, page 2 becomes 3, and
        // if the load fails it is set back to 2.
        page++;
        downData();
    }


    private void downData() {
        // Only the indicator view is shown here, and the swipe refresh state is left alone during
        // paging.
        catorview.setVisibility(View.VISIBLE);
        Call<MyPutBean> call = HttpUtils.Instance().orderList(page);
        call.enqueue(new Callback<MyPutBean>() {
            @Override
            public void onResponse(Call<MyPutBean> call, Response<MyPutBean> response) {
                catorview.setVisibility(View.GONE);
                // Each response clears LoadListView's loading state so the next scroll can trigger
                // onLoad again.
                myput_list.setOnLoading(false);
                if (response.body() != null) {
                    MyPutBean bean = response.body();
                    if (bean.getCode() == 10000) {
                        items.addAll(bean.getData().getList());
                        myPutAdapter.notifyDataSetChanged();
                    } else if(bean.getCode() == 20001){
                        // Each path that is not code 10000 lowers the page again, so a later load
                        // asks for the same page.
                        page--;
                        toast("登录已失效，请重新登录");
                        MyApp.deleteAct();
                        startActivity(LoginActivity.class);
                    }else {
                        page--;
                        toast(bean.getMassage());

                    }

                } else {
                    page--;
                    toast("错误代码【0001】");

                }
            }

            @Override
            public void onFailure(Call<MyPutBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                log("123123" + t.toString());
                // A transport failure also returns the page to its previous value.
                page--;
                toast("链接失败");
                myput_list.setOnLoading(false);
            }
        });
    }

    //剪切板复制
    public void setPaste(String data) {
        // The text is stored as plain-text primary clip data with a null label, which replaces
        // what the clipboard held before.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, data);
        clipboardManager.setPrimaryClip(mClipData);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so both click listeners below can capture the pressed row.
        final Items item = items.get(position);
        final ReleasePicturePopWindow pic_Pop = new ReleasePicturePopWindow(getActivity());
        // The two buttons of the shared popup get new labels for the two copy actions.
        pic_Pop.getRelesePic_PZ().setText("复制联系电话");
        pic_Pop.getRelesePic_SC().setText("复制订单号");
        pic_Pop.getRelesePic_PZ().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pic_Pop.dismiss();
                // A null agent phone shows a message instead of copying anything.
                if (item.getAgent_phone() != null){
                    setPaste(item.getAgent_phone());
                    toast("联系电话已复制");
                }else {
                    toast("该订单还未有代理接单");
                }
            }
        });
        pic_Pop.getRelesePic_SC().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's id is put straight on the clipboard.
                setPaste(item.getId());
                toast("订单号已复制");
            }
        });
        // A newly inflated layout is passed as the view for showAtLocation. With BOTTOM and
        // CENTER_HORIZONTAL and zero offsets, the popup is placed at the bottom center.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.releasepicture_popwindow_layout, null);
        pic_Pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Returning true uses up the long press, so no ordinary item click follows it.
        return true;
    }
}
