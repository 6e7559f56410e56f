/*
 * Holds shared constants only. The private constructor prevents instances.
 */
package rx.core;

public final class Buffers {
    // The chunk size of the queue observeOn keeps between two threads.
    public static final int BUFFER_SIZE = 128;

    private Buffers() {
    }
}
