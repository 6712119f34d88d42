/*
 * Applies the app locale to the activity's context and styles the status bar according to the
 * platform level. attachBaseContext and onConfigurationChanged both go through LocaleManager.
 * onCreate calls customStatusBar after super.onCreate, once the window exists. Subclasses steer
 * the older-platform branches by overriding the two boolean hooks, which default to false.
 */
package com.zaldanor.android.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.zaldanor.base.R;
import com.zaldanor.base.utils.LocaleManager;
import com.zaldanor.utils.app.ResUtils;

public abstract class ThemedActivity extends RuntimePermissionActivity {

    /**
     * 是否使用status bar
     */
    protected boolean useStatusBarForKitkat() {
        // Read only on API 19 and 20, where true adds the translucent status flag.
        return false;
    }

    /**
     * status bar 颜色
     */
    protected boolean useTransparentStatusBarForLollipop() {
        // Read only on API 21 and 22, where false uses the status_bar_for_lollipop color resource
        // instead of a transparent bar.
        return false;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.getInstance().setLocale(newBase));
        Log.d("ThemedActivity", "attachBaseContext");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customStatusBar();
    }

    /*
     * 按系统版本设置状态栏样式
     * */
    protected void customStatusBar() {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            // From API 23 on, the bar is transparent with dark icons, and layout fullscreen lets
            // content draw beneath it; neither hook is read in this branch.
            setStatusBarColor(Color.TRANSPARENT);
            //设置App为Light主题的状态栏文字
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(useTransparentStatusBarForLollipop() ? Color.TRANSPARENT : ResUtils.getColor(R.color.status_bar_for_lollipop));
        } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            if (useStatusBarForKitkat()) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            // Force true makes AppThemeCustom's attributes override the activity theme; below API
            // 19 none of these branches runs.
            getTheme().applyStyle(R.style.AppThemeCustom, true);
        }
    }

    protected void setStatusBarColor(@ColorInt int color) {
        // Does nothing below API 21.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }

    /*
     * 保留传入配置的uiMode,其余配置取自base context
     * */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // The passed object is changed in place, so a night-mode override keeps its uiMode
            // while every other setting, the locale among them, comes from the base context set in
            // attachBaseContext; null goes to super unchanged.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the locale from LocaleManager on this activity again after the system delivers new
        // configuration values.
        LocaleManager.getInstance().setLocale(this);
        Log.d("ThemedActivity", "onConfigurationChanged");
    }
}
