/*
 * Final step of a password change: it takes the phone number and verification code from the intent
 * extras, checks the two password fields, and sends changeUserPwd with the type argument 3. On
 * server code 10000 it calls MyApp.deleteAct and opens LoginActivity. Any other outcome shows a
 * toast and leaves the screen open.
 */
package me.lannonex.ordinary.View.ResetPass;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.Register.Bean.GetCodeBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout resetpass_lin_back;
    private EditText resetpass_ed_pass;
    private EditText resetpass_ed_pass2;
    private TextView resetpass_tv_ok;
    private AVLoadingIndicatorView catorView;
    /**
     * These empty defaults are replaced in initData by the intent extras phone and code.
     */
    private String phoneStr = "";
    private String codeStr = "";

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_resetpass);
        MyApp.addAct(this);
        resetpass_lin_back = findView(R.id.resetpass_lin_back);
        resetpass_ed_pass = findView(R.id.resetpass_ed_pass);
        resetpass_ed_pass2 = findView(R.id.resetpass_ed_pass2);
        resetpass_tv_ok = findView(R.id.resetpass_tv_ok);
        catorView = findView(R.id.catorview);
    }

    @Override
    public void initData() {
        super.initData();
        phoneStr = getIntent().getStringExtra("phone");
        codeStr = getIntent().getStringExtra("code");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        resetpass_lin_back.setOnClickListener(this);
        resetpass_tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is handled first and returns early, so the password checks run only for the confirm
        // button.
        if (v.getId() == R.id.resetpass_lin_back) {
            getActivity().finish();
            return;
        }
        // Both entries are trimmed, so surrounding spaces are dropped before the checks and before
        // sending.
        String pass = resetpass_ed_pass.getText().toString().trim();
        String pass2 = resetpass_ed_pass2.getText().toString().trim();
        // Checks run in this order: empty, longer than 16, then mismatch; a 17-character password
        // that matches in both fields still gets the length error. The second field needs no empty
        // check of its own, because it must equal the non-empty first one.
        if (pass.equals("")) {
            toast("登录密码不能为空！");
        } else if (pass.length() > 16) {
            toast("密码长度不能大于16位！");
        } else if (pass.equals(pass2)) {
            // A missing phone or code is reported to the user as a wrong verification code.
            if (!phoneStr.equals("") && !codeStr.equals("")) {
                catorView.setVisibility(View.VISIBLE);
                Call<GetCodeBean> call = HttpUtils.Instance().changeUserPwd(phoneStr, pass, codeStr, "3");
                call.enqueue(new Callback<GetCodeBean>() {
                    @Override
                    public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                        catorView.setVisibility(View.GONE);
                        // A null body means Retrofit got an unsuccessful or unconvertible
                        // response, so only the generic error code toast is shown.
                        if (response.body() != null) {
                            GetCodeBean bean = response.body();
                            if (bean.getCode()==10000){
                                toast("修改成功");
                                // On success MyApp.deleteAct runs before LoginActivity is started.
                                MyApp.deleteAct();
                                startActivity(LoginActivity.class);
                            }else{
                                toast(bean.getMessage());
                            }
                        } else {
                            toast("错误代码【0001】");
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCodeBean> call, Throwable t) {
                        catorView.setVisibility(View.GONE);
                        toast("链接失败");
                        log(t.toString());
                    }
                });
            } else {
                toast("验证码错误！");
            }
        } else {
            toast("两次密码不一致！");
        }
    }
}
