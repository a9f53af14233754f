/*
 * Sidebar root entry that wraps a HomeEntry with the sidebar_home icon; like the application root,
 * a click on it in the main list opens it at once.
 */
package com.mivavan.explorer.ui.fragment;

import android.content.Context;

import com.mivavan.explorer.core.fs.WrapperEntry;
import com.mivavan.explorer.engine.filesystem.special.HomeEntry;
import com.mivavan.explorerex.R;

import java.io.IOException;

class SideDoubleMenuFragment$HomeWrapper extends WrapperEntry {
    protected SideDoubleMenuFragment$HomeWrapper(Context ctx) throws IOException {
        super(ctx, new HomeEntry(ctx));
    }

    @Override
    public int getIconResId() {
        return R.drawable.sidebar_home;
    }
}
