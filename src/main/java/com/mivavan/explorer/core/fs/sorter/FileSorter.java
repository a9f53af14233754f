package com.mivavan.explorer.core.fs.sorter;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.util.Comparator;

/**
 * Orders the entries of a listing.
 */
public class FileSorter {
    /** By name, ignoring case; the one order this build has. */
    public static final int BY_NAME = 101;

    /**
     * With directoryFirst, folders come before files whatever the direction.
     */
    public static Comparator<ExplorerEntry> getSorter(int sortType, final boolean ascending,
                                                      final boolean directoryFirst) {
        return new Comparator<ExplorerEntry>() {
            @Override
            public int compare(ExplorerEntry lhs, ExplorerEntry rhs) {
                if (directoryFirst && lhs.isDirectory() != rhs.isDirectory()) {
                    return lhs.isDirectory() ? -1 : 1;
                }
                int order = lhs.getName().compareToIgnoreCase(rhs.getName());
                return ascending ? order : -order;
            }
        };
    }
}
