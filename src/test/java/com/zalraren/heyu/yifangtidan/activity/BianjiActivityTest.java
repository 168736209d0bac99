/*
 * Drives the profile screen against the stub server for two kinds of user and checks each change
 * both on screen and in the store. Tests open it through openAs, which logs in and waits for the
 * name field to fill, because the profile arrives after opening. user reads a store record under
 * the store's lock. showsColour and assertAvatar judge pictures by the colour of their centre
 * pixel. Photos come from the shared helpers takePhoto, devicePicture and pickFromAlbum, and
 * dialogs and toasts are read through confirm and lastToast.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen as the "Me" tab opens it: a plain Intent, for the logged-in user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BianjiActivityTest extends ServerTestBase {

    @Test
    public void profileComesFromTheServerByType() {
        BianjiActivity a = openAs("2", "2");
        assertEquals("王芳", text(a, R.id.name_bianji_activity));
        assertEquals("女", text(a, R.id.xinbie_bianji_activity));
        assertEquals("13800000002", text(a, R.id.phone_bianji_activity));
        assertEquals("北京", text(a, R.id.city_bianji_activity));
        assertEquals("白羊座", text(a, R.id.xingzuo_bianji_activity));
        assertEquals("房产抵押贷款", text(a, R.id.yewu_bianji_activity));
        assertEquals("从业八年，专注房抵。", text(a, R.id.jianjie_bianji_activity));
        assertEquals("旅游", text(a, R.id.aihao_bianji_activity));
        // The bottom section shows for this user's type and is GONE for the type 1 user below.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_bianji_activity).getVisibility());
        // num_photo counts the free wall slots out of nine. Three photos leave 6, the empty wall
        // leaves 9, nine photos leave 0 and eight leave 1.
        assertEquals("6", text(a, R.id.num_photo));
        final ImageView avatar = (ImageView) a.findViewById(R.id.icon_bianji_activity);
        waitFor(() -> showsColour(avatar, 0x81C784));
        final GridView grid = grid(a);
        // Four cells are the three photos plus the add cell, whose image view is GONE.
        waitFor(() -> grid.getChildCount() == 4 && showsColour(photo(grid, 0), 0x64B5F6) && showsColour(photo(grid, 2), 0xFFB74D));
        assertEquals(View.GONE, photo(grid, 3).getVisibility());

        BianjiActivity internet = openAs("1", "1");
        assertEquals("李明", text(internet, R.id.name_bianji_activity));
        assertEquals("男", text(internet, R.id.xinbie_bianji_activity));
        assertEquals(View.GONE, internet.findViewById(R.id.bottom_bianji_activity).getVisibility());
        assertEquals("9", text(internet, R.id.num_photo));
        // An empty wall has only the add cell.
        assertEquals(1, grid(internet).getAdapter().getCount());
    }

    @Test
    public void textEditsKeepTheirLimitsRefuseEmptyAndAreStored() {
        BianjiActivity a = openAs("2", "2");
        click(a, R.id.re_name_bianji);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = pop.getContentView();
        assertEquals("修改姓名", ((TextView) view.findViewById(R.id.tv_tital_pop)).getText().toString());
        EditText input = (EditText) view.findViewById(R.id.et_content_pop);
        assertEquals("王芳", input.getText().toString());
        input.setText("");
        // Saving an empty name only shows a toast and keeps the popup open.
        view.findViewById(R.id.re_save_pop).performClick();
        assertEquals("内容不能为空", lastToast());
        assertTrue(pop.isShowing());
        input.setText("欧阳娜娜小姐");
        // A six-character name is saved as five: it is cut to its first five characters, both on
        // screen and in the store.
        save(pop);
        assertEquals("欧阳娜娜小", text(a, R.id.name_bianji_activity));
        assertEquals("欧阳娜娜小", user(2).name);

        click(a, R.id.re_aihao_bianji);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_content_pop)).setText("登山游泳读书摄影围棋象棋书法绘画");
        // The sixteen-character hobby keeps only its first fifteen characters.
        save(pop);
        assertEquals("登山游泳读书摄影围棋象棋书法绘", text(a, R.id.aihao_bianji_activity));
        assertEquals("登山游泳读书摄影围棋象棋书法绘", user(2).interest);
    }

    @Test
    public void sexAndStarSignPickersStoreTheChoice() {
        BianjiActivity a = openAs("2", "2");
        click(a, R.id.sex_bianji_activity);
        // Index 0 of the sex picker shows 男 and stores sex 1.
        pick(0);
        assertEquals("男", text(a, R.id.xinbie_bianji_activity));
        waitForToast("修改成功");
        assertEquals(1, user(2).sex);

        click(a, R.id.re_xingzuo_bainji);
        // Index 9 of the star-sign list gives 摩羯座, which the store keeps as text.
        pick(9);
        assertEquals("摩羯座", text(a, R.id.xingzuo_bianji_activity));
        waitForToast("修改成功");
        assertEquals("摩羯座", user(2).constellation);
    }

    @Test
    public void avatarByCameraOrAlbumIsCroppedUploadedAndShownHereAndOnTheMeTab() throws Exception {
        loggedInAs("2", "2", "1");
        // The Me tab is opened first so the test can later check that its avatar follows the
        // upload.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class)).setup();
        click(main.get(), R.id.rb_main_myself);
        waitFor(() -> showsColour((ImageView) main.get().findViewById(R.id.RoundImageView_frament_myself), 0x81C784));
        click(main.get(), R.id.bianiji_myself);
        // The profile is opened from the intent the Me tab started, the way a user reaches it.
        final BianjiActivity a = open(BianjiActivity.class, nextStarted());
        // Pauses and stops the main screen, as happens when the profile covers it, so that
        // restart().resume() below can return to it.
        main.pause().stop();
        waitFor(() -> !text(a, R.id.name_bianji_activity).isEmpty());

        final ImageView avatar = (ImageView) a.findViewById(R.id.icon_bianji_activity);
        click(a, R.id.icon_photo_bianji_activity);
        // A 400×300 photo becomes the avatar. assertAvatar requires the stored picture to be
        // square with side 300, the photo's shorter side.
        takePhoto(400, 300, Color.RED);
        waitForToast("图片上传成功");
        assertAvatar(Color.RED);
        waitFor(() -> showsColour(avatar, Color.RED));

        // The album picture is 300×500, so its centre square is again 300 on a side.
        devicePicture("album.jpg", 300, 500, Color.BLUE);
        click(a, R.id.icon_photo_bianji_activity);
        pickFromAlbum(0);
        waitForToast("图片上传成功");
        assertAvatar(Color.BLUE);
        waitFor(() -> showsColour(avatar, Color.BLUE));

        // The new avatar is also what the Me tab and the screen load back from the server.
        click(a, R.id.re_back_bianji_activity);
        assertTrue(a.isFinishing());
        // Back on the Me tab, the avatar must now show the album colour.
        main.restart().resume();
        waitFor(() -> showsColour((ImageView) main.get().findViewById(R.id.RoundImageView_frament_myself), Color.BLUE));
        click(main.get(), R.id.bianiji_myself);
        final BianjiActivity again = open(BianjiActivity.class, nextStarted());
        waitFor(() -> showsColour((ImageView) again.findViewById(R.id.icon_bianji_activity), Color.BLUE));
    }

    @Test
    public void wallPhotosOpenFullScreenAddUpToNineAndDeleteAfterConfirm() throws Exception {
        final BianjiActivity a = openAs("2", "2");
        final GridView grid = grid(a);
        waitFor(() -> grid.getChildCount() == 4);
        photo(grid, 0).performClick();
        // Tapping the first wall photo starts the full-screen viewer, whose PhotoView must show
        // that picture.
        SinglePhotoActivity single = open(SinglePhotoActivity.class, nextStarted());
        assertEquals("1", text(single, R.id.mum_all_photoactivity));
        assertEquals("1", text(single, R.id.this_mum_photoactivity));
        final ImageView full = views(single.getWindow().getDecorView(), PhotoView.class).get(0);
        waitFor(() -> showsColour(full, 0x64B5F6));

        // Three photos plus seven picked would make ten, but the store ends with only nine.
        for (int i = 0; i < 7; i++) {
            devicePicture("wall" + i + ".jpg", 200, 200, Color.YELLOW);
        }
        grid.getChildAt(3).findViewById(R.id.add_fangchan_item_tidan).performClick();
        pickFromAlbum(0, 1, 2, 3, 4, 5, 6);
        waitForToast("图片上传成功");
        assertEquals(9, user(2).lifePicIds.size());
        // Ten cells are nine photos plus the add cell.
        waitFor(() -> grid.getChildCount() == 10 && showsColour(photo(grid, 8), Color.YELLOW));
        assertEquals("0", text(a, R.id.num_photo));
        // With nine photos the add cell's all_photo_tidan view is hidden; after one delete below
        // it shows again.
        assertEquals(View.GONE, grid.getChildAt(9).findViewById(R.id.all_photo_tidan).getVisibility());

        grid.getChildAt(0).findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        // Deletion goes ahead through confirm(); the cancel test below shows that cancelling
        // leaves the wall as it was.
        confirm();
        waitForToast("删除成功");
        // Cell 0 held picture 11, the first of the starting ids 11, 12 and 13.
        assertFalse(user(2).lifePicIds.contains(11));
        assertEquals(8, user(2).lifePicIds.size());
        assertEquals("1", text(a, R.id.num_photo));
        waitFor(() -> grid.getChildCount() == 9);
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.all_photo_tidan).getVisibility());

        grid.getChildAt(8).findViewById(R.id.add_fangchan_item_tidan).performClick();
        // A camera photo fills the freed ninth slot.
        takePhoto(200, 200, Color.GREEN);
        waitForToast("图片上传成功");
        assertEquals(9, user(2).lifePicIds.size());
        waitFor(() -> grid.getChildCount() == 10 && showsColour(photo(grid, 8), Color.GREEN));
    }

    @Test
    public void cancelledDeleteAndFailedPhotoLeaveTheWall() throws Exception {
        BianjiActivity a = openAs("2", "2");
        final GridView grid = grid(a);
        waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(0).findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog, and the ids checked below show that nothing was deleted.
        confirm.findViewById(R.id.cancel_dialog_base).performClick();
        assertFalse(confirm.isShowing());

        grid.getChildAt(3).findViewById(R.id.add_fangchan_item_tidan).performClick();
        // takePhoto(0, 0, 0) makes the capture fail: a toast reports it, and neither the store nor
        // the grid changes.
        takePhoto(0, 0, 0);
        assertEquals("拍照失败", lastToast());
        assertEquals(Arrays.asList(11, 12, 13), user(2).lifePicIds);
        assertEquals(4, grid.getAdapter().getCount());
    }

    // ------------------------------------------------------------------ helpers

    private BianjiActivity openAs(String userId, String typeId) {
        loggedInAs(userId, typeId, "1");
        final BianjiActivity a = open(BianjiActivity.class, intentFor(BianjiActivity.class));
        // The name field filling is the sign that the profile request has answered.
        waitFor(() -> !text(a, R.id.name_bianji_activity).isEmpty());
        return a;
    }

    private Store.User user(int id) {
        // Takes the store's lock, as every access to server.store in these tests does.
        synchronized (server.store) {
            return server.store.user(id);
        }
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.head_photo_bianiji);
    }

    private static ImageView photo(GridView grid, int position) {
        // Each grid cell holds its picture in this image view; the add cell has one too, hidden.
        return (ImageView) grid.getChildAt(position).findViewById(R.id.imageview_fangchan_item_tidan);
    }

    /** Whether the image view shows a picture of about this colour; lets delayed image work run first. */
    private static boolean showsColour(ImageView view, int rgb) {
        // Idling 250 ms of looper time first lets delayed image work put its bitmap in place, so
        // callers can poll this inside waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Only the centre pixel is compared, so a picture cropped or scaled around its centre
        // still matches.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Shifts 0, 8 and 16 compare blue, green and red, and alpha is ignored. Each channel may
        // differ by up to 24. Against Color.RED, 0xFFF01010 differs by 15, 16 and 16 and matches,
        // while 0xFFC00000 is 63 off in red and fails.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((c >> shift & 0xff) - (rgb >> shift & 0xff)) > 24) {
                return false;
            }
        }
        return true;
    }

    /** The stored avatar is a new picture: the centre square of the photo, of this colour. */
    private void assertAvatar(int color) {
        byte[] data;
        synchronized (server.store) {
            // The user's current picture id is looked up inside the lock, so the bytes read belong
            // to the latest upload.
            data = server.store.pic(user(2).userPicId).data;
        }
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(b.getWidth(), b.getHeight());
        assertEquals(300, b.getWidth());
        // Wrapping the decoded bitmap in an ImageView lets it go through the same centre check as
        // the views on screen.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(b);
        assertTrue(showsColour(view, color));
    }

    private static void save(final PopupWindow pop) {
        // Resetting first makes lastToast report this save's toast rather than an earlier one.
        ShadowToast.reset();
        pop.getContentView().findViewById(R.id.re_save_pop).performClick();
        waitFor(() -> !pop.isShowing());
        assertEquals("修改成功", lastToast());
    }

    private static void waitForToast(String toast) {
        // Waits for any toast, then requires the latest toast to be this one.
        waitFor(() -> lastToast() != null);
        assertEquals(toast, lastToast());
    }
}
