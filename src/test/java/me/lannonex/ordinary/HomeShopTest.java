/*
 * Exercises the home screen, the goods shop and the shop-order list against the API stub. The home
 * test checks that profile and goods replies fill the drawer and grid, that each drawer entry and
 * the pickup button start the expected activity, and that Back opens the launcher without
 * finishing. The shop test follows a purchase from item counters through the confirm dialog,
 * address pick and remark popup, checking the balance the stub keeps. The order test creates
 * eleven orders directly over HttpUtils, pages and refreshes the list, then opens details for
 * three orders in different delivery states.
 */
package me.lannonex.ordinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.lannonex.ordinary.Bean.ShopListBean;
import me.lannonex.ordinary.Utils.CustomDialog;
import me.lannonex.ordinary.Utils.LoadListView;
import me.lannonex.ordinary.View.MyPut.Fragment.ChaoShiFragment;
import me.lannonex.ordinary.View.OrderDetails.ShopOrderDetails;
import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.View.About.AboutActivity;
import me.lannonex.ordinary.View.Address.AddressMassageAcitivity;
import me.lannonex.ordinary.View.Home.HomeActivity;
import me.lannonex.ordinary.View.My.MyActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.MyPutActivity;
import me.lannonex.ordinary.View.Recharge.Recharge.Recharge;
import me.lannonex.ordinary.View.ShopActivity.ShopActivity;
import me.lannonex.ordinary.View.SuperHome.SchoolBean;
import me.lannonex.ordinary.View.SuperHome.SuperHome;

