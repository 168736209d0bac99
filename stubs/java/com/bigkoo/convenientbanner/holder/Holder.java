// Stands in for com.bigkoo.convenientbanner.holder.Holder (ConvenientBanner library, served by no
// registry): one banner page, its view made once and filled with the page's data.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
