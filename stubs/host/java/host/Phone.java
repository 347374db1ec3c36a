/*
 * The start's device and game page, under Robolectric. Not part of the app: it does the phone's
 * part and the page's part and no more. It starts the game-server stand-in on loopback and points
 * the app's server settings at it, launches the app's launcher activity, calls the interfaces that
 * MainActivity registered on the player as the page's JS would, records every call that reaches
 * the page, brings up this app's own activities and services when the app starts them (and stops
 * the services it stops), and keeps the intents meant for other apps.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.obtavel.framework.constant.Constant;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public class Phone {

    /**
     * A mail app on this phone, so that a mail chooser has something to offer.
     */
    public static final ComponentName MAIL_APP = new ComponentName("org.mail.app", "org.mail.app.Compose");
    private static final long QUIET_MS = 400;
    private static final long TIMEOUT_MS = 15000;

    public final GameServer server;
    /**
     * Every call that reached the game page: {name, message}.
     */
    public final List<String[]> page = new CopyOnWriteArrayList<>();
    /**
     * Every intent the app started for another app, with its request code (-1 without one).
     */
    public final List<ShadowActivity.IntentForResult> intents = new ArrayList<>();
    public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public ActivityController<? extends Activity> main;
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private AlertDialog shownDialog;

    /**
     * @param gamesResource the game server's data file
     * @param out where to print what happens, or null
     */
    public Phone(String gamesResource, PrintStream out) throws Exception {
        this.out = out;
        server = new GameServer(gamesResource);
        Constant.BASE_URL = "http://" + server.host() + "/";
        Constant.COLLECT_HOST = server.host() + GameServer.COLLECT_PATH;
        Constant.REQUEST_AGREEMENT = "http://";
        Constant.REQUEST_BASE_HOST = server.host();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(MAIL_APP);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(MAIL_APP, mail);
        EgretNativeAndroid.page = (name, message) -> {
            page.add(new String[]{name, message});
            print("page <- " + name + " " + message);
        };
    }

    /**
     * Launches the app as the home screen does: its launcher intent, from the manifest.
     */
    public Activity launch() throws ClassNotFoundException, PackageManager.NameNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        main = Robolectric.buildActivity(type, launch).setup();
        print("started " + type.getSimpleName());
        settle();
        return main.get();
    }

    /**
     * The page's JS calls a registered interface.
     */
    public void call(String name, String message) {
        EgretNativeAndroid player = EgretNativeAndroid.loaded;
        if (player == null || !player.callFromPage(name, message)) {
            print("no interface " + name + " on a loaded page");
        }
        settle();
    }

    /**
     * The Back key, pressed and released.
     */
    public void back() {
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * The other app answers the last intent started for a result: extras from a JSON object.
     */
    public void answer(int resultCode, JSONObject extras) throws JSONException {
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult intent : intents) {
            if (intent.requestCode >= 0) {
                request = intent;
            }
        }
        if (request == null) {
            print("no intent waits for a result");
            return;
        }
        intents.remove(request);
        Intent data = new Intent();
        for (String key : iterable(extras.keys())) {
            data.putExtra(key, extras.getString(key));
        }
        shadowOf(main.get()).receiveResult(request.intent, resultCode, data);
        settle();
    }

    /**
     * Taps a button of the dialog on screen.
     */
    public void tapDialog(int whichButton) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            print("no dialog on screen");
            return;
        }
        dialog.getButton(whichButton).performClick();
        settle();
    }

    /**
     * The phone turns: the activity is destroyed and made anew, and the page loads again.
     */
    public void rotate() {
        main.recreate();
        print("recreated " + main.get().getClass().getSimpleName());
        settle();
    }

    public void pause() {
        main.pause().stop();
        settle();
    }

    public void resume() {
        main.restart().resume();
        settle();
    }

    /**
     * Runs the main thread, and the phone's part, until nothing has happened for a while.
     */
    public void settle() {
        waitFor(null);
    }

    /**
     * Runs the main thread, and the phone's part, until the condition holds (and then until all is
     * quiet); fails after a timeout.
     */
    public void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            boolean worked = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            worked |= device();
            long now = System.currentTimeMillis();
            if (worked) {
                quietSince = now;
            } else if ((condition == null || condition.getAsBoolean()) && now - quietSince >= QUIET_MS) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (condition != null) {
            throw new AssertionError("timed out waiting");
        }
    }

    /**
     * The last call to the page with that name, as JSON, waiting for it.
     */
    public JSONObject pageGot(String name) throws JSONException {
        waitFor(() -> last(name) != null);
        return new JSONObject(last(name));
    }

    /**
     * The message of the last call to the page with that name, or null.
     */
    public String last(String name) {
        String message = null;
        for (String[] call : page) {
            if (call[0].equals(name)) {
                message = call[1];
            }
        }
        return message;
    }

    /**
     * The phone's part: brings up what the app started, stops what it stopped, keeps the intents for
     * other apps and ends a finished launcher activity. True when anything happened.
     */
    private boolean device() {
        boolean worked = false;
        ShadowActivity.IntentForResult started;
        while (main != null && (started = shadowOf(main.get()).getNextStartedActivityForResult()) != null) {
            worked = true;
            Class<?> own = ownClass(started.intent);
            if (own != null) {
                activities.add(Robolectric.buildActivity(own.asSubclass(Activity.class), started.intent).setup());
                print("started " + own.getSimpleName() + " " + started.intent.getExtras());
            } else {
                intents.add(started);
                print("intent -> " + describe(started.intent) + (started.requestCode >= 0 ? " (waits for a result)" : ""));
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            worked = true;
            Class<?> own = ownClass(intent);
            if (own == null) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(own);
            if (service == null) {
                service = Robolectric.buildService(own.asSubclass(Service.class), intent).create();
                services.put(own, service);
                print("started " + own.getSimpleName());
            }
            service.startCommand(0, services.size());
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            worked = true;
            ServiceController<? extends Service> service = services.remove(ownClass(intent));
            if (service != null) {
                service.destroy();
                print("stopped " + service.get().getClass().getSimpleName());
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            print("dialog \"" + shadowOf(dialog).getTitle() + "\" [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        if (main != null && main.get().isFinishing() && !main.get().isDestroyed()) {
            worked = true;
            main.pause().stop().destroy();
            print("finished " + main.get().getClass().getSimpleName());
        }
        return worked;
    }

    /**
     * An intent's action, address, package and extras, with the intents it carries.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getDataString());
        }
        if (intent.getPackage() != null) {
            text.append(" to ").append(intent.getPackage());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                value = value instanceof Intent ? "{" + describe((Intent) value) + "}"
                        : value instanceof String[] ? Arrays.toString((String[]) value) : value;
                text.append(' ').append(key).append('=').append(value);
            }
        }
        return text.toString();
    }

    private Class<?> ownClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }

    private static <T> Iterable<T> iterable(java.util.Iterator<T> iterator) {
        return () -> iterator;
    }
}
