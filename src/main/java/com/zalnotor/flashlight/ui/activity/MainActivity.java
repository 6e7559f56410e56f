/*
 * Hosts four tab screens (flashlight, screen light, tool, more) under a bottom navigation bar,
 * swapping fragments by showing one and hiding the rest. The tab index in selectedIndex ties
 * everything together: it picks the fragment, serves as that fragment's tag when it is added, is
 * saved across recreation, and gates touch forwarding to the screen-light tab. onCreate must fill
 * the fragments list in tab order before any switch, and it attaches the tab listener last.
 * Pressing back also reads a saved ad config and may copy an exit-time string to the clipboard.
 */
package com.zalnotor.flashlight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.beiwoshoudiantong.flashlighttool.R;
import com.google.gson.Gson;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import com.zalnotor.adlibrary.model.bean.JuziAdBean;
import com.zalnotor.flashlight.ui.fragment.FlashLightFragment;
import com.zalnotor.flashlight.ui.fragment.MoreFragment;
import com.zalnotor.flashlight.ui.fragment.ScreenLightFragment;
import com.zalnotor.flashlight.ui.fragment.ToolFragment;
import com.umeng.analytics.AnalyticsConfig;

import ad.juzi.action.AppInstallChecker;
import app.ui.listeners.BaseActivity;
import app.ads.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    public BottomNavigationBar bottomNavigationBar;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Placeholder that is never added; the first showCurrentFragment hides it in its transaction,
     * and every switch after that replaces it with the real selected fragment.
     */
    public Fragment currentFragment = new Fragment();
    public FragmentManager fragmentManager;

    /**
     * Tab position 0 to 3. Its string form ("0" to "3") is the fragment tag, and it is saved under
     * "STATE_FRAGMENT_SHOW".
     */
    public int selectedIndex = 0;
    /**
     * Filled from outside this class. dispatchTouchEvent forwards to these only while tab 1 is
     * selected.
     */
    public ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

    //触摸事件监听
    public interface TouchListener {
        /**
         * The returned value is ignored by dispatchTouchEvent, so a listener cannot consume the
         * event.
         */
        public boolean handleTouch(MotionEvent motionEvent);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the usual back handling happens before the clipboard step below.
        super.onBackPressed();
        AdTotalBean ad = null;
        // The default is an empty string; a parse failure is caught and leaves ad null, which is
        // still passed on to filterAds.
        String adString = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("ad_saved_entity", "");
        try {
            ad = new Gson().fromJson(adString, AdTotalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<JuziAdBean> adHomeList = AdUtils.filterAds(MainActivity.this, ad, AnalyticsConfig.getChannel(MainActivity.this));
        if (adHomeList.size() > 0) {
            // Only the first item whose open type is "APPEXIT" counts; the loop stops there even
            // if its kouling is empty.
            for (int j = 0; j < adHomeList.size(); j++) {
                JuziAdBean resourcesItem = adHomeList.get(j);
                if ("APPEXIT".equals(resourcesItem.getOpenType())) {
                    String kouling = resourcesItem.getKouling();
                    if (!TextUtils.isEmpty(kouling)) {
                        AppInstallChecker.copyToClipboard(MainActivity.this, kouling);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT);
        BottomNavigationItem lightItem = new BottomNavigationItem(R.mipmap.light_selected, getString(R.string.bottom_bar_light));
        lightItem.setInactiveIconResource(R.mipmap.light_unselected);
        lightItem.setActiveColorResource(R.color.color_tab_selected);
        lightItem.setInActiveColorResource(R.color.color_tab_unselected);
        bottomNavigationBar.addItem(lightItem);
        BottomNavigationItem screenItem = new BottomNavigationItem(R.mipmap.screen_selected, getString(R.string.bottom_bar_screen));
        screenItem.setInactiveIconResource(R.mipmap.screen_unselected);
        screenItem.setActiveColorResource(R.color.color_tab_selected);
        screenItem.setInActiveColorResource(R.color.color_tab_unselected);
        bottomNavigationBar.addItem(screenItem);
        BottomNavigationItem toolItem = new BottomNavigationItem(R.mipmap.tool_selected, getString(R.string.bottom_bar_tool));
        toolItem.setInactiveIconResource(R.mipmap.tool_unselected);
        toolItem.setActiveColorResource(R.color.color_tab_selected);
        toolItem.setInActiveColorResource(R.color.color_tab_unselected);
        bottomNavigationBar.addItem(toolItem);
        BottomNavigationItem moreItem = new BottomNavigationItem(R.mipmap.more_selected, getString(R.string.bottom_bar_more));
        moreItem.setInactiveIconResource(R.mipmap.more_unselected);
        moreItem.setActiveColorResource(R.color.color_tab_selected);
        moreItem.setInActiveColorResource(R.color.color_tab_unselected);
        bottomNavigationBar.addItem(moreItem);
        // Set before initialise() so the bar starts on the flashlight tab.
        bottomNavigationBar.setFirstSelectedPosition(0);
        // 初始化底部导航栏的各个标签
        bottomNavigationBar.initialise();
        FrameLayout frameLayout = bottomNavigationBar.findViewById(R.id.bottom_navigation_bar_container);
        // The bar's inner container gets the app's own background instead of the library default.
        frameLayout.setBackgroundResource(R.drawable.bottom_bar_bg);

        fragmentManager = getSupportFragmentManager();
        // Recreation path: the FragmentManager may already hold fragments added under tags "0" to
        // "3". They are looked up again, and any missing one is rebuilt, so list index i still
        // matches tab i.
        if (savedInstanceState != null) {
            // 有缓存
            selectedIndex = savedInstanceState.getInt("STATE_FRAGMENT_SHOW", 0);
            // Removing the list from itself empties it before it is refilled in tab order.
            fragments.removeAll(fragments);
            Fragment flashLightFragment = fragmentManager.findFragmentByTag("0");
            Fragment screenLightFragment = fragmentManager.findFragmentByTag("1");
            Fragment toolFragment = fragmentManager.findFragmentByTag("2");
            Fragment moreFragment = fragmentManager.findFragmentByTag("3");
            if (flashLightFragment == null) {
                flashLightFragment = new FlashLightFragment();
            }
            if (screenLightFragment == null) {
                screenLightFragment = new ScreenLightFragment();
            }
            if (toolFragment == null) {
                toolFragment = new ToolFragment();
            }
            if (moreFragment == null) {
                moreFragment = new MoreFragment();
            }
            fragments.add(flashLightFragment);
            fragments.add(screenLightFragment);
            fragments.add(toolFragment);
            fragments.add(moreFragment);
            try {
                updateFragmentVisibility();
                // This runs before the listener is attached at the end of onCreate, so it changes
                // the bar's highlight without going through onTabSelected.
                bottomNavigationBar.selectTab(selectedIndex, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 无缓存
            fragments.add(new FlashLightFragment());
            fragments.add(new ScreenLightFragment());
            fragments.add(new ToolFragment());
            fragments.add(new MoreFragment());
            // First start: only fragment 0 is added (tag "0"); the others are added lazily on
            // their first selection.
            showCurrentFragment();
        }
        // Attached last so that the setup and restore calls above do not reach onTabSelected.
        bottomNavigationBar.setTabSelectedListener(this);

    }

    @Override
    public void onTabSelected(int position) {
        selectedIndex = position;
        // Each tab tap switches through showCurrentFragment, which adds the fragment the first
        // time or just shows it afterwards.
        showCurrentFragment();
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /***
     * 触摸响应
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are passed on only while the screen-light tab (index 1) is shown; null entries
        // are skipped.
        for (TouchListener listener : touchListeners) {
            if (listener != null) {
                if (selectedIndex == 1) {
                    listener.handleTouch(ev);
                }
            }
        }
        // An exception from normal dispatch is swallowed and reported as "not consumed" (false).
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
        // Shows only the fragment at selectedIndex and hides every other list entry in one commit,
        // then records it as current.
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
            // Both checks must fail before an add: the fragment object itself is not added, and no
            // fragment with this tab's tag exists. This guards against adding a second copy under
            // the same tag.
            if (!fragments.get(selectedIndex).isAdded()
                    && fragmentManager.findFragmentByTag(selectedIndex + "") == null) {
                // 如果没有被添加过，则现将其他Fragment隐藏掉，然后添加
                transaction.hide(currentFragment).add(R.id.layFrame, fragments.get(selectedIndex), selectedIndex + "");
                transaction.show(fragments.get(selectedIndex));
            } else {
                transaction.hide(currentFragment).show(fragments.get(selectedIndex));
            }
        } else { // 重新获取缓存的Fragment对象集合
            // An out-of-range index resets to tab 0 and rebuilds the list from tags.
            // findFragmentByTag returns null for any tag not present, so entries for unvisited
            // tabs can be null here.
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
        // Recorded after either branch so the next switch knows which fragment to hide. The
        // transaction is committed even in the rebuild branch, where it holds no operations.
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
        // Read back in onCreate to choose the tab after recreation.
        outState.putInt("STATE_FRAGMENT_SHOW", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result code OK for request 1002 restarts this screen: it finishes, relaunches with
            // the same intent and slides in from the left.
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
