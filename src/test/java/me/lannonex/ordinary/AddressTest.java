/*
 * Drives the address screens of a newly registered user against the API stub: adding an address
 * through the form and its school picker, making one the default or deleting it from the
 * long-press popup, and returning a tapped address to the caller. Each test registers a user
 * first, because the lists load for the token that registration stores. Addresses are made either
 * through the screens or directly by addAddress. Replies arrive asynchronously, so the list is
 * polled with waitFor. Results between screens are handed over by hand with receiveResult, since
 * each activity is built on its own.
 */
package me.lannonex.ordinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.lannonex.ordinary.View.Address.AddressBean.Data;
import me.lannonex.ordinary.View.Address.AddressMassageAcitivity;
import me.lannonex.ordinary.View.Address.DqAcrivity;
import me.lannonex.ordinary.View.Address.NewAddress;

public class AddressTest extends AppTest {

    /**
     * Builds one comparable string for a row from name, phone and address joined by single spaces;
     * getView with a null convertView inflates a fresh row instead of reading a laid-out child.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.address_item_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.address_item_phone)).getText() + " "
                + ((TextView) row.findViewById(R.id.address_item_address)).getText();
    }

    /**
     * Calls the long-click listener directly, with position passed as both position and id, then
     * clicks the given entry in the latest popup window, so the listener must have shown a popup.
     */
    private static void longPressThen(ListView list, int position, int entry) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    @Test
    public void addWithSchoolThenListShowsIt() throws Exception {
        newUser();
        AddressMassageAcitivity addresses = start(AddressMassageAcitivity.class);
        ListView list = addresses.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter() != null);
        // A new user has no addresses, so the adapter set by the first reply must be empty.
        assertEquals(0, list.getAdapter().getCount());

        addresses.findViewById(R.id.address_tv_add).performClick();
        // The intent is kept as the request so the form's result can be delivered against it
        // later.
        Intent add = shadowOf(addresses).getNextStartedActivity();
        NewAddress form = start(NewAddress.class, add);
        form.findViewById(R.id.newaddress_tv_add).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.newaddress_ed_name)).setText("小李");
        ((EditText) form.findViewById(R.id.newaddress_ed_phone)).setText("13922223333");
        ((EditText) form.findViewById(R.id.newaddress_ed_xiangxi)).setText("5号楼302");
        // Reset so the next assertion sees a toast raised by the second click, not the one left
        // from the first.
        ShadowToast.reset();
        form.findViewById(R.id.newaddress_tv_add).performClick();
        // Name, phone and detail alone still fail without a school.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.newaddress_ed_dq).performClick();
        Intent pickSchool = shadowOf(form).getNextStartedActivity();
        DqAcrivity schools = start(DqAcrivity.class, pickSchool);
        ListView schoolList = schools.findViewById(R.id.dq_list);
        waitFor(() -> schoolList.getAdapter() != null);
        // Row 1 of the school list is expected to be 复旦大学, which the form shows once the picker's
        // result is fed back.
        shadowOf(schoolList).performItemClick(1);
        shadowOf(form).receiveResult(pickSchool, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("复旦大学", ((TextView) form.findViewById(R.id.newaddress_ed_dq)).getText().toString());

        form.findViewById(R.id.newaddress_tv_add).performClick();
        waitFor(form::isFinishing);
        // Result code 1 marks a saved address; the list screen receives it with the same code and
        // is expected to reload.
        assertEquals(1, shadowOf(form).getResultCode());
        shadowOf(addresses).receiveResult(add, 1, shadowOf(form).getResultIntent());
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The address column is school and detail with no separator: 复旦大学 followed by 5号楼302.
        assertEquals("小李 13922223333 复旦大学5号楼302", row(list, 0));
    }

    @Test
    public void longPressMakesDefaultOrDeletesAndRefreshReloads() throws Exception {
        newUser();
        addAddress("1号楼");
        AddressMassageAcitivity addresses = start(AddressMassageAcitivity.class);
        ListView list = addresses.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // This address is added behind the open screen, so it appears only after onRefresh.
        addAddress("2号楼");
        addresses.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 2);

        // The pz entry on row 1 (2号楼) makes it the default; after a refresh the default is
        // expected at row 0.
        longPressThen(list, 1, R.id.pop_relesepic_tv_pz);
        waitForToast("设置成功");
        addresses.onRefresh();
        waitFor(() -> row(list, 0).endsWith("2号楼"));

        // Deleting row 0 (2号楼) leaves 1号楼, and the list shrinks without an explicit refresh.
        longPressThen(list, 0, R.id.pop_relesepic_tv_delete);
        waitForToast("删除成功");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).endsWith("1号楼"));
    }

    @Test
    public void withoutGoodsTappingAnAddressReturnsIt() throws Exception {
        newUser();
        addAddress("1号楼");
        AddressMassageAcitivity addresses = start(AddressMassageAcitivity.class);
        ListView list = addresses.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Started without goods in its intent, a tap finishes the screen with result code 2 and
        // the tapped Data under the "address" extra.
        shadowOf(list).performItemClick(0);
        assertTrue(addresses.isFinishing());
        assertEquals(2, shadowOf(addresses).getResultCode());
        assertEquals("1号楼", ((Data) shadowOf(addresses).getResultIntent().getSerializableExtra("address")).getAddress());
    }
}
