/*
 * Forwards a banner click to CommonUtils.handleAdvertClick with the advert at the clicked
 * position, using the context and list given at construction.
 */
package com.sysalio.indong.helper;

import android.content.Context;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.sysalio.indong.model.AdvertInfo;

import java.util.List;

public class AdvertBannerListener implements BannerView.OnBannerClickListener {

    private Context context;
    private List<AdvertInfo> adverts;

    public AdvertBannerListener(final Context context, final List<AdvertInfo> adverts) {
        this.context = context;
        this.adverts = adverts;
    }

    @Override
    public void onBannerClick(View itemView, int position) {
        // position indexes the list passed to the constructor, so it must be within that list's
        // bounds.
        AdvertInfo advert = adverts.get(position);
        CommonUtils.handleAdvertClick(context, advert);
    }
}
