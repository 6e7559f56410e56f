/*
 * Feeds shadow accelerometer and magnetometer readings to the compass and level screens and checks
 * the text they show. It also checks the dialog shown when a sensor is missing, and the shared app
 * link and back button. addSensors must run before a screen is built so the screen finds its
 * sensors. send delivers each reading to every registered listener, accelerometer first.
 */
package com.zalnotor.flashlight.tools;

import static com.zalnotor.flashlight.tools.ToolScreensTest.click;
import static com.zalnotor.flashlight.tools.ToolScreensTest.fromToolBox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.CompassActivity;
import com.zalnotor.flashlight.ui.activity.LevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import flashlight.ui.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {

    /**
     * Set by addSensors. magnetic stays null when only the accelerometer is added, which is why
     * send is not used in that test.
     */
    private Sensor accel;
    private Sensor magnetic;

    private ShadowSensorManager addSensors(boolean both) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accel);
        if (both) {
            magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
            shadow.addSensor(magnetic);
        }
        return shadow;
    }

    /**
     * Each event gets its own copy of the values, so a listener that keeps or alters the array
     * cannot change later events.
     */
    private void send(ShadowSensorManager shadow, int times, float[] gravity, float[] field) {
        for (int i = 0; i < times; i++) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, gravity.clone()).build());
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, field.clone()).build());
        }
    }

    @Test
    public void compassReadingsGiveTheHeadingAndTurnTheDial() {
        ShadowSensorManager sensors = addSensors(true);
        CompassActivity compass = fromToolBox(R.id.compass_parent, CompassActivity.class).get();
        String before = compass.angleText.getText().toString();

        // flat, magnetic north 33.7 degrees to the left
        send(sensors, 40, new float[]{0, 0, 9.81f}, new float[]{-16, 24, -40});
        String heading = compass.angleText.getText().toString();
        assertNotEquals(before, heading);
        assertTrue(heading, heading.startsWith("33") && heading.endsWith(compass.getString(R.string.direction_ne)));
        // Taking a reading starts a rotation animation on the dial image.
        assertNotNull(compass.backgroundImage.getAnimation());

        // north behind to the right: 251.6 degrees
        send(sensors, 200, new float[]{0, 0, 9.81f}, new float[]{30, -10, -40});
        // Here atan2(-30, -10) is -108.4 degrees, which becomes 251.6 after adding 360. The label
        // starts with 25 and ends with the west text.
        heading = compass.angleText.getText().toString();
        assertTrue(heading, heading.startsWith("25") && heading.endsWith(compass.getString(R.string.direction_w)));
    }

    @Test
    public void levelReadingsGiveTheDegreeLabels() {
        ShadowSensorManager sensors = addSensors(true);
        LevelActivity level = fromToolBox(R.id.level_parent, LevelActivity.class).get();

        // rolled 16.9 degrees, pitched 11.8 degrees
        send(sensors, 1, new float[]{-2.8f, 2.0f, 9.2f}, new float[]{0, 30, -40});
        // Both labels drop the fraction toward zero and keep the sign, so -16.9 shows as -16 and
        // -11.8 as -11.
        assertEquals("-16\u00b0", level.horizontalLevelText.getText().toString());
        assertEquals("-11\u00b0", level.verticalLevelText.getText().toString());

        // tilted slowly, one degree a reading: 20.5, 21.5, 22.5, 23.5
        for (double degrees = 20.5; degrees < 24; degrees++) {
            // Gravity is tilted about the y axis only, so the roll equals the loop angle while the
            // field stays fixed.
            double r = Math.toRadians(degrees);
            send(sensors, 1, new float[]{(float) (9.81 * Math.sin(r)), 0, (float) (9.81 * Math.cos(r))}, new float[]{0, 30, -40});
        }
        // The newest reading, 23.5, would show 23 on its own, so the expected label also reflects
        // earlier readings. The mean of the four readings, 22.0, gives the expected 22.
        assertEquals("22\u00b0", level.horizontalLevelText.getText().toString());
    }

    @Test
    public void withoutASensorTheConfirmDialogShowsAndItsButtonClosesIt() {
        // Only the accelerometer is registered, so each screen opens without its magnetic sensor
        // and must show a ConfirmDialog.
        addSensors(false);
        for (int card : new int[]{R.id.compass_parent, R.id.level_parent}) {
            // The card and screen pairing here matches the CARDS and SCREENS arrays in
            // ToolScreensTest.
            Class<? extends Activity> screen = card == R.id.compass_parent ? CompassActivity.class : LevelActivity.class;
            fromToolBox(card, screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ConfirmDialog);
            assertTrue(dialog.isShowing());
            click(((ConfirmDialog) dialog).button);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void theLinkFindsTheCompassAppAndBackFinishes() {
        addSensors(true);
        for (int card : new int[]{R.id.compass_parent, R.id.level_parent}) {
            Class<? extends Activity> screen = card == R.id.compass_parent ? CompassActivity.class : LevelActivity.class;
            Activity activity = fromToolBox(card, screen).get();
            // Both screens link to the same store page of a compass app and then finish through
            // their back button.
            click(activity.findViewById(R.id.download_profession));
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse("market://details?id=com.zalnotor.compass"), market.getData());
            click(activity.findViewById(R.id.title_back));
            assertTrue(activity.isFinishing());
        }
    }
}
