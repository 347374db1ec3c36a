/*
 * Stand-in for the Egret native player: an engine and renderer that can't be had here. It renders
 * nothing and loads nothing from the network. It stands for the game page too: callFromPage calls a
 * registered interface as the page's JS would, and every callExternalInterface is handed to the
 * page's side (the Page listener).
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {

    /**
     * The game page's side: hears every call that native code makes into the page.
     */
    public interface Page {
        void receive(String name, String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    /**
     * The page's side, set by whoever plays the page.
     */
    public static Page page;
    /**
     * The player whose page is loaded, null when none is.
     */
    public static EgretNativeAndroid loaded;

    public final Config config = new Config();
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private String url;
    private boolean paused;

    public EgretNativeAndroid(Activity activity) {
        rootFrameLayout = new FrameLayout(activity);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        loaded = this;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        if (page != null) {
            page.receive(name, message);
        }
    }

    /**
     * The page's JS calling a registered interface; false when no interface has that name.
     */
    public boolean callFromPage(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            return false;
        }
        nativeInterface.callback(message);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Ends the game: the page is unloaded.
     */
    public void exitGame() {
        if (loaded == this) {
            loaded = null;
        }
    }
}
