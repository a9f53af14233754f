/*
 * Sidebar root entry that wraps a BookmarkRootEntry and shows the sidebar_bookmark icon; a click
 * on it in the main drawer list fills the secondary list with the children this class returns.
 */
package com.mivavan.explorer.ui.fragment;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.WrapperEntry;
import com.mivavan.explorer.core.fs.sorter.FileSorter;
import com.mivavan.explorer.engine.filesystem.special.BookmarkRootEntry;
import com.mivavan.explorerex.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

class SideDoubleMenuFragment$BookmarkkWrapper extends WrapperEntry {
    protected SideDoubleMenuFragment$BookmarkkWrapper(Context ctx) throws IOException {
        super(ctx, new BookmarkRootEntry(ctx));
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) throws IOException {
        ArrayList<ExplorerEntry> entries = super.getChilds(context);
        Collections.sort(entries, FileSorter.getSorter(FileSorter.BY_NAME, true, true));
        entries.add(0, this.mEntry);
        return entries;
    }

    @Override
    public int getIconResId() {
        return R.drawable.sidebar_bookmark;
    }
}
