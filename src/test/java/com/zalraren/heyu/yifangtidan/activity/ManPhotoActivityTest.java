/*
 * Checks that tapping a broker photo opens the photo pager at that photo. The detail grid must
 * show all three photos first; the tapped cell's intent then opens ManPhotoActivity, whose
 * counters count from one: cell 1 shows 2 of 3, and moving the pager to item 2 shows 3. The back
 * button finishes the pager.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ManPhotoActivityTest extends ServerTestBase {

    @Test
    public void opensTheBrokersPhotosAtTheTappedOne() {
        loggedInAs("1", "1", "1");
        ManDetilActivity detail = open(ManDetilActivity.class, intentFor(ManDetilActivity.class).putExtra("BROKERID", "2"));
        GridView grid = (GridView) detail.findViewById(R.id.gridview_photo_man_detil_activity);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        ManPhotoActivity photos = open(ManPhotoActivity.class,
                opens(cell(grid, 1).findViewById(R.id.image_photo_113_113), ManPhotoActivity.class));
        ViewPager pager = (ViewPager) photos.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("3", text(photos, R.id.mum_all_photoactivity));
        assertEquals("2", text(photos, R.id.this_mum_photoactivity));
        // The pager's child 1 is the shown photo; the test waits for its image to load.
        final ImageView shown = (ImageView) pager.getChildAt(1);
        waitFor(() -> shows(shown, 160));
        pager.setCurrentItem(2);
        assertEquals("3", text(photos, R.id.this_mum_photoactivity));
        click(photos, R.id.re_back_photoactivity);
        assertTrue(photos.isFinishing());
    }
}
