/*
 * Stand-in for the AnyThink (TopOn) ad SDK, an ad service that can't be had here: a banner view
 * that shows a blank ad; a click on it reports onBannerClicked.
 */
package com.anythink.banner.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private Map<String, Object> localExtra;

    public ATBannerView(Activity activity) {
        super(activity);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClicked(new ATAdInfo(placementId));
            }
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * Unlike the real SDK, which fetches a banner over the network, this posts onBannerLoaded then
     * onBannerShow at once, or error 2001 if ATSDK is not ready.
     */
    public void loadAd() {
        ATBannerListener banner = listener;
        if (!ATSDK.isReady()) {
            ATSDK.MAIN.post(() -> banner.onBannerFailed(new AdError("2001", "SDK not initialized")));
            return;
        }
        ATSDK.MAIN.post(() -> {
            banner.onBannerLoaded();
            banner.onBannerShow(new ATAdInfo(placementId));
        });
    }

    public void destroy() {
        listener = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
