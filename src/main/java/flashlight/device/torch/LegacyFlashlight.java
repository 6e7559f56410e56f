/*
 * Drives the torch through the legacy Camera API, using a camera that is handed in already opened.
 * start picks a flash mode, applies it and starts a preview on a dummy texture. release stops the
 * preview, frees the camera and clears the field.
 */
package flashlight.device.torch;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class LegacyFlashlight implements Flashlight {
    public Camera camera;

    public LegacyFlashlight(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void start() throws IOException {
        Camera.Parameters parameters = camera.getParameters();
        Log.v("FlashlightService", "configFlashParameters");
        List<String> flashModes = parameters.getSupportedFlashModes();

        // A null list means the camera reports no flash support, so start fails before it changes
        // any camera state.
        if (flashModes == null) {
            throw new IllegalStateException();
        }

        // Torch mode is preferred and ON is the fallback; a camera that offers neither fails with
        // IllegalStateException.
        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else  if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else {
            throw new IllegalStateException();
        }

        camera.setParameters(parameters);

        // The preview needs a target surface, and a SurfaceTexture on texture name 0 serves as one
        // that is never displayed.
        camera.setPreviewTexture(new SurfaceTexture(0));

        camera.startPreview();
    }

    @Override
    public void release() {
        // After the first call camera is null, so a second call does nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
    }
}
