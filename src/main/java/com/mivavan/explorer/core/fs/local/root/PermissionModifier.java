package com.mivavan.explorer.core.fs.local.root;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * Makes a local file writable for one operation, and gives back afterwards what it changed.
 */
public class PermissionModifier {
    private final ArrayList<File> mChanged = new ArrayList<File>();

    public PermissionModifier(Context context) {
    }

    /**
     * A file that does not exist yet needs a writable folder to be made in.
     */
    public boolean getWritePermission(ExplorerEntry entry) {
        File file = new File(entry.getPath());
        File target = file.exists() ? file : file.getParentFile();
        if (target == null || !target.exists() || (target != file && !target.isDirectory())) {
            return false;
        }
        if (target.canWrite()) {
            return true;
        }
        if (target.setWritable(true, true)) {
            mChanged.add(target);
            return true;
        }
        return false;
    }

    public void restorePermission() {
        for (File file : mChanged) {
            file.setWritable(false, true);
        }
        mChanged.clear();
    }
}
