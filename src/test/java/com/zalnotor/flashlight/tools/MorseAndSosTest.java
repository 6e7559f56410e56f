/*
 * Tests the Morse key screen, the Morse table behind it and the SOS screen, using the tool box
 * helpers from ToolScreensTest. The flash tests call giveFlash first so a torch exists. They then
 * watch the shadow torch from the test thread while the app flashes on its own timing, so they
 * sleep in real time and allow some slack on each measured duration.
 */
package com.zalnotor.flashlight.tools;

import static android.os.Looper.getMainLooper;
import static com.zalnotor.flashlight.tools.ToolScreensTest.click;
import static com.zalnotor.flashlight.tools.ToolScreensTest.fromToolBox;
import static com.zalnotor.flashlight.tools.ToolScreensTest.giveFlash;
import static com.zalnotor.flashlight.tools.ToolScreensTest.torchOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.MorseKeyActivity;
import com.zalnotor.flashlight.ui.activity.SosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;

import app.main.flashlight.core.FlashThread;
import flashlight.ui.MorseTable;

@RunWith(RobolectricTestRunner.class)
public class MorseAndSosTest {

    @Test
    public void morseTranslatesBothWaysAndAsksForInputWhenBothBoxesAreEmpty() {
        MorseKeyActivity morse = fromToolBox(R.id.moss_secret_parent, MorseKeyActivity.class).get();
        // Tapping light_toggle before translating keeps this test from flashing; the last
        // assertion expects no pending flash tasks.
        click(morse.findViewById(R.id.light_toggle));
        View translate = morse.findViewById(R.id.translate_toggle);

        morse.inputContent.setText("SOS");
        click(translate);
        assertEquals("... --- ...", morse.outContent.getText().toString());

        // With the input box empty, the output box is read instead and decoded back to letters;
        // the decoded text keeps a trailing space.
        morse.inputContent.setText("");
        click(translate);
        assertEquals("SOS ", morse.inputContent.getText().toString());

        // With both boxes empty, nothing is translated or scheduled and a toast asks for English
        // input.
        morse.inputContent.setText("");
        morse.outContent.setText("");
        click(translate);
        assertEquals(morse.getString(R.string.morse_please_input_english), ShadowToast.getTextOfLatestToast());
        assertTrue(morse.pendingTasks.isEmpty());
    }

    @Test
    public void morseTableEncodesLettersDigitsAndWordGapsIgnoringCaseAndDecodesBack() {
        // Case is ignored, letters are separated by one space and words by three. In the second
        // call the double space still yields a single word gap of three spaces.
        assertEquals("... --- ...   .---- ..---", MorseTable.convertTextToMorse("sOs 12"));
        assertEquals(".- -... --..   ----- ----.", MorseTable.convertTextToMorse("ABZ  09"));
        assertEquals("S", MorseTable.MORSE_TO_LETTER.get("..."));
        assertEquals("O", MorseTable.MORSE_TO_LETTER.get("---"));
        assertEquals("0", MorseTable.MORSE_TO_LETTER.get("-----"));
        // 36 entries, which is 26 letters plus 10 digits.
        assertEquals(36, MorseTable.MORSE_TO_LETTER.size());
    }

    @Test
    public void withTheLightOnTheCodeIsFlashedInMorseTimeUntilTheLightToggle() throws Exception {
        giveFlash();
        MorseKeyActivity morse = fromToolBox(R.id.moss_secret_parent, MorseKeyActivity.class).get();
        // The light toggle is not tapped here, so translating also flashes the code on the torch.
        morse.inputContent.setText("E E");
        long start = System.currentTimeMillis();
        click(morse.findViewById(R.id.translate_toggle));
        assertEquals(".   .", morse.outContent.getText().toString());

        // dot 200 ms on, word gap 1400 ms off, dot 200 ms on
        waitForTorch(true, start);
        long firstOff = waitForTorch(false, start);
        long secondOn = waitForTorch(true, start);
        assertTrue("dot lasted " + firstOff, firstOff >= 190);
        assertTrue("word gap lasted " + (secondOn - firstOff), secondOn - firstOff >= 1200);

        click(morse.findViewById(R.id.light_toggle));
        assertFalse(morse.lightOn);
        Thread.sleep(300);
        assertFalse(torchOn());
        // isDone is true for a task that either finished or was cancelled, so either way no flash
        // task is left running.
        for (FutureTask<Integer> task : morse.pendingTasks) {
            assertTrue(task.isDone());
        }
    }

    /**
     * Polls the torch every 5 ms until it reaches the wanted state, and returns the milliseconds
     * since start. It fails the test once 5 s have passed since start.
     */
    private static long waitForTorch(boolean on, long start) throws InterruptedException {
        while (torchOn() != on) {
            assertTrue(System.currentTimeMillis() - start < 5000);
            Thread.sleep(5);
        }
        return System.currentTimeMillis() - start;
    }

    @Test
    public void sosToggleRunsFlashThreadTorchAndRedBlackUntilToggledOrLeft() throws Exception {
        giveFlash();
        ActivityController<SosActivity> controller = fromToolBox(R.id.sos_parent, SosActivity.class);
        SosActivity sos = controller.get();
        View toggle = sos.findViewById(R.id.police_toggle);

        long start = System.currentTimeMillis();
        click(toggle);
        // The thread is read right after the tap, because stopping sets the field back to null.
        FlashThread thread = sos.flashThread;
        assertTrue(thread.isAlive());
        // S: dot 200 ms on, 200 ms off, dot on
        waitForTorch(true, start);
        long firstOff = waitForTorch(false, start);
        long secondOn = waitForTorch(true, start);
        assertTrue("dot lasted " + firstOff, firstOff >= 190);
        assertTrue("gap lasted " + (secondOn - firstOff), secondOn - firstOff >= 150);
        int red = sos.getResources().getColor(R.color.color_red);
        // The colours are applied through the main looper, so it is idled for up to 100 rounds of
        // 10 ms until the bottom layout turns red.
        for (int i = 0; i < 100 && color(sos.bottomFlashLayout) != red; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(red, color(sos.bottomFlashLayout));
        assertEquals(sos.getResources().getColor(R.color.color_black), color(sos.topFlashLayout));

        click(toggle);
        thread.join(1500);
        assertFalse(thread.isAlive());
        assertNull(sos.flashThread);
        assertFalse(torchOn());
        assertFalse(sos.flashing);

        // A second run is stopped by leaving the screen: pausing and stopping the activity must
        // also end the thread and switch off the torch.
        click(toggle);
        thread = sos.flashThread;
        controller.pause().stop();
        thread.join(1500);
        assertFalse(thread.isAlive());
        assertFalse(torchOn());
    }

    /**
     * Expects the background to be a plain ColorDrawable; any other drawable makes the cast throw.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
