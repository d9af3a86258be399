// Stand-in for the vendor SDK's banner page-holder factory (not available).
package com.zenvirix.customview.banner.holder;

public interface BannerHolderCreator<VH extends BannerViewHolder<?>> {
    VH createViewHolder();
}
