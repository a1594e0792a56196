/*
 * Exercises the parcel-pickup side: the pickup form from the home screen through courier, address
 * and date pickers to the priced confirmation and posted order; the courier picker's toggle
 * between common and all couriers, its pinyin sort and letter side bar; and the parcel-order list
 * with its row fields, paging, a refused page and long-press copying. The form opens each picker
 * for a result, so pickFor runs the picker, taps a row and feeds the result back by hand.
 * Addresses and orders a test needs are made directly over HttpUtils before the screen opens, and
 * the API stub's balance shows what each order charged.
 */
package me.lannonex.ordinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lannonex.ordinary.Utils.HttpUtils;
import me.lannonex.ordinary.Utils.LoadListView;
import me.lannonex.ordinary.View.Address.AddressMassageAcitivity;
import me.lannonex.ordinary.View.Express.Bean.Data;
import me.lannonex.ordinary.View.Express.ExpressActivity;
import me.lannonex.ordinary.View.Express.zdyView.SideBar;
import me.lannonex.ordinary.View.Home.HomeActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.MyPut.Bean.Items;
import me.lannonex.ordinary.View.MyPut.Fragment.KuaiDiFragment;
import me.lannonex.ordinary.View.MyPut.MyPutActivity;
import me.lannonex.ordinary.View.SuperHome.SuperHome;

