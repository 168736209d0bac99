/*
 * Opens the timeline of a refused order from its detail screen and checks the flow entries listed
 * there. The detail is opened by loan code alone, and the intent that its timeline button starts
 * is then used to open the timeline activity.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderLineActivityTest extends ServerTestBase {

    @Test
    public void refusedOrderTimelineFromDetail() {
        loggedInAs("1", "1", "1");
        // No ID extra is given: the order is found by its loan code, YF100005.
        Intent intent = intentFor(OrderHomeOrderDetailsActivity.class).putExtra("QIANG", false)
                .putExtra("LOANCODE", "YF100005").putExtra("POSITION", 0);
        OrderHomeOrderDetailsActivity detail = open(OrderHomeOrderDetailsActivity.class, intent);
        waitFor(() -> "已拒单".equals(text(detail, R.id.staus_orderdetial)));
        OrderLineActivity a = open(OrderLineActivity.class, opens(detail, R.id.order_timeline_orderdetail, OrderLineActivity.class));
        AdapterView<?> list = a.findViewById(R.id.noscroll_listview_orderline);
        // The adapter is set only when the timeline reply arrives, so the checks must wait for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("YF100005", text(a, R.id.order_orderline));
        assertEquals("刘洋", text(a, R.id.name_item_listview_orderdetial));
        assertEquals(3, list.getAdapter().getCount());
        // Entries are listed newest first: cell 0 shows flow entry 2 of the three, and cell 2
        // shows entry 0.
        View newest = cell(list, 0);
        assertEquals("非常抱歉，借款申请失败", text(newest, R.id.tv_tishi));
        assertEquals("原因：房产信息不符", text(newest, R.id.content_item_orderline));
        synchronized (server.store) {
            // The expected time is formatted with the same TimeUtil.toString call, so the check
            // does not depend on the format.
            assertEquals(TimeUtil.toString(server.store.order(5).flow.get(2).updateTime), text(newest, R.id.time_item_orderline));
        }
        View oldest = cell(list, 2);
        assertEquals("已提交，等待经纪人抢单", text(oldest, R.id.content_item_orderline));
        // Only the refusal entry shows the notice line; the oldest entry hides it with GONE.
        assertEquals(View.GONE, oldest.findViewById(R.id.tv_tishi).getVisibility());
    }
}
