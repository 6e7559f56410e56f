/*
 * Translates between plain text and Morse code in two text fields, and when light mode is on it
 * plays the Morse field on the flashlight. Playback is a queue of timed on/off steps
 * (MorseSignalTask) run one after another on a single-thread executor. Each step calls back into
 * this activity's flashOn/flashOff, which drive the FlashController. Every queued task is kept so
 * that switching the light off can cancel them, and onDestroy shuts the executor down.
 */
package com.zalnotor.flashlight.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;

import core.app.light.callback.FlashCallback;
import app.ui.listeners.BaseActivity;
import flashlight.ui.FlashController;
import flashlight.ui.MorseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 摩斯密码界面
 */
public class MorseKeyActivity extends BaseActivity implements FlashCallback {
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.input_content)
    public EditText inputContent;
    @BindView(R.id.out_content)
    public EditText outContent;
    @BindView(R.id.light_toggle)
    public TextView lightToggle;

    /**
     * Starts true to match the "on" look that onCreate gives the toggle button.
     */
    public boolean lightOn = true;
    public FlashController morsePlayer;
    //闪光任务
    public List<FutureTask<Integer>> pendingTasks = new ArrayList<>();
    //单线程线程池
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morse_key);
        // Binds the annotated fields and click handlers through MorseKeyActivity_ViewBinding; it
        // must follow setContentView so the views exist.
        ButterKnife.bind(this, getWindow().getDecorView());
        morsePlayer = new FlashController();
        titleText.setText(getResources().getString(R.string.morse_key_title));
        inputContent.requestFocus();
        lightToggle.setBackgroundResource(R.mipmap.ligth_turn_on);//关灯按钮背景
        lightToggle.setTextColor(getResources().getColor(R.color.color_morse_green));//关灯按钮字体颜色
        lightToggle.setText(getResources().getString(R.string.morse_turn_on));//关灯按钮名称
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        morsePlayer.turnOff();
        // shutdownNow interrupts the running step and drops the queued ones. The light was already
        // switched off just above.
        if (executor != null) {
            //取消所有线程
            executor.shutdownNow();
        }
    }

    @OnClick({R.id.title_back, R.id.translate_toggle, R.id.light_toggle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.translate_toggle:
                String plainText = inputContent.getText().toString();
                String morseText = outContent.getText().toString();
                // Both fields empty: show a hint and return, so nothing is translated or played.
                if (TextUtils.isEmpty(plainText) && TextUtils.isEmpty(morseText)) {
                    //toast提示
                    Toast.makeText(this, getString(R.string.morse_please_input_english), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Exactly one field filled: translate from that one into the other. Both
                    // filled: the plain text wins and the Morse field is regenerated from it.
                    if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(morseText)) {
                        if (TextUtils.isEmpty(plainText)) {
                            inputContent.setText("");
                            //将摩斯密码解密
                            StringBuilder builder = new StringBuilder();
                            // Decoding expects three spaces between words and one between letters.
                            // A code not in the table is skipped. A space is appended after each
                            // decoded word, and the result is upper-cased.
                            String[] morseWords = morseText.trim().split("   ");
                            // Example: ".. -   --" splits into the words ".. -" and "--", and each
                            // space-separated code is looked up on its own. A space is also added
                            // after the last word.
                            for (int i = 0; i < morseWords.length; i++) {
                                for (String code : morseWords[i].split(" ")) {
                                    String letter = MorseTable.MORSE_TO_LETTER.get(code);
                                    if (letter != null) {
                                        builder.append(letter);
                                    }
                                }
                                builder.append(" ");
                            }
                            inputContent.setText(builder.toString().toUpperCase());
                        } else if (TextUtils.isEmpty(morseText)) {
                            outContent.setText("");
                            //将自定义文字转换为摩斯密码
                            outContent.setText(MorseTable.convertTextToMorse(plainText));
                        }
                    } else {
                        //都不为空，则采用输入的文字
                        outContent.setText("");
                        outContent.setText(MorseTable.convertTextToMorse(plainText));
                    }
                    // Moves both cursors to the end of the new text.
                    inputContent.setSelection(inputContent.getText().toString().length());//光标位置
                    outContent.setSelection(outContent.getText().toString().length());//光标位置
                }

                // With the light toggled off, the click only translates.
                if (!lightOn) {
                    return;
                }

                // Playback always reads the Morse field, so after decoding it plays the Morse the
                // user typed.
                String morseChars = outContent.getText().toString().trim();
                String[] words = morseChars.split("   ");//按各单词间的隔断对字符串进行分组
                for (int i = 0; i < words.length; i++) {
                    String[] letters = words[i].split(" ");
                    for (int j = 0; j < letters.length; j++) {
                        String letter = letters[j];
                        // Each '.' or '-' queues a light step; any other character queues no light
                        // but still gets a gap. Example: ".-" alone queues LIGHT_SHORT,
                        // VOID_SHORT, LIGHT_LONG, then VOID_WORD_SPACE.
                        for (int k = 0; k < letter.length(); k++) {
                            char c = letter.charAt(k);
                            if (c == '.') {
                                // The task is wrapped in our own FutureTask with result 0 and then
                                // submitted, so this reference can be cancelled later.
                                FutureTask<Integer> task = new FutureTask<>(new MorseSignalTask(this, MorseSignalTask.LIGHT_SHORT), 0);
                                executor.submit(task);
                                pendingTasks.add(task);
                            } else if (c == '-') {
                                FutureTask<Integer> task = new FutureTask<>(new MorseSignalTask(this, MorseSignalTask.LIGHT_LONG), 0);
                                executor.submit(task);
                                pendingTasks.add(task);
                            }
                            //不是字母中的最后一个符号时，加入符号间隔
                            if (k != letter.length() - 1) {
                                FutureTask<Integer> task = new FutureTask<>(new MorseSignalTask(this, MorseSignalTask.VOID_SHORT), 0);
                                executor.submit(task);
                                pendingTasks.add(task);
                            }
                        }
                        //不是单词中的最后一个字母时，加入字母间隔
                        if (j != letters.length - 1) {
                            FutureTask<Integer> task = new FutureTask<Integer>(new MorseSignalTask(this, MorseSignalTask.VOID_LONG), 0);
                            executor.submit(task);
                            pendingTasks.add(task);
                        }
                    }
                    FutureTask<Integer> task = new FutureTask<Integer>(new MorseSignalTask(this, MorseSignalTask.VOID_WORD_SPACE), 0);
                    executor.submit(task);
                    pendingTasks.add(task);
                }
                break;
            case R.id.light_toggle:
                // Turning the light on again affects only later translate clicks. It does not
                // resume cancelled steps.
                if (!lightOn) {
                    //手动开灯
                    lightToggle.setBackgroundResource(R.mipmap.ligth_turn_on);
                    lightToggle.setTextColor(getResources().getColor(R.color.color_morse_green));
                    lightToggle.setText(getResources().getString(R.string.morse_turn_on));
                    lightOn = true;
                } else {
                    //手动关灯
                    lightOn = false;
                    lightToggle.setBackgroundResource(R.mipmap.light_turn_off);
                    lightToggle.setTextColor(getResources().getColor(R.color.color_red));
                    lightToggle.setText(getResources().getString(R.string.morse_turn_off));
                    //中断所有正在运行的子线程
                    for (int i = 0; i < pendingTasks.size(); i++) {
                        // cancel(true) interrupts the step that is sleeping, whose
                        // InterruptedException is caught, and marks queued steps so they return at
                        // once when the executor reaches them.
                        pendingTasks.get(i).cancel(true);
                    }
                    // Forces the light off, since a cancelled light step never reaches the off
                    // step that would follow it.
                    morsePlayer.turnOff();
                }
                break;
        }
    }

    /**
     * A single on/off step of playback. A light step turns the flash on and leaves it on; the next
     * off step (gap or word space) is what turns it off. Durations: short light 200 ms, long light
     * 600 ms, gaps 200, 600 and 1400 ms.
     */
    public class MorseSignalTask implements Runnable {
        public static final int LIGHT_SHORT = 1;
        public static final int LIGHT_LONG = 2;
        public static final int VOID_SHORT = 3;
        public static final int VOID_LONG = 4;
        public static final int VOID_WORD_SPACE = 5;
        public FlashCallback callback;
        public int signalType;

        public MorseSignalTask(FlashCallback callback, int signalType) {
            super();
            this.callback = callback;
            this.signalType = signalType;
        }

        @Override
        public void run() {
            Log.e("@@","run");
            if (LIGHT_SHORT == signalType) {
                try {
                    callback.flashOn();
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (LIGHT_LONG == signalType) {
                try {
                    callback.flashOn();
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (VOID_SHORT == signalType) {
                try {
                    callback.flashOff();
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (VOID_LONG == signalType) {
                try {
                    callback.flashOff();
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (VOID_WORD_SPACE == signalType) {
                try {
                    callback.flashOff();
                    Thread.sleep(1400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*** 点亮闪光灯*/
    @Override
    public void flashOn() {
        // Passes this activity as the context that FlashController.turnOn receives.
        morsePlayer.turnOn(this);
    }

    /**
     * 熄灭闪光灯
     */
    @Override
    public void flashOff() {
        morsePlayer.turnOff();
    }
}
