/*
 * Hosts the settings screen, building its headers from an XML resource and allowing only the three
 * preference fragments to be loaded by class name. Ads are paused, resumed and destroyed in step
 * with the activity's own lifecycle.
 */
package com.mivavan.explorer.ui.activity;

import android.annotation.SuppressLint;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.mivavan.explorerex.R;

import java.util.List;

import org.baole.ad.AdUtil;

@SuppressLint("NewApi")
public class PrefFragmentActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * PreferenceActivity asks this before it creates a fragment named by a header or an intent.
     * Any other class name, null included, returns false, so that fragment is not loaded.
     */
    @Override
    protected boolean isValidFragment(String fragment) {
        return PrefFragmentActivity$AppPrefFragment.class.getName().equals(fragment)
                || PrefFragmentActivity$InfoPrefFragment.class.getName().equals(fragment)
                || PrefFragmentActivity$VisualPrefFragment.class.getName().equals(fragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdUtil.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtil.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdUtil.destroy();
    }

    /**
     * Marks every preference click as handled without doing anything else.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preferences_header, target);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's home/up button behaves exactly like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
