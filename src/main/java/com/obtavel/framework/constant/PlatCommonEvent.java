/*
 * Ad-tracking event names as an enum. Interstitial, rewarded video and banner each get request,
 * response, impression and click events, and rewarded video also gets failed and ended-early. Each
 * constant carries the hyphenated string from its constructor.
 */
package com.obtavel.framework.constant;

public enum PlatCommonEvent {

    DEF_REQ_INTERSTITIAL("def-req-interstitial"),
    DEF_RESP_INTERSTITIAL("def-resp-interstitial"),
    DEF_IMP_INTERSTITIAL("def-imp-interstitial"),
    DEF_CLK_INTERSTITIAL("def-clk-interstitial"),

    DEF_FAILED_REW_VIDEO("def-failed-rew-video"),
    DEF_END_EARLY_REW_VIDEO("def-end-early-rew-video"),
    DEF_REQ_REW_VIDEO("def-req-rew-video"),
    DEF_RESP_REW_IDEO("def-resp-rew-video"),
    DEF_IMP_REW_VIDEO("def-imp-rew-video"),
    DEF_CLK_REW_VIDEO("def-clk-rew-video"),

    DEF_REQ_BANNER("def-req-banner"),
    DEF_RESP_BANNER("def-resp-banner"),
    DEF_IMP_BANNER("def-imp-banner"),
    DEF_CLK_BANNER("def-clk-banner"),
    ;
    private String eventName;
    PlatCommonEvent(String eventName){
        this.eventName = eventName;
    }
    public String getEventName() {
        return eventName;
    }

    /**
     * Enum constants are single shared instances, so changing eventName here changes it for every
     * user of that constant in the process.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
