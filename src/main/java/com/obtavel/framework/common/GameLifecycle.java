/*
 * Declares one callback for each Activity lifecycle step, plus the activity-result,
 * permission-result and new-intent hooks. Each takes the activity whose event it mirrors, so one
 * implementation can serve any activity that forwards to it.
 */
package com.obtavel.framework.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// 生命周期
public interface GameLifecycle {
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onRestart(Activity activity);
    void onDestroy(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Activity activity, Intent intent);
}
