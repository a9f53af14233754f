package com.mivavan.explorer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.ui.fragment.ExplorerRetainFragment;
import com.mivavan.explorer.ui.fragment.SideDoubleMenuFragment;
import com.mivavan.explorerex.R;

/**
 * The launcher: the explorer, with the navigation drawer beside it.
 */
public class ExplorerActivity extends BaseActivity {
    private ExplorerRetainFragment mExplorer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);
        FragmentManager fm = getSupportFragmentManager();
        mExplorer = (ExplorerRetainFragment) fm.findFragmentByTag("ExplorerRetainFragment");
        if (mExplorer == null) {
            // The explorer is added first: the drawer looks it up under its tag.
            mExplorer = new ExplorerRetainFragment();
            fm.beginTransaction().add(R.id.explorer_host, mExplorer, "ExplorerRetainFragment")
                    .add(R.id.drawer_host, new SideDoubleMenuFragment()).commitNow();
        }
    }

    /**
     * A place found by the network scan, or an account from a sign-in, is saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.hasExtra("com.mivavan.filemanager/profile")) {
            ((Profile) data.getParcelableExtra("com.mivavan.filemanager/profile")).save(this);
            mExplorer.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (!mExplorer.goBack()) {
            super.onBackPressed();
        }
    }
}
