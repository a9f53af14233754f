/*
 * Sidebar root entry that wraps an AppRootDirectory built from the context and shows the
 * sidebar_app icon; the main drawer list opens it directly instead of listing its children.
 */
package com.mivavan.explorer.ui.fragment;

import android.content.Context;

import com.mivavan.explorer.core.fs.WrapperEntry;
import com.mivavan.explorer.engine.filesystem.special.AppEntry.AppRootDirectory;
import com.mivavan.explorerex.R;

import java.io.IOException;

class SideDoubleMenuFragment$ApplicationWrapper extends WrapperEntry {
    protected SideDoubleMenuFragment$ApplicationWrapper(Context ctx) throws IOException {
        super(ctx, new AppRootDirectory(ctx));
    }

    @Override
    public int getIconResId() {
        return R.drawable.sidebar_app;
    }
}
