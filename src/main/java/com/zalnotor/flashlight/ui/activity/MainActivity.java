package com.zalnotor.flashlight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.beiwoshoudiantong.flashlighttool.R;
import com.google.gson.Gson;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import com.zalnotor.adlibrary.model.bean.JuziAdBean;
import com.zalnotor.flashlight.ui.fragment.FlashLightFragment;
import com.zalnotor.flashlight.ui.fragment.MoreFragment;
import com.zalnotor.flashlight.ui.fragment.ScreenLightFragment;
import com.zalnotor.flashlight.ui.fragment.ToolFragment;
import com.umeng.analytics.AnalyticsConfig;

import core.app.ad.helper.AppInstallChecker;
import app.ui.listeners.BaseActivity;
import app.ads.AdUtils;
import e.b.a.b;
import e.b.a.d_2;
import e.b.a.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts four tab fragments under the bottom bar. For each tab, the tab index, the list index in
 * fragments and the fragment tag string must be the same number: 0 FlashLightFragment, 1
 * ScreenLightFragment, 2 ToolFragment, 3 MoreFragment.
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.c_2 {

    public BottomNavigationBar bottomNavigationBar;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public Fragment currentFragment = new Fragment();
    public FragmentManager fragmentManager;

    public int selectedIndex = 0;
    public ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

    //触摸事件监听
    public interface TouchListener {
        public boolean handleTouch(MotionEvent motionEvent);
    }

    @Override
    public void onBackPressed() {
        // Reads the JSON saved under "ad_saved_entity" and acts only on the first entry whose open
        // type is "APPEXIT". An empty or unparsable string leaves ad null, and that null is still
        // passed to AdUtils.filterAds.
        super.onBackPressed();
        AdTotalBean ad = null;
        String adString = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("ad_saved_entity", "");
        try {
            ad = new Gson().fromJson(adString, AdTotalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<JuziAdBean> adHomeList = AdUtils.filterAds(MainActivity.this, ad, AnalyticsConfig.getChannel(MainActivity.this));
        if (adHomeList.size() > 0) {
            for (int j = 0; j < adHomeList.size(); j++) {
                JuziAdBean resourcesItem = adHomeList.get(j);
                if ("APPEXIT".equals(resourcesItem.getOpenType())) {
                    String kouling = resourcesItem.getKouling();
                    if (!TextUtils.isEmpty(kouling)) {
                        AppInstallChecker.handleKouling(MainActivity.this, kouling);
                    }
                    // The loop stops at the first APPEXIT entry even when its kouling is empty, so
                    // later APPEXIT entries are never used.
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        // a is already nonzero here, so the size-based choice for a below is skipped. Because a is
        // 1, the zero check below then sets b to 1, and the visibility and background lines after
        // it run.
        bottomNavigationBar.a = 1;
        bottomNavigationBar.b = 0;
        b lightItem = new b(R.mipmap.light_selected, getString(R.string.bottom_bar_light));
        lightItem.a(R.mipmap.light_unselected);
        lightItem.e = R.color.color_tab_selected;
        lightItem.f = R.color.color_tab_unselected;
        bottomNavigationBar.c.add(lightItem);
        b screenItem = new b(R.mipmap.screen_selected, getString(R.string.bottom_bar_screen));
        screenItem.a(R.mipmap.screen_unselected);
        screenItem.e = R.color.color_tab_selected;
        screenItem.f = R.color.color_tab_unselected;
        bottomNavigationBar.c.add(screenItem);
        b toolItem = new b(R.mipmap.tool_selected, getString(R.string.bottom_bar_tool));
        toolItem.a(R.mipmap.tool_unselected);
        toolItem.e = R.color.color_tab_selected;
        toolItem.f = R.color.color_tab_unselected;
        bottomNavigationBar.c.add(toolItem);
        b moreItem = new b(R.mipmap.more_selected, getString(R.string.bottom_bar_more));
        moreItem.a(R.mipmap.more_unselected);
        moreItem.e = R.color.color_tab_selected;
        moreItem.f = R.color.color_tab_unselected;
        bottomNavigationBar.c.add(moreItem);
        // f is passed below as the first index to select, but only when it is below the number of
        // built tabs.
        bottomNavigationBar.f = 0;
        bottomNavigationBar.e_4 = -1;
        bottomNavigationBar.d.clear();
        // 初始化底部导航栏的各个标签
        if (!bottomNavigationBar.c.isEmpty()) {
            bottomNavigationBar.m.removeAllViews();
            if (bottomNavigationBar.a == 0) {
                if (bottomNavigationBar.c.size() <= 3) {
                    bottomNavigationBar.a = 1;
                } else {
                    bottomNavigationBar.a = 2;
                }
            }
            if (bottomNavigationBar.b == 0) {
                if (bottomNavigationBar.a == 1) {
                    bottomNavigationBar.b = 1;
                } else {
                    bottomNavigationBar.b = 2;
                }
            }
            if (bottomNavigationBar.b == 1) {
                bottomNavigationBar.k.setVisibility(8);
                bottomNavigationBar.l.setBackgroundColor(bottomNavigationBar.j);
            }
            WindowManager windowManager = (WindowManager) bottomNavigationBar.getContext().getSystemService("window");
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            int screenWidth = point.x;
            int mode = bottomNavigationBar.a;
            // Any a other than 1 or 3 goes to the 2/4 branch. A value outside 1–4 builds no tabs
            // at all.
            if (mode != 1 && mode != 3) {
                if (mode == 2 || mode == 4) {
                    // 按屏幕宽度计算标签未选中和选中时的宽度
                    Context context = bottomNavigationBar.getContext();
                    int itemCount = bottomNavigationBar.c.size();
                    int[] widths = new int[2];
                    int minWidth = (int) context.getResources().getDimension(R.dimen.shifting_min_width_inactive);
                    int inactiveWidth = (int) context.getResources().getDimension(R.dimen.shifting_max_width_inactive);
                    double minWidthValue = minWidth;
                    double countValue = itemCount;
                    // The factors keep (n - 1) inactive tabs plus one active tab equal to the
                    // screen width. For example, with 4 tabs and 1080 px below min × 4.5, inactive
                    // = 1080 / 4.5 = 240 and active = 360, and 3 × 240 + 360 = 1080.
                    double minFactor = 0.5 + countValue;
                    double minTotal = minWidthValue * minFactor;
                    double maxWidthValue = inactiveWidth;
                    double maxFactor = countValue + 0.75;
                    double maxTotal = maxWidthValue * maxFactor;
                    double screenWidthValue = screenWidth;
                    int activeWidth;
                    // The bands are compared against the minimum width times 4.5, 4.625 and 4.75
                    // for 4 tabs. The maximum width is used only once the screen exceeds maxTotal.
                    if (!(screenWidthValue < minTotal)) {
                        if (screenWidthValue > maxTotal) {
                            // On wide screens the inactive tabs keep the maximum width and the
                            // active tab is 1.75 times that width.
                            activeWidth = (int) (maxWidthValue * 1.75);
                        } else {
                            double middleFactor = countValue + 0.625;
                            double middleTotal = minWidthValue * middleFactor;
                            double upperTotal = minWidthValue * maxFactor;
                            inactiveWidth = (int) (screenWidthValue / minFactor);
                            double inactiveValue = inactiveWidth;
                            activeWidth = (int) (inactiveValue * 1.5);
                            if (screenWidthValue > middleTotal) {
                                inactiveWidth = (int) (screenWidthValue / middleFactor);
                                double middleValue = inactiveWidth;
                                activeWidth = (int) (middleValue * 1.625);
                                if (screenWidthValue > upperTotal) {
                                    inactiveWidth = (int) (screenWidthValue / maxFactor);
                                    double upperValue = inactiveWidth;
                                    activeWidth = (int) (upperValue * 1.75);
                                }
                            }
                        }
                    } else {
                        inactiveWidth = (int) (screenWidthValue / minFactor);
                        double inactiveValue = inactiveWidth;
                        activeWidth = (int) (inactiveValue * 1.5);
                    }
                    widths[0] = inactiveWidth;
                    widths[1] = activeWidth;
                    int tabInactiveWidth = widths[0];
                    int tabActiveWidth = widths[1];
                    // A new g_2 is created for every item and passed both widths. The boolean is
                    // true only when a is 4.
                    for (b item : bottomNavigationBar.c) {
                        g_2 tab = new g_2(bottomNavigationBar.getContext());
                        bottomNavigationBar.b(bottomNavigationBar.a == 4, tab, item, tabInactiveWidth, tabActiveWidth);
                    }
                }
            } else {
                // 各标签等宽
                Context context = bottomNavigationBar.getContext();
                int itemCount = bottomNavigationBar.c.size();
                int[] widths = new int[2];
                context.getResources().getDimension(R.dimen.fixed_min_width_small_views);
                int maxTabWidth = (int) context.getResources().getDimension(R.dimen.fixed_min_width);
                // Even split, capped by the fixed_min_width dimension; for example, 1080 / 4 = 270
                // before the cap. c was checked non-empty, so itemCount is never zero here.
                int evenWidth = screenWidth / itemCount;
                widths[0] = evenWidth <= maxTabWidth ? evenWidth : maxTabWidth;
                int tabWidth = widths[0];
                for (b item : bottomNavigationBar.c) {
                    d_2 tab = new d_2(bottomNavigationBar.getContext());
                    bottomNavigationBar.b(bottomNavigationBar.a == 3, tab, item, tabWidth, tabWidth);
                }
            }
            int tabCount = bottomNavigationBar.d.size();
            int firstSelected = bottomNavigationBar.f;
            // An out-of-range first index falls back to tab 0, and nothing is selected when no
            // tabs were built.
            if (tabCount > firstSelected) {
                bottomNavigationBar.a(firstSelected, true, false, false);
            } else if (!bottomNavigationBar.d.isEmpty()) {
                bottomNavigationBar.a(0, true, false, false);
            }
        }
        FrameLayout frameLayout = (FrameLayout) bottomNavigationBar.findViewById(R.id.bottom_navigation_bar_container);
        frameLayout.setBackgroundResource(R.drawable.bottom_bar_bg);

        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // 有缓存
            selectedIndex = savedInstanceState.getInt("STATE_FRAGMENT_SHOW", 0);
            // Calling removeAll with the list itself empties it.
            fragments.removeAll(fragments);
            // After recreation the FragmentManager still holds the fragments under the tags that
            // showCurrentFragment gave them. They are reused so that no duplicates get added, and
            // only missing ones are created new.
            Fragment homeFragment = fragmentManager.findFragmentByTag("0");
            Fragment discoveryFragment = fragmentManager.findFragmentByTag("1");
            Fragment messageFragment = fragmentManager.findFragmentByTag("2");
            Fragment myFragment = fragmentManager.findFragmentByTag("3");
            if (homeFragment == null) {
                homeFragment = new FlashLightFragment();
            }
            if (discoveryFragment == null) {
                discoveryFragment = new ScreenLightFragment();
            }
            if (messageFragment == null) {
                messageFragment = new ToolFragment();
            }
            if (myFragment == null) {
                myFragment = new MoreFragment();
            }
            // The add order must match the tab order, because the list index is used as the tab
            // index.
            fragments.add(homeFragment);
            fragments.add(discoveryFragment);
            fragments.add(messageFragment);
            fragments.add(myFragment);
            // Any exception from restoring visibility or reselecting the saved tab is printed and
            // ignored, and the activity stays open.
            try {
                updateFragmentVisibility();
                bottomNavigationBar.a(selectedIndex, false, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 无缓存
            fragments.add(new FlashLightFragment());
            fragments.add(new ScreenLightFragment());
            fragments.add(new ToolFragment());
            fragments.add(new MoreFragment());
            showCurrentFragment();
        }
        bottomNavigationBar.g = this;

    }

    /***
     * 触摸响应
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see touches only while tab 1 is selected. Their return value is ignored, and
        // the event always goes on to super.
        for (TouchListener listener : touchListeners) {
            if (listener != null) {
                if (selectedIndex == 1) {
                    listener.handleTouch(ev);
                }
            }
        }
        // An exception during normal dispatch is swallowed, and the event is reported as not
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 更新和控制fragment
     */
    public final void updateFragmentVisibility() {
        // Shows only the fragment at selectedIndex and hides all the others in one transaction.
        // Every entry must be non-null and selectedIndex must be in range, or show, hide or get
        // throws.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == selectedIndex) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        currentFragment = fragments.get(selectedIndex);
    }

    /**
     * 切换Fragment
     */
    public final void showCurrentFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 如果selectedIndex 大于保存的fragments对象集合，则重置fragments
        if (fragments != null && selectedIndex < fragments.size()) {
            // A fragment not yet in the manager is added to R.id.layFrame with its index as the
            // tag, which is what the restore path in onCreate searches for. One that is already
            // present is only shown.
            if (!fragments.get(selectedIndex).isAdded()
                    && fragmentManager.findFragmentByTag(selectedIndex + "") == null) {
                // 如果没有被添加过，则现将其他Fragment隐藏掉，然后添加
                transaction.hide(currentFragment).add(R.id.layFrame, fragments.get(selectedIndex), selectedIndex + "");
                transaction.show(fragments.get(selectedIndex));
            } else {
                transaction.hide(currentFragment).show(fragments.get(selectedIndex));
            }
        } else { // 重新获取缓存的Fragment对象集合
            // An out-of-range index resets to tab 0, and the list is rebuilt in tab order from the
            // tagged fragments.
            selectedIndex = 0;
            fragments.removeAll(fragments);
            fragments.add(fragmentManager.findFragmentByTag("0"));
            fragments.add(fragmentManager.findFragmentByTag("1"));
            fragments.add(fragmentManager.findFragmentByTag("2"));
            fragments.add(fragmentManager.findFragmentByTag("3"));
            try {
                updateFragmentVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Updated so that the next switch hides this fragment.
        currentFragment = fragments.get(selectedIndex);
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putInt("STATE_FRAGMENT_SHOW", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1002 with RESULT_OK restarts this screen by finishing it and
            // relaunching the same intent with a slide transition.
            case 1002:
                //重新启动当前界面
                if (resultCode == RESULT_OK) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                    overridePendingTransition(
                            android.R.anim.slide_in_left, android.R.anim.slide_out_right
                    );
                }
                break;
        }
    }
}
