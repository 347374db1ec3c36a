/*
 * Stand-in for IronSource mediation (an ad service that can't be had here): the banner's view. It
 * shows a blank ad; a click on it reports onBannerAdClicked.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    BannerListener bannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setOnClickListener(v -> {
            if (bannerListener != null) {
                bannerListener.onBannerAdClicked();
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
