/*
 * Tests the loan request form a user fills and submits. Each test counts the store's orders before
 * submitting and reads the new order at that index. Amounts are typed in units of ten thousand and
 * checked on focus loss and on submit; the deadline comes from a picker; the grid collects ID and
 * deed photos. A request started from a broker's detail goes to that broker, and one without a
 * broker goes to the hall with broker 0.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.entity.ProductListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetTidanActivityTest extends ServerTestBase {

    /**
     * Read under the store lock; the count it returns is the index where the next submitted order
     * lands.
     */
    private int orderCount() {
        synchronized (server.store) {
            return server.store.orders.size();
        }
    }

    @Test
    public void userSendsRequestToBrokerFromHisDetail() throws Exception {
        loggedInAs("1", "1", "1");
        // Name and sex come from preferences and are filled into the form; sex 0 shows as the
        // label checked below and is stored as 0.
        prefs().setName("李明");
        prefs().setSex("0");
        Intent intent = intentFor(NetTidanActivity.class);
        intent.putExtra("ZHIDING", true);
        intent.putExtra("BROKERNAME", "王芳");
        intent.putExtra("BROKERID", "2");
        final NetTidanActivity form = open(NetTidanActivity.class, intent);
        // With no product in the intent the form picks the first product, stored with id 1.
        waitFor(() -> "房易贷".equals(text(form, R.id.product_tatil_tidan_activity)));
        assertEquals("李明", text(form, R.id.name_tidan_activity));
        assertEquals("女士", text(form, R.id.edittext_sex_tidan_activity));

        // 20 is stored as 200000: 20 × 10000.
        type(form, R.id.amount_tidan_activity, "20");
        click(form, R.id.button_qixian_tidan_us);
        // Picker index 0 stores a deadline of 2; in the second test index 5 stores 12.
        pick(0);
        GridView grid = (GridView) form.findViewById(R.id.fangchanzheng_tidan);
        // With no pictures yet the add cell is cell 0; the one photo taken there is the only
        // picture sent, with type 100.
        cell(grid, 0).findViewById(R.id.add_fangchan_item_tidan).performClick();
        takePhoto(120, 60, 0);
        int before = orderCount();
        // The directed form submits with tijiao_tidan_net, a different id from the hall form's
        // button_tijiao_tidan.
        click(form, R.id.tijiao_tidan_net);
        waitFor(form::isFinishing);
        assertEquals("提单成功", lastToast());
        synchronized (server.store) {
            Store.Order order = server.store.orders.get(before);
            assertEquals(1, order.userId);
            assertEquals(2, order.brokerId);
            // isAppoint 1 records the directed broker, and the mark names that broker.
            assertEquals(1, order.isAppoint);
            assertEquals("李明", order.borrowerName);
            assertEquals(0, order.borrowerSex);
            assertEquals(200000, order.amount);
            assertEquals(2, order.deadline);
            assertEquals(1, order.productId);
            assertEquals(Collections.singletonList(100), picTypes(order));
            assertEquals("已提交，指定经纪人王芳", Store.mark(order));
        }
    }

    @Test
    public void productChosenInPopupGoesWithRequestIntoHall() {
        loggedInAs("1", "1", "1");
        Intent intent = intentFor(NetTidanActivity.class);
        // Product id 4 selects the product listed at index 2 of the popup, so the intent's id is
        // not a list index.
        intent.putExtra("productId", 4);
        final NetTidanActivity form = open(NetTidanActivity.class, intent);
        waitFor(() -> "急用钱".equals(text(form, R.id.product_tatil_tidan_activity)));
        click(form, R.id.ll_product_tidanactivity);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        GridView products = (GridView) pop.getContentView().findViewById(R.id.mygridview_item_pop);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            names.add(((ProductListBean.ResultInfoBean) products.getAdapter().getItem(i)).getProductName());
        }
        assertEquals(Arrays.asList("房易贷", "京房宝", "急用钱"), names);
        // The product currently chosen on the form is the one flagged yellow.
        assertTrue(((ProductListBean.ResultInfoBean) products.getAdapter().getItem(2)).yellow);
        // Tapping a cell's text chooses that product and closes the popup; the product at index 1
        // is stored with id 2.
        cell(products, 1).findViewById(R.id.text_item_gridview).performClick();
        assertFalse(pop.isShowing());
        assertEquals("京房宝", text(form, R.id.product_tatil_tidan_activity));

        EditText amount = (EditText) form.findViewById(R.id.amount_tidan_activity);
        // The check runs when the amount field loses focus: 8 is below 10, so a toast shows and
        // the field is cleared.
        amount.requestFocus();
        amount.setText("8");
        form.findViewById(R.id.name_tidan_activity).requestFocus();
        assertEquals("借款金额必须10万以上", lastToast());
        assertEquals("", amount.getText().toString());
        type(form, R.id.name_tidan_activity, "赵敏");
        // 15 passes the check and is stored as 150000.
        amount.setText("15");
        click(form, R.id.button_qixian_tidan_us);
        pick(5);
        int before = orderCount();
        click(form, R.id.button_tijiao_tidan);
        waitFor(form::isFinishing);
        synchronized (server.store) {
            Store.Order order = server.store.orders.get(before);
            // With no broker the request goes to the hall: broker 0, isAppoint 0, and no photo was
            // added.
            assertEquals(0, order.brokerId);
            assertEquals(0, order.isAppoint);
            assertEquals(2, order.productId);
            assertEquals(150000, order.amount);
            assertEquals(12, order.deadline);
            assertTrue(order.pics.isEmpty());
            assertEquals("已提交，等待经纪人抢单", Store.mark(order));
        }
    }

    @Test
    public void cityWithoutProductsOpensTheFormWithNoProductChosen() {
        loggedInAs("1", "1", "1");
        synchronized (server.store) {
            // An empty product list still lets the form open, with an empty popup.
            server.store.products.clear();
        }
        NetTidanActivity form = open(NetTidanActivity.class, intentFor(NetTidanActivity.class));
        assertEquals(0, ((GridView) productPopup(form).getContentView().findViewById(R.id.mygridview_item_pop)).getAdapter().getCount());
    }

    @Test
    public void submitAfterARefusalUploadsOnlyThePhotosStillOnTheForm() throws Exception {
        loggedInAs("1", "1", "1");
        for (int i = 0; i < 3; i++) {
            // Three album pictures let pickFromAlbum choose three at once.
            devicePicture("deed" + i + ".jpg", 80, 60, 0);
        }
        final NetTidanActivity form = open(NetTidanActivity.class, intentFor(NetTidanActivity.class));
        waitFor(() -> "房易贷".equals(text(form, R.id.product_tatil_tidan_activity)));
        type(form, R.id.name_tidan_activity, "赵敏");
        // 5 is below the minimum of 10, which the submit rejects with a toast, leaving the form
        // and its five photos in place.
        type(form, R.id.amount_tidan_activity, "5");
        click(form, R.id.button_qixian_tidan_us);
        pick(0);
        GridView grid = (GridView) form.findViewById(R.id.fangchanzheng_tidan);
        // Slots 0 and 1 each take a photo, then the add cell at 2 takes three album pictures: five
        // photos in all.
        for (int slot = 0; slot < 2; slot++) {
            cell(grid, slot).findViewById(R.id.add_fangchan_item_tidan).performClick();
            takePhoto(120, 60, 0);
        }
        cell(grid, 2).findViewById(R.id.add_fangchan_item_tidan).performClick();
        pickFromAlbum(0, 1, 2);
        click(form, R.id.button_tijiao_tidan);
        assertEquals("借款金额必须10万以上", lastToast());

        // deletes the ID back photo and one deed photo, then submits with a valid amount
        for (int position : new int[] {4, 1}) {
            // Deleting 4 before 1 keeps index 1 on the same cell; deleting 1 first would shift the
            // later photo down to 3.
            cell(grid, position).findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
            // confirm() returns the dialog's message, checked here as the delete prompt.
            assertEquals("确定删除", confirm());
        }
        type(form, R.id.amount_tidan_activity, "20");
        int before = orderCount();
        click(form, R.id.button_tijiao_tidan);
        waitFor(form::isFinishing);
        synchronized (server.store) {
            // Only the three photos left on the form are uploaded, with these types.
            assertEquals(Arrays.asList(100, 300, 300), picTypes(server.store.orders.get(before)));
        }
    }
}
