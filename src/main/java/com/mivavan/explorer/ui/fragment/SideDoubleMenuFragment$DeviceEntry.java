package com.mivavan.explorer.ui.fragment;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.StorageInfo;
import com.mivavan.explorer.engine.filesystem.special.SpecialDirectoryEntry;
import com.mivavan.explorer.engine.filesystem.special.StorageRootEntry;
import com.mivavan.explorerex.R;

import java.util.ArrayList;
import java.util.Iterator;

class SideDoubleMenuFragment$DeviceEntry extends SpecialDirectoryEntry {
    protected SideDoubleMenuFragment$DeviceEntry(Context ctx) {
        super(ctx);
    }

    @Override
    public int getIconResId() {
        return R.drawable.sidebar_device;
    }

    @Override
    public String getPath() {
        return "mivavan://devices";
    }

    @Override
    public String getName() {
        return getContext().getString(R.string.device);
    }

    /**
     * A storage is left out when it is not valid, when its root entry has a null getEntry(), or
     * when building it throws; each storage is tried on its own, so one failure drops only that
     * storage. With no storages the result is empty.
     */
    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) {
        ArrayList<ExplorerEntry> result = new ArrayList<ExplorerEntry>();
        ArrayList<StorageInfo> infos = StorageInfo.getStorages(context);
        Iterator<StorageInfo> it = infos.iterator();
        while (it.hasNext()) {
            StorageInfo info = it.next();
            try {
                if (info.isValid()) {
                    // The entry is built with this object's own context, not with the context
                    // passed to getChilds.
                    StorageRootEntry rootEntry = new StorageRootEntry(getContext(), info);
                    if (rootEntry != null && rootEntry.getEntry() != null) {
                        result.add(rootEntry);
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
