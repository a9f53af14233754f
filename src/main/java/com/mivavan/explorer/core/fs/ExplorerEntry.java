package com.mivavan.explorer.core.fs;

import android.content.Context;

import com.mivavan.explorer.util.PathHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A file or folder of any file system the explorer shows.
 */
public abstract class ExplorerEntry {

    public abstract String getName();

    public abstract String getPath();

    public abstract boolean isDirectory();

    public abstract ArrayList<ExplorerEntry> getChilds(Context context) throws IOException;

    public abstract InputStream getInputStream() throws IOException;

    /**
     * The name's extension without the dot; "" for a folder.
     */
    public String getExtension() {
        return isDirectory() ? "" : PathHelper.getExtension(getName());
    }

    /**
     * The folder the explorer goes up to; null at the top.
     */
    public ExplorerEntry getParent() {
        return null;
    }

    /**
     * Whether the explorer can list this entry's children.
     */
    public boolean canBrowse(Context context) {
        return isDirectory();
    }

    /**
     * 0 when the entry has no icon of its own.
     */
    public int getIconResId() {
        return 0;
    }
}
