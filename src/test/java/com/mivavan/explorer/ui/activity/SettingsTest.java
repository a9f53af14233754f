package com.mivavan.explorer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.mivavan.explorer.engine.ExplorerPreference;
import com.mivavan.explorer.utils.LocaleUtil;
import com.mivavan.explorerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static ActivityController<PrefFragmentActivity> open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefFragmentActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        return Robolectric.buildActivity(PrefFragmentActivity.class, intent).setup();
    }

    private static PreferenceFragment fragmentOf(PrefFragmentActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
    }

    private static void choose(ListPreference preference, String value) {
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void theHeadersListTheAppVisualAndInfoScreens() {
        PrefFragmentActivity activity = Robolectric.buildActivity(PrefFragmentActivity.class).setup().get();
        List<PreferenceActivity.Header> headers = new ArrayList<>();
        activity.onBuildHeaders(headers);
        assertEquals(3, headers.size());
        assertEquals(PrefFragmentActivity$AppPrefFragment.class.getName(), headers.get(0).fragment);
        assertEquals(PrefFragmentActivity$VisualPrefFragment.class.getName(), headers.get(1).fragment);
        assertEquals(PrefFragmentActivity$InfoPrefFragment.class.getName(), headers.get(2).fragment);
        assertEquals(3, activity.getListAdapter().getCount());
    }

    @Test
    public void aLanguageChangeIsStoredAppliedAndRebuildsTheScreen() {
        ActivityController<PrefFragmentActivity> controller = open(PrefFragmentActivity$AppPrefFragment.class);
        PrefFragmentActivity before = controller.get();
        choose((ListPreference) fragmentOf(before).findPreference("language"), "en");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, controller.get());
        ListPreference rebuilt = (ListPreference) fragmentOf(controller.get()).findPreference("language");
        assertEquals("en", rebuilt.getValue());

        RuntimeEnvironment.setQualifiers("fr");
        PrefFragmentActivity other = Robolectric.buildActivity(PrefFragmentActivity.class).setup().get();
        LocaleUtil.setLocale(other);
        assertEquals("en", other.getResources().getConfiguration().getLocales().get(0).getLanguage());

        choose((ListPreference) fragmentOf(controller.get()).findPreference("language"), "");
        PrefFragmentActivity system = Robolectric.buildActivity(PrefFragmentActivity.class).setup().get();
        LocaleUtil.setLocale(system);
        assertEquals("fr", system.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aDrawerThemeChangeIsStoredAndRestartsTheScreen() {
        PrefFragmentActivity activity = open(PrefFragmentActivity$VisualPrefFragment.class).get();
        assertEquals(R.style.ThemeDark, ExplorerPreference.getDrawerThemeResId(activity));
        choose((ListPreference) fragmentOf(activity).findPreference("drawer_theme"), "light");
        assertEquals(R.style.ThemeLight, ExplorerPreference.getDrawerThemeResId(activity));
        assertTrue(activity.isFinishing());
        assertEquals(PrefFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInfoScreenShowsTheVersion() {
        PrefFragmentActivity activity = open(PrefFragmentActivity$InfoPrefFragment.class).get();
        assertNotNull(fragmentOf(activity).findPreference("version"));
        assertEquals("1.0", fragmentOf(activity).findPreference("version").getSummary());
    }
}
