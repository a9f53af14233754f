package com.mivavan.explorer.ui.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.utils.ResourceHelper.Themes;
import com.mivavan.explorerex.R;

import java.util.ArrayList;

/**
 * Main-list adapter, and also the click listener for both the main and the secondary list.
 */
class SideDoubleMenuFragment$OverviewAdapter extends ArrayAdapter<ExplorerEntry> implements AdapterView.OnItemClickListener {
    final SideDoubleMenuFragment fragment;
    /**
     * -1 means no root is highlighted. It is set by the load callback and reset when the drawer
     * closes.
     */
    int selectedPos = -1;
    int normalTextColor = 0;
    int selectedTextColor = 0;

    public SideDoubleMenuFragment$OverviewAdapter(SideDoubleMenuFragment fragment, Context context, ArrayList<ExplorerEntry> entries) {
        super(context, 0, entries);
        this.fragment = fragment;
        this.normalTextColor = Themes.getThemeColor(context, android.R.attr.textColorPrimary);
        this.selectedTextColor = Themes.getThemeColor(context, R.attr.highlightBgColor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // The row layout may be a bare TextView or a LinearLayout holding one; both forms are
            // handled below.
            view = this.fragment.mInflater.inflate(R.layout.list_item_overview_group_item, null);
        } else {
            view = convertView;
        }
        ExplorerEntry entry = getItem(position);
        TextView textView = null;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            try {
                textView = (TextView) ((LinearLayout) view).findViewById(R.id.text_list_item_group);
            } catch (Throwable th) {
                textView = null;
            }
        }
        if (textView != null) {
            textView.setTextColor(position == this.selectedPos ? this.selectedTextColor : this.normalTextColor);
            textView.setText(SideDoubleMenuFragment.toUppercase(entry.getName()));
            Drawable icon = this.fragment.getResources().getDrawable(entry.getIconResId());
            // The icon is tinted with the label's color so a selected row shows in one color.
            icon.setColorFilter(position == this.selectedPos ? this.selectedTextColor : this.normalTextColor, PorterDuff.Mode.SRC_IN);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> ad, View view, int position, long id) {
        if (ad == this.fragment.mMainList) {
            ExplorerEntry entry = getItem(position);
            // Home and Applications open directly. Every other root first shows its children in
            // the secondary list.
            if ((entry instanceof SideDoubleMenuFragment$HomeWrapper) || (entry instanceof SideDoubleMenuFragment$ApplicationWrapper)) {
                this.fragment.showEntry(entry);
            } else {
                loadSecondary(entry, position);
            }
        } else if (ad == this.fragment.mSecondaryList) {
            // Secondary rows come from SimpleFileAdapter, so the entry is read from that list, not
            // from this adapter.
            ExplorerEntry entry2 = (ExplorerEntry) ad.getItemAtPosition(position);
            this.fragment.showEntry(entry2);
        }
    }

    private void loadSecondary(ExplorerEntry entry, int position) {
        // The children are loaded by a task. The callback carries the position so the row is
        // highlighted only once the load succeeds.
        Context appContext = getContext();
        new SideDoubleMenuFragment$OverviewAdapter$2(this, appContext, entry, appContext).setCallback(new SideDoubleMenuFragment$OverviewAdapter$1(this, appContext, position)).execute();
    }
}
