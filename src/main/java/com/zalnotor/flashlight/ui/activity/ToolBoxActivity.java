/*
 * Shows the tool box screen. After ButterKnife binds the views, the title is set from a string
 * resource. Each tool tile opens its own activity, while the back button closes this one.
 */
package com.zalnotor.flashlight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;

import app.ui.listeners.BaseActivity;

public class ToolBoxActivity extends BaseActivity {

    @BindView(R.id.title_text)
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_box);
        // Binding must come before the setText below, since titleText stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this, getWindow().getDecorView());
        titleText.setText(getResources().getString(R.string.app_box));
    }

    /**
     * Only the ids listed here are routed to this method. The switch sends each tile to its tool
     * screen, and title_back finishes the activity.
     */
    @OnClick({R.id.sos_parent, R.id.compass_parent, R.id.police_light_parent, R.id.moss_secret_parent, R.id.screen_check_parent, R.id.level_parent, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.compass_parent:
                startActivity(new Intent(ToolBoxActivity.this, CompassActivity.class));
                break;
            case R.id.level_parent:
                startActivity(new Intent(ToolBoxActivity.this, LevelActivity.class));
                break;
            case R.id.moss_secret_parent:
                startActivity(new Intent(ToolBoxActivity.this, MorseKeyActivity.class));
                break;
            case R.id.police_light_parent:
                startActivity(new Intent(ToolBoxActivity.this, PoliceLightActivity.class));
                break;
            case R.id.screen_check_parent:
                startActivity(new Intent(ToolBoxActivity.this, ScreenCheckActivity.class));
                break;
            case R.id.sos_parent:
                startActivity(new Intent(ToolBoxActivity.this, SosActivity.class));
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
}