public class ParcelTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the screen that `from` started for a result, taps the row at position, and hands the result back. */
    private static void pickFor(Activity from, Class<? extends Activity> screen, int position) {
        Intent request = shadowOf(from).getNextStartedActivity();
        Activity picker = start(screen, request);
        // The two pickers use different list ids, so the id is chosen from the screen class.
        ListView list = picker.findViewById(screen == ExpressActivity.class ? R.id.express_list : R.id.address_list);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(position);
        // A tap on a row must finish the picker; its result code and intent are then delivered to
        // `from` against the original request.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Fills count, size and floor, taps the put button and returns the confirm dialog's message;
     * the dialog stays open so the caller can press its positive button.
     */
    private static String feeFor(HomeActivity form, String count, int size, int floor) {
        ((EditText) form.findViewById(R.id.home_tv_num)).setText(count);
        ((RadioButton) form.findViewById(size)).setChecked(true);
        ((RadioButton) form.findViewById(floor)).setChecked(true);
        form.findViewById(R.id.home_img_put).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void pickupFormPricesChecksBalanceAndPostsOrder() throws Exception {
        String phone = newUser();
        api.credit(phone, 20);
        addAddress("3号楼201");
        SuperHome home = start(SuperHome.class);
        // Waits until the balance is shown, so the pickup button passes "20" to the form.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.home_right_tv_money).equals("余额：20"));
        home.findViewById(R.id.daiqukuaidi).performClick();
        HomeActivity form = follow(home, HomeActivity.class);

        form.findViewById(R.id.home_img_put).performClick();
        // An empty form only toasts.
        assertEquals("请完善您的信息", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.home_lin_kuaidi).performClick();
        pickFor(form, ExpressActivity.class, 0);
        assertEquals("EMS", text(form.getWindow().getDecorView(), R.id.home_tv_kuaidi));
        form.findViewById(R.id.home_lin_address).performClick();
        pickFor(form, AddressMassageAcitivity.class, 0);
        assertEquals("3号楼201", text(form.getWindow().getDecorView(), R.id.home_tv_address));
        form.findViewById(R.id.home_lin_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 11 shows as 12月.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.home_tv_time).equals("2026年-12月-20日"));

        // The fee depends on count, size and floor: four large upstairs cost 14, four medium
        // upstairs 9, four small downstairs 4.
        assertEquals("您一共需要支付14.0元，是否立即前往支付。", feeFor(form, "4", R.id.home_radio_da, R.id.home_radio_up));
        assertEquals("您一共需要支付9.0元，是否立即前往支付。", feeFor(form, "4", R.id.home_radio_zhong, R.id.home_radio_up));
        assertEquals("您一共需要支付4.0元，是否立即前往支付。", feeFor(form, "4", R.id.home_radio_xiao, R.id.home_radio_down));
        feeFor(form, "10", R.id.home_radio_da, R.id.home_radio_down);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Ten large downstairs cost 30, above the balance of 20, so confirming only toasts and
        // posts nothing.
        assertEquals("余额不足！您一共需支付30.0元", ShadowToast.getTextOfLatestToast());

        // Three medium upstairs cost 7, within the balance; code and remark are filled before
        // confirming.
        feeFor(form, "3", R.id.home_radio_zhong, R.id.home_radio_up);
        ((EditText) form.findViewById(R.id.home_lin_exe_num)).setText("8-2-1234");
        ((EditText) form.findViewById(R.id.home_beizhi_ed)).setText("放门口");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitForToast("发布成功");
        follow(form, MyPutActivity.class);
        // After posting, the form opens MyPutActivity and clears its courier and count.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.home_tv_kuaidi));
        assertEquals("", text(form.getWindow().getDecorView(), R.id.home_tv_num));
        // The order charged 7, leaving 13.
        assertEquals(20 - 7, api.balance(phone));
        // Page 1 lists the newest order first, which is the one just posted.
        Items order = HttpUtils.Instance().orderList(1).execute().body().getData().getList().get(0);
        assertEquals("EMS", order.getExpress_name());
        assertEquals(7, order.getTotal_money());
        assertEquals("放门口", order.getMarks());
    }

    @Test
    public void courierPickerSortsSwapsListsJumpsByLetterAndReturnsPick() throws Exception {
        newUser();
        // touching the side bar before the couriers arrive leaves the screen as it is
        ExpressActivity early = Robolectric.buildActivity(ExpressActivity.class).create().get();
        ((SideBar) early.findViewById(R.id.side_bar)).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ExpressActivity picker = start(ExpressActivity.class);
        ListView list = picker.findViewById(R.id.express_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Six common couriers are shown at first, EMS first.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("EMS", ((Data) list.getAdapter().getItem(0)).getName());

        TextView toggle = picker.findViewById(R.id.express_tv_all);
        toggle.performClick();
        // The toggle now reads 常用 while all ten couriers are listed.
        assertEquals("常用", toggle.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 10);
        // "A" is the lowest letter, so it bounds the first comparison.
        String previous = "A";
        for (int i = 0; i < 10; i++) {
            String letter = ((Data) list.getAdapter().getItem(i)).getFirstLetter();
            assertTrue(previous.compareTo(letter) <= 0);
            previous = letter;
        }

        SideBar bar = picker.findViewById(R.id.side_bar);
        // The bar is split into 26 equal bands; 25.5/26 of its height is the middle of the last
        // band, Z.
        float zRow = bar.getHeight() * 25.5f / 26;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, zRow, 0));
        // The touch scrolls the list so the Z courier, row 9, is last on screen.
        waitFor(() -> list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == 9);
        assertEquals("中通快递", ((Data) list.getAdapter().getItem(9)).getName());

        toggle.performClick();
        assertEquals("全部", toggle.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 6);
        // Back to the six common couriers; tapping row 1 returns result code 1 and that courier
        // under "list".
        shadowOf(list).performItemClick(1);
        assertEquals(1, shadowOf(picker).getResultCode());
        Data picked = (Data) shadowOf(picker).getResultIntent().getSerializableExtra("list");
        assertEquals(((Data) list.getAdapter().getItem(1)).getId(), picked.getId());
    }

    @Test
    public void pinyinOrderPutsChineseNamesByFirstLetterAndOthersLast() {
        List<Data> couriers = new ArrayList<>();
        for (String name : new String[]{"中通快递", "123快递", "EMS", "百世快递", "ems国际"}) {
            couriers.add(new Data(name, couriers.size()));
        }
        Collections.sort(couriers);
        StringBuilder letters = new StringBuilder();
        for (Data courier : couriers) {
            letters.append(courier.getFirstLetter());
        }
        // 百世 gives B, EMS and ems国际 give E, 中通 gives Z, and the name starting with digits sorts
        // last as #.
        assertEquals("BEEZ#", letters.toString());
    }

    @Test
    public void sideBarPicksTheLetterUnderTheFingerWithinItsBounds() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication(), null);
        // 260 px for 26 letters gives 10 px per letter: y = 5 is A (0), 125 is M (12), 255 is Z
        // (25).
        bar.layout(0, 0, 20, 260);
        List<String> picked = new ArrayList<>();
        bar.setOnStrSelectCallBack((index, letter) -> picked.add(index + letter));
        for (float y : new float[]{-5, 5, 125, 255, 400}) {
            bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 125, 0));
        // Out-of-range y is clamped, −5 to A and 400 to Z; a repeated index is still reported each
        // time, and ACTION_UP reports nothing.
        assertEquals("[0A, 0A, 12M, 25Z, 25Z]", picked.toString());
    }

    @Test
    public void parcelOrdersShowEachFieldPageAndCopyOnLongPress() throws Exception {
        String phone = newUser();
        api.credit(phone, 1000);
        int address = addAddress("3号楼201");
        for (int i = 1; i <= 11; i++) {
            // Order 11 has an empty remark; the others carry 备注 and their number.
            HttpUtils.Instance().addOrder("" + address, "1", "2026年-12月-" + i + "日", "" + i, "2", "1", i == 11 ? "" : "备注" + i, "W" + i).execute();
        }
        List<Items> orders = HttpUtils.Instance().orderList(1).execute().body().getData().getList();
        // The list is newest first, so index 1 is order 10, taken by 张三.
        api.take(orders.get(1).getId(), "张三", "13900001111");
        MyPutActivity myPut = start(MyPutActivity.class);
        KuaiDiFragment fragment = fragment(myPut, KuaiDiFragment.class);
        LoadListView list = fragment.getView().findViewById(R.id.myput_list);
        // The first page holds ten of the eleven orders.
        waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 10);

        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("顺丰速运", text(newest, R.id.myput_list_item_tv_experssname));
        assertEquals("2026年-12月-11日", text(newest, R.id.myput_list_item_tv_gotiem));
        assertEquals("11件", text(newest, R.id.myput_list_item_tv_num));
        assertEquals("楼下", text(newest, R.id.myput_list_item_tv_weizhi));
        assertEquals("大包裹", text(newest, R.id.myput_list_item_tv_class));
        // An untaken order shows a placeholder in the phone field, the remark placeholder for an
        // empty remark and the not-answered icon.
        assertEquals("暂未接单", text(newest, R.id.myput_list_item_tv_phone));
        assertEquals("备注：你很懒，没有写备注", text(newest, R.id.myput_list_item_tv_beizhu));
        assertEquals("地址：东华大学3号楼201", text(newest, R.id.myput_list_item_tv_address));
        assertEquals(R.drawable.list_icon_dont_answer_sheet, shadowOf(((ImageView) newest.findViewById(R.id.myput_list_item_img_code)).getDrawable()).getCreatedFromResId());
        View taken = list.getAdapter().getView(1, null, list);
        assertEquals("张三", text(taken, R.id.myput_list_item_tv_name));
        // A taken order shows the courier's name, the phone with a Tel: prefix and the
        // out-of-delivery icon.
        assertEquals("Tel:13900001111", text(taken, R.id.myput_list_item_tv_phone));
        assertEquals("备注：备注10", text(taken, R.id.myput_list_item_tv_beizhu));
        assertEquals(R.drawable.list_icon_out_of_delivery, shadowOf(((ImageView) taken.findViewById(R.id.myput_list_item_img_code)).getDrawable()).getCreatedFromResId());

        // a next page that is refused (here for an expired login) is asked for again on the next scroll
        String token = MyApp.getToken();
        MyApp.setToken("expired");
        loadNextPage(list);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The real token is restored before the retry so the next page succeeds.
        MyApp.setToken(token);
        pageThenRefresh(list, fragment::onRefresh);

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_relesepic_tv_pz).performClick();
        // On an untaken order the pz entry only toasts, with no number to copy.
        assertEquals("该订单还未有代理接单", ShadowToast.getTextOfLatestToast());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // On a taken order the pz entry copies the courier's phone to the clipboard.
        assertEquals("复制联系电话", text(popup.getContentView(), R.id.pop_relesepic_tv_pz));
        popup.getContentView().findViewById(R.id.pop_relesepic_tv_pz).performClick();
        assertEquals("13900001111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // On this popup the delete entry copies the order id instead of deleting.
        popup.getContentView().findViewById(R.id.pop_relesepic_tv_delete).performClick();
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(orders.get(1).getId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
