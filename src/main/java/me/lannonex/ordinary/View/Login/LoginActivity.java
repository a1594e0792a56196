/*
 * Collects a phone number and password, checks them locally, and sends them to the login endpoint
 * through HttpUtils. A successful reply's access token is kept both in MyApp's static field and
 * through SharedPreferencesUtils before the home screen opens. The other two links only start the
 * registration or password-reset screens. The loading indicator is shown for the request and
 * hidden in both the response and failure callbacks.
 */
package me.lannonex.ordinary.View.Login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.Bean.UserBean;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.ForgetPass.ForgetPassActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.Register.RegisterActivity;
import me.lannonex.ordinary.View.SuperHome.SuperHome;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_UserLogin, tv_Register, tv_ForgetPass;
    private EditText ed_PhoneImput, ed_PassImput;
    private String userPhone, userPass;
    private AVLoadingIndicatorView catorview;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_login);
        color = "#2e2b22";
        // Registering with MyApp lets a logout elsewhere finish this screen through
        // MyApp.deleteAct.
        MyApp.addAct(this);
        tv_ForgetPass = findView(R.id.userlogin_tv_forgetpass);
        tv_Register = findView(R.id.userlogin_tv_register);
        tv_UserLogin = findView(R.id.userlogin_tv_login);
        ed_PassImput = findView(R.id.userlogin_et_pass);
        ed_PhoneImput = findView(R.id.userlogin_et_phone);
        catorview = findView(R.id.catorview);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Relies on the views assigned in initView; run before it, these calls would hit null
        // fields and throw NullPointerException.
        tv_UserLogin.setOnClickListener(this);
        tv_Register.setOnClickListener(this);
        tv_ForgetPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userlogin_tv_forgetpass:
                startActivity(ForgetPassActivity.class);
                break;
            case R.id.userlogin_tv_login:
                userPhone = ed_PhoneImput.getText().toString().trim();
                userPass = ed_PassImput.getText().toString().trim();
                // Both fields must be non-empty and the phone must be 11 digits starting with 1
                // then 3, 5, 7 or 8: "13812345678" passes, while "12812345678" and "1381234567" do
                // not.
                if (!(userPass.equals("") || userPhone.equals("")) && userPhone.matches("1[3578]\\d{9}")) {
                    catorview.setVisibility(View.VISIBLE);
                    Call<JsonObject> call = HttpUtils.Instance().userLogin(userPhone, userPass);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            catorview.setVisibility(View.GONE);
                            // Retrofit leaves the body null for a non-2xx status, so every such
                            // reply gets the same fixed error toast.
                            if (response.body() != null) {
                                Gson gson = new Gson();

                                // Gson fills UserBean from the raw JsonObject; fields absent from
                                // the reply keep their defaults.
                                UserBean bean = gson.fromJson(response.body(), UserBean.class);
                                // Only code 10000 is handled as success; any other code shows the
                                // server's message and leaves the user on this screen.
                                if (bean.getCode() == 10000) {
                                    toast("登录成功");
                                    MyApp.setToken(bean.getData().getAccess_token());
                                    // The token is also saved under the key access_token, the same
                                    // entry MyActivity's logout overwrites with an empty string.
                                    SharedPreferencesUtils.getInstance(getActivity()).saveString("access_token", bean.getData().getAccess_token());
                                    // Finishing before starting SuperHome removes the login screen
                                    // from the back stack, so pressing back there does not return
                                    // here.
                                    getActivity().finish();
                                    startActivity(SuperHome.class);
                                } else {
                                    toast(bean.getMessage());
                                }
                            } else {
                                toast("【错误代码 0001】");
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Retrofit calls this for network errors or responses it could not
                            // process; the indicator must be hidden here too or it would stay
                            // visible.
                            t.printStackTrace();
                            catorview.setVisibility(View.GONE);
                            toast("链接失败");
                        }
                    });
                } else {
                    toast("请输入正确信息");

                }
                break;
            case R.id.userlogin_tv_register:
                startActivity(RegisterActivity.class);
                break;
        }
    }
}
