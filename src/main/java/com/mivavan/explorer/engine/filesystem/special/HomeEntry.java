/*
 * Gives a LocalEntry at FileUtils.SDCARD the localized home name, keeping LocalEntry's path,
 * parent and children.
 */
package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;

import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

/**
 * The home folder: the SD card root.
 */
public class HomeEntry extends LocalEntry {
    private final String mName;

    public HomeEntry(Context context) {
        super(FileUtils.SDCARD);
        // The name is read once, when the entry is made, so a later language change shows only on
        // a new entry.
        mName = context.getString(R.string.home);
    }

    @Override
    public String getName() {
        return mName;
    }
}
