/*
 * Drives the storage usage list shown under the drawer's root list, one row per storage with a
 * circular gauge. The fragment calls reload when the activity is created and on each drawer open.
 * reload rebuilds the rows from StorageInfo, and getView turns each row's two stats values into a
 * label, a usage text, a percentage and a colour. Rows use the fragment's shared themed inflater.
 */
package com.mivavan.explorer.ui.fragment;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivavan.explorer.core.ErrorAnalytics;
import com.mivavan.explorer.core.fs.local.StorageInfo;
import com.mivavan.explorer.ui.view.CircularProgressBar;
import com.mivavan.explorerex.R;

import java.io.File;
import java.util.ArrayList;

class SideDoubleMenuFragment$DeviceInfoAdapter extends ArrayAdapter<SideDoubleMenuFragment$Storage> {
    final SideDoubleMenuFragment fragment;

    public SideDoubleMenuFragment$DeviceInfoAdapter(SideDoubleMenuFragment fragment, Context context) {
        super(context, 0, new ArrayList<SideDoubleMenuFragment$Storage>());
        this.fragment = fragment;
        // With automatic notifying off, the clear, add and remove calls in reload do not each
        // refresh the list; reload issues a single notifyDataSetChanged at its end.
        setNotifyOnChange(false);
    }

    /**
     * Always starts with a system row from getSystemSpaceStat, then adds a row for each valid
     * storage. Storages with the root path File.separator are skipped, and so are storages whose
     * usage stat throws; those are reported and left out.
     */
    final void reload() {
        clear();
        Context context = getContext();
        SideDoubleMenuFragment$Storage system = new SideDoubleMenuFragment$Storage();
        system.name = context.getString(R.string.system);
        system.stats = StorageInfo.getSystemSpaceStat();
        add(system);
        ArrayList<StorageInfo> infos = StorageInfo.getStorages(getContext());
        boolean isSystemSpace = false;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).isValid() && !infos.get(i).path.equals(File.separator)) {
                long[] stats = null;
                try {
                    stats = StorageInfo.getUsageStat(infos.get(i).path);
                } catch (Exception e) {
                    ErrorAnalytics.sendError("GET USAGE STORAGE - " + infos.get(i).path);
                    continue;
                }
                String label = null;
                switch (infos.get(i).type) {
                    case INTERNAL:
                        label = context.getString(R.string.internal_storage);
                        // An internal storage whose first and second stats both equal the system
                        // row's values is flagged. The system row is then removed after the loop,
                        // so those figures appear only once, under the internal storage label.
                        if (stats[0] == system.stats[0] && stats[1] == system.stats[1]) {
                            isSystemSpace = true;
                        }
                        break;
                    case EXTERNAL:
                        label = context.getString(R.string.external_sdcard);
                        break;
                    case ROOT:
                        label = context.getString(R.string.device);
                        break;
                }
                SideDoubleMenuFragment$Storage storage = new SideDoubleMenuFragment$Storage();
                storage.name = label;
                storage.stats = stats;
                add(storage);
            }
        }
        if (isSystemSpace) {
            remove(system);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SideDoubleMenuFragment$DeviceInfoAdapter$ViewHolder holder;
        // A new row is inflated and its four views are looked up once and kept in a holder on the
        // view's tag. A recycled row reuses that holder, so no lookups are repeated.
        if (convertView == null) {
            convertView = this.fragment.mInflater.inflate(R.layout.progress_storage_usage, null);
            holder = new SideDoubleMenuFragment$DeviceInfoAdapter$ViewHolder(this);
            holder.progress = (CircularProgressBar) BaseFragment.find(convertView, R.id.progress_usage);
            holder.name = (TextView) BaseFragment.find(convertView, R.id.text_label);
            holder.usage = (TextView) BaseFragment.find(convertView, R.id.text_usage);
            holder.usagePercent = (TextView) BaseFragment.find(convertView, R.id.text_usage_percent);
            convertView.setTag(holder);
        } else {
            holder = (SideDoubleMenuFragment$DeviceInfoAdapter$ViewHolder) convertView.getTag();
        }
        SideDoubleMenuFragment$Storage storage = getItem(position);
        Context context = getContext();
        // The used fraction is 1 minus stats[1]/stats[0]. For example, stats[0]=100 and
        // stats[1]=20 give 1 - 0.2 = 0.8, shown as "80.00%".
        float usagePercent = 1.0f - ((float) storage.stats[1] / storage.stats[0]);
        holder.name.setText(storage.name);
        holder.usage.setText(context.getString(R.string.template_storage_status, Formatter.formatFileSize(context, storage.stats[1]), Formatter.formatFileSize(context, storage.stats[0])));
        holder.usagePercent.setText(String.format("%.2f", 100.0f * usagePercent) + "%");
        // The gauge turns red above 0.75, orange above 0.5, and blue at 0.5 or below. For example,
        // 0.8 is red, 0.6 is orange and exactly 0.5 is blue.
        if (usagePercent > 0.75f) {
            holder.progress.setProgressColor(context.getResources().getColor(R.color.red_holo_dark));
        } else if (usagePercent > 0.5f) {
            holder.progress.setProgressColor(context.getResources().getColor(R.color.orange_holo_dark));
        } else {
            holder.progress.setProgressColor(context.getResources().getColor(R.color.blue_holo));
        }
        holder.progress.setProgress(usagePercent);
        return convertView;
    }
}
