/*
 * Shows the tool entries and opens the matching activity when one is tapped. Taps reach
 * onViewClicked through ButterKnife's binding. The binding also fills the compass and level
 * fields, which onCreateView uses to hide those two entries for one distribution channel.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.CompassActivity;
import com.zalnotor.flashlight.ui.activity.LevelActivity;
import com.zalnotor.flashlight.ui.activity.MorseKeyActivity;
import com.zalnotor.flashlight.ui.activity.PoliceLightActivity;
import com.zalnotor.flashlight.ui.activity.ScreenCheckActivity;
import com.zalnotor.flashlight.ui.activity.SosActivity;
import com.umeng.analytics.AnalyticsConfig;

import app.core.flashlight.ui.base.BaseFragment;

public class ToolFragment extends BaseFragment {

    @BindView(R.id.compass_parent)
    public FrameLayout compassParent;
    @BindView(R.id.level_parent)
    public FrameLayout levelParent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool, container, false);
        ButterKnife.bind(this, view);

        // For this analytics channel the level and compass entries are made INVISIBLE rather than
        // GONE, so they keep their space in the layout. The binding still attaches their click
        // listeners.
        if ("google".equals(AnalyticsConfig.getChannel(getActivity()))) {
            levelParent.setVisibility(View.INVISIBLE);
            compassParent.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @OnClick({R.id.screen_check_parent, R.id.police_light_parent, R.id.moss_secret_parent, R.id.level_parent, R.id.sos_parent, R.id.compass_parent})
    public void onViewClicked(View view) {
        // Maps the id of the tapped container to its activity. An id outside the six listed leaves
        // intent null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.screen_check_parent:
                intent = new Intent(getActivity(), ScreenCheckActivity.class);
                break;
            case R.id.police_light_parent:
                intent = new Intent(getActivity(), PoliceLightActivity.class);
                break;
            case R.id.moss_secret_parent:
                intent = new Intent(getActivity(), MorseKeyActivity.class);
                break;
            case R.id.level_parent:
                intent = new Intent(getActivity(), LevelActivity.class);
                break;
            case R.id.sos_parent:
                intent = new Intent(getActivity(), SosActivity.class);
                break;
            case R.id.compass_parent:
                intent = new Intent(getActivity(), CompassActivity.class);
                break;
        }
        // The null check means an unmatched id starts nothing instead of failing.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
