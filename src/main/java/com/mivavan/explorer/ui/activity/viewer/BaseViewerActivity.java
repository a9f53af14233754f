/*
 * Base class for activities that open one file in a viewer fragment. onCreate reads a path and
 * turns it into an ExplorerEntry. It passes that entry to load, which asks the subclass's
 * getViewer for a fragment, hands it the file and adds it to R.id.fragment_host. With no path,
 * handleEmptyInput decides what happens. Key presses reach the current fragment before the
 * activity's own handling.
 */
package com.mivavan.explorer.ui.activity.viewer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.PhantomEntry;
import com.mivavan.explorer.core.fs.factory.MasterFactory;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.ui.activity.BaseActivity;
import com.mivavan.explorer.ui.fragment.viewer.ViewerFragment;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

public abstract class BaseViewerActivity extends BaseActivity {
    protected abstract ViewerFragment getViewer(ExplorerEntry file);
    private ViewerFragment mCurrentFragment;
    private ExplorerEntry mCurrentFile;

    private void onFailed(String msg) {
        SuperToast.showError(BaseViewerActivity.this, msg);
        finish();
    }

    /**
     * The path extra wins; the intent's data URI is decoded only when that extra is null or empty.
     * A decode failure is rethrown as IllegalArgumentException carrying the message and the URI.
     */
    protected String getIntentFilePath() {
        Intent intent = getIntent();
        String path = null;
        if (intent != null) {
            if (intent.getExtras() != null) {
                path = intent.getExtras()
                        .getString("com.mivavan.filemanager/path");
            }

            if (TextUtils.isEmpty(path)) {
                Uri data = intent.getData();
                if (data != null) {
                    try {
                        path = MiscUtils.decodeURL(data.toString());
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e.getMessage() + " - " + data.toString());
                    }
                }
            }
        }
        return path;
    }

    /**
     * By default the activity closes; a subclass can override this to open a viewer without a
     * file.
     */
    protected boolean handleEmptyInput() {
        finish();
        return false;
    }

    /**
     * getViewer may return null, in which case an error toast shows and the activity finishes;
     * mCurrentFile is set either way.
     */
    protected void load(ExplorerEntry file){
        mCurrentFile = file;
        mCurrentFragment = getViewer(mCurrentFile);
        if (mCurrentFragment != null) {
            mCurrentFragment.setFile(mCurrentFile);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, mCurrentFragment).commit();
        } else {
            onFailed(getString(R.string.err_open_file));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        String filename = getIntentFilePath();
        if (filename != null) {
            try {
                if (filename.startsWith("http")) {
                    load(new PhantomEntry(filename));
                }else{
                    load(MasterFactory.getInstance().createEntry(this,
                            ProtocolType.createProtocol(filename), filename, null, null));
                }
            }catch (Exception e){
                // load sits inside the try as well, so an exception from the factory or from load
                // retries once with a PhantomEntry for the same path.
                load(new PhantomEntry(filename));
            }
        } else {
            handleEmptyInput();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only keys the fragment does not consume reach the default handling.
        if (mCurrentFragment.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
