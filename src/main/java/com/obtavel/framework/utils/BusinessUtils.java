package com.obtavel.framework.utils;

import android.content.Context;

import com.obtavel.framework.constant.Constant;
import com.selvatia.framework.Utils;

public class BusinessUtils {

    /**
     * The uid that login stored under the device id's key, "" when there is none.
     */
    public static String getUidFromCache(Context context) {
        return Utils.getStringSharedPreferences(context, Constant.CACHENAME, Constant.DEVICE_ID, "");
    }
}
