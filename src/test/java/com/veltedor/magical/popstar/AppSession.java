package com.veltedor.magical.popstar;

import com.obtavel.framework.ObtaVelManage;
import com.obtavel.framework.constant.Constant;
import com.selvatia.framework.IronsourceSDK;
import com.selvatia.framework.SwordSdk;
import com.selvatia.framework.TfTopOnSDK;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import host.GameServer;
import host.Phone;

import static org.junit.Assert.assertEquals;

/**
 * The app started as a new process would be, on the phone of the start, with the game server's
 * data file given.
 */
abstract class AppSession {

    Phone phone;

    void start(String games) throws Exception {
        // A new process: the SDK's singletons are made anew.
        for (Class<?> type : new Class<?>[]{ObtaVelManage.class, SwordSdk.class, IronsourceSDK.class, TfTopOnSDK.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Constant.isFirstStartService = true;
        phone = new Phone(games, null);
        phone.launch();
    }

    JSONObject init() throws Exception {
        phone.call("initObtaVel", "PjO");
        JSONObject result = phone.pageGot("onInitResult");
        // the game's email is asked for beside init
        phone.waitFor(() -> phone.server.hits.stream().anyMatch(hit -> hit.path.endsWith("game-email")));
        return result;
    }

    JSONObject login() throws Exception {
        phone.call("login", "");
        return phone.pageGot("onLoginResult");
    }

    ObtaVelManage manage() {
        return ObtaVelManage.getInstance();
    }

    /**
     * The events that reached the collect host, in order.
     */
    List<String> events() {
        return phone.server.hits(GameServer.COLLECT_PATH + "evt").stream().map(hit -> hit.params.get("e")).toList();
    }

    /**
     * The calls of one name that reached the page, as JSON.
     */
    List<JSONObject> pageCalls(String name) {
        return phone.page.stream().filter(call -> call[0].equals(name)).map(call -> {
            try {
                return new JSONObject(call[1]);
            } catch (Exception e) {
                throw new AssertionError(call[1], e);
            }
        }).toList();
    }

    static void assertType(String type, JSONObject callback) throws Exception {
        assertEquals(callback.toString(), type, callback.getJSONObject("data").getString("type"));
    }
}
