/*
 * Keeps one usage row's views: a circular progress bar, the storage name, its usage text and its
 * usage percentage.
 */
package com.mivavan.explorer.ui.fragment;

import android.widget.TextView;

import com.mivavan.explorer.ui.view.CircularProgressBar;

class SideDoubleMenuFragment$DeviceInfoAdapter$ViewHolder {
    CircularProgressBar progress;
    TextView name;
    TextView usage;
    TextView usagePercent;

    /**
     * Takes the adapter but sets nothing, so every field starts null until the row is built.
     */
    SideDoubleMenuFragment$DeviceInfoAdapter$ViewHolder(SideDoubleMenuFragment$DeviceInfoAdapter adapter) {
    }
}
