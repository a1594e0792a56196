/*
 * Lets a user who forgot a password request an SMS code for a phone number, then verify that code
 * before moving to the reset screen. initView binds the layout and initEvent wires the clicks, and
 * onClick branches on the clicked view's id. The code button encrypts the phone number, enqueues a
 * Retrofit sendSms call and starts a 60-second lockout through updateUI. The next button enqueues
 * Verification with the phone and code as typed, and on success forwards both to
 * ResetPassActivity. Each request shows the loading indicator until its callback hides it, and the
 * countdown timer is cancelled in onDestroy.
 */
package me.lannonex.ordinary.View.ForgetPass;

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
import me.lannonex.ordinary.View.ResetPass.ResetPassActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 假装是个框
     */
    private LinearLayout frogetpass_lin_back;
    /**
     * 输入的手机号
     */
    private EditText frogetpass_ed_phone;
    /**
     * 验证码输入
     */
    private EditText frogetpass_ed_yzm;
    /**
     * 点击获取验证码
     */
    private TextView frogetpass_tv_yzm;
    /**
     * 点击下一步
     */
    private TextView frogetpass_tv_next;
    /**
     * 等待框框
     */
    private AVLoadingIndicatorView catorview;
    /**
     * Countdown that holds the code button in its locked state; it is kept in a field so onDestroy
     * can cancel it.
     */
    private CountDownTimer cd;
    @Override
    public void initView() {
        super.initView();
        MyApp.addAct(this);
        setContentView(R.layout.activity_frogetpass);
        frogetpass_lin_back = findView(R.id.frogetpass_lin_back);
        frogetpass_ed_phone = findView(R.id.frogetpass_ed_phone);
        frogetpass_ed_yzm = findView(R.id.frogetpass_ed_yzm);
        frogetpass_tv_yzm = findView(R.id.frogetpass_tv_yzm);
        frogetpass_tv_next = findView(R.id.frogetpass_tv_next);
        catorview = findView(R.id.catorview);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        frogetpass_tv_yzm.setOnClickListener(this);
        frogetpass_tv_next.setOnClickListener(this);
        frogetpass_tv_next.setOnClickListener(this);
        frogetpass_lin_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are read and trimmed on every click, even for the back button, so each
        // branch sees the current text.
        final String phoneStr = frogetpass_ed_phone.getText().toString().trim();
        final String codeStr = frogetpass_ed_yzm.getText().toString().trim();
        switch (v.getId()) {
            case R.id.frogetpass_lin_back:
                getActivity().finish();
                break;
            case R.id.frogetpass_tv_yzm://验证码
                // The pattern needs exactly 11 digits: a leading 1, then 3, 5, 7 or 8, then nine
                // more digits. A number starting "15" passes, while one starting "16" or holding
                // ten digits is rejected.
                if(phoneStr.matches("1[3578]\\d{9}")) {
                    // Only this request sends the phone number through EncryptUtils.AES_Encrypt;
                    // the Verification call below passes it unchanged.
                    String str = EncryptUtils.AES_Encrypt(phoneStr);

                    Call<GetCodeBean> call = HttpUtils.Instance().sendSms(str,"1");
                    //加载等待动画
                    catorview.setVisibility(View.VISIBLE);
                    // The lockout starts as soon as the request is queued, before any reply, so a
                    // failed send still locks the button for 60 seconds.
                    updateUI();
                    call.enqueue(new Callback<GetCodeBean>() {
                        @Override
                        public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                            //关闭等待动画
                            catorview.setVisibility(View.GONE);
                            // Retrofit gives a null body when the HTTP status is not successful or
                            // nothing could be parsed, and that case shows the generic error
                            // toast.
                            if(response.body()!=null){
                                GetCodeBean bean = response.body();
                                // 10000 is the code these responses treat as success; any other
                                // code shows the server's own message.
                                if(bean.getCode()==10000){
                                    toast("验证码发送成功");
                                }else{
                                    toast(bean.getMessage());
                                }
                            }else {
                                toast("错误代码【0001】");
                            }
                        }

                        @Override
                        public void onFailure(Call<GetCodeBean> call, Throwable t) {
                            //关闭等待动画
                            catorview.setVisibility(View.GONE);
                            toast("链接失败，请重试");
                            log(t.toString());

                        }
                    });
                }else {
                    toast("请填写正确信息！");
                }

                break;
            case R.id.frogetpass_tv_next://下一步
                // Besides the phone check, the code only has to be non-empty; its length and
                // content are left to the server.
                if(phoneStr.matches("1[3578]\\d{9}")&&!codeStr.equals("")){
                    Call<GetCodeBean> call = HttpUtils.Instance().Verification(phoneStr,codeStr,"1");
                    //加载等待动画
                    catorview.setVisibility(View.VISIBLE);
                    call.enqueue(new Callback<GetCodeBean>() {
                        @Override
                        public void onResponse(Call<GetCodeBean> call, Response<GetCodeBean> response) {
                            //关闭等待动画
                            catorview.setVisibility(View.GONE);
                            if(response.body()!=null){
                                GetCodeBean bean = response.body();
                                if(bean.getCode()==10000){
                                    // The verified phone and code travel to ResetPassActivity as
                                    // the "phone" and "code" extras, and this screen stays on the
                                    // back stack.
                                    Intent intent = new Intent(getActivity(),ResetPassActivity.class);
                                    intent.putExtra("phone",phoneStr);
                                    intent.putExtra("code",codeStr);
                                    startActivity(intent);
                                }else{
                                    toast(bean.getMessage());
                                }
                            }else {
                                toast("错误代码【0001】");
                            }
                        }

                        @Override
                        public void onFailure(Call<GetCodeBean> call, Throwable t) {
                            //关闭等待动画
                            catorview.setVisibility(View.GONE);
                            toast("链接失败");
                            log(t.toString());
                        }
                    });
                }else {
                    toast("请填写正确信息！");
                }
                break;
        }
    }

    /**
     * 验证码倒计时方法，发送验证码时执行，倒计时结束后重置UI状态
     */
    private void updateUI(){
        frogetpass_tv_yzm.setBackgroundResource(R.drawable.update_yzm_black);
        frogetpass_tv_yzm.setTextColor(Color.parseColor("#333333"));
        // Clearing the listener as well as the clickable flag keeps taps from reaching onClick
        // until onFinish restores both.
        frogetpass_tv_yzm.setClickable(false);
        frogetpass_tv_yzm.setOnClickListener(null);
        // Ticks every 1000 ms across 60000 ms, so the label counts down in whole seconds.
        cd = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms left is shown as "59s".
                frogetpass_tv_yzm.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the clickable state, listener, background, colour and label that the
                // lock changed, so another code can be requested.
                frogetpass_tv_yzm.setClickable(true);
                frogetpass_tv_yzm.setOnClickListener(ForgetPassActivity.this);
                frogetpass_tv_yzm.setBackgroundResource(R.drawable.yzm_up_shape);
                frogetpass_tv_yzm.setTextColor(Color.parseColor("#ffffff"));
                frogetpass_tv_yzm.setText("获取验证码");

            }
        };
        cd.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views of an activity that is already
        // destroyed; cd stays null if no code was ever requested.
        if (cd != null) {
            cd.cancel();
        }
    }
}
