/*
 * Builds the bookmarks folder from a string set in the default shared preferences, read again on
 * each listing. Each stored path that is a folder at that moment becomes a LocalEntry. Other paths
 * are skipped here but stay in the store.
 */
package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorerex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The folders kept in the bookmark store (the preference "bookmarks", a set of paths) that still
 * exist.
 */
public class BookmarkRootEntry extends SpecialDirectoryEntry {
    public BookmarkRootEntry(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return getContext().getString(R.string.bookmarks);
    }

    @Override
    public String getPath() {
        return "mivavan://bookmarks";
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) {
        ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
        // A missing key gives the empty set, and so an empty folder. A set holds no duplicates and
        // keeps no defined order.
        for (String path : PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet("bookmarks", Collections.<String>emptySet())) {
            // Plain files and paths that no longer exist fail this check.
            if (new File(path).isDirectory()) {
                childs.add(new LocalEntry(path));
            }
        }
        return childs;
    }
}
