/*
 * Helpers for explorer entries: peeling WrapperEntry layers, telling whether an entry can be
 * searched, and making a LocalEntry for the SDCARD path.
 */
package com.mivavan.explorer.utils;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.WrapperEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.util.MediaStoreScanScanner;

public class FileUtils {
    public static final String SDCARD = MediaStoreScanScanner.SDCARD;

    /**
     * The entry behind any wrappers.
     */
    public static ExplorerEntry getEntry(ExplorerEntry entry) {
        // Loops because a wrapper may hold another wrapper; a non-wrapper, or null, comes back
        // unchanged.
        while (entry instanceof WrapperEntry) {
            entry = ((WrapperEntry) entry).mEntry;
        }
        return entry;
    }

    /**
     * Only local folders are searched.
     */
    public static boolean searchable(ExplorerEntry entry) {
        // The innermost entry decides whether it is local, while isDirectory is asked of the entry
        // as given.
        return getEntry(entry) instanceof LocalEntry && entry.isDirectory();
    }

    public static ExplorerEntry getSDCardEntry(Context context) {
        return new LocalEntry(SDCARD);
    }
}
