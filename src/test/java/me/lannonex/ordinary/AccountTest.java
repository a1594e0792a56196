package me.lannonex.ordinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.Address.ZuceDqAcrivity;
import me.lannonex.ordinary.View.ForgetPass.ForgetPassActivity;
import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.My.MyActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.Register.RegisterActivity;
import me.lannonex.ordinary.View.ResetPass.ResetPassActivity;
import me.lannonex.ordinary.View.SetPass.SetPassWordActivity;
import me.lannonex.ordinary.View.SuperHome.SuperHome;

public class AccountTest extends AppTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The back row closes the screen and submits nothing, even with a valid password typed. */
    private static boolean backCloses(Activity screen, int password, int back) {
        type(screen, password, "valid");
        click(screen, back);
        return screen.isFinishing() && shadowOf(screen).getNextStartedActivity() == null;
    }

    private static int loginCode(String phone, String password) throws Exception {
        return HttpUtils.Instance().userLogin(phone, password).execute().body().get("code").getAsInt();
    }

    @Test
    public void registerSendsCodeSetsPasswordPicksSchoolAndOpensHome() {
        String phone = nextPhone();
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_ed_phone, "12812345678");
        click(register, R.id.register_tv_yzm);
        assertEquals("请填写正确信息！", ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_ed_phone, phone);
        click(register, R.id.register_tv_yzm);
        waitForToast("验证码发送成功");
        assertTrue(((TextView) register.findViewById(R.id.register_tv_yzm)).getText().toString().matches("\\d+s"));
        type(register, R.id.register_ed_yzm, "000000".equals(api.smsCode(phone, "0")) ? "111111" : "000000");
        click(register, R.id.register_tv_next);
        waitForToast("验证码错误");
        type(register, R.id.register_ed_yzm, api.smsCode(phone, "0"));
        click(register, R.id.register_tv_next);

        SetPassWordActivity setPass = follow(register, SetPassWordActivity.class);
        click(setPass, R.id.setpass_tv_ok);
        assertEquals("登录密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(setPass, R.id.setpass_ed_pass, "12345678901234567");
        click(setPass, R.id.setpass_tv_ok);
        assertEquals("密码长度不能大于16位！", ShadowToast.getTextOfLatestToast());
        type(setPass, R.id.setpass_ed_pass, "secret");
        assertTrue(backCloses(Robolectric.buildActivity(SetPassWordActivity.class, setPass.getIntent()).setup().get(), R.id.setpass_ed_pass, R.id.setpass_lin_back));
        click(setPass, R.id.setpass_tv_ok);

        ZuceDqAcrivity schools = follow(setPass, ZuceDqAcrivity.class);
        ListView list = schools.findViewById(R.id.dq_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        waitForToast("注册成功");
        follow(schools, SuperHome.class);
        assertEquals(MyApp.getToken(), prefs("access_token"));
        assertFalse(MyApp.getToken().isEmpty());
        assertEquals("2", prefs("DUID"));
        assertTrue(register.isFinishing() && setPass.isFinishing());

        RegisterActivity again = start(RegisterActivity.class);
        type(again, R.id.register_ed_phone, phone);
        click(again, R.id.register_tv_yzm);
        waitForToast("该手机号已注册");
    }

    @Test
    public void loginChecksInputLocallyShowsServerRefusalAndStoresToken() throws Exception {
        String phone = newUser();
        MyApp.setToken("");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.userlogin_et_phone, "1381234567");
        type(login, R.id.userlogin_et_pass, "secret");
        click(login, R.id.userlogin_tv_login);
        assertEquals("请输入正确信息", ShadowToast.getTextOfLatestToast());
        type(login, R.id.userlogin_et_phone, phone);
        type(login, R.id.userlogin_et_pass, "");
        click(login, R.id.userlogin_tv_login);
        assertEquals("请输入正确信息", ShadowToast.getTextOfLatestToast());

        type(login, R.id.userlogin_et_pass, "wrong");
        click(login, R.id.userlogin_tv_login);
        waitForToast("密码错误");
        type(login, R.id.userlogin_et_pass, "secret");
        click(login, R.id.userlogin_tv_login);
        waitForToast("登录成功");
        follow(login, SuperHome.class);
        assertTrue(login.isFinishing());
        assertFalse(MyApp.getToken().isEmpty());
        assertEquals(MyApp.getToken(), prefs("access_token"));
    }

    @Test
    public void forgottenPasswordVerifiesCodeAndChangesPassword() throws Exception {
        String phone = newUser();
        MyApp.setToken("");
        ForgetPassActivity forget = start(ForgetPassActivity.class);
        type(forget, R.id.frogetpass_ed_phone, nextPhone());
        click(forget, R.id.frogetpass_tv_yzm);
        waitForToast("该手机号未注册");

        ForgetPassActivity retry = start(ForgetPassActivity.class);
        type(retry, R.id.frogetpass_ed_phone, phone);
        click(retry, R.id.frogetpass_tv_yzm);
        waitForToast("验证码发送成功");
        type(retry, R.id.frogetpass_ed_yzm, api.smsCode(phone, "1"));
        click(retry, R.id.frogetpass_tv_next);

        ResetPassActivity reset = follow(retry, ResetPassActivity.class);
        click(reset, R.id.resetpass_tv_ok);
        assertEquals("登录密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.resetpass_ed_pass, "12345678901234567");
        type(reset, R.id.resetpass_ed_pass2, "12345678901234567");
        click(reset, R.id.resetpass_tv_ok);
        assertEquals("密码长度不能大于16位！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.resetpass_ed_pass, "newsecret");
        type(reset, R.id.resetpass_ed_pass2, "other");
        click(reset, R.id.resetpass_tv_ok);
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.resetpass_ed_pass2, "newsecret");
        assertTrue(backCloses(Robolectric.buildActivity(ResetPassActivity.class, reset.getIntent()).setup().get(), R.id.resetpass_ed_pass, R.id.resetpass_lin_back));
        click(reset, R.id.resetpass_tv_ok);
        waitForToast("修改成功");
        follow(reset, LoginActivity.class);
        assertTrue(retry.isFinishing());

        assertEquals(10000, loginCode(phone, "newsecret"));
        assertEquals(10002, loginCode(phone, "secret"));
    }

    @Test
    public void profileShowsRenamesAndLogsOut() throws Exception {
        String phone = newUser();
        ActivityController<MyActivity> screen = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity my = screen.get();
        TextView name = my.findViewById(R.id.my_tv_name);
        waitFor(() -> phone.equals(name.getText().toString()));
        assertEquals(phone, ((TextView) my.findViewById(R.id.my_tv_phone)).getText().toString());

        name.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        name.performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) content.findViewById(R.id.tv_confirm)).setText("小明");
        content.findViewById(R.id.tv_cancel).performClick();
        waitForToast("修改成功");
        assertEquals("小明", name.getText().toString());
        assertEquals("小明", HttpUtils.Instance().userDetil().execute().body().getData().getNikeName());

        click(my, R.id.my_tv_outlogin);
        assertEquals("", MyApp.getToken());
        assertEquals("", prefs("access_token"));
        assertTrue(my.isFinishing());
        follow(my, LoginActivity.class);
        screen.pause().stop().destroy();
        assertFalse(MyApp.actList.contains(my));
    }

    @Test
    public void expiredTokenLeadsToLogin() {
        MyApp.setToken("expired");
        MyActivity my = start(MyActivity.class);
        waitForToast("登录失效，请重新登录");
        follow(my, LoginActivity.class);
    }
}
