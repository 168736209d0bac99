// Stands in for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner library,
// served by no registry): a tap on a banner page, with the page's index in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
