/*
 * Wraps a LocalEntry at a storage's path and labels it by the storage's kind: internal, external
 * card or the device root. Everything but the name comes from the wrapped entry.
 */
package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.WrapperEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.core.fs.local.StorageInfo;
import com.mivavan.explorerex.R;

/**
 * The root folder of a storage, named by its kind.
 */
public class StorageRootEntry extends WrapperEntry {
    private final String mName;

    public StorageRootEntry(Context context, StorageInfo info) {
        super(context, new LocalEntry(info.path));
        // Any type other than INTERNAL and EXTERNAL, which here is ROOT, takes the device label.
        mName = context.getString(info.type == StorageInfo.Type.INTERNAL ? R.string.internal_storage
                : info.type == StorageInfo.Type.EXTERNAL ? R.string.external_sdcard : R.string.device);
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * The wrapped LocalEntry still bears the folder's own name rather than the label.
     */
    public ExplorerEntry getEntry() {
        return mEntry;
    }
}
