/*
 * Shows a bubble level with roll and pitch in whole degrees. onResume registers the class itself
 * for accelerometer and magnetic events when both sensors exist, and otherwise shows a dialog that
 * only dismisses. Each event stores the latest raw reading, converts both readings to an
 * orientation and hands roll and pitch to updateAngles. updateAngles drives the two labels and the
 * three bubble views, each with its own threshold. Listening stops in onPause and again in onStop.
 */
package com.zalnotor.flashlight.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.view.widget.LevelHorizontalView;
import com.zalnotor.flashlight.view.widget.LevelVerticalView;
import com.zalnotor.flashlight.view.widget.LevelView;

import app.ads.AdUtils;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.FinishOnClickListener;
import app.ui.listeners.OpenCompassClickListener;
import flashlight.ui.ConfirmDialog;

public class LevelActivity extends BaseActivity implements SensorEventListener {

    public LevelView levelView;
    public LevelHorizontalView horizontalLevelView;
    public LevelVerticalView verticalLevelView;
    public TextView verticalLevelText;
    public TextView horizontalLevelText;
    public ImageButton backButton;
    public TextView titleText;
    public TextView downloadText;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;

    public float[] accelValues = new float[3];
    public float[] magneticValues = new float[3];
    public float[] rotationMatrix = new float[9];
    public float[] orientationValues = new float[3];
    /**
     * lastRoll and lastPitch feed the bubble thresholds, and shownRoll and shownPitch feed the
     * label thresholds; all hold whole degrees and start at 0.
     */
    public int lastRoll = 0;
    public int lastPitch = 0;
    public int shownRoll = 0;
    public int shownPitch = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        levelView = findViewById(R.id.levelView);
        horizontalLevelView = findViewById(R.id.mLevelViewHorizontal);
        verticalLevelView = findViewById(R.id.mLevelViewVertical);
        verticalLevelText = findViewById(R.id.verticalLevelNumTv);
        horizontalLevelText = findViewById(R.id.horLevelNumTv);
        titleText = findViewById(R.id.title_text);
        downloadText = findViewById(R.id.download_profession);
        backButton = findViewById(R.id.title_back);
        // The link label reads "open" when the installed check succeeds, and otherwise asks the
        // user to download.
        if (AdUtils.isPackageInstalled(this, "com.zalnotor.flashlight")) {
            downloadText.setText(getResources().getString(R.string.open_level));
        } else {
            downloadText.setText(getResources().getString(R.string.go_download_level));
        }
        backButton.setOnClickListener(new FinishOnClickListener(this));
        downloadText.setOnClickListener(new OpenCompassClickListener(this));
        titleText.setText(getResources().getString(R.string.level_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer == null || magnetometer == null) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            // With a sensor missing, nothing is registered, so the labels and bubbles keep their
            // layout state.
            dialog.listener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            };
            dialog.show();
        } else {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            // All three bubbles are given -1, -1 on each resume before any reading arrives.
            horizontalLevelView.updateBubble(-1, -1);
            verticalLevelView.updateBubble(-1, -1);
            levelView.updateBubble(-1, -1);
        }
    }


    /**
     * Takes roll and pitch in radians. Degrees are truncated to int, so 0.5 rad (28.6 degrees)
     * shows as 28. Labels change only when the whole-degree value differs from the shown one by 2
     * or more. Since the differences are ints, the 0.60 bubble thresholds mean any change of 1 degree.
     */
    public final void updateAngles(float roll, float pitch) {
        int newRoll = (int) Math.toDegrees(roll);
        int newPitch = (int) Math.toDegrees(pitch);

        // Example: shownRoll 0 and a reading of 1 degree give a difference of -1, so the label
        // stays; at 2 degrees it reads "2°" and shownRoll becomes 2.
        if ((shownRoll - newRoll) > 1 || (shownRoll - newRoll) < -1) {
            horizontalLevelText.setText(newRoll + "\u00b0");
            shownRoll = newRoll;
        }
        if ((shownPitch - newPitch) > 1 || (shownPitch - newPitch) < -1) {
            verticalLevelText.setText(newPitch + "\u00b0");
            shownPitch = newPitch;
        }

        if ((lastRoll - newRoll) > 0.60 || (lastRoll - newRoll) < -0.60) {
            // The horizontal bubble reacts only to roll changes, the vertical one only to pitch
            // changes, and levelView to either. All three receive both angles in radians, not the
            // truncated degrees.
            horizontalLevelView.updateBubble(roll, pitch);
        }
        if ((lastPitch - newPitch) > 0.60 || (lastPitch - newPitch) < -0.60) {
            verticalLevelView.updateBubble(roll, pitch);
        }
        if ((lastRoll - newRoll) > 0.60 || (lastRoll - newRoll) < -0.60
                || (lastPitch - newPitch) > 0.60 || (lastPitch - newPitch) < -0.60) {
            levelView.updateBubble(roll, pitch);
        }

        // These hold the previous reading for the bubbles; the labels compare with the shown value,
        // so a drift of 1 degree per event still updates them every 2 degrees.
        lastRoll = newRoll;
        lastPitch = newPitch;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //不处理
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        // onStop repeats the unregister from onPause.
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // A copy is stored so the field does not share the event's array.
                accelValues = sensorEvent.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValues = sensorEvent.values.clone();
                break;
        }
        // The boolean result is not checked. Until both sensors have reported, one array is still
        // all zeros, getRotationMatrix returns false and leaves rotationMatrix as it was,
        // initially all zeros.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues);
        SensorManager.getOrientation(rotationMatrix, orientationValues);
        // getOrientation fills [0] azimuth, [1] pitch and [2] roll, all in radians. Azimuth is not
        // passed on; the level receives the negated roll and the pitch.
        updateAngles(-orientationValues[2], orientationValues[1]);
    }
}
