/*
 * Robolectric tests that start the app with the games.json data and check what a start leaves in
 * place: the Facebook id, the first AppsFlyer log line, and MainActivity with the Egret player's
 * root layout as its first content child. They then drive the page-to-native interfaces
 * (sendToNative, @onState, @onJSError, openURL, openGooglePlayStore), the Back key, pause and
 * resume, and two manage() calls. Intents meant for other apps are read from phone.intents, and
 * the app's own activities from phone.activities.
 */
package com.veltedor.magical.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.obtavel.framework.activity.SHWebViewActivity;
import com.obtavel.framework.constant.Constant;
import com.veltedor.magical.popstar.new2021.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartAndBridgeTest extends AppSession {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from a fresh start with the same data file.
        start("games.json");
    }

    @Test
    public void startSetsTheFacebookIdAndShowsThePlayer() {
        // the manifest's fbid is the id plus one character
        assertEquals("861930274518203", FacebookSdk.getApplicationId());
        // The framework constant must hold the same id as the SDK, not the manifest's longer
        // value.
        assertEquals("861930274518203", Constant.FACEBOOK_APP_ID);
        // get(0) throws if AppsFlyer logged nothing, so a missing log fails the test with an
        // exception rather than a false assertion.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.startsWith("started"));
        Activity activity = phone.main.get();
        assertTrue(activity instanceof MainActivity);
        // The player of the loaded page is held in a static field, so it is read right after the
        // start, while that page is loaded.
        EgretNativeAndroid player = EgretNativeAndroid.loaded;
        assertEquals("https://tool.egret-labs.org/Weiduan/game/index.html", player.getUrl());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player's root layout must be the first child of the content view, which means it was
        // set as the activity's content.
        assertEquals(player.getRootFrameLayout(), content.getChildAt(0));

        // pause takes the activity through onPause and onStop, and resume through onRestart and
        // onResume; the player's paused flag must follow each step.
        phone.pause();
        assertTrue(player.isPaused());
        phone.resume();
        assertTrue(!player.isPaused());
        assertTrue(ShadowLog.getLogsForTag("SwordSdk").stream().anyMatch(log -> log.msg.equals("MainActivity : onPause")));
    }

    @Test
    public void sendToNativeAnswersThePageAndPlayerStatesAreLogged() {
        // call hands the message to the interface registered on the loaded player and then
        // settles; last gives the newest message the page got under that name.
        phone.call("sendToNative", "hello");
        assertEquals("Get message: hello", phone.last("sendToJS"));

        // These two only log, so the log lines are the only proof they were handled.
        phone.call("@onState", "running");
        phone.call("@onJSError", "x is undefined");
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Get @onState: running")));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Get @onJSError: x is undefined")));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        phone.call("openURL", "https://example.org/news");
        // intents keeps only intents aimed at other apps, in the order they were started.
        Intent intent = phone.intents.get(0).intent;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/news", intent.getDataString());
    }

    @Test
    public void openGooglePlayStoreShowsThisAppsPage() {
        // The message is empty, so the store address must come from the package name.
        phone.call("openGooglePlayStore", "");
        Intent intent = phone.intents.get(0).intent;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.veltedor.magical.popstar", intent.getDataString());
    }

    @Test
    public void backExitsTheGameAndFinishes() {
        EgretNativeAndroid player = EgretNativeAndroid.loaded;
        // back presses and releases the key and settles; the finishing activity is then destroyed,
        // after which loaded must be null.
        phone.back();
        assertNull(EgretNativeAndroid.loaded);
        // The player is checked for null so that the test cannot pass when no page had loaded at
        // all.
        assertTrue(player != null && phone.main.get().isFinishing());
    }

    @Test
    public void openAppBrowserLoadsTheUrlInTheInAppBrowser() {
        manage().openAppBrowser("https://example.org/help");
        // settle runs the main looper until all is quiet, so the activity started by
        // openAppBrowser is built before it is read.
        phone.settle();
        Activity browser = phone.activities.get(0).get();
        assertTrue(browser instanceof SHWebViewActivity);
        // The in-app browser's WebView is expected as the first child of its content view.
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void openGoogleReviewFlowLaunchesTheReview() {
        manage().openGoogleReviewFlow();
        phone.settle();
        Intent intent = phone.intents.get(0).intent;
        // The review flow must end as an intent addressed to the Play Store package, with this
        // app's package name as an extra.
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("com.veltedor.magical.popstar", intent.getStringExtra("package"));
    }
}
