package com.zalraren.heyu.yifangtidan.frament;

import android.view.View;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.ProductDetailActivity;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FragmentPageProductTest extends ServerTestBase {

    @Test
    public void productTabListsTheCitysProductsAndOpensTheDetail() {
        prefs().setCityId("2");
        final MainActivity main = FragmentPageFirstpagerTest.openHome();
        click(main, R.id.rb_main_product);
        waitFor(new Condition() {
            @Override
            public boolean done() {
                ListView list = (ListView) main.findViewById(R.id.listview_fragmentpageproduct);
                return list != null && list.getAdapter() != null;
            }
        });
        // products of 上海 and those of every city
        assertEquals(3, ((ListView) main.findViewById(R.id.listview_fragmentpageproduct)).getAdapter().getCount());
        View row = FragmentPageFirstpagerTest.row(main, R.id.listview_fragmentpageproduct, 1);
        assertEquals("沪房通", FragmentPageFirstpagerTest.text(row, R.id.name_item_product));
        assertEquals("期限3-6个月", FragmentPageFirstpagerTest.text(row, R.id.fangkuan_item_product));
        assertEquals("0.75%", FragmentPageFirstpagerTest.text(row, R.id.feilv_item_product));
        assertEquals("3", FragmentPageFirstpagerTest.opens(row.findViewById(R.id.allview_product), ProductDetailActivity.class)
                .getStringExtra("ID"));
    }
}
