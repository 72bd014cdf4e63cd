// Stand-in for the ConvenientBanner library (no registry serves it): makes one page holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
