/*
 * Turns the device torch on and off and picks the backend by API level. On Android 6.0 and later
 * it calls CameraManager.setTorchMode on camera id "0"; on earlier levels it opens a Camera and
 * sets torch mode. The turn-on path fills the camera or cameraManager field and turnOff consumes
 * it, so turnOff acts only after a matching turnOn on the same instance. Errors while turning on
 * are printed, not thrown.
 */
package flashlight.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.beiwoshoudiantong.flashlighttool.R;

public class FlashController
{
  public Camera camera;
  public CameraManager cameraManager;

  public void turnOff()
  {
    if (!supportsTorchApi()) {
        Log.e("##", "lightsOff22 1");
        // On this path the flash is set off first, then the preview is stopped and the callback
        // cleared before release. Nulling the field makes the next turnOn open a fresh camera.
        if (camera != null) {
            Log.e("##", "lightsOff22 2");
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(parameters);
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }
        Log.e("##", "lightsOff22 3");
        return;
    }
    try {
        // Clearing cameraManager makes a repeated turnOff do nothing. If setTorchMode throws, the
        // exception is swallowed and the field stays set.
        if (cameraManager != null) {
            cameraManager.setTorchMode("0", false);
            cameraManager = null;
        }
    } catch (Exception e) {
    }
  }
  
  // the legacy Camera class has to be present
  static {
      try
        {
          Class.forName("android.hardware.Camera");
        }
        catch (Exception e)
        {
          throw new RuntimeException(e);
        }

  }
  
  public FlashController()
  {
    // the handler is created but not kept
    new Handler()
    {
      @Override
      public void handleMessage(Message message) {
          switch (message.what) {
          case 0:
              turnOff();
              break;
          case 1:
              // there is no context here, so this fails
              turnOn(null);
              break;
          }
      }
    };
  }
  
  public boolean hasFlash(Context context)
  {
      return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
  }
  
  public final boolean supportsTorchApi()
  {
      // Android 6.0 is the first level that has CameraManager.setTorchMode.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }
  
  public final void turnOnCamera()
  {
      try
        {
          // Any camera still held is released before Camera.open, so only one handle is held at a
          // time.
          if (camera != null)
          {
            camera.release();
            camera = null;
          }
          camera = Camera.open();
          // The preview is started before torch flash mode is applied. If any step throws, the
          // stack trace is printed and nothing reaches the caller.
          camera.startPreview();
          Camera.Parameters parameters = camera.getParameters();
          parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
          camera.setParameters(parameters);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
  }
  
  @TargetApi(Build.VERSION_CODES.M)
  public final void turnOnCameraManager(Context context)
  {
      try {
          // The manager is stored so turnOff can later switch the same torch off. It is assigned
          // before setTorchMode, so it stays set even if that call throws.
          cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
          cameraManager.setTorchMode("0", true);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
  
  public void turnOn(Context context)
  {
      // context must be non-null, because hasFlash and the toast both use it. For example, a
      // device with a flash on API 23 goes to turnOnCameraManager, while a device without one gets
      // the toast.
      if (this.hasFlash(context)) {
          if (supportsTorchApi()) {
              this.turnOnCameraManager(context);
          } else {
              this.turnOnCamera();
          }
      } else {
          Toast.makeText(context, context.getString(R.string.err_no_support_flashlight), Toast.LENGTH_SHORT).show();
      }
  }
}