public class HomeShopTest extends AppTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent and returns its target class; each call consumes one intent, so
     * calls must match clicks one to one.
     */
    private static String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsProfileGoodsAndOpensEveryScreen() throws Exception {
        String phone = newUser();
        api.credit(phone, 50);
        // the pickup entry tapped before the profile answers opens the form without a balance
        SuperHome early = Robolectric.buildActivity(SuperHome.class).create().get();
        // Built with create() only, so no profile reply has been handled yet when the pickup entry
        // is tapped.
        early.findViewById(R.id.daiqukuaidi).performClick();
        assertEquals("", shadowOf(early).getNextStartedActivity().getStringExtra("jine"));
        // The in-memory token is cleared before the real start, yet the profile assertions below
        // still expect the user's phone, so the screen must restore its login without MyApp's
        // current token.
        MyApp.setToken("");
        SuperHome home = start(SuperHome.class);
        GridView goods = home.findViewById(R.id.chuxiao_list);
        // Rows are read through getChildAt, so besides five goods at least one child must be laid
        // out.
        waitFor(() -> goods.getAdapter().getCount() == 5 && goods.getChildCount() > 0);
        ImageView picture = goods.getChildAt(0).findViewById(R.id.home_list_item_img);
        // Picasso loads the picture asynchronously; its size is checked only once a drawable is
        // set.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(200, picture.getDrawable().getIntrinsicWidth());
        assertEquals(200, picture.getDrawable().getIntrinsicHeight());
        assertEquals(phone, text(home, R.id.home_right_tv_name));
        assertEquals(phone, text(home, R.id.home_right_tv_phone));
        assertEquals("积分：0", text(home, R.id.home_right_tv_jf));
        // The balance shows the 50 credited above; points start at 0.
        assertEquals("余额：50", text(home, R.id.home_right_tv_money));

        // The drawer's second child is taken as the side menu; it starts GONE and the back-area
        // button shows it.
        View menu = ((ViewGroup) home.findViewById(R.id.drawerlayout)).getChildAt(1);
        assertEquals(View.GONE, menu.getVisibility());
        home.findViewById(R.id.home_lin_back).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Parallel arrays: tapping entries[i] must start screens[i]; nextScreen consumes each
        // intent, so the order matters.
        int[] entries = {R.id.home_right_lin_massage, R.id.home_right_lin_money, R.id.home_right_lin_comment, R.id.home_right_lin_address, R.id.home_right_lin_about, R.id.shop_hah};
        Class<?>[] screens = {MyActivity.class, Recharge.class, MyPutActivity.class, AddressMassageAcitivity.class, AboutActivity.class, ShopActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(home));
        }
        shadowOf(goods).performItemClick(2);
        assertEquals(ShopActivity.class.getName(), nextScreen(home));
        // Once the profile has loaded, the pickup form receives the balance as the string "50" in
        // "jine".
        home.findViewById(R.id.daiqukuaidi).performClick();
        Intent pickup = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), pickup.getComponent().getClassName());
        assertEquals("50", pickup.getStringExtra("jine"));

        // Registers a launcher activity with a MAIN/HOME/DEFAULT filter only in the package
        // manager, so the home intent that Back sends resolves to it.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Back is consumed (true), starts the launcher and leaves the home screen running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(launcher, shadowOf(home).getNextStartedActivity().getComponent());
        assertFalse(home.isFinishing());
    }

    @Test
    public void failedGoodsReplyShowsItsOwnMessage() throws Exception {
        // A school id that the goods reply rejects; its own message is shown as a toast.
        newUser("99");
        ShopActivity shop = start(ShopActivity.class);
        waitForToast("学校不存在");
        shop.findViewById(R.id.lijigoumai_tv).performClick();
        // With no goods loaded, buying still gives the nothing-picked toast.
        assertEquals("请选择您要购买的商品!", ShadowToast.getTextOfLatestToast());
        start(SuperHome.class);
        // The home screen shows the same rejection message from its goods request.
        waitForToast("学校不存在");
    }

    @Test
    public void shopPurchaseChecksTotalPicksAddressAndPays() throws Exception {
        String phone = newUser();
        // Balance 100 and one address, so the address list has a row to tap when paying.
        api.credit(phone, 100);
        addAddress("3号楼201");
        ShopActivity shop = start(ShopActivity.class);
        GridView grid = shop.findViewById(R.id.list_shangping);
        waitFor(() -> grid.getChildCount() > 0);
        View chips = grid.getChildAt(0);

        // Nothing picked yet, so only a toast.
        shop.findViewById(R.id.lijigoumai_tv).performClick();
        assertEquals("请选择您要购买的商品!", ShadowToast.getTextOfLatestToast());
        chips.findViewById(R.id.jiaimg).performClick();
        chips.findViewById(R.id.jiaimg).performClick();
        assertEquals("2", ((TextView) chips.findViewById(R.id.num)).getText().toString());
        // Two taps up and one down leave one unit; the dialog below prices two units at 12, so one
        // unit costs 6, under the minimum of 10.
        chips.findViewById(R.id.jianimg).performClick();
        shop.findViewById(R.id.lijigoumai_tv).performClick();
        assertEquals("对不起，10元起送哦", ShadowToast.getTextOfLatestToast());
        chips.findViewById(R.id.jiaimg).performClick();
        shop.findViewById(R.id.lijigoumai_tv).performClick();
        // A second unit makes the total 12, which passes the minimum and opens the confirm dialog.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("您一共需要支付12元，是否立即前往支付。", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();

        Intent next = shadowOf(shop).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<SchoolBean.DataBean> picked = (List<SchoolBean.DataBean>) next.getSerializableExtra("body");
        // Only picked goods go into "body": one entry with num 2.
        assertEquals(1, picked.size());
        assertEquals(2, picked.get(0).getNum());
        buy(next, "放门口");
        waitForToast("下单成功！");
        // 100 − 12 = 88.
        assertEquals(88, api.balance(phone));

        // Eighteen more units cost at least 18 × 6 = 108, more than the 88 left, so the order is
        // refused, Recharge is started from the address screen and the balance stays 88.
        for (int i = 0; i < 18; i++) {
            chips.findViewById(R.id.jiaimg).performClick();
        }
        shop.findViewById(R.id.lijigoumai_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        AddressMassageAcitivity addresses = buy(shadowOf(shop).getNextStartedActivity(), "");
        waitForToast("余额不足！请充值");
        assertEquals(Recharge.class.getName(), nextScreen(addresses));
        assertEquals(88, api.balance(phone));
    }

    @Test
    public void shopOrdersPageRefreshAndShowDetailsByStatus() throws Exception {
        String phone = newUser();
        api.credit(phone, 1000);
        int address = addAddress("3号楼201");
        for (int i = 1; i <= 11; i++) {
            // Order i holds i units of 101 and one of 103; the totals asserted below equal i × 6 +
            // 3, for example 69 for i = 11.
            HttpUtils.Instance().buyShop("[{\"shop_id\":101,\"num\":" + i + "},{\"shop_id\":103,\"num\":1}]", "", "" + address).execute();
        }
        MyPutActivity myPut = start(MyPutActivity.class);
        // Tapping the tab shows ChaoShiFragment, which is then looked up among the activity's
        // fragments.
        myPut.findViewById(R.id.chaoshi_order).performClick();
        ChaoShiFragment fragment = fragment(myPut, ChaoShiFragment.class);
        LoadListView list = fragment.getView().findViewById(R.id.myput_list);
        waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10);
        // The next page adds the eleventh order; a refresh goes back to the first ten.
        pageThenRefresh(list, fragment::onRefresh);

        // Rows are newest first, so row 0 is the last order created: 11 × 6 + 3 = 69.
        ShopListBean.DataBean.ItemsBean newest = (ShopListBean.DataBean.ItemsBean) list.getAdapter().getItem(0);
        assertEquals(11 * 6 + 3, newest.getTotal_money());
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = "" + ((ShopListBean.DataBean.ItemsBean) list.getAdapter().getItem(i)).getShop_list_id();
        }
        // Row 0 stays untaken, row 1 is taken, row 2 is taken and completed.
        api.take(ids[1], "张三", "13900001111");
        api.take(ids[2], "李四", "13900002222");
        api.complete(ids[2]);
        // Expected courier name, phone and finish text per row; null means a completed order whose
        // finish text starts with a four-digit year.
        String[][] expected = {{"未接单", "未接单", "未接单"}, {"张三", "13900001111", "配送中"}, {"李四", "13900002222", null}};
        for (int i = 0; i < 3; i++) {
            shadowOf(list).performItemClick(i);
            Intent open = shadowOf(myPut).getNextStartedActivity();
            assertEquals(ids[i], open.getStringExtra("id"));
            ShopOrderDetails details = start(ShopOrderDetails.class, open);
            // The order number starting with SN marks that the details reply has filled the
            // screen.
            waitFor(() -> text(details, R.id.ordernum).startsWith("SN"));
            // Row i is order 11 − i, e.g. row 2: 9 × 6 + 3 = 57.
            assertEquals("" + ((11 - i) * 6 + 3), text(details, R.id.zongjine));
            assertFalse(text(details, R.id.chuangjian_time).isEmpty());
            assertEquals(expected[i][0], text(details, R.id.peisongrenname));
            assertEquals(expected[i][1], text(details, R.id.peisongrenphone));
            String done = text(details, R.id.wanchentiem);
            assertTrue(expected[i][2] == null ? done.matches("\\d{4}-.*") : done.equals(expected[i][2]));
            ListView lines = details.findViewById(R.id.order_list);
            assertEquals(2, lines.getAdapter().getCount());
            View row = lines.getAdapter().getView(0, null, lines);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The goods list is given a fixed height fitting all its rows: two rows measured
            // unconstrained plus one divider between them.
            assertEquals(2 * row.getMeasuredHeight() + lines.getDividerHeight(), lines.getLayoutParams().height);
        }
    }

    /** Opens the address list with the picked goods, taps the first address and confirms the remark. */
    private static AddressMassageAcitivity buy(Intent withGoods, String remark) {
        // Starting the address list with the goods intent makes a row tap open the remark popup
        // instead of returning the address.
        AddressMassageAcitivity addresses = start(AddressMassageAcitivity.class, withGoods);
        ListView list = addresses.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_text)).setText(remark);
        // edit_query confirms the remark and sends the order.
        popup.findViewById(R.id.edit_query).performClick();
        return addresses;
    }
}
