/*
 * Opens text files in a TextViewFragment and keeps that fragment in mFragment, so a back press can
 * ask it for unsaved edits. getViewer creates the fragment that BaseViewerActivity.load adds to
 * the layout.
 */
package com.mivavan.explorer.ui.activity.viewer;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.ui.fragment.viewer.TextViewFragment;
import com.mivavan.explorer.util.asynctask.BaseAsyncTaskResult;
import com.mivavan.explorer.util.asynctask.BaseAsyncTaskResult.RuntimeCallback;
import com.mivavan.explorer.ui.fragment.viewer.ViewerFragment;
import com.mivavan.explorer.utils.DialogUtil;
import com.mivavan.explorerex.R;

public class TextEditorActivity extends BaseViewerActivity {
    TextViewFragment mFragment;
    
    @Override
    protected ViewerFragment getViewer(ExplorerEntry file) {
        // Each call replaces mFragment; load calls getViewer once per file.
        mFragment = new TextViewFragment();
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits a confirm dialog asks whether to save them: "yes" saves and leaves once
        // they are written, "no" leaves without saving.
        if (mFragment.isEdited()){
            DialogUtil.showConfirm(this, R.string.mivavan_explorer, R.string.confirm_save, new RuntimeCallback() {
                @Override
                public void onComplete(BaseAsyncTaskResult result) {
                    // Any result data other than Boolean.TRUE, null included, is taken as "no".
                    if (Boolean.TRUE.equals(result.getData()))
                        mFragment.save(true);
                    else
                        finish();
                }
            });
        }else
            super.onBackPressed();
    }
}
