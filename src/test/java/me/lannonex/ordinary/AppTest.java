package me.lannonex.ordinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.ApiStub;
import backend.MessageStub;
import me.lannonex.ordinary.Utils.EncryptUtils;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.LoadListView;
import me.lannonex.ordinary.Utils.SharedPreferencesUtils;
import me.lannonex.ordinary.View.Address.AddressBean.Data;
import me.lannonex.ordinary.View.MyApp.MyApp;

/**
 * Starts both stand-ins once, points the app at them, and drives screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiStub api;
    protected static MessageStub messages;
    private static int users;

    @Before
    public void startStubs() throws Exception {
        if (api == null) {
            api = ApiStub.start();
            messages = MessageStub.start();
            System.setProperty("ordinary.api", api.url());
            System.setProperty("ordinary.images", api.images());
            System.setProperty("ordinary.mina.host", "127.0.0.1");
            System.setProperty("ordinary.mina.port", String.valueOf(messages.port()));
            // Picasso 2.5.2 averages transformed pictures over its count of decoded ones, and
            // Robolectric drops the stats messages still queued when a test ends: one picture
            // decoded first keeps that count above zero for the rest of the run.
            Picasso.with(RuntimeEnvironment.getApplication()).load(api.images() + "goods/1.png").fetch();
            waitFor(() -> Picasso.with(RuntimeEnvironment.getApplication()).getSnapshot().originalBitmapCount > 0);
        }
        MyApp.setToken("");
        MyApp.actList.clear();
    }

    /** Idles the main looper until the condition holds, as replies arrive from the stand-in. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            // a frame's worth, so that lists lay out their rows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for `from` to start an activity, checks it is `screen` and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return start(screen, next[0]);
    }

    /** Scrolls to the tenth row and stops there, which asks for the next page, and waits for its reply. */
    protected static void loadNextPage(LoadListView list) {
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getFooterViewsCount() == 0);
    }

    /** Loads the next page (eleven rows), then refreshes back to ten. */
    protected static void pageThenRefresh(LoadListView list, Runnable refresh) {
        loadNextPage(list);
        waitFor(() -> list.getAdapter().getCount() == 11);
        refresh.run();
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    protected static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    protected static String nextPhone() {
        return String.format("1380000%04d", ++users);
    }

    protected static String prefs(String key) {
        return SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getString(key);
    }

    /** Adds an address at 东华大学 for the logged-in user and returns its id. */
    protected static int addAddress(String address) throws Exception {
        HttpUtils.Instance().addBuyAddress(address, "1", "东华大学", "小王", "13911112222").execute();
        List<Data> list = HttpUtils.Instance().addressList().execute().body().getData();
        return list.get(list.size() - 1).getId();
    }

    protected static String newUser() throws Exception {
        return newUser("1");
    }

    /** Registers a new user of that school on the stand-in and logs them in as the app does. */
    protected static String newUser(String school) throws Exception {
        String phone = nextPhone();
        HttpUtils.Instance().sendSms(EncryptUtils.AES_Encrypt(phone), "0").execute();
        Map<String, String> map = new HashMap<>();
        map.put("userName", phone);
        map.put("password", "secret");
        map.put("code", api.smsCode(phone, "0"));
        map.put("school", school);
        String token = HttpUtils.Instance().register(map).execute().body().getData().getAccess_token();
        MyApp.setToken(token);
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).saveString("access_token", token);
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).saveString("DUID", school);
        return phone;
    }
}
