package com.zalraren.heyu.yifangtidan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.GalleryFinalActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the order forms' tests: pictures on the device for the album, the camera app, the
 * photo dialog, the pickers and the photo grid.
 */
public abstract class TidanForms extends ServerTestBase {

    /** The device's picture list (MediaStore.Images) that GalleryFinal's album reads. */
    public static class Pictures extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, "" + paths.size());
        }

        @Override
        public String getType(Uri uri) {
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

    @Before
    public void setUpPictures() {
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG of the given width to path. */
    protected static void writeJpeg(String path, int width) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** Puts a JPEG on the device and in MediaStore, where the album lists it. */
    protected static void devicePicture(String name) throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name).getAbsolutePath();
        writeJpeg(path, 80);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** In the open photo dialog, takes a picture with the camera app: it writes a JPEG to EXTRA_OUTPUT. */
    protected static void takePhoto() throws Exception {
        click(lastDialog(), R.id.paizhao_dialog_tidan);
        GalleryFinalActivity gallery = Robolectric.buildActivity(GalleryFinalActivity.class, nextStarted()).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(output.getPath(), 120);
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** In the open photo dialog, picks the album's rows at the given positions and confirms. */
    protected static void pickFromAlbum(int... rows) {
        click(lastDialog(), R.id.xiangce_dialog_tidan);
        GalleryFinalActivity gallery = Robolectric.buildActivity(GalleryFinalActivity.class, nextStarted()).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) content.getChildAt(1);
        for (int row : rows) {
            list.performItemClick(null, row, 0);
        }
        content.getChildAt(0).performClick();
        idle();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Sets the picker dialog's wheels (left to right) and confirms. */
    protected static void pick(int... values) {
        Dialog dialog = lastDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels, buttons);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        for (TextView button : buttons) {
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        idle();
    }

    private static void collect(View view, List<NumberPicker> wheels, List<TextView> buttons) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof TextView) {
            buttons.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, buttons);
            }
        }
    }

    /** The view the grid's adapter makes for a position. */
    protected static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The sorted picture types of a stored order. */
    protected static List<Integer> picTypes(Store.Order order) {
        List<Integer> types = new ArrayList<>();
        for (Store.OrderPic pic : order.pics) {
            types.add(pic.type);
        }
        Collections.sort(types);
        return types;
    }
}
