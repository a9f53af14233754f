package com.mivavan.explorer.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivavan.explorer.engine.ExplorerPreference;
import com.mivavan.explorer.utils.LocaleUtil;

/**
 * A screen in the language and theme of the settings.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The theme the screen is built with; the drawer theme unless a screen has its own.
     */
    protected int getThemeId() {
        return ExplorerPreference.getDrawerThemeResId(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both must be set before super.onCreate so that the views built afterwards use them.
        LocaleUtil.setLocale(this);
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    /**
     * A screen that shows as a dialog over the one that started it.
     */
    public static class BaseDialogActivity extends BaseActivity {
        @Override
        protected int getThemeId() {
            return android.R.style.Theme_Holo_Dialog;
        }
    }
}
