/*
 * Stand-in for the game's server, which is not rebuilt here. On one loopback port it serves the
 * game server (init, login, email), the media-source bind of the request host, and the collect
 * host (events and the socket), answering from what each request carries and from a data file of
 * games (package -> game code, game_url, email and ad keys). What it got is kept for the tests.
 */
package host;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class GameServer extends Dispatcher {

    /**
     * The collect host's path, as in the app's own collect host.
     */
    public static final String COLLECT_PATH = "/v1_0/";

    /**
     * One request as the server read it: its query or form fields and its device-info header.
     */
    public static final class Hit {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String deviceInfo;

        Hit(String method, String path, Map<String, String> params, String deviceInfo) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.deviceInfo = deviceInfo;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    public final List<Hit> hits = new CopyOnWriteArrayList<>();
    /**
     * The uids whose socket is open.
     */
    public final Set<String> sockets = ConcurrentHashMap.newKeySet();
    private final Map<String, String> uidOfDevice = new ConcurrentHashMap<>();
    private final JSONObject games;
    private final MockWebServer server = new MockWebServer();
    private static final Logger quiet = Logger.getLogger(MockWebServer.class.getName());

    /**
     * @param gamesResource the data file of games, on the class path
     */
    public GameServer(String gamesResource) throws IOException, JSONException {
        try (InputStream in = GameServer.class.getClassLoader().getResourceAsStream(gamesResource)) {
            games = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        quiet.setLevel(Level.WARNING);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /**
     * host:port of this server.
     */
    public String host() {
        return "127.0.0.1:" + server.getPort();
    }

    /**
     * The requests that reached a path.
     */
    public List<Hit> hits(String path) {
        List<Hit> found = new CopyOnWriteArrayList<>();
        for (Hit hit : hits) {
            if (hit.path.equals(path)) {
                found.add(hit);
            }
        }
        return found;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        Map<String, String> params = new LinkedHashMap<>();
        HttpUrl fields = "POST".equals(request.getMethod())
                ? HttpUrl.get("http://form/?" + request.getBody().readUtf8()) : url;
        for (String name : fields.queryParameterNames()) {
            params.put(name, fields.queryParameter(name));
        }
        Hit hit = new Hit(request.getMethod(), url.encodedPath(), params, request.getHeader("device-info"));
        hits.add(hit);
        try {
            switch (hit.path) {
                case "/app-config/init-game-config":
                    return json(initGameConfig(params));
                case "/login/enter-game":
                    return json(login(params));
                case "/app-config/game-email":
                    return json(gameEmail(params));
                case "/init":
                    return json(new JSONObject().put("code", "0"));
                case COLLECT_PATH + "evt":
                    return new MockResponse().setBody("ok");
                case COLLECT_PATH:
                    if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                        return new MockResponse().withWebSocketUpgrade(socket(params.get("uid")));
                    }
                    // fall through
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static JSONObject error(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private JSONObject initGameConfig(Map<String, String> params) throws JSONException {
        JSONObject game = games.optJSONObject(String.valueOf(params.get("package")));
        if (game == null) {
            return error("1001", "unknown package " + params.get("package"));
        }
        JSONObject data = new JSONObject(game.toString());
        data.remove("game_code");
        data.remove("email");
        return new JSONObject().put("code", "0").put("data", data);
    }

    private JSONObject gameByCode(String gameCode) throws JSONException {
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            JSONObject game = games.getJSONObject(it.next());
            if (game.getString("game_code").equals(gameCode)) {
                return game;
            }
        }
        return null;
    }

    private JSONObject gameEmail(Map<String, String> params) throws JSONException {
        JSONObject game = gameByCode(params.get("game_code"));
        if (game == null) {
            return error("1001", "unknown game " + params.get("game_code"));
        }
        return new JSONObject().put("code", "0").put("data", new JSONObject().put("email", game.getString("email")));
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        String gameCode = params.get("game_code");
        String deviceId = params.get("device_id");
        if (gameByCode(gameCode) == null) {
            return error("1001", "unknown game " + gameCode);
        }
        if (!md5(gameCode + deviceId + gameCode).equals(params.get("signature"))) {
            return error("1002", "signature error");
        }
        String uid = params.get("uid");
        boolean register = false;
        if (uid == null || !uidOfDevice.containsValue(uid)) {
            uid = uidOfDevice.get(deviceId);
            if (uid == null) {
                uid = String.valueOf(100001 + uidOfDevice.size());
                uidOfDevice.put(deviceId, uid);
                register = true;
            }
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject()
                .put("uid", uid)
                .put("timestamp", timestamp)
                .put("tokenid", md5(uid + deviceId))
                .put("token", md5(uid + timestamp))
                .put("partner", gameCode)
                .put("register", register ? "1" : "0");
        return new JSONObject().put("code", "0").put("data", data);
    }

    private WebSocketListener socket(String uid) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.add(uid);
                webSocket.send("welcome " + uid);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(uid);
                webSocket.close(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(uid);
            }
        };
    }

    /**
     * Lowercase hex MD5, made here apart from the app's own.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
