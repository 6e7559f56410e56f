/*
 * Shows a compass whose dial turns against the device heading. onResume looks up the magnetic and
 * accelerometer sensors and registers sensorListener at game rate, and onPause unregisters it.
 * Each event smooths that sensor's reading into magneticValues or accelValues and derives an
 * azimuth from both. The azimuth sets the direction text and animates backgroundImage from
 * lastDegree. The title bar's back button closes the screen, and the link text either launches an
 * installed app or opens a market page for it.
 */
package com.zalnotor.flashlight.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.view.widget.CompassView;

import app.ads.AdUtils;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.DialogDismissListener;
import flashlight.ui.ConfirmDialog;

import java.util.Locale;

public class CompassActivity extends BaseActivity implements View.OnClickListener {
    public SensorManager sensorManager;
    public float[] magneticValues = new float[3];
    public float[] accelValues = new float[3];
    public float[] inclinationMatrix = new float[9];
    public float azimuth;
    public float currentDegree;
    public float lastDegree;

    public TextView angleText;
    public CompassView pointerView;

    public TextView downloadText;
    public ImageButton backButton;
    public TextView titleText;
    public ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        angleText = findViewById(R.id.angleTextView);
        pointerView = findViewById(R.id.compass_pointer);
        downloadText = findViewById(R.id.download_profession);
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.title_back);
        backgroundImage = findViewById(R.id.compass_bg_img);
        titleText.setText(getResources().getString(R.string.compass));
        backButton.setOnClickListener(this);
        // The link label reads "open" when the installed check succeeds, and otherwise asks the
        // user to download.
        if (AdUtils.isPackageInstalled(this, "com.zalnotor.flashlight")) {
            downloadText.setText(getResources().getString(R.string.open_compass));
        } else {
            downloadText.setText(getResources().getString(R.string.go_download_compass));
        }
        downloadText.setOnClickListener(this);
        // From Android N on, the first entry of the user's locale list is used; earlier versions
        // fall back to the single default locale.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        // Any country code containing CN selects the Chinese dial background at the end of
        // onCreate; every other locale gets the English one.
        boolean isChina = locale.getCountry().contains("CN");
        pointerView.setImageResource(R.mipmap.compass_point1);
        // Cache the pointer drawable, size it to the view and redraw
        pointerView.drawable = pointerView.getDrawable();
        pointerView.drawable.setBounds(0, 0, pointerView.getWidth(), pointerView.getHeight());
        pointerView.invalidate();
        backgroundImage.setBackgroundResource(isChina ? R.mipmap.compass_bg1_cn : R.mipmap.compass_bg1_en);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The dialog only tells the user; the two registerListener calls below run whether or not
        // it is shown.
        if (magneticSensor == null || accelSensor == null) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.listener = new DialogDismissListener(this, dialog);
            dialog.show();
        }
        sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(sensorListener, accelSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.download_profession:
                // When the package is installed, its launch intent is started; otherwise
                // AdUtils.openMarket is sent to its market page.
                if (AdUtils.isPackageInstalled(this, "com.zalnotor.compass")) {
                    startActivity(this.getPackageManager().getLaunchIntentForPackage("com.zalnotor.compass"));
                } else {
                    AdUtils.openMarket(this, "com.zalnotor.compass", "");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the case where onResume has not yet set sensorManager.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }


    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (this) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Low-pass filter: each step keeps 97% of the old value and takes 3% of the
                    // new sample. From 0 with a steady reading of 10, the value is 0.3 after one
                    // event and 0.591 after two, so sudden jumps are damped.
                    accelValues[0] = accelValues[0] * 0.97f + event.values[0] * (1 - 0.97f);
                    accelValues[1] = accelValues[1] * 0.97f + event.values[1] * (1 - 0.97f);
                    accelValues[2] = accelValues[2] * 0.97f + event.values[2] * (1 - 0.97f);
                }
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    magneticValues[0] = magneticValues[0] * 0.97f + event.values[0] * (1 - 0.97f);
                    magneticValues[1] = magneticValues[1] * 0.97f + event.values[1] * (1 - 0.97f);
                    magneticValues[2] = magneticValues[2] * 0.97f + event.values[2] * (1 - 0.97f);
                }
                // The field inclinationMatrix receives the inclination output; the rotation itself
                // goes into the local R. getRotationMatrix returns false when the inputs give no
                // usable orientation, such as the all-zero start, and then nothing is updated.
                float[] R = new float[9];
                if (SensorManager.getRotationMatrix(R,
                        inclinationMatrix, accelValues, magneticValues)) {
                    float[] values = new float[3];
                    SensorManager.getOrientation(R, values);
                    // getOrientation gives azimuth in radians from -pi to pi. Adding 720 and
                    // taking % 360 maps it into 0 to 360, so -90 degrees becomes 270.
                    azimuth = (float) Math.toDegrees(values[0]);
                    azimuth = (azimuth + 720) % 360;
                    currentDegree = azimuth;
                    String direction = AdUtils.getWindDirection(currentDegree, CompassActivity.this);
                    angleText.setText(direction);
                    if (sensorListener != null) {
                        // Angles are negated so the dial turns against the heading and north stays
                        // put on screen. The pivot is the view's center. Across north the start is
                        // moved by a full turn, so the dial takes the short way.
                        if (azimuth - lastDegree > 180) {
                            // Example: lastDegree 10, azimuth 350 gives a difference of 340, so
                            // lastDegree becomes 370. The dial then turns from -370 to -350, 20
                            // degrees, and not 340 the other way.
                            lastDegree += 360;
                        } else if (azimuth - lastDegree < -180) {
                            lastDegree -= 360;
                        }
                        RotateAnimation animation = new RotateAnimation(-lastDegree, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // Saved before the animation starts, so the next event animates from this
                        // heading.
                        lastDegree = azimuth;
                        animation.setDuration(300);
                        animation.setRepeatCount(0);
                        // setFillAfter keeps the view at the end angle after the 300 ms run, which
                        // matches where the next animation starts.
                        animation.setFillAfter(true);
                        backgroundImage.startAnimation(animation);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
