/*
 * Stands for a path on the device's file system through java.io.File, and each query reads the
 * file system at call time. getParent and getChilds make new LocalEntry objects from the paths
 * they find, and getInputStream opens the file itself.
 */
package com.mivavan.explorer.core.fs.local;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A file or folder of the device's own file system.
 */
public class LocalEntry extends ExplorerEntry {
    private final File mFile;

    public LocalEntry(String path) {
        // The path is not checked here. A missing file gives false from isDirectory, and
        // getInputStream then throws.
        mFile = new File(path);
    }

    @Override
    public String getName() {
        return mFile.getName();
    }

    @Override
    public String getPath() {
        // A relative path is resolved against the process's working directory.
        return mFile.getAbsolutePath();
    }

    @Override
    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    /**
     * Null at the root, and above a folder whose parent cannot be read.
     */
    @Override
    public ExplorerEntry getParent() {
        File parent = mFile.getParentFile();
        // For /storage/emulated/0/Download the parent is /storage/emulated/0; for / getParentFile
        // gives null.
        return parent == null || !parent.canRead() ? null : new LocalEntry(parent.getPath());
    }

    /**
     * A folder that cannot be read throws.
     */
    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) throws IOException {
        File[] files = mFile.listFiles();
        // listFiles gives null when the entry is not a folder or cannot be read, and that becomes
        // an IOException. An empty folder gives an empty list.
        if (files == null) {
            throw new IOException("Cannot list " + getPath());
        }
        // The children keep the order listFiles returns; nothing sorts them here.
        ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>(files.length);
        for (File file : files) {
            childs.add(new LocalEntry(file.getAbsolutePath()));
        }
        return childs;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(mFile);
    }
}
