package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.io.IOException;
import java.io.InputStream;

/**
 * A folder that no file system holds, such as the drawer's roots; its children are gathered from
 * elsewhere.
 */
public abstract class SpecialDirectoryEntry extends ExplorerEntry {
    private final Context mContext;

    protected SpecialDirectoryEntry(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        throw new IOException(getPath() + " is a folder");
    }
}
