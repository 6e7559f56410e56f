/*
 * Called off the main thread, so implementers must not touch views directly.
 */
package core.app.light.callback;

/**
 * Switches the light for one Morse signal step. MorseKeyActivity calls it from its executor
 * thread.
 */
public interface FlashCallback {
    void flashOn();

    void flashOff();
}
