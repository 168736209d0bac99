/*
 * Checks the full-screen photo viewers: tapping a grid photo on the order detail opens
 * PhotoActivity at that photo, and the single-photo viewer loads the picture it is given. Both
 * viewers are checked only once every page holds a bitmap received from the stub server.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoActivityTest extends ServerTestBase {

    @Test
    public void orderPhotosOpenFullScreenAtTappedOne() {
        loggedInAs("2", "2", "1");
        Intent intent = intentFor(OrderHomeOrderDetailsActivity.class).putExtra("QIANG", false)
                .putExtra("LOANCODE", "YF100003").putExtra("POSITION", 0);
        OrderHomeOrderDetailsActivity detail = open(OrderHomeOrderDetailsActivity.class, intent);
        AdapterView<?> grid = detail.findViewById(R.id.mygridview_photo_orderdail);
        waitFor(() -> grid.getAdapter() != null);
        // The tapped cell is index 2, the third of three photos.
        PhotoActivity a = open(PhotoActivity.class, opens(cell(grid, 2).findViewById(R.id.image_photo_113_76), PhotoActivity.class));
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The pager starts at index 2 while the counter is 1-based, so it reads 3 of 3.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3", text(a, R.id.this_mum_photoactivity));
        assertEquals("3", text(a, R.id.mum_all_photoactivity));
        waitForServerPictures(pager);
        assertTrue(((PhotoView) pager.getChildAt(0)).canZoom());
        // Paging to index 0 shows 1 in the counter.
        pager.setCurrentItem(0);
        assertEquals("1", text(a, R.id.this_mum_photoactivity));

        // As the accept form opens a deed picture the server holds.
        Intent single = intentFor(SinglePhotoActivity.class).putExtra("tidan", true)
                .putExtra("ARRAY", (CharSequence[]) new String[]{"48"});
        // The single viewer receives one entry in ARRAY, with tidan set true.
        waitForServerPictures(open(SinglePhotoActivity.class, single).findViewById(R.id.view_pager));
    }

    /** Every page the pager made shows a 160 x 120 picture of the server (Picasso delivers in 200 ms batches). */
    private static void waitForServerPictures(ViewPager pager) {
        // Each poll advances the main looper by 200 ms so that batched image deliveries get to
        // run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable d = ((PhotoView) pager.getChildAt(i)).getDrawable();
                // Any page still lacking a bitmap, or holding one that is not 160 px wide, keeps
                // the wait going.
                if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 160) {
                    return false;
                }
            }
            // An empty pager never passes, so the wait cannot succeed before the pages exist.
            return pager.getChildCount() > 0;
        });
    }
}
