/*
 * Lists the user's saved addresses and lets one be picked, either to hand back to the caller or to
 * place an order for the goods passed in under the "body" extra. initData loads the list over the
 * network into the body field, which item clicks, long clicks and the order popup all index by
 * list position. Without goods, a tap returns the address with result code 2; with goods, a tap
 * opens a remark popup and then submits the order. Long-pressing opens a two-button popup whose
 * actions call moren or delete for that address, and adding, deleting and pulling to refresh all
 * reload through initData.
 */
package me.lannonex.ordinary.View.Address;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.Bean.GaoMaiBean;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.Address.Adapter.AddressAdapter;
import me.lannonex.ordinary.View.Address.AddressBean.AddressListBean;
import me.lannonex.ordinary.View.Address.AddressBean.Data;
import me.lannonex.ordinary.View.Address.DeleteBean.DeleteBean;
import me.lannonex.ordinary.View.Home.HomeActivity;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.Recharge.Recharge.Recharge;
import me.lannonex.ordinary.View.Register.Bean.GetCodeBean;
import me.lannonex.ordinary.View.SuperHome.SchoolBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressMassageAcitivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private LinearLayout address_lin_back;
    private ListView address_list;
    private AVLoadingIndicatorView catorview;
    private SwipeRefreshLayout address_swipe;
    private TextView address_tv_add;
    /**
     * Addresses from the last successful load; null until then and replaced on every reload, so
     * positions from the list view map straight into it.
     */
    private List<Data> body;
    /**
     * Goods to order, taken from the launching intent; null means the screen is only used to
     * choose an address.
     */
    private List<SchoolBean.DataBean> shopList;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_address_massage);
        // Registers this activity through MyApp.addAct; the 20001 branches and the order-success
        // branch later call MyApp.deleteAct.
        MyApp.addAct(getActivity());
        address_lin_back = findView(R.id.address_lin_back);
        address_list = findView(R.id.address_list);
        catorview = findView(R.id.catorviewcatorview);
        address_swipe = findView(R.id.address_swipe);
        address_tv_add = findView(R.id.address_tv_add);
    }

    @Override
    public void initData() {
        super.initData();
        // When the intent has no extras, getExtras returns null and the exception is swallowed,
        // leaving shopList null and putting the screen in pick-only mode. Because initData runs
        // again on every reload, the extra is re-read each time.
        try {
            shopList = (List<SchoolBean.DataBean>) getIntent().getExtras().getSerializable("body");
        }catch (Exception e){

        }
        // Both the spinner and the swipe indicator are shown, so the first load and a
        // pull-to-refresh look the same; both callbacks below hide both.
        catorview.setVisibility(View.VISIBLE);
        address_swipe.setRefreshing(true);
        Call<AddressListBean> call = HttpUtils.Instance().addressList();
        call.enqueue(new Callback<AddressListBean>() {
            @Override
            public void onResponse(Call<AddressListBean> call, Response<AddressListBean> response) {
                catorview.setVisibility(View.GONE);
                address_swipe.setRefreshing(false);
                log(response.body()+"aa");
                if (response.body()!=null){
                    // Code 10000 is the success case; a new adapter is built over the fresh list
                    // each time instead of updating the old one.
                    if (response.body().getCode()==10000){
                        AddressListBean bean = response.body();
                        body = bean.getData();
                        address_list.setAdapter(new AddressAdapter(body,getActivity()));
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
            public void onFailure(Call<AddressListBean> call, Throwable t) {
                catorview.setVisibility(View.GONE);
                address_swipe.setRefreshing(false);
                log(t.toString());
                toast("链接失败");
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        address_lin_back.setOnClickListener(this);
        address_tv_add.setOnClickListener(this);
        address_swipe.setOnRefreshListener(this);
        address_list.setOnItemClickListener(this);
        address_list.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_lin_back:
                getActivity().finish();
            break;
            case R.id.address_tv_add:
                // Request code 1 is passed, but onActivityResult only checks the result code,
                // which NewAddress sets to 1 after a successful save.
                Intent intent = new Intent(getActivity(),NewAddress.class);
                startActivityForResult(intent,1);
            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 means a new address was saved, so the list is fetched again; a cancelled
        // or any other result changes nothing.
        switch (resultCode){
            case 1:
                initData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Relies on body having loaded; position indexes the same list the adapter was built from.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (shopList == null){
            // Result code 2 carries the chosen Data under "address"; the HomeActivity class in the
            // intent plays no part in delivering a result, the caller only reads the extras.
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("address",body.get(position));
            intent.putExtras(bundle);
            setResult(2,intent);
            getActivity().finish();
        }else{
            showPopupWindow(address_list,position);
        }
    }
    /**
     * Opens a centred popup with a text box for a remark; confirming builds the order from
     * shopList and the address at position and sends it, while cancelling or touching outside just
     * closes it. The activity window is dimmed while the popup is up.
     */
    public void showPopupWindow(View view,int position) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_edittext, null);
        contentView.setFocusableInTouchMode(false);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final EditText editText = contentView.findViewById(R.id.edit_text);
        TextView editQuery = contentView.findViewById(R.id.edit_query);
        TextView quxiao = contentView.findViewById(R.id.edit_quxiao);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText("备注：");

        editQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also runs the dismiss listener set below, which restores the
                // window's full opacity before the request starts.
                popupWindow.dismiss();
                String text = editText.getText().toString().trim();
                JsonArray jsonArray = new JsonArray();
//                用于记录商品的数组
                log(text+"");
                // Each goods entry becomes one object with its shop_id and num, so two goods give
                // a two-element array, which is then sent as a single JSON string.
                for (int i = 0;i<shopList.size();i++){
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("shop_id", shopList.get(i).getId());
                    jsonObject.addProperty("num",shopList.get(i).getNum());
                    jsonArray.add(jsonObject);
                }
                catorview.setVisibility(View.VISIBLE);

                if (text==null){
                    log(123);
                }
                // The remark and the address id are turned into strings by appending to an empty
                // string; an empty remark is sent as an empty string.
                Call<GaoMaiBean> call = HttpUtils.Instance().buyShop(jsonArray.toString(),text+"",body.get(position).getId()+"");
                call.enqueue(new Callback<GaoMaiBean>() {
                    @Override
                    public void onResponse(Call<GaoMaiBean> call, Response<GaoMaiBean> response) {
                        catorview.setVisibility(View.GONE);
                        GaoMaiBean bean = response.body();
                        if (bean!=null){
                            // 10000 means the order went through and MyApp.deleteAct is called;
                            // 20004 sends the user to recharge; 20001 also clears stored
                            // preferences before opening login; any other code shows the server's
                            // message.
                            if (bean.getCode() == 10000){
                                toast("下单成功！");
                                MyApp.deleteAct();
                            }else if (bean.getCode()==20004){
                                toast("余额不足！请充值");
                                startActivity(Recharge.class);
                            }else if (bean.getCode()==20001){
                                toast("登录失效，请重新登录");
                                MyApp.deleteAct();
                                SharedPreferencesUtils.getInstance(getActivity()).clear();
                                startActivity(LoginActivity.class);
                            }else{
                                toast(bean.getMessage());
                            }
                        }else{
                            toast("错误代码【0001】");
                        }
                    }

                    @Override
                    public void onFailure(Call<GaoMaiBean> call, Throwable t) {
                        catorview.setVisibility(View.GONE);
                        log(t.toString());
                        toast("链接失败");
                    }
                });

            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Focusable so the EditText inside can take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Closes the popup when an ACTION_OUTSIDE event reaches it and consumes that event; all
        // other touches return false and are handled normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_OUTSIDE){
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Dims the activity window to half opacity while the popup shows; the same attributes
        // object is set back to full opacity in the dismiss listener, so every way of closing the
        // popup undoes the dim.
        final WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
        wlBackground.alpha = 0.5f;
        getWindow().setAttributes(wlBackground);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                wlBackground.alpha =1f;
                getWindow().setAttributes(wlBackground);
            }
        });
        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Returning true consumes the long press, so onItemClick does not also fire for the same
     * gesture.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PictureChoice(body.get(position).getId());
        return true;
    }

    /**
     * Shows a bottom-anchored popup with two buttons; the first calls moren and the second delete
     * for the given address id, each closing the popup after starting its request.
     */
    private void PictureChoice(final int id) {
        final ReleasePicturePopWindow pic_Pop = new ReleasePicturePopWindow(this);
        pic_Pop.getRelesePic_PZ().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moren(id);
                pic_Pop.dismiss();
            }
        });
        pic_Pop.getRelesePic_SC().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(id);
                pic_Pop.dismiss();
            }
        });
        View v = LayoutInflater.from(this).inflate(R.layout.releasepicture_popwindow_layout, null);
        pic_Pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the address id to HttpUtils.moren and reports code 10000 with a toast; unlike delete,
     * the list is not reloaded afterwards.
     */
    private void moren(int id) {
        catorview.setVisibility(View.VISIBLE);
        Call<GetCodeBean> call = HttpUtils.Instance().moren(id);
        call.enqueue(new Callback<GetCodeBean>() {
            @Override
            public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                catorview.setVisibility(View.GONE);
                if (response.body()!=null){
                        if (response.body().getCode() == 10000){
                            toast("设置成功");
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
            public void onFailure(Call<GetCodeBean> call, Throwable t) {
                toast("连接失败");
                log(t.toString());
                catorview.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Deletes the address with this id on the server and, on code 10000, reloads the whole list
     * through initData so body and the adapter match the server again.
     */
    private void delete(int id) {
        catorview.setVisibility(View.VISIBLE);
        Call<DeleteBean> call = HttpUtils.Instance().deleteAddress(id);
        call.enqueue(new Callback<DeleteBean>() {
            @Override
            public void onResponse(Call<DeleteBean> call, Response<DeleteBean> response) {
                catorview.setVisibility(View.GONE);
                if (response.body()!=null){
                    if (response.body().getCode() == 10000){
                        toast("删除成功");
                        initData();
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
            public void onFailure(Call<DeleteBean> call, Throwable t) {
                toast("连接失败");
                log(t.toString());
                catorview.setVisibility(View.GONE);
            }
        });
    }
}
