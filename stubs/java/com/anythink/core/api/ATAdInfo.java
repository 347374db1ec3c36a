/*
 * Stand-in for the AnyThink (TopOn) ad SDK, an ad service that can't be had here: what a shown ad
 * was, and its reward.
 */
package com.anythink.core.api;

public class ATAdInfo {

    /**
     * The ads here come from no network.
     */
    private static final int BLANK_NETWORK_FIRM_ID = 0;

    private final String topOnPlacementId;

    public ATAdInfo(String topOnPlacementId) {
        this.topOnPlacementId = topOnPlacementId;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    public int getNetworkFirmId() {
        return BLANK_NETWORK_FIRM_ID;
    }

    public String getScenarioRewardName() {
        return "coins";
    }

    public int getScenarioRewardNumber() {
        return 10;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + topOnPlacementId + "}";
    }
}
