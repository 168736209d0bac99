/*
 * Covers the loan order form. A broker fills the name, amount, term, phone and house fields, adds
 * front, back and deed photos from the camera and the album, and submits to the stub server. The
 * first test checks that a too-small amount is refused locally, clearing the field and disabling
 * submit, and that the later accepted submit stores one order with the expected fields and picture
 * types. The second test runs with the server stopped and expects failure toasts, with the form
 * still open and submittable.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TidanActivityTest extends ServerTestBase {

    @Test
    public void brokerSubmitsOrderWithPhotosAfterTooSmallAmountIsRefused() throws Exception {
        loggedInAs("2", "2", "1");
        // These six device pictures, created in this order, are what the album picks below choose
        // from.
        devicePicture("back.jpg", 80, 60, 0);
        for (int i = 1; i <= 5; i++) {
            devicePicture("deed" + i + ".jpg", 80, 60, 0);
        }
        Intent intent = intentFor(TidanActivity.class);
        // productId 2 selects the product whose name the form shows once it has loaded.
        intent.putExtra("productId", 2);
        final TidanActivity form = open(TidanActivity.class, intent);
        waitFor(() -> "京房宝".equals(text(form, R.id.product_tatil_tidan_activity)));

        type(form, R.id.name_tidan_activity, "张伟");
        type(form, R.id.amount_tidan_activity, "5");
        click(form, R.id.button_qixian_tidan_us);
        // pick(5) chooses the sixth entry of the term picker, which the button then shows as 12.
        pick(5);
        assertEquals("12", text(form, R.id.button_qixian_tidan_us));
        type(form, R.id.jiekuan_phone_tidan, "13912345678");
        type(form, R.id.fangchanzheng_product, "东城区120平");
        click(form, R.id.add_zhengmian);
        takePhoto(120, 60, 0);
        // The camera photo is 120 wide, so the test waits until the front image view shows it at
        // that width.
        waitFor(() -> shows((ImageView) form.findViewById(R.id.imageview_zhengmian_tidan_us), 120));
        click(form, R.id.add_beimian);
        pickFromAlbum(0);
        GridView grid = (GridView) form.findViewById(R.id.fangchanzheng_tidan);
        cell(grid, 0).findViewById(R.id.add_fangchan_item_tidan).performClick();
        pickFromAlbum(1, 2, 3, 4, 5);
        // The grid holds six cells once five deed photos have been picked.
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(form.findViewById(R.id.button_tijiao_tidan).isEnabled());

        int before;
        synchronized (server.store) {
            before = server.store.orders.size();
        }
        click(form, R.id.button_tijiao_tidan);
        // The amount is in units of ten thousand (30 is stored as 300000), so 5 means 50000. That
        // is under the minimum, so it is refused before any request is made.
        assertEquals("借款金额必须10万以上", lastToast());
        // The refusal clears the amount, and submit stays disabled until a new amount is typed.
        assertEquals("", text(form, R.id.amount_tidan_activity));
        assertFalse(form.findViewById(R.id.button_tijiao_tidan).isEnabled());

        // the fifth deed photo, deleted after the refusal, is not uploaded
        cell(grid, 4).findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        // confirm() accepts the delete dialog, leaving four deed photos.
        confirm();
        type(form, R.id.amount_tidan_activity, "30");
        click(form, R.id.button_tijiao_tidan);
        waitFor(form::isFinishing);
        assertEquals("提单成功", lastToast());
        synchronized (server.store) {
            // New orders are appended, so the submitted order sits at index before.
            assertEquals(before + 1, server.store.orders.size());
            Store.Order order = server.store.orders.get(before);
            assertEquals(2, order.brokerId);
            assertEquals("张伟", order.borrowerName);
            assertEquals(300000, order.amount);
            assertEquals(12, order.deadline);
            assertEquals(2, order.productId);
            assertEquals("13912345678", order.borrowerMobile);
            assertEquals("东城区120平", order.houseInfo);
            // Pictures in upload order: one of type 100, one of type 200, then type 300 for each
            // of the four deed photos left after the deletion.
            assertEquals(Arrays.asList(100, 200, 300, 300, 300, 300), picTypes(order));
            byte[] jpeg = server.store.pic(order.pics.get(0).id).data;
            // 0xFF 0xD8 is the JPEG start marker, so the stored first picture arrived as JPEG
            // data.
            assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
    }

    @Test
    public void networkFailuresAreToldAndSubmitCanBeTappedAgain() throws Exception {
        loggedInAs("2", "2", "1");
        // The server is stopped before the form opens, so its first load fails and shows the
        // network toast.
        server.stop();
        final TidanActivity form = open(TidanActivity.class, intentFor(TidanActivity.class));
        waitFor(() -> "网络异常".equals(lastToast()));

        type(form, R.id.name_tidan_activity, "张伟");
        type(form, R.id.amount_tidan_activity, "30");
        click(form, R.id.button_qixian_tidan_us);
        pick(0);
        type(form, R.id.jiekuan_phone_tidan, "13912345678");
        type(form, R.id.fangchanzheng_product, "东城区120平");
        click(form, R.id.add_zhengmian);
        takePhoto(120, 60, 0);
        click(form, R.id.add_beimian);
        takePhoto(120, 60, 0);
        cell((GridView) form.findViewById(R.id.fangchanzheng_tidan), 0).findViewById(R.id.add_fangchan_item_tidan).performClick();
        takePhoto(120, 60, 0);
        // The submit fails, and the form must stay open with submit enabled so it can be tapped
        // again.
        click(form, R.id.button_tijiao_tidan);
        waitFor(() -> "提交失败，请重新尝试！".equals(lastToast()));
        assertTrue(form.findViewById(R.id.button_tijiao_tidan).isEnabled());
        assertFalse(form.isFinishing());
    }
}
