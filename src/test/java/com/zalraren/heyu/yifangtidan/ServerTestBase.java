package com.zalraren.heyu.yifangtidan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.main.MainActivity;
import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.GalleryFinalActivity;
import stubserver.Store;
import stubserver.YifangServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh in-process server replacement; the app reads its address from the setting.
 * Also the helpers that several screens' tests share: lists, dialogs, pickers, pictures, the camera and the album.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected YifangServer server;

    public interface Condition {
        boolean done();
    }

    @Before
    public void startServer() throws Exception {
        server = YifangServer.start(0);
        // This is set before any screen opens, so each test's screens talk to that test's server.
        System.setProperty("yifangtidan.server", server.baseUrl());
        // The list is static and outlives a test, so it is emptied here.
        Pictures.paths.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, with real waits for the server's replies, until the condition holds. */
    protected static void waitFor(Condition condition) {
        // The wait is at most 15 s in steps of 20 ms. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the main-thread work that earlier server replies have posted.
            idle();
            if (condition.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the screen through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent intentFor(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static Intent nextStarted() {
        // Each call takes the next started Intent off the queue and returns null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The Intent of the next screen started, checked to be of the class. */
    protected static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view, checks the screen it opened and returns its Intent. */
    protected static Intent opens(View view, Class<?> screen) {
        view.performClick();
        return started(screen);
    }

    protected static Intent opens(Activity activity, int id, Class<?> screen) {
        return opens(activity.findViewById(id), screen);
    }

    protected static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getinstance(RuntimeEnvironment.getApplication());
    }

    /** Logs in as a seeded user the way LoginActivity stores it. */
    protected static void loggedInAs(String userId, String typeId, String cityId) {
        prefs().setUserId(userId);
        prefs().setTypeId(typeId);
        prefs().setCityId(cityId);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Clears the toasts, taps the confirm button of the dialog on screen and returns the dialog's message. */
    protected static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read before the tap, since the tap may dismiss the dialog.
        String message = text(dialog.getWindow().getDecorView(), R.id.message_dialog_base);
        // This way lastToast shows only toasts that come after the tap.
        ShadowToast.reset();
        dialog.findViewById(R.id.confirm_dialog_base).performClick();
        idle();
        return message;
    }

    /** The views of the class under root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> cls) {
        // The walk is depth first with the root before its children, which gives layout order.
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root)) {
            found.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return found;
    }

    /** Clicks the text view (or button) showing the text under root. */
    protected static void clickText(View root, String text) {
        // The first match in layout order is the one clicked.
        for (TextView view : views(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        }
        fail("no " + text);
    }

    /** The ViewPager inside a paging view such as the guide's banner. */
    protected static ViewPager pager(ViewGroup group) {
        return views(group, ViewPager.class).get(0);
    }

    /** Opens the main screen as the launch does and waits for the home tab's data. */
    protected static MainActivity openHome() {
        MainActivity main = open(MainActivity.class, intentFor(MainActivity.class));
        // The adapter is set once the home data has arrived.
        waitFor(() -> ((ListView) main.findViewById(R.id.listview_firstpage)).getAdapter() != null);
        return main;
    }

    /** Asks the server for a code for the number in the phone field, types the code and taps login. */
    protected void submitSmsCode(Activity screen) {
        String phone = text(screen, R.id.edit_phone_login_activity);
        click(screen, R.id.if_code_login_activity);
        // The code is asked for only after the server has sent it for this phone.
        waitFor(() -> "验证码已发送".equals(lastToast()));
        type(screen, R.id.edittext_yanzhengma_loginactivity, server.smsCode(phone));
        click(screen, R.id.login_loginactivity);
    }

    /** Logs in by SMS code as submitSmsCode does and waits for the screen to close. */
    protected void loginBySms(Activity screen) {
        submitSmsCode(screen);
        waitFor(screen::isFinishing);
    }

    /** Draws through the points (ids 1..9 row by row) of a gesture pad, as a finger would. */
    protected static void draw(View pad, int... ids) {
        idle();
        assertTrue("pad not laid out", pad.getWidth() > 0);
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // This sends ids.length + 1 events, so draw(pad, 1, 2, 3) is DOWN at 1, MOVE at 2 and 3,
        // then UP at 3. At least one id is needed.
        for (int i = 0; i <= ids.length; i++) {
            int id = ids[Math.min(i, ids.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ids.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // The points use the pad's own centre formula, and events are 20 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, ((id - 1) % 3 + .5f) * cell, ((id - 1) / 3 + .5f) * cell, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** The page at the URL, as a browser engine would load it. */
    protected static String fetch(String url) throws IOException {
        // The \A delimiter makes the whole stream one token.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    // ------------------------------------------------------------------ the server's store

    /** Adds an order of the broker (0: in the hall) in city 1, coded "YF" + id, the borrower's mobile 139 + id. */
    protected Store.Order addOrder(int id, int brokerId, int status, long submitTime, long endTime) {
        // The store is changed under its lock, so nothing else that locks the store sees a
        // half-made order.
        synchronized (server.store) {
            Store.Order o = new Store.Order();
            o.id = id;
            o.loanCode = "YF" + id;
            o.brokerId = brokerId;
            o.status = status;
            o.cityId = 1;
            // Id 42 gives 13900000042, 11 digits.
            o.borrowerMobile = String.format("139%08d", id);
            o.submitTime = submitTime;
            o.endTime = endTime;
            server.store.orders.add(o);
            return o;
        }
    }

    /** Adds n active brokers (type 2) of the city and branch, named prefix0, prefix1, ... */
    protected void addBrokers(int n, String prefix, int cityId, int branchId) {
        synchronized (server.store) {
            for (int i = 0; i < n; i++) {
                Store.User u = new Store.User();
                u.id = server.store.nextUserId();
                u.typeId = 2;
                u.name = prefix + i;
                u.cityId = cityId;
                u.branchId = branchId;
                // The phone is 137 followed by the id padded to 8 digits, so each broker's number
                // is distinct.
                u.phone = String.format("137%08d", u.id);
                server.store.users.add(u);
            }
        }
    }

    // ------------------------------------------------------------------ lists

    /** Rows of the list's data, without its header and footer. */
    protected static int rows(ListView list) {
        // getCount counts headers and footers too. With no adapter yet, this is 0.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static void waitRows(ListView list, int n) {
        // Child views must exist too, so the rows are laid out and not only loaded.
        waitFor(() -> rows(list) == n && list.getChildCount() > 0);
    }

    /** The shown row of the data position (the list scrolls to it). */
    protected static View row(ListView list, int position) {
        // The index counts headers, so with one header, data position 0 is index 1.
        int index = position + list.getHeaderViewsCount();
        if (index < list.getFirstVisiblePosition() || index > list.getLastVisiblePosition()) {
            list.setSelection(index);
            waitFor(() -> index >= list.getFirstVisiblePosition() && index <= list.getLastVisiblePosition());
        }
        // Children are indexed from the first visible row.
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /** The name on the broker row of the data position. */
    protected static String brokerName(ListView list, int position) {
        return text(row(list, position), R.id.name_item_listview_allman);
    }

    /** Scrolls to the last row and lets the list ask for the next page. */
    protected static void loadMore(ListView list) {
        // This selects the second-to-last adapter item.
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags the list down by 200 px from its top and lets go. */
    protected static void pullDown(ListView list) {
        list.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        // The moves go to y = 30, 120 and 210, and the lift at 210 is 200 px below the touch at
        // 10.
        for (int y = 30; y <= 210; y += 90) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 210, 0));
    }

    /** Whether the pull-down list (at its top) still shows its refreshing header. */
    protected static boolean refreshing(ListView list) {
        for (TextView view : views(list, TextView.class)) {
            if ("正在刷新...".equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The view the adapter makes for a position, as a grid or list would show it. */
    protected static View cell(AdapterView<?> parent, int position) {
        // A null convertView makes the adapter build a fresh view.
        return parent.getAdapter().getView(position, null, parent);
    }

    // ------------------------------------------------------------------ pictures

    /** The sorted picture types of a stored order. */
    protected static List<Integer> picTypes(Store.Order order) {
        List<Integer> types = new ArrayList<>();
        for (Store.OrderPic pic : order.pics) {
            types.add(pic.type);
        }
        // Sorting makes the comparison ignore upload order.
        Collections.sort(types);
        return types;
    }

    /**
     * Whether the view shows a bitmap of this width (the server's pictures are 160 wide), after
     * letting the clock run for Picasso's batched deliveries.
     */
    protected static boolean shows(ImageView view, int width) {
        // Runs the clock ahead so that delayed deliveries happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    /** Writes a JPEG of one colour (0xRRGGBB). */
    protected static File jpeg(File file, int width, int height, int rgb) throws IOException {
        // Creates the folder on first use.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        // The mask drops any alpha bits.
        g.setColor(new Color(rgb & 0xffffff));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Puts a JPEG in the device's camera folder and on its picture list, where the album lists it. */
    protected static void devicePicture(String name, int width, int height, int rgb) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        Pictures.paths.add(jpeg(new File(dir, name), width, height, rgb).getAbsolutePath());
        // Registers the list under the MediaStore authority, so queries to it reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /** The device's picture list (MediaStore.Images) that GalleryFinal's album reads. */
    public static class Pictures extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row per path, in the order added, with the path as the only value.
            MatrixCursor cursor = new MatrixCursor(projection);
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

    /**
     * In the open photo dialog, takes a picture with the camera app: it writes a JPEG of the size and
     * colour to EXTRA_OUTPUT (width 0: it saves nothing). Clears the toasts first.
     */
    protected static void takePhoto(int width, int height, int rgb) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao_dialog_tidan).performClick();
        idle();
        GalleryFinalActivity gallery = open(GalleryFinalActivity.class, nextStarted());
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        // The gallery must have asked for the camera app.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        if (width > 0) {
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            jpeg(new File(output.getPath()), width, height, rgb);
        }
        ShadowToast.reset();
        // Delivers the camera's OK result to the gallery screen.
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** In the open photo dialog, picks the album's rows at the given positions and confirms. Clears the toasts first. */
    protected static void pickFromAlbum(int... rows) {
        ShadowDialog.getLatestDialog().findViewById(R.id.xiangce_dialog_tidan).performClick();
        idle();
        GalleryFinalActivity gallery = open(GalleryFinalActivity.class, nextStarted());
        View root = gallery.getWindow().getDecorView();
        ListView list = views(root, ListView.class).get(0);
        for (int row : rows) {
            // Clicks go by position, with no row view.
            list.performItemClick(null, row, 0);
        }
        ShadowToast.reset();
        clickText(root, "确定");
    }

    /** Taps an order form's product row until the product popup, made once the product list is in, shows. */
    protected static PopupWindow productPopup(Activity form) {
        waitFor(() -> {
            // The tap is repeated, because the popup is made only once the product list has come
            // from the server.
            form.findViewById(R.id.ll_product_tidanactivity).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Sets the picker dialog's wheels (left to right) and confirms. Clears the toasts first. */
    protected static void pick(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            // The wheels come in layout order, and values go to the first values.length of them.
            wheels.get(i).setValue(values[i]);
        }
        ShadowToast.reset();
        clickText(root, "确定");
    }
}
