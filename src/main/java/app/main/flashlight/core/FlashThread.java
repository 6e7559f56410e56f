/*
 * Start it once, and stop it by setting running to false from any thread. The loop sees that write
 * because the field is volatile.
 */
package app.main.flashlight.core;

/**
 * Signals S-O-S in Morse time until running is set false. The unit is 200 ms: a dot is one unit,
 * a dash three, the gap within a letter one, between letters three, and between rounds seven.
 */
public class FlashThread extends Thread {

    /**
     * Light and dark lengths in ms, alternating and starting with light: S, O, S, then the pause
     * before the next round.
     */
    private static final long[] SOS_STEPS = {
            200, 200, 200, 200, 200, 600,
            600, 200, 600, 200, 600, 600,
            200, 200, 200, 200, 200, 1400};

    public volatile boolean running = true;
    public final FlashCallback callback;

    public FlashThread(FlashCallback callback) {
        this.callback = callback;
    }

    /**
     * running is checked before every step, so the thread ends at most one step after it turns
     * false. The light is left as that last step set it.
     */
    @Override
    public void run() {
        while (running) {
            // Checking running here as well lets a stop take effect in the middle of a round,
            // rather than after a full round of 6.8 s.
            for (int i = 0; i < SOS_STEPS.length && running; i++) {
                // Even indexes are light and odd ones are dark. The array has 18 entries, an even
                // count, so every round starts with light.
                if (i % 2 == 0) {
                    callback.startFlashing();
                } else {
                    callback.stopFlashing();
                }
                try {
                    Thread.sleep(SOS_STEPS[i]);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread at once, whatever value running holds.
                    return;
                }
            }
        }
    }
}
