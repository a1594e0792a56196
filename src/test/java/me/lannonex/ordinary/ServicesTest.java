/*
 * Robolectric tests that drive four paths of the app: recharge payment, the About screen, the
 * customer-service entry with the push alias, and server messages. They run against the `api`
 * backend and the `messages` server inherited from AppTest. Each test first calls newUser, then
 * works the screens by clicking views and reading what Robolectric's shadows recorded: started
 * activities and services, popups, toasts and log lines. Two helpers are shared: logged checks for
 * log text, and homeWithProfile opens SuperHome and waits for its goods grid to fill.
 */
package me.lannonex.ordinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import me.lannonex.ordinary.IMUtils.Nio.MinaService;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.About.AboutActivity;
import me.lannonex.ordinary.View.Recharge.Recharge.Recharge;
import me.lannonex.ordinary.View.SuperHome.SuperHome;
import me.lannonex.ordinary.View.WebView.WebActivity;

public class ServicesTest extends AppTest {

    /**
     * Checks whether any log entry under the tag contains the text. Some app steps show no screen
     * change, only a log line under SobotApi, JPushInterface or BaseActivity, so those are checked
     * this way.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private static SuperHome homeWithProfile() {
        SuperHome home = start(SuperHome.class);
        GridView goods = home.findViewById(R.id.chuxiao_list);
        // Waits until the chuxiao_list grid has entries. The loaded goods are the sign that the
        // screen's requests have returned, so callers click or start the next screen only after
        // that.
        waitFor(() -> goods.getAdapter().getCount() > 0);
        return home;
    }

    @Test
    public void rechargeOffersBothWaysToPayAndLeavesBalanceUnpaid() throws Exception {
        String phone = newUser();
        Recharge recharge = start(Recharge.class);
        GridView grid = recharge.findViewById(R.id.recharge_grid);
        waitFor(() -> grid.getAdapter() != null);
        // The grid shows four recharge items, and position 1 is the second one, drawn with the
        // text "20元".
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("20元", ((TextView) cell.findViewById(R.id.item_text)).getText().toString());

        // Clicking an item opens a popup with the two ways to pay. getLatestPopupWindow returns
        // the one just shown.
        shadowOf(grid).performItemClick(1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("支付宝", ((TextView) popup.getContentView().findViewById(R.id.pop_relesepic_tv_pz)).getText().toString());
        popup.getContentView().findViewById(R.id.pop_relesepic_tv_pz).performClick();
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so calling it a second time would give null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(recharge).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        // An Alipay scheme URL whose qrcode parameter is URL-encoded: a qr.alipay.com PAY link
        // with 32 lowercase hex digits, then an encoded ?_s=web-other.
        assertTrue(next[0].getDataString().matches("alipays://platformapi/startapp\\?.*qrcode=https%3A%2F%2Fqr.alipay.com%2FPAY[0-9a-f]{32}%3F_s%3Dweb-other"));
        // a device without the payment app gets a word instead of a crash
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The popup is fetched again through the shadow for each payment, not taken from the
        // earlier variable.
        shadowOf(grid).performItemClick(1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_relesepic_tv_pz).performClick();
        waitForToast("请先安装支付宝");

        shadowOf(grid).performItemClick(1);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The second option, the delete view of the reused popup layout, is labelled WeChat.
        assertEquals("微信", ((TextView) popup.getContentView().findViewById(R.id.pop_relesepic_tv_delete)).getText().toString());
        popup.getContentView().findViewById(R.id.pop_relesepic_tv_delete).performClick();
        WebActivity page = follow(recharge, WebActivity.class);
        String url = page.getIntent().getStringExtra("url");
        // The WeChat path opens a WebActivity on the payment URL from the backend, which starts
        // with api.url() + "pay/PAY". The web view must have loaded that same URL.
        assertTrue(url.startsWith(api.url() + "pay/PAY"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The payment is never finished, so the balance of the new user stays at 0.
        assertEquals(0, api.balance(phone));
    }

    @Test
    public void aboutOpensFromDrawerAndBackCloses() throws Exception {
        newUser();
        SuperHome home = homeWithProfile();
        // The About entry in the home drawer opens AboutActivity. Its back view must finish it.
        home.findViewById(R.id.home_right_lin_about).performClick();
        AboutActivity about = follow(home, AboutActivity.class);
        about.findViewById(R.id.about_lin_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void serviceEntryAndPushAliasCarryTheUserId() throws Exception {
        newUser();
        // Reads the user id through the app's own HTTP client with a blocking execute(). The
        // expected id is therefore the one the server holds for the new user.
        int id = HttpUtils.Instance().userDetil().execute().body().getData().getId();
        SuperHome home = homeWithProfile();
        home.findViewById(R.id.home_radio_service).performClick();
        // Tapping the service tab must log the customer-service call with the placeholder app key
        // and the user id as the remark.
        assertTrue(logged("SobotApi", "appkey=YOUR_SOBOT_APP_KEY remark=" + id));

        // the alias is set at start from the user id the last profile saved
        homeWithProfile();
        // The trailing space stops a short id from matching a longer one, for example alias=1
        // inside alias=12.
        assertTrue(logged("JPushInterface", "alias=" + id + " "));
    }

    @Test
    public void serverMessageReachesSuperHomeThroughMinaService() throws Exception {
        newUser();
        start(SuperHome.class);
        // Starting SuperHome must ask for MinaService. Robolectric only records the intent, so the
        // service is built by hand from it and keeps the same extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MinaService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) gives no flags and start id 1, which runs the service's start logic
        // once.
        ServiceController<MinaService> service = Robolectric.buildService(MinaService.class, started).create().startCommand(0, 1);
        // The service counts as connected once the message server sees exactly one client. Only
        // then is sending safe.
        waitFor(() -> messages.clients() == 1);
        messages.send("订单已送达");
        // The text only appears under the BaseActivity log tag after it has passed through the
        // service to the activity.
        waitFor(() -> logged("BaseActivity", "订单已送达"));
        service.destroy();
        // Destroying the service must close its connection, so the server's client count drops
        // back to 0.
        waitFor(() -> messages.clients() == 0);
    }
}
