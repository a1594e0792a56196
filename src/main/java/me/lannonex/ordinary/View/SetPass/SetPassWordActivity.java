/*
 * Takes a new password on a screen opened with a phone number and verification code in its intent,
 * checks the password, and forwards all three values to ZuceDqAcrivity. initView builds the layout
 * and registers the activity with MyApp. initData copies the "phone" and "code" extras into
 * fields. initEvent routes the back and confirm clicks to onClick, which does the checks and
 * starts the next screen.
 */
package me.lannonex.ordinary.View.SetPass;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.View.Address.ZuceDqAcrivity;
import me.lannonex.ordinary.View.MyApp.MyApp;

public class SetPassWordActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout setpass_lin_back;
    private EditText setpass_ed_pass;
    private TextView setpass_tv_ok;
    /**
     * Both strings start empty and are replaced by the intent extras in initData before onClick
     * can use them.
     */
    private String phoneStr="";
    private String codeStr="";
    private AVLoadingIndicatorView catorView;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_setpassword);
        MyApp.addAct(SetPassWordActivity.this);
        setpass_lin_back = findView(R.id.setpass_lin_back);
        setpass_ed_pass = findView(R.id.setpass_ed_pass);
        setpass_tv_ok = findView(R.id.setpass_tv_ok);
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
        setpass_lin_back.setOnClickListener(this);
        setpass_tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setpass_lin_back) {
            getActivity().finish();
            return;
        }
        // Trimming makes whitespace-only input count as empty, and the length limit applies to the
        // trimmed text: 16 characters pass, 17 are rejected.
        String pass =setpass_ed_pass.getText().toString().trim();
        if(pass.equals("")){
            toast("登录密码不能为空！");
        }else if(pass.length()>16){
            toast("密码长度不能大于16位！");
        }else{
            // The next screen needs both extras, so if either is empty a verification-code error
            // toast is shown and nothing is started.
            if(phoneStr.equals("")||codeStr.equals("")){
                toast("验证码错误！");
            }else{
                // This activity is not finished here, so it stays on the back stack behind the
                // next screen.
                Intent intent = new Intent(getActivity(), ZuceDqAcrivity.class);
                intent.putExtra("phone",phoneStr);
                intent.putExtra("pass",pass);
                intent.putExtra("code",codeStr);
                startActivity(intent);
            }

        }
    }
}
