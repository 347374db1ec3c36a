/*
 * Stand-in for the Egret native player's launcher interface (the engine can't be had here).
 * Only what MainActivity uses.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /**
     * A native function that the game page's JS calls by name.
     */
    interface INativeInterface {
        void callback(String message);
    }
}
