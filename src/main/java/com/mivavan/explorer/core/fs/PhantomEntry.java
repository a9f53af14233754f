package com.mivavan.explorer.core.fs;

import android.content.Context;

import com.mivavan.explorer.util.PathHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * A file at a path that no factory makes an entry for, such as an http URL; its content is read
 * straight from the URL.
 */
public class PhantomEntry extends ExplorerEntry {
    private final String mPath;

    public PhantomEntry(String path) {
        mPath = path;
    }

    @Override
    public String getName() {
        return PathHelper.getFilename(mPath);
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) {
        return new ArrayList<ExplorerEntry>();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new URL(mPath).openStream();
    }
}
