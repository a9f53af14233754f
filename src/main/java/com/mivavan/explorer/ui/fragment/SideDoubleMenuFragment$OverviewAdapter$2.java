package com.mivavan.explorer.ui.fragment;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.util.asynctask.BaseTask;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads a root's children for the secondary list.
 */
class SideDoubleMenuFragment$OverviewAdapter$2 extends BaseTask.SimpleTask<Void, ArrayList<ExplorerEntry>> {
    final ExplorerEntry entry;

    SideDoubleMenuFragment$OverviewAdapter$2(SideDoubleMenuFragment$OverviewAdapter overviewAdapter, Context context,
                                             ExplorerEntry entry, Context appContext) {
        super(appContext);
        this.entry = entry;
    }

    @Override
    protected ArrayList<ExplorerEntry> doInBackground(Void... params) {
        try {
            return entry.getChilds(getContext());
        } catch (IOException e) {
            fail(e.getMessage());
            return null;
        }
    }
}
