/*
 * Tests the server-backed jobs against the local game server: init, login with its signature and
 * kept uid, the socket service's lifetime, the exit dialog, the mail chooser, and AppsFlyer and
 * collect events. Each test starts a fresh session with a chosen data file. It then checks what
 * the server received, what the page was told, and which services and intents the phone holds.
 */
package com.veltedor.magical.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.obtavel.framework.constant.Constant;
import com.obtavel.framework.service.WebSocketService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import host.GameServer;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends AppSession {

    @Test
    public void initObtaVelReportsTheConfigAndSetsUpTheAdChannel() throws Exception {
        start("games.json");
        JSONObject result = init();
        assertEquals("0", result.getString("code"));
        // init's result carries the ad channel's app key taken from the server config.
        assertEquals("14e3a7c25", result.getJSONObject("data").getString("ironSource_appkey"));

        GameServer.Hit config = phone.server.hits("/app-config/init-game-config").get(0);
        // The device info travels as a JSON string on the config request; its advertising_id must
        // equal the device id the SDK settled on.
        JSONObject deviceInfo = new JSONObject(config.deviceInfo);
        assertEquals(Constant.DEVICE_ID, deviceInfo.getString("advertising_id"));
        assertEquals("30", deviceInfo.getString("version_code"));
        // init also triggers the media-source bind post, whose params are checked here.
        Map<String, String> bind = phone.server.hits("/init").get(0).params;
        assertEquals("PjO", bind.get("game_code"));
        assertFalse(bind.get("appsflyer_id").isEmpty());
        // The ad channel loads after init answers, so the test waits for availability.
        phone.waitFor(() -> manage().isRewardedVideoAvailable("any"));
        // The FCM token is only logged, so this log line is the evidence that it was fetched.
        assertTrue(ShadowLog.getLogsForTag("SwordSdk").stream().anyMatch(log -> log.msg.startsWith("FCM token : ")));
    }

    @Test
    public void initErrorsReachThePage() throws Exception {
        start("games-none.json");
        // With games-none.json, the server's answer makes init report code 1001.
        assertEquals("1001", init().getString("code"));

        // Cleared so that the next onInitResult is the only one on the page.
        phone.page.clear();
        // An unreachable port makes the request fail at the network level, which init reports as
        // -100.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        phone.call("initObtaVel", "PjO");
        assertEquals("-100", phone.pageGot("onInitResult").getString("code"));

        phone.page.clear();
        // Without Play services no advertising id can be had, so init reports -100 with its own
        // message.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        phone.call("initObtaVel", "PjO");
        JSONObject noDeviceId = phone.pageGot("onInitResult");
        assertEquals("-100", noDeviceId.getString("code"));
        assertEquals("get device id error", noDeviceId.getString("error"));
    }

    @Test
    public void loginSignsTheRequestKeepsTheUidAndOpensTheSocket() throws Exception {
        start("games.json");
        init();
        JSONObject result = login();
        assertEquals("0", result.getString("code"));
        String uid = result.getJSONObject("data").getString("uid");

        Map<String, String> sent = phone.server.hits("/login/enter-game").get(0).params;
        // The signature is the MD5 of game code, device id and game code again, joined with no
        // separators.
        assertEquals(GameServer.md5("PjO" + Constant.DEVICE_ID + "PjO"), sent.get("signature"));
        // The socket opens in the service after login answers, so the test waits for it.
        phone.waitFor(() -> phone.server.sockets.contains(uid));
        assertTrue(phone.services.containsKey(WebSocketService.class));
    }

    @Test
    public void registrationEventsGoOnlyWithTheFirstLogin() throws Exception {
        start("games.json");
        init();
        // The first login registers (register "1"); the second finds the existing account ("0").
        assertEquals("1", login().getJSONObject("data").getString("register"));
        phone.page.clear();
        JSONObject again = login();
        assertEquals("0", again.getJSONObject("data").getString("register"));
        // the second login sends the kept uid
        assertEquals(again.getJSONObject("data").getString("uid"), phone.server.hits("/login/enter-game").get(1).params.get("uid"));
        // The completed-registration event must be logged once across both logins.
        assertEquals(1, ShadowLog.getLogsForTag("AppEvents").stream()
                .filter(log -> log.msg.equals("fb_mobile_complete_registration")).count());
    }

    @Test
    public void aFailedLoginReachesThePageAndOpensNoSocket() throws Exception {
        start("games.json");
        // An unknown game code still gets an init answer, but the later login fails with the
        // server's message.
        phone.call("initObtaVel", "NoSuchGame");
        phone.pageGot("onInitResult");
        JSONObject result = login();
        assertEquals("1001", result.getString("code"));
        assertEquals("unknown game NoSuchGame", result.getString("msg"));
        // No uid means no socket: a failed login starts no service.
        assertTrue(phone.services.isEmpty());

        phone.page.clear();
        Constant.BASE_URL = "http://127.0.0.1:1/";
        assertEquals("-100", login().getString("code"));
    }

    @Test
    public void theSocketOpensOnlyAfterLoginAndClosesOnExit() throws Exception {
        start("games.json");
        init();
        // A pause and resume before login start no service, so resuming alone does not open the
        // socket.
        phone.pause();
        phone.resume();
        assertTrue(phone.services.isEmpty());

        String uid = login().getJSONObject("data").getString("uid");
        phone.pause();
        phone.resume();
        phone.waitFor(() -> phone.server.sockets.contains(uid));
        assertEquals(1, phone.services.size());

        manage().exitGame();
        // settle lets the exit dialog appear before its button is tapped.
        phone.settle();
        phone.tapDialog(AlertDialog.BUTTON_POSITIVE);
        // Confirming exit stops the service, whose onDestroy closes the socket, and finishes the
        // activity.
        phone.waitFor(() -> phone.server.sockets.isEmpty());
        assertTrue(phone.services.isEmpty());
        assertTrue(phone.main.get().isFinishing());
    }

    @Test
    public void cancellingTheExitDialogKeepsTheGame() throws Exception {
        start("games.json");
        manage().exitGame();
        phone.settle();
        phone.tapDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(phone.main.get().isFinishing());
    }

    @Test
    public void openMailOffersTheGamesAddressInAChooser() throws Exception {
        start("games.json");
        init();
        // mailCc is a comma-separated list that becomes the chooser's CC array. With no mailto
        // given, the address comes from the game config fetched at init.
        manage().openMail(new JSONObject("{\"mailCc\":\"a@b.c,d@e.f\",\"mailSubject\":\"Help\",\"mailText\":\"Hi\",\"selectMailTips\":\"Send with\"}"));
        phone.settle();
        Intent chooser = phone.intents.get(0).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@popstar.example", mail.getDataString());
        assertEquals(List.of("a@b.c", "d@e.f"), List.of(mail.getStringArrayExtra(Intent.EXTRA_CC)));
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The result is read back from the MainActivity log line through openMailResult.
        assertEquals("{\"code\":0,\"msg\":\"open mail success\"}", openMailResult());
    }

    @Test
    public void openMailFailsWithoutAnAddressOrAMailApp() throws Exception {
        start("games.json");
        // Without init no address is known, so an empty request gives 2001.
        manage().openMail(new JSONObject());
        assertEquals("{\"code\":2001,\"msg\":\"mailto is null\"}", openMailResult());

        // Removing the mail app's intent filter leaves no activity for mailto, which gives 2002
        // and fires no intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(Phone.MAIL_APP);
        manage().openMail(new JSONObject("{\"mailto\":\"me@example.org\"}"));
        assertEquals("{\"code\":2002,\"msg\":\"no mail app -2\"}", openMailResult());
        assertTrue(phone.intents.isEmpty());
    }

    @Test
    public void uploadAppsflyerLogsTheEventWithItsValues() throws Exception {
        start("games.json");
        JSONObject levelUp = new JSONObject("{\"eventName\":\"level_up\",\"eventData\":{\"level\":\"3\"}}");
        manage().uploadAppsflyer(levelUp);
        manage().uploadAppsflyer(new JSONObject("{\"eventName\":\"tutorial\"}"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppsFlyer");
        // The last two AppsFlyer log lines are the two events, in call order; an event with no
        // eventData logs an empty map.
        assertEquals("event level_up {level=3}", logs.get(logs.size() - 2).msg);
        assertEquals("event tutorial {}", logs.get(logs.size() - 1).msg);

        manage().uploadBranch(levelUp);
        logs = ShadowLog.getLogsForTag("SwordSdk");
        // The expected line uses the full-width colon U+FF1A, not ':'.
        assertEquals("uploadBranch \uff1a" + levelUp, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void collectSendsTheEventWithTheUid() throws Exception {
        start("games.json");
        init();
        String uid = login().getJSONObject("data").getString("uid");
        manage().collect("level-3");
        phone.waitFor(() -> events().contains("level-3"));
        // events() and the raw hits share order, so the same index finds this hit's parameters.
        Map<String, String> hit = phone.server.hits(GameServer.COLLECT_PATH + "evt").get(events().indexOf("level-3")).params;
        assertEquals(uid, hit.get("u"));
        assertEquals("1", hit.get("t"));
        assertEquals("", hit.get("ext"));
        assertNotEquals(null, hit.get("ts"));
    }

    private String openMailResult() {
        // Reads the newest MainActivity log line and strips the callback prefix, leaving the JSON
        // result.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last, last.startsWith("OpenEmailCallback - onResult: "));
        return last.substring("OpenEmailCallback - onResult: ".length());
    }
}
