// Stands in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner library,
// served by no registry): makes one page holder for the banner each time a page is built.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
