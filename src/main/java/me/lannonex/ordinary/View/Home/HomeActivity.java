/*
 * Builds a parcel-pickup order. The user picks a courier company and a delivery address on other
 * screens, a date in a DatePickerDialog, and a size and floor option in two radio groups, then
 * types a count, a note and a value for exe_num. onActivityResult and onCheckedChanged store these
 * choices in fields that put reads later. put checks that the required values are present and
 * prices the order, and showDel asks the user to confirm. Confirming compares the total with the
 * balance from the launching Intent's "jine" extra, then enqueues addOrder. Success clears the
 * form and opens MyPutActivity; an expired login clears stored preferences and opens
 * LoginActivity.
 */
package me.lannonex.ordinary.View.Home;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.CustomDialog;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.Address.AddressBean.Data;
import me.lannonex.ordinary.View.Address.AddressMassageAcitivity;
import me.lannonex.ordinary.View.Express.ExpressActivity;
import me.lannonex.ordinary.View.Home.UserBean.FuBean;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.MyPutActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "BaseActivity";
    /**
     * 假装返回按钮
     */
    private LinearLayout home_lin_back;
    /**
     * 快递
     */
    private LinearLayout home_lin_kuaidi;
    /**
     * 快递公司名
     */
    private TextView home_tv_kuaidi;
    //提示框
    private AVLoadingIndicatorView catorview;
    /**
     * 代收快递日期
     */
    private LinearLayout home_lin_time;
    /**
     * 显示日期
     */
    private TextView home_tv_time;
    /**
     * 地址控件
     */
    private LinearLayout home_lin_address;
    /**
     * 显示地址
     */
    private TextView home_tv_address;
    /**
     * 点击发帖
     */
    private ImageView home_img_put;
    //数量
    private EditText home_tv_num;
    /**
     * 备注
     */
    private EditText home_beizhi_ed;
    /**快递公司信息*/
    private me.lannonex.ordinary.View.Express.Bean.Data express;
    /**运送地址信息*/
    private Data address;
    //日期操作
    private int mYear;
    private int mMonth;
    /**
     * mMonth holds Calendar's zero-based month until display adds one for the label.
     */
    private int mDay;
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    private final int DATE_DIALOG = 1;
    /**
     * 快递大小
     */
    private RadioGroup home_radio_class;
    /**
     * 快递地址选择
     */
    private RadioGroup home_radio_weizhi;
    /**
     * Price per item by size (3 large, 2 medium, 1 small) and the multiplier in put; it starts at
     * 3 to match the default large size.
     */
    private int classMoney = 3;
    /**
     * 1 means delivered upstairs and 0 means not; put adds its floor surcharge only when this is
     * 1.
     */
    private int weizhiMoney = 1;
    private String shuliang ="";
    //数量
    private int sl;
    //快递总钱数
    private double zongqian=0;
    private String riqi;
    //是否上楼
    private String wz="0";
    //快递大小
    private String lx="2";
    private EditText exe_num;
    //金额
    private String jine="";
    //默认日期选择
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

        // Called when the user confirms a date; it stores the picked values and refreshes the
        // label.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            //修改日历控件的年，月，日
            //这里的year,monthOfYear,dayOfMonth的值与DatePickerDialog控件设置的最新值一致
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            display();
        }
    };
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_home);
        MyApp.addAct(this);
        home_lin_back = findView(R.id.home_lin_back);
        home_lin_kuaidi = findView(R.id.home_lin_kuaidi);
        home_tv_kuaidi = findView(R.id.home_tv_kuaidi);
        catorview = findView(R.id.catorview);
        home_lin_time = findView(R.id.home_lin_time);
        home_tv_time = findView(R.id.home_tv_time);
        home_lin_address = findView(R.id.home_lin_address);
        home_tv_address = findView(R.id.home_tv_address);
        home_img_put = findView(R.id.home_img_put);
        home_tv_num = findView(R.id.home_tv_num);
        home_radio_class = findView(R.id.home_radio_class);
        home_radio_weizhi = findView(R.id.home_radio_weizhi);
        home_beizhi_ed = findView(R.id.home_beizhi_ed);
        exe_num = findView(R.id.home_lin_exe_num);
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra returns null when the launching Intent has no "jine" extra.
        jine = getIntent().getStringExtra("jine");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        home_lin_back.setOnClickListener(this);
        home_lin_kuaidi.setOnClickListener(this);
        home_lin_time.setOnClickListener(this);
        home_lin_address.setOnClickListener(this);
        home_img_put.setOnClickListener(this);
        // Both radio groups share one listener, and onCheckedChanged tells them apart by the group
        // id.
        home_radio_class.setOnCheckedChangeListener(this);
        home_radio_weizhi.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_lin_back:
                getActivity().finish();
                break;
            case R.id.home_lin_kuaidi://快递公司
                Intent intent = new Intent(getActivity(), ExpressActivity.class);
                // Both pickers use request code 1, so onActivityResult tells them apart by result
                // code instead.
                startActivityForResult(intent,1);
                break;
            case R.id.home_lin_address://地址
                Intent intent1 = new Intent(getActivity(), AddressMassageAcitivity.class);
                startActivityForResult(intent1,1);
                break;
            case R.id.home_lin_time://快递时间
                // The date fields are reset to today before showing the dialog.
                final Calendar ca = Calendar.getInstance();
                mYear = ca.get(Calendar.YEAR);
                mMonth = ca.get(Calendar.MONTH);
                mDay = ca.get(Calendar.DAY_OF_MONTH);
                showDialog(DATE_DIALOG);
                break;
            case R.id.home_img_put://点击发布
                put();
                break;

        }
    }
    //费用提示框
    private void showDel(){
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // zongqian is a double, so the message shows a decimal, e.g. "8.0" for two large items
        // carried upstairs.
        builder.setMessage("您一共需要支付"+zongqian+"元，是否立即前往支付。");
        builder.setTitle("*具体金额为：数量*快件大小（大件3元，中件2元，小件1元）+是否上楼（大件上楼加2元，中小件上楼加1元）.");
        builder.setPositiveButton("立即支付", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                if(!jine.equals("")){
                    // The order is submitted only when the total is at most the balance; a balance
                    // of "10" allows a total of 8.0 but not 11.0.
                    if(zongqian<=Double.parseDouble(jine)){
                        catorview.setVisibility(View.VISIBLE);
                        // The ids, count and option codes are turned into strings for the request;
                        // the note and exe_num are sent as typed, trimmed.
                        Call<FuBean> call = HttpUtils.Instance().addOrder(""+address.getId()
                                ,""+express.getId(),riqi,""+sl,lx,wz,home_beizhi_ed.getText().toString().trim()
                        ,exe_num.getText().toString().trim());
                        call.enqueue(new Callback<FuBean>() {
                            @Override
                            public void onResponse(Call<FuBean> call, Response<FuBean> response) {
                                // The confirmation dialog stays open while the request runs and is
                                // closed only in these callbacks, so the user sees it until a
                                // reply or failure arrives.
                                dialog.dismiss();
                                catorview.setVisibility(View.GONE);
                                if(response.body()!=null){
                                    FuBean bean = response.body();
                                    if(bean.getCode()==10000){
                                        toast("发布成功");
                                        // A successful order resets the courier, address, date,
                                        // count and note, so the next order must pick them again.
                                        address=null;
                                        express=null;
                                        home_tv_kuaidi.setText("");
                                        home_tv_address.setText("");
                                        home_tv_time.setText("");
                                        home_tv_num.setText("");
                                        riqi="";
                                        home_beizhi_ed.setText("");
                                        startActivity(MyPutActivity.class);
                                    }else if(bean.getCode()==20001){
                                        toast("登录失效，请重新登录");
                                        getActivity().finish();
                                        SharedPreferencesUtils.getInstance(getActivity()).clear();
                                        startActivity(LoginActivity.class);
                                    }else {
                                        toast(bean.getMessage());
                                    }
                                }else {
                                    toast("错误代码【0001】");
                                }
                            }

                            @Override
                            public void onFailure(Call<FuBean> call, Throwable t) {
                                dialog.dismiss();
                                log(t.toString());
                                toast("连接失败");
                                catorview.setVisibility(View.GONE);
                            }
                        });
                    }else {
                        toast("余额不足！您一共需支付"+zongqian+"元");
                        dialog.dismiss();
                    }
                }else {
                    toast("错误代码【00002】");
                }
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * 计算总金额并弹出支付提示框
     */
    private void put(){
        shuliang = home_tv_num.getText().toString().trim();
        riqi = home_tv_time.getText().toString().trim();
        // Count, courier, address and date are required; the note and exe_num are not checked
        // here.
        if (!shuliang.equals("")&&express!=null&&address!=null&&!riqi.equals("")){
            // Integer.parseInt throws NumberFormatException for text that is not a whole number.
            sl = Integer.parseInt(shuliang);
            if (weizhiMoney==1){
                // Large items carried upstairs add a flat 2 to the whole order, not per item: 2
                // items give 2*3+2 = 8.
                if(classMoney==3){
                    zongqian = sl*classMoney;
                    zongqian +=2;
                    log("大件上楼"+zongqian);
                }else{
                    log("中小件上楼");
                    // Medium or small items carried upstairs add a flat 1: 2 medium items give
                    // 2*2+1 = 5.
                    zongqian = sl*classMoney+1;
                }
            }else if (weizhiMoney==0){
                // Without the floor option the total is count times unit price: 3 small items give
                // 3.
                zongqian = sl*classMoney;
                log("不上楼");
            }
            showDel();
        }else {
            toast("请完善您的信息");
        }
    }
    //日期框
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                // The picker opens on the date stored in mYear, mMonth and mDay, which onClick has
                // just set to today.
                return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
        }
        // No other dialog id is used, so any other id gets no dialog.
        return null;
    }
    //显示日期
    public void display() {
        // Converts the zero-based month to calendar numbering for the label and keeps the new
        // value in mMonth.
        mMonth = mMonth+1;
        // The label text is also what put reads back into riqi and sends with the order.
        home_tv_time.setText(mYear + "年-" + mMonth + "月-" + mDay+"日");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 comes back with a courier under "list" and result code 2 with an address
        // under "address"; any other result code is ignored.
        switch (resultCode){
            case 1:
                express = (me.lannonex.ordinary.View.Express.Bean.Data) data.getExtras().getSerializable("list");
                home_tv_kuaidi.setText(express.getName());
                break;
            case 2:
                address = (Data) data.getExtras().getSerializable("address");
                home_tv_address.setText(address.getAddress());
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()){
            case R.id.home_radio_class:
                // Each size button sets both the local price and the server size code.
                switch (checkedId){
                    case R.id.home_radio_da:
                        classMoney = 3;
                        lx="2";
                        break;
                    case R.id.home_radio_zhong:
                        classMoney = 2;
                        lx = "1";
                        break;
                    case R.id.home_radio_xiao:
                        classMoney = 1;
                        lx = "0";
                        break;

                }
                break;
            case R.id.home_radio_weizhi:
                switch (checkedId){
                    case R.id.home_radio_up:
                        // The upstairs option sets the surcharge flag and the server code "0".
                        weizhiMoney = 1;
                        wz = "0";
                        break;
                    case R.id.home_radio_down:
                        weizhiMoney = 0;
                        wz = "1";
                        break;

                }
                break;
            default:
                break;
        }
    }
}
