/*
 * Shows the More screen: a list of icon ads fetched from a remote config and four menu rows for
 * feedback, rating, sharing and the privacy policy. loadAds runs on each resume and whenever the
 * fragment becomes visible. It fetches on an IO thread and handles results on the main thread,
 * keeping the pending Disposable in adLoad so a newer load or onDestroy can cancel it. A
 * successful fetch with valid ads replaces the adapter's list and caches the config as JSON; a
 * failed fetch clears the saved ads.
 */
package com.zalnotor.flashlight.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beiwoshoudiantong.flashlighttool.R;
import com.google.gson.Gson;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import com.zalnotor.adlibrary.model.bean.JuziAdBean;
import com.zalnotor.flashlight.ui.activity.PrivacyPolicyActivity;
import com.umeng.analytics.AnalyticsConfig;

import app.network.ApiClient;
import ad.juzi.action.AdClickHandler;
import app.ads.AdUtils;
import app.core.flashlight.ui.base.BaseFragment;
import ad.juzi.adapter.JuziAdAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {
    @BindView(R.id.mAdRecyclerView)
    public RecyclerView mAdRecyclerView;
    /**
     * Holds an empty list from onCreateView until a successful load assigns a new list.
     */
    public JuziAdAdapter adAdapter;
    /**
     * Set in onSubscribe; it holds only the most recent subscription.
     */
    public Disposable adLoad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        ButterKnife.bind(this, view);

        mAdRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling off means the list does not scroll on its own inside a scrolling
        // parent; setHasFixedSize says adapter changes don't resize the RecyclerView itself.
        mAdRecyclerView.setNestedScrollingEnabled(false);
        mAdRecyclerView.setHasFixedSize(true);

        adAdapter = new JuziAdAdapter(getActivity());
        adAdapter.ads = new ArrayList<JuziAdBean>();
        mAdRecyclerView.setAdapter(adAdapter);

        return view;
    }

    @OnClick({R.id.item_feedback, R.id.item_praise, R.id.item_share_friends, R.id.item_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_feedback:
                try {
                    // ACTION_SENDTO with a mailto URI reaches only mail apps; with none installed,
                    // startActivity throws and the catch shows the fallback dialog.
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:report@feedback.example"));
                    data.putExtra(Intent.EXTRA_SUBJECT, "【" + getString(R.string.app_name) + "】" + getString(R.string.app_feedback));
                    data.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_feedback) +":");
                    startActivity(data);
                } catch (Exception e) {
                    // The fallback dialog's button copies a contact ID to the clipboard and shows
                    // a toast. It then tries to open a messaging app's launcher activity by
                    // explicit component; if that app is absent, the exception is only logged.
                    final AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(getActivity());
                    normalDialog.setTitle("意见反馈");
                    normalDialog.setMessage("添加客服微信(support_wx_01)反馈问题");

                    normalDialog.setCancelable(true);
                    normalDialog.setPositiveButton("复制并跳转到微信", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText(null, "support_wx_01"));
                            if (cm.hasPrimaryClip()) {
                                cm.getPrimaryClip().getItemAt(0).getText();
                            }
                            Toast.makeText(getActivity(),"已复制微信号，打开微信添加客服",Toast.LENGTH_SHORT).show();
                            try {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // Starts the other app's activity in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    // 显示
                    normalDialog.create().show();
                }
                break;
            case R.id.item_praise:
                // Opens the store page for this app's own package.
                AdUtils.openMarket(getActivity(), AdUtils.getAppPackageName(getActivity()), "");
                break;
            case R.id.item_share_friends: {
                Context activity = getActivity();
                String title = getString(R.string.share_dialog_title);
                String subject = getString(R.string.share_dialog_subject);
                String content = getString(R.string.share_dialog_content);
                // With no share text, nothing is sent. The subject is optional, and an empty
                // chooser title starts the share intent directly instead of through a chooser.
                if (TextUtils.isEmpty(content)) {
                    break;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                if (!TextUtils.isEmpty(subject)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                if (!TextUtils.isEmpty(title)) {
                    activity.startActivity(Intent.createChooser(shareIntent, title));
                    break;
                }
                activity.startActivity(shareIntent);
                break;
            }
            case R.id.item_policy:
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }

    public final void loadAds() {
        // Can run several times, from onResume and onHiddenChanged. A new load disposes the one
        // still pending, and each success replaces the adapter's list.
        if (adLoad != null) {
            adLoad.dispose();
        }
        // Nothing runs until subscribe below; the result arrives on the main thread, so the
        // adapter and views can be touched in onNext.
        Observable<AdTotalBean> observable = ApiClient.getInstance().getAdConfig("orange_flashlight/config_ad3.json");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AdTotalBean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                adLoad = disposable;
            }

            @Override
            public void onNext(AdTotalBean adTotalBean) {
                String channel = AnalyticsConfig.getChannel(getActivity());
                // When hasAds is false, the current list and the cached config are both left
                // unchanged.
                boolean hasValidAds = AdUtils.hasAds(getActivity(), adTotalBean, channel);
                if (hasValidAds) {
                    FragmentActivity activity = getActivity();
                    int color = getResources().getColor(R.color.colorPrimaryDark);
                    JuziAdAdapter adapter = adAdapter;
                    ArrayList<JuziAdBean> iconAds;
                    // A null activity gives an empty list.
                    if (activity == null) {
                        iconAds = new ArrayList<>();
                    } else if (adTotalBean == null) {
                        iconAds = new ArrayList<>();
                    } else {
                        List<JuziAdBean> allAds = AdUtils.filterAds(activity, adTotalBean, channel);
                        iconAds = new ArrayList<>();
                        // Only entries whose ad type is icon are kept: a filtered list of icon,
                        // banner, icon yields two items.
                        for (JuziAdBean adBean : allAds) {
                            if ("icon".equals(adBean.getAdType())) {
                                iconAds.add(adBean);
                            }
                        }
                    }
                    // The new list is assigned before notifyDataSetChanged so the redraw uses it;
                    // each success also installs a fresh click handler with the current activity
                    // and colour.
                    if (adapter != null) {
                        adapter.ads = iconAds;
                        adapter.notifyDataSetChanged();
                        adapter.listener = new AdClickHandler(activity, color);
                    }
                    //每次加载成功都需要保存广告的默认配置并更新缓存
                    FragmentActivity currentActivity = getActivity();
                    // The whole config, not only the icon entries, is serialised and stored under
                    // ad_saved_entity.
                    String json = new Gson().toJson(adTotalBean);
                    if (currentActivity != null) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(currentActivity).edit();
                        editor.putString("ad_saved_entity", json);
                        editor.apply();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                //当配置内容加载出错时决定是否需要清空当前的广告缓存数据
                if (getActivity() != null) {
                    // Clearing needs a Context, so it is skipped when the fragment is detached.
                    AdUtils.clearSavedAds(getActivity());
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads each time the fragment becomes visible; hiding it starts nothing.
        if (!hidden) {
            loadAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh load; loadAds disposes any load still pending.
        loadAds();
    }

    @Override
    public void onDestroy() {
        // A load still pending is disposed, so it calls nothing back once the fragment is gone.
        if (adLoad != null) {
            adLoad.dispose();
        }
        super.onDestroy();
    }
}
