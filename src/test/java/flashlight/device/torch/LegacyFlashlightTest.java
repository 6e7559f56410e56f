/*
 * Checks, against Robolectric's shadow camera, how LegacyFlashlight picks a flash mode and lets go
 * of the camera. Each test lists the supported modes through startWith, which sets them before the
 * flashlight is built and started. It then reads the chosen flash mode, the preview state or the
 * released state back from the camera and its shadow.
 */
package flashlight.device.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class LegacyFlashlightTest {
    /**
     * JUnit makes a new instance for each test method, so every test opens and works on its own
     * camera.
     */
    final Camera camera = Camera.open();

    LegacyFlashlight startWith(String... modes) throws Exception {
        shadowOf(camera.getParameters()).setSupportedFlashModes(modes);
        LegacyFlashlight flashlight = new LegacyFlashlight(camera);
        flashlight.start();
        return flashlight;
    }

    @Test
    public void startPrefersTorchAndStartsThePreview() throws Exception {
        startWith(Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH);

        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void startFallsBackToOn() throws Exception {
        startWith(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON);

        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
    }

    @Test
    public void startFailsWithoutTorchOrOnOrWithoutAnyModes() throws Exception {
        try {
            startWith(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Without this key the parameters list no supported modes at all, so the second start
        // covers the empty case rather than a list that lacks both torch and on.
        camera.getParameters().remove("flash-mode-values");
        try {
            new LegacyFlashlight(camera).start();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void releaseTwiceIsSafe() throws Exception {
        LegacyFlashlight flashlight = startWith(Camera.Parameters.FLASH_MODE_TORCH);

        flashlight.release();
        flashlight.release();

        assertTrue(shadowOf(camera).isReleased());
        assertNull(flashlight.camera);
    }
}
