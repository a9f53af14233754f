/*
 * Each overridden entry call goes to the wrapped entry, so a subclass can change only how the
 * entry looks, such as its name. Path, type, parent, children and content stay those of the
 * wrapped entry.
 */
package com.mivavan.explorer.core.fs;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows another entry under its own look; everything else is the wrapped entry's.
 */
public class WrapperEntry extends ExplorerEntry {
    /**
     * Public so that subclasses can reach the wrapped entry. getExtension and getIconResId are not
     * forwarded, so they use the wrapper's own name and the base's 0.
     */
    public final ExplorerEntry mEntry;

    public WrapperEntry(Context context, ExplorerEntry entry) {
        mEntry = entry;
    }

    @Override
    public String getName() {
        return mEntry.getName();
    }

    @Override
    public String getPath() {
        return mEntry.getPath();
    }

    @Override
    public boolean isDirectory() {
        return mEntry.isDirectory();
    }

    @Override
    public ExplorerEntry getParent() {
        return mEntry.getParent();
    }

    @Override
    public boolean canBrowse(Context context) {
        return mEntry.canBrowse(context);
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) throws IOException {
        return mEntry.getChilds(context);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return mEntry.getInputStream();
    }
}
