package com.mivavan.explorer.core.fs.filter;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;

/**
 * Decides which entries a listing or a search keeps.
 */
public abstract class AbsFileFilter {
    public AbsFileFilter(Context context) {
    }

    public abstract boolean isValid(ExplorerEntry file);
}
