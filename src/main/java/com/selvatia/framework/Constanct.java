package com.selvatia.framework;

/**
 * Settings of the ad layer.
 */
public class Constanct {

    /**
     * Set by SDK.initSdk for the internal test environment; turns on the ad networks' logs.
     */
    public static boolean IS_DEBUG = false;
}
