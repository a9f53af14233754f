/*
 * Lists the shared storage's standard public media folders, from music to documents, as LocalEntry
 * children. The list is rebuilt on each call. A folder that does not exist or is not a directory
 * is left out, so there are zero to six children.
 */
package com.mivavan.explorer.engine.filesystem.special.library;

import android.content.Context;
import android.os.Environment;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.engine.filesystem.special.SpecialDirectoryEntry;
import com.mivavan.explorerex.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The standard media folders of the shared storage that exist.
 */
public class LibraryDirectory extends SpecialDirectoryEntry {
    /**
     * The children appear in this order.
     */
    private static final String[] FOLDERS = {Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOWNLOADS,
            Environment.DIRECTORY_DOCUMENTS};

    public LibraryDirectory(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return getContext().getString(R.string.library);
    }

    @Override
    public String getPath() {
        return "mivavan://library";
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) {
        ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
        for (String folder : FOLDERS) {
            // The platform gives the path whether or not the folder exists, hence the check below.
            File dir = Environment.getExternalStoragePublicDirectory(folder);
            if (dir.isDirectory()) {
                // getPath keeps the path as the platform gave it.
                childs.add(new LocalEntry(dir.getPath()));
            }
        }
        return childs;
    }
}
