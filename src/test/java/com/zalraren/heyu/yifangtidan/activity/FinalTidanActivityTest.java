/*
 * Drives the order acceptance form against the stub server for seeded order 2. Each test fills
 * fields, edits the picture grid or submits, then reads the server's store to check what the form
 * sent. openOrder2 logs in as broker 2, opens the form with the order id and a list position, and
 * waits until the picture grid has an adapter, since the grid is filled only after the order
 * loads. Every store read here is inside a synchronized block on server.store.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinalTidanActivityTest extends ServerTestBase {

    /** Opens the form for seeded order 2 (broker 2, waiting acceptance, two deed pictures 44 and 45) as the lists do. */
    private FinalTidanActivity openOrder2() {
        loggedInAs("2", "2", "1");
        Intent intent = intentFor(FinalTidanActivity.class);
        intent.putExtra("ThoLoanId", "2");
        // The position is handed back in the result intent, which the first test checks as 3.
        intent.putExtra("POSITION", 3);
        final FinalTidanActivity form = open(FinalTidanActivity.class, intent);
        final GridView grid = (GridView) form.findViewById(R.id.fangchanzheng_tidan);
        // Returning before the adapter is set would make the getCount calls in the tests fail on a
        // null adapter.
        waitFor(() -> grid.getAdapter() != null);
        return form;
    }

    @Test
    public void staffCompleteOrderWithDateAndIdPhotos() throws Exception {
        // Seeds the device album with one picture so the later pickFromAlbum(0) has something to
        // choose.
        devicePicture("back.jpg", 80, 60, 0);
        FinalTidanActivity form = openOrder2();
        GridView grid = (GridView) form.findViewById(R.id.fangchanzheng_tidan);
        // The amount shows as 300 while the store keeps 3000000, so the form works in units of ten
        // thousand: 300 × 10000 = 3000000.
        assertEquals("300", text(form, R.id.amount_tidan_activity));
        assertEquals("12", text(form, R.id.button_qixian_tidan_us));
        // Two server deed pictures plus the add cell make three cells; deleting one picture below
        // drops the count to two.
        assertEquals(3, grid.getAdapter().getCount());

        type(form, R.id.name_tidan_activity, "李明");
        type(form, R.id.jiekuan_phone_tidan, "13800000001");
        type(form, R.id.fangchanzheng_product, "朝阳区某小区100平");
        click(form, R.id.add_zhengmian);
        takePhoto(120, 60, 0);
        click(form, R.id.add_beimian);
        pickFromAlbum(0);
        // Next year keeps the picked date later than today whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(form, R.id.time_tidan_activity);
        pick(year, 3, 10);
        // Month 3 shows as 03 and the text keeps a trailing space; the stored date puts 00:00:00
        // after that space.
        assertEquals(year + "-03-10 ", text(form, R.id.time_tidan_activity));
        // Cell 1 holds picture 45; the delete asks for confirmation before it removes the cell.
        cell(grid, 1).findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        confirm();
        assertEquals(2, grid.getAdapter().getCount());
        // The server's deed picture alone meets the deed requirement.
        assertTrue(form.findViewById(R.id.button_tijiao_tidan).isEnabled());

        click(form, R.id.button_tijiao_tidan);
        waitFor(form::isFinishing);
        assertEquals("受理成功", lastToast());
        assertEquals(1, shadowOf(form).getResultCode());
        assertEquals(3, shadowOf(form).getResultIntent().getIntExtra("position", -1));
        synchronized (server.store) {
            Store.Order order = server.store.order(2);
            // Submitting moves this waiting order to status 2.
            assertEquals(2, order.status);
            assertEquals(year + "-03-10 00:00:00", order.jindiaoDate);
            assertEquals(3000000, order.amount);
            assertEquals("朝阳区某小区100平", order.houseInfo);
            // Picture 44 stays first in the order's list, so deleting 45 left the kept server
            // picture in place.
            assertEquals(Arrays.asList(100, 200, 300), picTypes(order));
            assertEquals(44, order.pics.get(0).id);
        }
    }

    @Test
    public void photosOpenFullScreenAndAreDeletedOnlyAfterConfirm() throws Exception {
        FinalTidanActivity form = openOrder2();
        GridView grid = (GridView) form.findViewById(R.id.fangchanzheng_tidan);
        // The local Intent named server hides the test base's server field in this method. Tapping
        // a server picture opens SinglePhotoActivity with the tidan flag set and that picture's id
        // as its only entry.
        Intent server = opens(cell(grid, 0).findViewById(R.id.imageview_fangchan_item_tidan), SinglePhotoActivity.class);
        assertTrue(server.getBooleanExtra("tidan", false));
        assertArrayEquals(new CharSequence[]{"44"}, server.getCharSequenceArrayExtra("ARRAY"));

        // Cell 2 is the add cell after the two server pictures; the new photo takes cell 2 and
        // pushes the add cell to 3, giving four cells.
        cell(grid, 2).findViewById(R.id.add_fangchan_item_tidan).performClick();
        takePhoto(120, 60, 0);
        assertEquals(4, grid.getAdapter().getCount());
        View local = cell(grid, 2);
        Intent full = opens(local.findViewById(R.id.imageview_fangchan_item_tidan), LocationSinglePhotoActivity.class);
        // A local photo goes to LocationSinglePhotoActivity as a file path, and that file must not
        // be empty.
        String shrunk = full.getCharSequenceArrayExtra("ARRAY")[0].toString();
        assertTrue(new File(shrunk).length() > 0);
        assertEquals("1", text(open(LocationSinglePhotoActivity.class, full), R.id.mum_all_photoactivity));

        // The first delete is cancelled and the count stays at four; only the confirmed second
        // delete removes the cell.
        local.findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_dialog_base).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(4, grid.getAdapter().getCount());
        local.findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        confirm();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(44, ((PhotoInfo) grid.getAdapter().getItem(0)).getPhotoId());
    }

    @Test
    public void cityWithoutProductsOpensTheFormWithNoProductChosen() {
        synchronized (server.store) {
            // Emptying the product list checks that the form still opens and that its product
            // popup holds no entries.
            server.store.products.clear();
        }
        FinalTidanActivity form = openOrder2();
        assertEquals(0, ((GridView) productPopup(form).getContentView().findViewById(R.id.mygridview_item_pop)).getAdapter().getCount());
    }
}
