/*
 * The start: runs the app under Robolectric as a phone would, with the game page played from
 * standard input. Not part of the app. Each line is either "<interface> <message>", a call of the
 * page's JS into an interface that MainActivity registered, or a command of the phone:
 *   !back                     press Back
 *   !pause / !resume          the app leaves the screen / comes back
 *   !rotate                   the phone turns, and the activity is made anew
 *   !result <code> [json]     the other app answers the intent that waits for a result
 *                             (-1 OK, 0 cancelled; the JSON object's fields become its extras)
 *   !confirm / !cancel        tap a button of the dialog on screen
 *   !tap-banner               tap the banner
 *   !screen                   print the views on screen
 *   !manage <method> [args]   the game activity calls ObtaVelManage.<method>: a text argument,
 *                             then a JSON object where the method takes one
 * It prints what reaches the page ("page <- name json"), the intents for other apps, what it
 * brings up or stops, and the app's log. -Dgames=<file> picks the game server's data file
 * (games.json: IronSource ads; games-topon.json: TopOn ads).
 */
package host;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtavel.framework.ObtaVelManage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The log tags of the app and of the stand-ins.
     */
    private static final Set<String> APP_TAGS = Set.of("MainActivity", "SwordSdk", "AppsFlyer", "AppEvents",
            "FacebookSdk", "IronSource", "ATSDK");
    private int logsShown;

    @Test
    public void run() throws Exception {
        Phone phone = new Phone(System.getProperty("games", "games.json"), System.out);
        System.out.println("game server on " + phone.server.host());
        phone.launch();
        printLog();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(phone, line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            printLog();
        }
    }

    private void command(Phone phone, String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "!back":
                phone.back();
                break;
            case "!pause":
                phone.pause();
                break;
            case "!resume":
                phone.resume();
                break;
            case "!rotate":
                phone.rotate();
                break;
            case "!result":
                String[] answer = rest.split(" ", 2);
                phone.answer(Integer.parseInt(answer[0]), new JSONObject(answer.length > 1 ? answer[1] : "{}"));
                break;
            case "!confirm":
                phone.tapDialog(AlertDialog.BUTTON_POSITIVE);
                break;
            case "!cancel":
                phone.tapDialog(AlertDialog.BUTTON_NEGATIVE);
                break;
            case "!tap-banner":
                ViewGroup content = phone.main.get().findViewById(android.R.id.content);
                ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
                container.getChildAt(0).performClick();
                phone.settle();
                break;
            case "!screen":
                printViews(phone.main.get().getWindow().getDecorView(), "");
                break;
            case "!manage":
                manage(phone, rest);
                break;
            default:
                phone.call(words[0], rest);
        }
    }

    private static void manage(Phone phone, String call) throws Exception {
        String[] words = call.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        String[] two = rest.split(" ", 2);
        // the arguments: none, the whole rest, or a text and then a JSON object
        String[] args = rest.isEmpty() ? new String[0]
                : two.length == 2 && two[1].trim().startsWith("{") && has(words[0], 2) ? two : new String[]{rest};
        for (Method method : ObtaVelManage.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = method.getParameterTypes()[i] == JSONObject.class ? new JSONObject(args[i]) : args[i];
                }
                Object answer = method.invoke(ObtaVelManage.getInstance(), values);
                phone.settle();
                if (method.getReturnType() != void.class) {
                    System.out.println(words[0] + " -> " + answer);
                }
                return;
            }
        }
        System.out.println("ObtaVelManage has no " + words[0] + " with " + args.length + " argument(s)");
    }

    private static boolean has(String name, int parameterCount) {
        for (Method method : ObtaVelManage.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                return true;
            }
        }
        return false;
    }

    private static void printViews(View view, String indent) {
        String line = indent + view.getClass().getSimpleName()
                + (view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            line += " " + params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin
                    + " gravity 0x" + Integer.toHexString(params.gravity);
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private void printLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (APP_TAGS.contains(item.tag)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
    }
}
