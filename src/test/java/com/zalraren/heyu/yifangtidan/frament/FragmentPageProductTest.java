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
        MainActivity main = openHome();
        click(main, R.id.rb_main_product);
        waitFor(() -> main.findViewById(R.id.listview_fragmentpageproduct) != null
                && ((ListView) main.findViewById(R.id.listview_fragmentpageproduct)).getAdapter() != null);
        ListView list = (ListView) main.findViewById(R.id.listview_fragmentpageproduct);
        // products of 上海 and those of every city
        assertEquals(3, list.getAdapter().getCount());
        View row = cell(list, 1);
        assertEquals("沪房通", text(row, R.id.name_item_product));
        assertEquals("期限3-6个月", text(row, R.id.fangkuan_item_product));
        assertEquals("0.75%", text(row, R.id.feilv_item_product));
        assertEquals("3", opens(row.findViewById(R.id.allview_product), ProductDetailActivity.class).getStringExtra("ID"));
    }
}
