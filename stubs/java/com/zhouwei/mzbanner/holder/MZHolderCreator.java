/* Stand-in for MZBannerView's MZHolderCreator (not served): makes one page holder per banner page. */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
