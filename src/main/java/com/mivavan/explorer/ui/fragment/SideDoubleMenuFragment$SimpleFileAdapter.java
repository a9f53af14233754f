/*
 * Lists a root's children in the drawer's secondary list as upper-cased names in a light grey text
 * colour, built with the fragment's themed inflater.
 */
package com.mivavan.explorer.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorerex.R;

import java.util.ArrayList;

class SideDoubleMenuFragment$SimpleFileAdapter extends ArrayAdapter<ExplorerEntry> {
    final SideDoubleMenuFragment fragment;

    public SideDoubleMenuFragment$SimpleFileAdapter(SideDoubleMenuFragment fragment, Context context, ArrayList<ExplorerEntry> entries) {
        super(context, 0, entries);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            // The inflated row is cast straight to TextView, so this layout's root must be a
            // TextView here. The fixed colour is set only when a row is first inflated, and
            // recycled rows keep it.
            view = (TextView) this.fragment.mInflater.inflate(R.layout.list_item_overview_group_item, null);
            view.setTextColor(0xFFEEEEEE);
        } else {
            view = (TextView) convertView;
        }
        ExplorerEntry entry = getItem(position);
        view.setText(SideDoubleMenuFragment.toUppercase(entry.getName()));
        return view;
    }
}
