/*
 * Stand-in for IronSource mediation (an ad service that can't be had here): the rewarded video
 * adapter's settings.
 */
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {

    private static final SupersonicConfig config = new SupersonicConfig();
    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return config;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }
}
