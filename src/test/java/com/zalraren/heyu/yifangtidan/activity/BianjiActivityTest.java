package com.zalraren.heyu.yifangtidan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinalActivity;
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
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_bianji_activity).getVisibility());
        assertEquals("6", text(a, R.id.num_photo));
        final ImageView avatar = (ImageView) a.findViewById(R.id.icon_bianji_activity);
        waitFor(() -> shows(avatar, 0x81C784));
        final GridView grid = grid(a);
        waitFor(() -> grid.getChildCount() == 4 && shows(photo(grid, 0), 0x64B5F6) && shows(photo(grid, 2), 0xFFB74D));
        assertEquals(View.GONE, photo(grid, 3).getVisibility());

        BianjiActivity internet = openAs("1", "1");
        assertEquals("李明", text(internet, R.id.name_bianji_activity));
        assertEquals("男", text(internet, R.id.xinbie_bianji_activity));
        assertEquals(View.GONE, internet.findViewById(R.id.bottom_bianji_activity).getVisibility());
        assertEquals("9", text(internet, R.id.num_photo));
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
        view.findViewById(R.id.re_save_pop).performClick();
        assertEquals("内容不能为空", lastToast());
        assertTrue(pop.isShowing());
        input.setText("欧阳娜娜小姐");
        save(pop);
        assertEquals("欧阳娜娜小", text(a, R.id.name_bianji_activity));
        assertEquals("欧阳娜娜小", user(2).name);

        click(a, R.id.re_aihao_bianji);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_content_pop)).setText("登山游泳读书摄影围棋象棋书法绘画");
        save(pop);
        assertEquals("登山游泳读书摄影围棋象棋书法绘", text(a, R.id.aihao_bianji_activity));
        assertEquals("登山游泳读书摄影围棋象棋书法绘", user(2).interest);
    }

    @Test
    public void sexAndStarSignPickersStoreTheChoice() {
        BianjiActivity a = openAs("2", "2");
        click(a, R.id.sex_bianji_activity);
        pick(0);
        assertEquals("男", text(a, R.id.xinbie_bianji_activity));
        waitForToast("修改成功");
        assertEquals(1, user(2).sex);

        click(a, R.id.re_xingzuo_bainji);
        pick(9);
        assertEquals("摩羯座", text(a, R.id.xingzuo_bianji_activity));
        waitForToast("修改成功");
        assertEquals("摩羯座", user(2).constellation);
    }

    @Test
    public void avatarByCameraOrAlbumIsCroppedUploadedAndShownHereAndOnTheMeTab() throws Exception {
        loggedInAs("2", "2", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class)).setup();
        click(main.get(), R.id.rb_main_myself);
        waitFor(() -> shows((ImageView) main.get().findViewById(R.id.RoundImageView_frament_myself), 0x81C784));
        click(main.get(), R.id.bianiji_myself);
        final BianjiActivity a = open(BianjiActivity.class, nextStarted());
        main.pause().stop();
        waitFor(() -> !text(a, R.id.name_bianji_activity).isEmpty());

        click(a, R.id.icon_photo_bianji_activity);
        choose(R.id.paizhao_dialog_tidan);
        takePhoto(400, 300, Color.RED);
        waitForToast("图片上传成功");
        assertAvatar(Color.RED);

        album(jpeg("album.jpg", 300, 500, Color.BLUE));
        click(a, R.id.icon_photo_bianji_activity);
        choose(R.id.xiangce_dialog_tidan);
        pickInAlbum(1);
        waitForToast("图片上传成功");
        assertAvatar(Color.BLUE);

        // The screen's own preview reads "file:/" + path relative to the working directory, "/" on a
        // device only; so the new avatar is checked as the Me tab and the screen load it back.
        click(a, R.id.re_back_bianji_activity);
        assertTrue(a.isFinishing());
        main.restart().resume();
        waitFor(() -> shows((ImageView) main.get().findViewById(R.id.RoundImageView_frament_myself), Color.BLUE));
        click(main.get(), R.id.bianiji_myself);
        final BianjiActivity again = open(BianjiActivity.class, nextStarted());
        waitFor(() -> shows((ImageView) again.findViewById(R.id.icon_bianji_activity), Color.BLUE));
    }

    @Test
    public void wallPhotosOpenFullScreenAddUpToNineAndDeleteAfterConfirm() throws Exception {
        final BianjiActivity a = openAs("2", "2");
        final GridView grid = grid(a);
        waitFor(() -> grid.getChildCount() == 4);
        photo(grid, 0).performClick();
        SinglePhotoActivity single = open(SinglePhotoActivity.class, nextStarted());
        assertEquals("1", text(single, R.id.mum_all_photoactivity));
        assertEquals("1", text(single, R.id.this_mum_photoactivity));
        final ImageView full = (ImageView) find(single.getWindow().getDecorView(), PhotoView.class, null);
        waitFor(() -> shows(full, 0x64B5F6));

        File[] offered = new File[7];
        for (int i = 0; i < offered.length; i++) {
            offered[i] = jpeg("wall" + i + ".jpg", 200, 200, Color.YELLOW);
        }
        album(offered);
        grid.getChildAt(3).findViewById(R.id.add_fangchan_item_tidan).performClick();
        choose(R.id.xiangce_dialog_tidan);
        pickInAlbum(7);
        waitForToast("图片上传成功");
        assertEquals(9, user(2).lifePicIds.size());
        waitFor(() -> grid.getChildCount() == 10 && shows(photo(grid, 8), Color.YELLOW));
        assertEquals("0", text(a, R.id.num_photo));
        assertEquals(View.GONE, grid.getChildAt(9).findViewById(R.id.all_photo_tidan).getVisibility());

        grid.getChildAt(0).findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_base).performClick();
        waitForToast("删除成功");
        assertFalse(user(2).lifePicIds.contains(11));
        assertEquals(8, user(2).lifePicIds.size());
        assertEquals("1", text(a, R.id.num_photo));
        waitFor(() -> grid.getChildCount() == 9);
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.all_photo_tidan).getVisibility());

        grid.getChildAt(8).findViewById(R.id.add_fangchan_item_tidan).performClick();
        choose(R.id.paizhao_dialog_tidan);
        takePhoto(200, 200, Color.GREEN);
        waitForToast("图片上传成功");
        assertEquals(9, user(2).lifePicIds.size());
        waitFor(() -> grid.getChildCount() == 10 && shows(photo(grid, 8), Color.GREEN));
    }

    @Test
    public void cancelledDeleteAndFailedPhotoLeaveTheWall() throws Exception {
        BianjiActivity a = openAs("2", "2");
        final GridView grid = grid(a);
        waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(0).findViewById(R.id.re_dele_fangchan_item_tidan).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_dialog_base).performClick();
        assertFalse(confirm.isShowing());

        grid.getChildAt(3).findViewById(R.id.add_fangchan_item_tidan).performClick();
        choose(R.id.paizhao_dialog_tidan);
        takePhoto(0, 0, 0);
        assertEquals("拍照失败", lastToast());
        assertEquals(Arrays.asList(11, 12, 13), user(2).lifePicIds);
        assertEquals(4, grid.getAdapter().getCount());
    }

    // ------------------------------------------------------------------ helpers

    private BianjiActivity openAs(String userId, String typeId) {
        loggedInAs(userId, typeId, "1");
        final BianjiActivity a = open(BianjiActivity.class, intentFor(BianjiActivity.class));
        waitFor(() -> !text(a, R.id.name_bianji_activity).isEmpty());
        return a;
    }

    private Store.User user(int id) {
        synchronized (server.store) {
            return server.store.user(id);
        }
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.head_photo_bianiji);
    }

    private static ImageView photo(GridView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.imageview_fangchan_item_tidan);
    }

    /** Whether the image view shows a picture of about this colour; lets delayed image work run first. */
    static boolean shows(ImageView view, int rgb) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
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
            data = server.store.pic(user(2).userPicId).data;
        }
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(b.getWidth(), b.getHeight());
        assertEquals(300, b.getWidth());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(b);
        assertTrue(shows(view, color));
    }

    /** Presses a button of the camera / album / cancel dialog. */
    private static void choose(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the device's camera app for the GalleryFinal screen just started (width 0: it saves nothing). */
    private static void takePhoto(int width, int height, int color) throws IOException {
        GalleryFinalActivity g = open(GalleryFinalActivity.class, nextStarted());
        ShadowActivity.IntentForResult capture = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (width > 0) {
            write(new File(out.getPath()), width, height, color);
        }
        ShadowToast.reset();
        shadowOf(g).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the first rows of the GalleryFinal album screen just started, and confirms. */
    private static void pickInAlbum(int rows) {
        GalleryFinalActivity g = open(GalleryFinalActivity.class, nextStarted());
        View root = g.getWindow().getDecorView();
        ListView list = (ListView) find(root, ListView.class, null);
        for (int i = 0; i < rows; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        ShadowToast.reset();
        find(root, Button.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File jpeg(String name, int width, int height, int color) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        write(file, width, height, color);
        return file;
    }

    private static void write(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Puts the files on the device's picture list (MediaStore), where the album looks. */
    private static void album(File... files) {
        Album.paths.clear();
        for (File f : files) {
            Album.paths.add(f.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    public static class Album extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void save(final PopupWindow pop) {
        ShadowToast.reset();
        pop.getContentView().findViewById(R.id.re_save_pop).performClick();
        waitFor(() -> !pop.isShowing());
        assertEquals("修改成功", lastToast());
    }

    private static void waitForToast(String toast) {
        waitFor(() -> lastToast() != null);
        assertEquals(toast, lastToast());
    }

    /** Turns the latest picker's wheel to the item and confirms. */
    private static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(index);
        ShadowToast.reset();
        find(root, TextView.class, "确定").performClick();
    }

    /** The first view of the class (with the text, if given) under root. */
    static View find(View root, Class<?> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
