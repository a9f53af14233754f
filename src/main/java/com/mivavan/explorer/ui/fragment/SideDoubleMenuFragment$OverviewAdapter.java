/*
 * Adapts the drawer's root entries to the main list and handles clicks from both the main and the
 * secondary list. A click on a root either opens it through the fragment or loads its children in
 * the background into a secondary list. On success that list slides in, the storage list is
 * hidden, and the clicked root is marked selected. selectedPos is shared with the fragment, which
 * resets it when the drawer closes.
 */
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
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.util.asynctask.TaskCallBack.SimpleTaskCallback;
import com.mivavan.explorer.utils.ResourceHelper.Themes;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorer.utils.ViewAnimator;
import com.mivavan.explorer.utils.ViewAnimator.DIRECTION;
import com.mivavan.explorerex.R;

import java.io.IOException;
import java.util.ArrayList;

class SideDoubleMenuFragment$OverviewAdapter extends ArrayAdapter<ExplorerEntry> implements AdapterView.OnItemClickListener {
    final SideDoubleMenuFragment fragment;
    /**
     * -1 means no root is highlighted. It is set by a successful secondary load and reset to -1 by
     * the fragment's onDrawerClosed.
     */
    int selectedPos = -1;
    int normalTextColor = 0;
    int selectedTextColor = 0;

    public SideDoubleMenuFragment$OverviewAdapter(SideDoubleMenuFragment fragment, Context context, ArrayList<ExplorerEntry> entries) {
        super(context, 0, entries);
        this.fragment = fragment;
        this.normalTextColor = Themes.getThemeColor(context, android.R.attr.textColorPrimary);
        // The selected row uses the theme's highlightBgColor attribute for both its text and its
        // icon tint. Other rows use textColorPrimary.
        this.selectedTextColor = Themes.getThemeColor(context, R.attr.highlightBgColor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = this.fragment.mInflater.inflate(R.layout.list_item_overview_group_item, null);
        } else {
            view = convertView;
        }
        ExplorerEntry entry = getItem(position);
        TextView textView = null;
        // The inflated row may be a TextView itself or a LinearLayout holding
        // text_list_item_group. Any other view type makes the cast throw, and that row is returned
        // with no text or icon set.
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
            // SRC_IN tints the icon fully in the row's text colour, so the icon shows the same
            // highlighted or normal state as the label.
            icon.setColorFilter(position == this.selectedPos ? this.selectedTextColor : this.normalTextColor, PorterDuff.Mode.SRC_IN);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> ad, View view, int position, long id) {
        // One listener serves both lists, and the adapter view passed in tells which one was
        // clicked.
        if (ad == this.fragment.mMainList) {
            ExplorerEntry entry = getItem(position);
            // Home and application roots open directly. Every other root loads its children into
            // the secondary list.
            if ((entry instanceof SideDoubleMenuFragment$HomeWrapper) || (entry instanceof SideDoubleMenuFragment$ApplicationWrapper)) {
                this.fragment.showEntry(entry);
            } else {
                loadSecondary(entry, position);
            }
        } else if (ad == this.fragment.mSecondaryList) {
            // Secondary rows are read from the adapter view, which holds a SimpleFileAdapter. They
            // are not read from this adapter's own items.
            ExplorerEntry entry = (ExplorerEntry) ad.getItemAtPosition(position);
            this.fragment.showEntry(entry);
        }
    }

    private void loadSecondary(final ExplorerEntry entry, final int position) {
        final Context appContext = getContext();
        // Loads a root's children for the secondary list.
        new BaseTask.SimpleTask<Void, ArrayList<ExplorerEntry>>(appContext) {
            @Override
            protected ArrayList<ExplorerEntry> doInBackground(Void... params) {
                try {
                    return entry.getChilds(getContext());
                } catch (IOException e) {
                    // On an I/O error the task reports the exception message through fail and
                    // returns null, so the error toast is shown instead of a new list.
                    fail(e.getMessage());
                    return null;
                }
            }
        }.setCallback(new SimpleTaskCallback<ArrayList<ExplorerEntry>>() {
            @Override
            public void onSuccess(ArrayList<ExplorerEntry> result) {
                SideDoubleMenuFragment$SimpleFileAdapter adapter = new SideDoubleMenuFragment$SimpleFileAdapter(fragment, appContext, result);
                fragment.mSecondaryList.setAdapter(adapter);
                // Pointing the secondary list back at this adapter sends its clicks to the
                // secondary branch of onItemClick.
                fragment.mSecondaryList.setOnItemClickListener(SideDoubleMenuFragment$OverviewAdapter.this);
                fragment.mSecondaryList.setVisibility(View.VISIBLE);
                ViewAnimator.show(appContext, fragment.mSecondaryList, DIRECTION.LEFT);
                // The storage list fades out only if it is still showing, so a second root click
                // does not replay the fade. onDrawerClosed makes it visible again.
                if (fragment.mStorageInfoList.getVisibility() != View.GONE) {
                    fragment.mStorageInfoList.setVisibility(View.GONE);
                    ViewAnimator.animate(appContext, fragment.mStorageInfoList, R.anim.anim_fade_out, null);
                }
                // The highlight moves only after the load succeeds. A failed load leaves the
                // previous selection and colours unchanged.
                selectedPos = position;
                notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                SuperToast.showError(appContext, e.getMessage());
            }
        }).execute();
    }
}
