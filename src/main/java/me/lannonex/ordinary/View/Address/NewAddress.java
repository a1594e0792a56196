/*
 * Form for adding a new address: the user types a name, phone and detail text and picks a region
 * by opening DqAcrivity, whose choice comes back through onActivityResult into itemses. Submitting
 * checks that all three fields are non-empty and a region is chosen, then sends them with
 * addBuyAddress. On success it returns result code 1, so the address list screen reloads.
 */
package me.lannonex.ordinary.View.Address;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.Address.SchoolBean.Items;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.Register.Bean.GetCodeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAddress extends BaseActivity implements View.OnClickListener {
    private LinearLayout newaddress_lin_back;
    private TextView newaddress_ed_dq,newaddress_tv_add;
    private EditText newaddress_ed_name,newaddress_ed_phone,newaddress_ed_xiangxi;
    private AVLoadingIndicatorView catorview;
    /**
     * Region picked in DqAcrivity; null until one is returned, which blocks submission.
     */
    private Items itemses;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_newaddress);
        newaddress_ed_dq = findView(R.id.newaddress_ed_dq);
        newaddress_tv_add = findView(R.id.newaddress_tv_add);
        newaddress_ed_name = findView(R.id.newaddress_ed_name);
        newaddress_ed_phone = findView(R.id.newaddress_ed_phone);
        newaddress_ed_xiangxi = findView(R.id.newaddress_ed_xiangxi);
        newaddress_lin_back = findView(R.id.newaddress_lin_back);
        catorview = findView(R.id.catorview);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        newaddress_ed_dq.setOnClickListener(this);
        newaddress_tv_add.setOnClickListener(this);
        newaddress_lin_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newaddress_lin_back:
                getActivity().finish();
            break;
            case R.id.newaddress_tv_add:
            comment();
            break;
            case R.id.newaddress_ed_dq:
                Intent intent = new Intent(getActivity(),DqAcrivity.class);
                // Request code 1 is not checked on return; only the result code 1 set by
                // DqAcrivity is.
                startActivityForResult(intent,1);
                break;
        }
    }

    /**
     * Fields are trimmed, so input of only spaces counts as empty and shows the fill-in-everything
     * toast.
     */
    private void comment() {
        String name = newaddress_ed_name.getText().toString().trim();
        String phone = newaddress_ed_phone.getText().toString().trim();
        String xiangxi = newaddress_ed_xiangxi.getText().toString().trim();
        if (name.equals("") ||phone.equals("") ||xiangxi.equals("")||itemses==null ){
            toast("请填写完整信息");
        }else{
            catorview.setVisibility(View.VISIBLE);
            // The region's id is turned into a string by concatenation and sent along with its
            // name, after the detail text and before the name and phone.
            Call<GetCodeBean> call = HttpUtils.Instance().addBuyAddress(xiangxi,itemses.getId()+"",itemses.getName(),name,phone);
            call.enqueue(new Callback<GetCodeBean>() {
                @Override
                public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                    catorview.setVisibility(View.GONE);
                    if (response.body()!=null){
                        // The result intent carries no extras; AddressMassageAcitivity only looks
                        // at code 1 and reloads its list.
                        if (response.body().getCode() == 10000){
                            Intent inten=new Intent(getActivity(),AddressMassageAcitivity.class);
                            setResult(1,inten);
                            getActivity().finish();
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
                    catorview.setVisibility(View.GONE);
                    log(t.toString());
                    // A network failure shows the same error-code toast as an empty body, and the
                    // form stays open for another try.
                    toast("错误代码【0001】");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling DqAcrivity yields a different result code with possibly null data, so data is
        // only read for code 1 and any earlier region is kept.
        switch (resultCode){
            case 1:
                itemses = (Items) data.getExtras().getSerializable("list");
                newaddress_ed_dq.setText(itemses.getName());
            break;
        }
    }
}
