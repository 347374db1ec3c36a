/*
 * Plain holder for a placement's id, name, reward amount and reward name, filled in through
 * setters. The getters read back the name and the reward.
 */
package com.selvatia.framework;

/**
 * A placement and its reward, copied out of an ad SDK's own type.
 */
public class SwordPlacement {

    private int placementId;
    private String placementName;
    /**
     * The amount of the reward named by rewardName.
     */
    private int rewardAmount;
    private String rewardName;

    public void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }
}
