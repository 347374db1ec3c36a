/*
 * Shared constants and mutable process-wide settings. Three final int result codes sit beside
 * non-final static strings for hosts, URLs, identifiers, cache names and dialog text. Some of
 * these have defaults and others start null for code to fill in at run time.
 */
package com.obtavel.framework.constant;

public class Constant {

    /**
     * 0 marks success; 2001 and 2002 are the two open-mail failure codes.
     */
    public static final int CODE_CALLBACK_SUCCESS = 0;
    public static final int CODE_CALLBACK_OPEN_MAIL_ERROR_ARGS = 2001;
    public static final int CODE_CALLBACK_OPEN_NO_MAIL_APP = 2002;
    public static String CANCEL = "cancel";
    public static String CONFIRM = "confirm";
    public static String GAME_CODE = "PjO";
    /**
     * COLLECT_HOST starts equal to COLLECT_BASE_HOST, but both are non-final, so either can be
     * reassigned at run time.
     */
    public static String COLLECT_BASE_HOST = "goapi.studio.example/v1_0/";
    public static String COLLECT_HOST = "goapi.studio.example/v1_0/";
    public  static String COLLECT_HOST_TEST = "192.168.18.13:1323/v1_0/" ;
    /**
     * Scheme string kept apart from the collect host strings, which carry none; BASE_URL, by
     * contrast, already has its scheme and a trailing slash.
     */
    public static String COLLECT_AGREEMENT = "ws://";
    public static String REQUEST_BASE_HOST = "api.studio.example";
    public static String BASE_URL = "https://api.studio.example/";
    public static String BASE_URL_TEST = "http://192.168.18.13:1313/";
    public static String REQUEST_AGREEMENT = "https://";
    public static String APPLICATION_ID = "com.veltedor.magical.popstar";
    public static String SERVICE_INIT = "/init";
    public static String SERVICE_LOGIN = "/login";
    /**
     * Starts true and is not final, so code can clear it once the service has started.
     */
    public static boolean isFirstStartService = true;
    /**
     * VERSION, DEVICE_INFO, LANG, TIMEZONE and DEVICE_ID have no initializer and read as null
     * until assigned.
     */
    public static String VERSION;
    public static String DEVICE_INFO;
    public static String LANG;
    public static String TIMEZONE;
    public static String VERSION_NAME = "3.0";
    public static String BUNDLE_ID = "com.veltedor.magical.popstar";
    public static String DEVICE_ID;
    public static String CACHENAME = "cache";
    public static String CACHE_AD_CONFIG = "ad_config";
    public static String FB_SHARE_OPTIONS = "fb_share_options";
    public static String CONTENT = "Are you sure to exit game?";


    public static boolean LIMIT_ADS_TRACKING = false;

    /**
     * Null until ObtaVelApplication.attachBaseContext stores the trimmed meta-data id.
     */
    public static String FACEBOOK_APP_ID;
}
