/*
 * Adjusts an activity's window and decor view for status bar translucency, root fitting, a colour
 * overlay and icon contrast. Each call acts at once on the given Activity and keeps no state.
 */
package app.core.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar settings for devices below API 21, where the window has no status bar colour of its
 * own.
 */
public class StatusBarUtil {

    /**
     * Lets the content view keep clear of the system bars, or draw under them.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the inflated content layout. Before
        // setContentView there is no child, and nothing changes.
        View rootView = content.getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Dark status bar icons on a light bar. type 0 is MIUI's window extra flag, 1 Flyme's
     * meizuFlags, 3 Android M's light status bar; any failure leaves the icons as they are.
     */
    public static void setStatusBarDarkMode(Activity activity, int type, boolean dark) {
        // A type other than 0, 1 or 3, such as 2, changes nothing.
        Window window = activity.getWindow();
        try {
            if (type == 0) {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            } else if (type == 1) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence getInt(null). Only its bit in meizuFlags is
                // set or cleared, and setAttributes applies the changed copy.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
                window.setAttributes(lp);
            } else if (type == 3) {
                // This replaces all of the decor view's visibility flags. LAYOUT_FULLSCREEN stays
                // on in both cases so content keeps laying out under the bar, and LIGHT_STATUS_BAR
                // alone darkens the icons.
                window.getDecorView().setSystemUiVisibility(dark
                        ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a translucent status bar the colour comes from a view of the status bar's height laid
     * over the top of the decor view.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int statusBarHeight = 0;
        // If the platform dimen is not found, the view is 0 px tall and shows nothing.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        View statusBarView = new View(activity);
        statusBarView.setBackgroundColor(color);
        // The decor view is a FrameLayout, so the new view is drawn last, over the top edge. Each
        // call adds one more view rather than recolouring the last one.
        decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
    }
}
