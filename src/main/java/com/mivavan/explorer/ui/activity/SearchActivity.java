/*
 * Full-screen search over a directory, started for a result with a root path. It hosts the search
 * fragment and registers itself as that fragment's listener. When an entry is opened, it returns
 * that entry's path as the result and finishes. Back first stops a running search and only exits
 * when no search is running.
 */
package com.mivavan.explorer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.engine.ExplorerPreference;
import com.mivavan.explorer.engine.IOnFileLoadListener;
import com.mivavan.explorer.ui.fragment.BaseFragment;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorer.utils.LocaleUtil;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

public class SearchActivity extends FragmentActivity implements IOnFileLoadListener {
    /**
     * rootPath is stored under the key that onCreate reads; an empty or missing path later becomes
     * the SD card root.
     */
    public static void ShowSearchActivity(Activity activity, String rootPath, int requestCode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("com.mivavan.filemanager/path", rootPath);
        activity.startActivityForResult(intent, requestCode);
    }

    private SearchActivity$ExSearchFragment mSearchFragment;

    @Override
    public void onBackPressed() {
        if (mSearchFragment.isSearching()) {
            mSearchFragment.stopSearch();
            SuperToast.showMessage(this, R.string.stop_search_press_back_to_exit);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locale and theme are set before super.onCreate and setContentView so the inflated views
        // pick them up.
        LocaleUtil.setLocale(this);
        setTheme(ExplorerPreference.getDrawerThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // A recreated screen gets its search back from the fragment manager, and only needs the
        // listener again.
        if (savedInstanceState != null) {
            mSearchFragment = (SearchActivity$ExSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_host);
            mSearchFragment.mListener = this;
            return;
        }
        mSearchFragment = new SearchActivity$ExSearchFragment();
        mSearchFragment.mListener = this;
        String path = getIntent().getStringExtra("com.mivavan.filemanager/path");
        if (TextUtils.isEmpty(path)) {
            path = FileUtils.SDCARD;
        }
        // The host id and path go into the fragment's arguments, which the framework keeps when
        // the fragment is recreated.
        Bundle fragArg = BaseFragment.genArg(R.id.fragment_host);
        fragArg.putString("com.mivavan.filemanager/path", path);
        mSearchFragment.setArguments(fragArg);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, mSearchFragment).commit();
    }

    @Override
    public void onLoad(ExplorerEntry file) {
        Intent i = new Intent();
        // The result carries only the chosen entry's path, under the same key used for the
        // request.
        i.putExtra("com.mivavan.filemanager/path", file.getPath());
        setResult(RESULT_OK, i);
        finish();
    }
}
