/*
 * Stand-in for IronSource mediation (an ad service that can't be had here): a banner size.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
