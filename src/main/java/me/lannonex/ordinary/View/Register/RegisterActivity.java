/*
 * First step of registration: the user enters a phone number, requests an SMS code, then submits
 * the code for verification. Each request shows the loading spinner until the Retrofit callback
 * hides it again. A successful send starts a 60-second countdown that disables the code button. A
 * successful verification opens SetPassWordActivity with the phone and code as extras.
 */
package me.lannonex.ordinary.View.Register;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.EncryptUtils;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.Register.Bean.GetCodeBean;
import me.lannonex.ordinary.View.SetPass.SetPassWordActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout register_lin_back;     //返回
    private EditText register_ed_phone;         //手机号
    private EditText register_ed_yzm;           //验证码
    private TextView register_tv_yzm;           //获取验证码
    private TextView register_tv_next;          //下一步
    private AVLoadingIndicatorView catorview;   //风火轮
    /**
     * Stays null until the first successful send, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer cd;                  //倒计时

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_register);
        MyApp.addAct(this);
        register_lin_back = findView(R.id.register_lin_back);
        register_ed_phone = findView(R.id.register_ed_phone);
        register_ed_yzm = findView(R.id.register_ed_yzm);
        register_tv_yzm = findView(R.id.register_tv_yzm);
        register_tv_next = findView(R.id.register_tv_next);
        catorview = findView(R.id.catorview);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        register_tv_yzm.setOnClickListener(this);
        register_tv_next.setOnClickListener(this);
        register_tv_next.setOnClickListener(this);
        register_lin_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including the back button, but only the two request
        // branches use them.
        final String phoneStr = register_ed_phone.getText().toString().trim();
        final String codeStr = register_ed_yzm.getText().toString().trim();
        switch (v.getId()) {
            case R.id.register_lin_back:
                getActivity().finish();
                break;
            case R.id.register_tv_yzm:
                // Accepts exactly 11 digits starting with 1 followed by 3, 5, 7 or 8; for example
                // 13812345678 passes, while 14812345678 and 1381234567 (ten digits) fail.
                if (phoneStr.matches("1[3578]\\d{9}")) {
                    // Only this request encrypts the phone number with EncryptUtils.AES_Encrypt;
                    // the verification request below sends it as typed.
                    String str = EncryptUtils.AES_Encrypt(phoneStr);
                    Call<GetCodeBean> call = HttpUtils.Instance().sendSms(str, "0");
                    catorview.setVisibility(View.VISIBLE);

                    // On Android, Retrofit runs these callbacks on the main thread, so they can
                    // change views and show toasts directly.
                    call.enqueue(new Callback<GetCodeBean>() {
                        @Override
                        public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                            catorview.setVisibility(View.GONE);
                            // Retrofit leaves the body null when the response is not successful or
                            // cannot be converted, so that case gets the generic error code toast.
                            if (response.body() != null) {
                                GetCodeBean bean = response.body();
                                // Only code 10000 counts as success and starts the countdown; any
                                // other code shows the server's message and leaves the button
                                // usable.
                                if (bean.getCode() == 10000) {
                                    toast("验证码发送成功");
                                    updateUI();
                                } else {
                                    toast(bean.getMessage());
                                }
                            } else {
                                toast("错误代码【0001】");
                            }
                        }

                        @Override
                        public void onFailure(Call<GetCodeBean> call, Throwable t) {
                            catorview.setVisibility(View.GONE);
                            toast("链接失败，请重试");
                            log(t.toString());
                        }
                    });
                } else {
                    toast("请填写正确信息！");
                }
                break;
            case R.id.register_tv_next:
                // Needs the same phone format plus a non-empty code; the code's content is checked
                // only by the server.
                if (phoneStr.matches("1[3578]\\d{9}") && !codeStr.equals("")) {
                    Call<GetCodeBean> call = HttpUtils.Instance().Verification(phoneStr, codeStr, "0");
                    catorview.setVisibility(View.VISIBLE);
                    call.enqueue(new Callback<GetCodeBean>() {
                        @Override
                        public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                            catorview.setVisibility(View.GONE);
                            if (response.body() != null) {
                                GetCodeBean bean = response.body();
                                if (bean.getCode() == 10000) {
                                    // The phone and code travel on under the keys phone and code.
                                    // This activity is not finished, so going back from the next
                                    // screen returns here.
                                    Intent intent = new Intent(getActivity(), SetPassWordActivity.class);
                                    intent.putExtra("phone",phoneStr);
                                    intent.putExtra("code",codeStr);
                                    startActivity(intent);
                                } else {
                                    toast(bean.getMessage());
                                }
                            } else {
                                toast("错误代码【0001】");
                            }
                        }

                        @Override
                        public void onFailure(Call<GetCodeBean> call, Throwable t) {
                            catorview.setVisibility(View.GONE);
                            toast("链接失败");
                            log(t.toString());
                        }
                    });
                } else {
                    toast("请填写正确信息！");
                }
                break;
        }
    }


    //更新倒计时
    private void updateUI() {
        // The button is made unclickable and its listener removed, so taps during the countdown
        // send no request; onFinish restores both along with the original look.
        register_tv_yzm.setBackgroundResource(R.drawable.update_yzm_black);
        register_tv_yzm.setTextColor(Color.parseColor("#333333"));
        register_tv_yzm.setClickable(false);
        register_tv_yzm.setOnClickListener(null);
        // Runs for 60000 ms with a tick every 1000 ms; integer division truncates, so 59999 ms
        // left shows as 59s.
        cd = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                register_tv_yzm.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                register_tv_yzm.setClickable(true);
                register_tv_yzm.setOnClickListener(RegisterActivity.this);
                register_tv_yzm.setBackgroundResource(R.drawable.yzm_up_shape);
                register_tv_yzm.setTextColor(Color.parseColor("#ffffff"));
                register_tv_yzm.setText("获取验证码");
            }
        };
        cd.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        if (cd != null) {
            cd.cancel();
        }
    }

}
