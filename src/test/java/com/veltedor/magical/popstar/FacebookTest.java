/*
 * Tests the game page's Facebook login and share calls end to end. Each call fires an intent, the
 * test answers it with a result code and JSON, then checks the callback the page receives. Login
 * answers use string codes: "0", "-1" for cancel and "-2" for an error. Share answers use integer
 * codes: 0, 1002 for cancel and 1001 for an error.
 */
package com.veltedor.magical.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends AppSession {

    @Before
    public void setUp() throws Exception {
        // Every test begins after init, the call the game makes before any Facebook job.
        start("games.json");
        init();
    }

    @Test
    public void facebookLoginAnswersTheAccount() throws Exception {
        phone.call("facebookLogin", "");
        // The first intent fired since start is the sign-in, addressed to the Facebook app's
        // package.
        Intent signIn = phone.intents.get(0).intent;
        assertEquals("com.facebook.katana", signIn.getPackage());
        assertEquals("861930274518203", signIn.getStringExtra("app_id"));

        phone.answer(Activity.RESULT_OK, new JSONObject("{\"user_id\":\"1017\",\"name\":\"Ann Lee\"}"));
        JSONObject result = phone.pageGot("setFacebookLoginCallback");
        assertEquals("0", result.getString("code"));
        JSONObject data = result.getJSONObject("data");
        assertEquals("1017", data.getString("userId"));
        assertEquals("Ann Lee", data.getString("name"));
        // Only checks that the picture address contains the user id, not its full form.
        assertTrue(data.getString("pic").contains("1017"));
    }

    @Test
    public void facebookLoginCancelAndErrorCodes() throws Exception {
        phone.call("facebookLogin", "");
        phone.answer(Activity.RESULT_OK, new JSONObject("{\"user_id\":\"1017\",\"name\":\"Ann Lee\"}"));
        // A successful login leaves a current access token, which the later error answer must
        // clear.
        assertNotNull(AccessToken.getCurrentAccessToken());

        phone.call("facebookLogin", "");
        phone.answer(Activity.RESULT_CANCELED, new JSONObject());
        // Index 1, because the first login's answer is call 0.
        assertEquals("-1", pageCalls("setFacebookLoginCallback").get(1).getString("code"));

        phone.call("facebookLogin", "");
        phone.answer(Activity.RESULT_OK, new JSONObject("{\"error\":\"denied\"}"));
        assertEquals("-2", pageCalls("setFacebookLoginCallback").get(2).getString("code"));
        // a failed authorization signs the account out
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void shareAnswersThePostAndTheOptions() throws Exception {
        phone.call("Share", "{\"href\":\"https://game.example/p\",\"hashtag\":\"#popstar\"}");
        Intent share = phone.intents.get(0).intent;
        assertEquals("https://game.example/p", share.getStringExtra("link"));
        assertEquals("#popstar", share.getStringExtra("hashtag"));

        phone.answer(Activity.RESULT_OK, new JSONObject("{\"post_id\":\"1017_88\"}"));
        JSONObject result = phone.pageGot("facebookShareCallback");
        assertEquals(0, result.getInt("code"));
        assertEquals("1017_88", result.getJSONObject("data").getString("response"));
        // The callback echoes back the options that were sent, here the hashtag.
        assertEquals("#popstar", result.getJSONObject("data").getJSONObject("options").getString("hashtag"));
    }

    @Test
    public void shareCancelErrorAndBadMessage() throws Exception {
        phone.call("Share", "not json");
        // A message that is not JSON fires no intent and no callback; that is why the later cancel
        // is callback 0.
        assertTrue(phone.intents.isEmpty());

        phone.call("Share", "{\"href\":\"https://game.example/p\",\"hashtag\":\"\"}");
        phone.answer(Activity.RESULT_CANCELED, new JSONObject());
        assertEquals(1002, pageCalls("facebookShareCallback").get(0).getInt("code"));

        phone.call("Share", "{\"href\":\"https://game.example/p\",\"hashtag\":\"\"}");
        phone.answer(Activity.RESULT_OK, new JSONObject("{\"error\":\"offline\"}"));
        JSONObject error = pageCalls("facebookShareCallback").get(1);
        // The error text from the answer is carried in the callback's error msg.
        assertEquals(1001, error.getInt("code"));
        assertTrue(error.getJSONObject("error").getString("msg").contains("offline"));
    }
}
