/*
 * Checks the product detail screen: its four tabs each bring up their own panel, and the order
 * button leads to a different screen for a guest and for each of two users. The product is loaded
 * without logging in, and the users are logged in only for the button checks.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProductDetailActivityTest extends ServerTestBase {

    @Test
    public void detailShowsFourTabsAndOrderButtonOpensTheFormForTheUser() {
        Intent intent = intentFor(ProductDetailActivity.class);
        intent.putExtra("ID", "2");
        final ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
        // The product name appears only after the server reply, so the later checks wait for it
        // first.
        waitFor(() -> text(detail, R.id.name_product).equals("京房宝"));
        assertEquals("京房宝", text(detail, R.id.tatilname_productdetail));
        assertEquals("0.7%", text(detail, R.id.productMonthRates_product));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_product1).getVisibility());
        click(detail, R.id.tiaojian_product_frament);
        // A tab switch hides the previous panel with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.ll_product1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_product2).getVisibility());
        assertEquals("18至65周岁", text(detail, R.id.productConditionAge_product));
        click(detail, R.id.yaoqiu_product_frament);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_product3).getVisibility());
        // the notes "null" are not shown
        assertEquals("", text(detail, R.id.beizhu_productCallInfo_product));
        click(detail, R.id.cailiao_product_frament);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.line_product4).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.ll_product3).getVisibility());
        assertEquals("原件核验", text(detail, R.id.beizhu_productMaterail_product));

        // With no one logged in, the order button leads to the login screen.
        opens(detail, R.id.button_tidan_product, LoginActivity.class);
        loggedInAs("1", "1", "1");
        // User 1 gets NetTidanActivity and user 3 gets TidanActivity. Both receive the product as
        // the int 2, although the ID extra was the string "2".
        assertEquals(2, opens(detail, R.id.button_tidan_product, NetTidanActivity.class).getIntExtra("productId", 0));
        loggedInAs("3", "3", "1");
        assertEquals(2, opens(detail, R.id.button_tidan_product, TidanActivity.class).getIntExtra("productId", 0));
    }
}
