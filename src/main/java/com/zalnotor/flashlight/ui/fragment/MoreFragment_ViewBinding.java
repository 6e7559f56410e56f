/*
 * Binds MoreFragment's ad list and four clickable menu rows from the inflated layout. Each row's
 * debounced listener passes the clicked view to onViewClicked, which branches on its id, so the
 * ids bound here must match the cases there. Lookups are required views, so a layout lacking any
 * of these ids fails when the binding is created.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beiwoshoudiantong.flashlighttool.R;

public class MoreFragment_ViewBinding implements Unbinder {
    @UiThread
    public MoreFragment_ViewBinding(final MoreFragment target, View view) {
        View view1 = Utils.findRequiredView(view, R.id.item_feedback, "field 'itemFeedback' and method 'onViewClicked'");
        // The cast fails if the row is not a RelativeLayout; the result is kept only in a local,
        // not in the fragment.
        RelativeLayout itemFeedback = Utils.castView(view1, R.id.item_feedback, "field 'itemFeedback'", RelativeLayout.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view itself, so onViewClicked's switch chooses the action by
                // its id.
                target.onViewClicked(v);
            }
        });
        // Share, praise and policy are wired the same way; a new row needs both a binding here and
        // a case in onViewClicked.
        View view2 = Utils.findRequiredView(view, R.id.item_share_friends, "field 'itemShareFriends' and method 'onViewClicked'");
        RelativeLayout itemShareFriends = Utils.castView(view2, R.id.item_share_friends, "field 'itemShareFriends'", RelativeLayout.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.item_praise, "field 'itemPraise' and method 'onViewClicked'");
        RelativeLayout itemPraise = Utils.castView(view3, R.id.item_praise, "field 'itemPraise'", RelativeLayout.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.item_policy, "field 'itemPolicy' and method 'onViewClicked'");
        RelativeLayout itemPolicy = Utils.castView(view4, R.id.item_policy, "field 'itemPolicy'", RelativeLayout.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the only fragment field assigned here; MoreFragment's onCreateView configures it
        // right after ButterKnife.bind returns.
        target.mAdRecyclerView = Utils.castView(Utils.findRequiredView(view, R.id.mAdRecyclerView, "field 'mAdRecyclerView'"), R.id.mAdRecyclerView, "field 'mAdRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
