/*
 * Lets FlashThread switch the light. Implementers must move any UI work to the main thread.
 */
package app.main.flashlight.core;

/**
 * Receives the S-O-S signal steps from FlashThread: startFlashing for each dot or dash,
 * stopFlashing for each gap. Both are called on the FlashThread, not the main thread.
 */
public interface FlashCallback {
    void startFlashing();

    void stopFlashing();
}
