package com.mivavan.explorer.ui.fragment.viewer;

import android.view.KeyEvent;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.ui.fragment.BaseFragment;

/**
 * Shows one file in a viewer screen.
 */
public abstract class ViewerFragment extends BaseFragment {
    protected ExplorerEntry mFile;

    public void setFile(ExplorerEntry file) {
        mFile = file;
    }

    /**
     * True when the viewer used the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
