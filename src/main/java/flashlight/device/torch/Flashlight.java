/*
 * Contract for a torch backend: start lights it and may fail with IOException, and release frees
 * it.
 */
package flashlight.device.torch;

import java.io.IOException;

public interface Flashlight {
    void start() throws IOException;

    void release();
}
