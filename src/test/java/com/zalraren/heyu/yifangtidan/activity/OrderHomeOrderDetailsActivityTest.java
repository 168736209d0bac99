/*
 * Robolectric tests of the order detail screen against the stub server whose data sits in
 * server.store: grabbing a hall order, working on one's own order, urging, and the timeline
 * button. Each test logs in, opens the activity with the extras a calling screen would pass, and
 * waits for the server reply to fill the views. It then checks the widgets, the result handed back
 * to the caller, and the store. The store is read or changed only inside synchronized
 * (server.store), the same lock that myOrder takes.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.widget.AdapterView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderHomeOrderDetailsActivityTest extends ServerTestBase {

    @Test
    public void hallDetailShowsOrderAndGrabs() {
        loggedInAs("3", "3", "1");
        // QIANG true selects the grab flow: the button tested below grabs the order instead of
        // working on it.
        Intent intent = intentFor(OrderHomeOrderDetailsActivity.class).putExtra("ID", "1").putExtra("POSITION", 1)
                .putExtra("QIANG", true).putExtra("isfinash", false);
        OrderHomeOrderDetailsActivity a = open(OrderHomeOrderDetailsActivity.class, intent);
        // The loan code appearing shows the detail reply has been applied, so the checks that
        // follow read filled views.
        waitFor(() -> "YF100001".equals(text(a, R.id.loancade_orderdetail)));
        assertEquals("150", text(a, R.id.item_orderhome_money));
        // count reads the grid adapter's size, so 3 means the reply carried three photo entries.
        assertEquals(3, count(a, R.id.mygridview_photo_orderdail));

        // The first tap sends the grab. Success shows as new text on the same button, and the
        // store then names broker 3, the id the test logged in with.
        click(a, R.id.qiangorder_orderdetail);
        waitFor(() -> "抢单成功，请尽快接单".equals(text(a, R.id.qiangorder_orderdetail)));
        synchronized (server.store) {
            assertEquals(3, server.store.order(1).brokerId);
        }
        // Result code 1 hands the POSITION extra (1) back under the key "postion", so the calling
        // list can update that row.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("postion", -1));
        // A second tap on the button, after success, starts the next screen with NUM 2 and closes
        // the detail.
        click(a, R.id.qiangorder_orderdetail);
        assertEquals(2, nextStarted().getIntExtra("NUM", 0));
        assertTrue(a.isFinishing());
    }

    /** Accepting reloads the order (without clearing the urge again, result 2, nor adding the photos twice). */
    @Test
    public void myOrderDetailClearsUrgeShowsCustomerCallsAndAccepts() {
        loggedInAs("2", "2", "1");
        // cuiban 1 opens the order as urged, so the screen clears the urge mark when it loads.
        OrderHomeOrderDetailsActivity a = open(OrderHomeOrderDetailsActivity.class, myOrder(2, 1));
        // Waiting on both the status text and result code 2 makes sure the urge clearing has also
        // finished.
        waitFor(() -> "待受理".equals(text(a, R.id.staus_orderdetial)) && shadowOf(a).getResultCode() == 2);
        synchronized (server.store) {
            assertEquals(0, server.store.order(2).urgeMessage);
        }
        assertEquals("客户信息", text(a, R.id.xinxi_orderdetail));
        assertEquals("李明", text(a, R.id.name_item_listview_orderdetial));
        assertEquals(1, count(a, R.id.list_cuidan_orderdeail));
        assertEquals(2, count(a, R.id.mygridview_photo_orderdail));
        // The elapsed-time label has two-digit hours and minutes, for example "05时30分".
        assertTrue(text(a, R.id.jishi_item_order).matches("\\d\\d时\\d\\d分"));
        // The phone button asks first; only after confirming is the dial intent for the borrower's
        // number started.
        click(a, R.id.phone_item_order);
        confirm();
        assertEquals("tel:13800000001", nextStarted().getDataString());
        click(a, R.id.judan_item_order);
        assertEquals("YF100002", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("LOANCODE"));

        click(a, R.id.jiedan_item_order);
        ShadowActivity.IntentForResult accept = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("2", accept.intent.getStringExtra("ThoLoanId"));
        synchronized (server.store) {
            // Set before the result comes back, so the reload that the result triggers reads the
            // accepted status.
            server.store.order(2).status = 2;
        }
        // Result code 1 from the accept form makes the detail reload the order and change its
        // status label.
        shadowOf(a).receiveResult(accept.intent, 1, new Intent().putExtra("position", 4));
        waitFor(() -> "待放款".equals(text(a, R.id.staus_orderdetial)));
        // Result code 3 carries the returned position 4 back to the caller.
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("postion", -1));
        AdapterView<?> grid = a.findViewById(R.id.mygridview_photo_orderdail);
        // Tapping the second photo passes an ARRAY of 2 entries, which shows the reload did not
        // append the photos a second time.
        cell(grid, 1).findViewById(R.id.image_photo_113_76).performClick();
        assertEquals(2, nextStarted().getCharSequenceArrayExtra("ARRAY").length);
    }

    @Test
    public void urgeIsRecordedOnceIn24Hours() {
        loggedInAs("1", "1", "1");
        // Both screens are opened on order 3 before any urge, so each starts out showing it as not
        // urged.
        OrderHomeOrderDetailsActivity a = open(OrderHomeOrderDetailsActivity.class, myOrder(3, 0));
        OrderHomeOrderDetailsActivity b = open(OrderHomeOrderDetailsActivity.class, myOrder(3, 0));
        waitFor(() -> "待放款".equals(text(a, R.id.staus_orderdetial)) && "待放款".equals(text(b, R.id.staus_orderdetial)));

        // The urge is sent only after the confirmation, then appears as one row in the urge list.
        click(a, R.id.cuiban_orderdetail);
        confirm();
        waitFor(() -> count(a, R.id.list_cuidan_orderdeail) == 1);
        assertEquals("催办成功", lastToast());
        synchronized (server.store) {
            assertEquals(1, server.store.order(3).urges.size());
            assertEquals(1, server.store.order(3).urgeMessage);
        }
        // A second tap on the same screen is refused on the spot with a toast, without asking for
        // confirmation.
        click(a, R.id.cuiban_orderdetail);
        assertEquals("催办仅限24小时一次", lastToast());

        // The other screen shows the order not urged: the server refuses with its message.
        click(b, R.id.cuiban_orderdetail);
        confirm();
        waitFor(() -> "24小时内只能催办一次".equals(lastToast()));
        synchronized (server.store) {
            assertEquals(1, server.store.order(3).urges.size());
        }
    }

    /** A tap on the timeline before the detail has come (here it fails) opens nothing. */
    @Test
    public void timelineWaitsForTheDetail() {
        loggedInAs("2", "2", "1");
        Intent intent = myOrder(2, 0);
        // Stopping the server first makes the detail request fail, so the screen never receives
        // the order.
        server.stop();
        OrderHomeOrderDetailsActivity a = open(OrderHomeOrderDetailsActivity.class, intent);
        click(a, R.id.order_timeline_orderdetail);
        assertNull(nextStarted());
    }

    /** The intent AllOrderActivity starts for the order as its row at position 4. */
    private Intent myOrder(int id, int cuiban) {
        // LOANCODE is built as "YF10000" + id, which gives the seeded codes only for one-digit
        // ids, for example 2 gives YF100002. The phone and end time are copied from the store
        // while holding its lock.
        synchronized (server.store) {
            return intentFor(OrderHomeOrderDetailsActivity.class).putExtra("QIANG", false)
                    .putExtra("LOANCODE", "YF10000" + id).putExtra("ThoLoanId", id + "").putExtra("POSITION", 4)
                    .putExtra("PHONE", server.store.order(id).borrowerMobile)
                    .putExtra("endtime", server.store.order(id).endTime).putExtra("cuiban", cuiban);
        }
    }

    /**
     * Throws if the view has no adapter yet, so call it only after the reply has filled the list.
     */
    private static int count(OrderHomeOrderDetailsActivity a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }
}
