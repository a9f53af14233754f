/*
 * Runs the file list. Each load decides, from the entry and what FileUtils.getEntry resolves it
 * to, whether to open a screen, list a folder or launch a viewer. Listing reads and sorts the
 * children in a background task, and only a success swaps mCurrent, mChilds and the title together
 * in the callback, so a failed listing leaves the old folder shown. Taps, goBack and reload all go
 * through load or list. The instance is retained, so mCurrent and mChilds survive rotation while
 * the view and adapter are rebuilt around them.
 */
package com.mivavan.explorer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.sorter.FileSorter;
import com.mivavan.explorer.engine.filesystem.special.HomeEntry;
import com.mivavan.explorer.engine.filesystem.special.ScreenEntry;
import com.mivavan.explorer.ui.fragment.viewer.ViewerFactory;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The explorer: lists the children of the folder it shows, starting at the home folder, and opens
 * what is tapped. It is kept across configuration changes.
 */
public class ExplorerRetainFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The adapter is backed by this list itself, so changes to it show once notifyDataSetChanged
     * is called.
     */
    private final ArrayList<ExplorerEntry> mChilds = new ArrayList<ExplorerEntry>();
    /**
     * Set only when a listing succeeds; null until the first one does.
     */
    private ExplorerEntry mCurrent;
    private ArrayAdapter<ExplorerEntry> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the folder and its children across a rotation, so onActivityCreated does
        // not go back to home.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // A new adapter wraps the retained list each time the view is rebuilt, so the rows show
        // again at once.
        mAdapter = new ArrayAdapter<ExplorerEntry>(inflater.getContext(), android.R.layout.simple_list_item_1, mChilds) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ExplorerEntry entry = getItem(position);
                // Folders get a trailing slash: a folder named Music shows as Music/.
                view.setText(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
                return view;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first creation loads home; after a rotation mCurrent is kept and the list still
        // holds its children.
        if (mCurrent == null) {
            load(new HomeEntry(getActivity()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        load(mChilds.get(position));
    }

    /**
     * A folder is listed; a screen entry opens its screen; a file opens in its viewer. Anything
     * else, or a folder that cannot be listed, gives err_open_file.
     */
    public void load(final ExplorerEntry entry) {
        // The resolved entry decides only the screen case; the folder test and the viewer use the
        // entry as passed in.
        ExplorerEntry real = FileUtils.getEntry(entry);
        if (real instanceof ScreenEntry) {
            ((ScreenEntry) real).open(getActivity());
        } else if (entry.isDirectory() || entry.canBrowse(getActivity())) {
            // This only starts a listing; mCurrent changes when it succeeds.
            list(entry);
        } else {
            Intent viewer = ViewerFactory.getViewerIntent(getActivity(), entry);
            // ViewerFactory gives null when it has no viewer for the entry.
            if (viewer != null) {
                startActivity(viewer);
            } else {
                SuperToast.showError(getActivity(), R.string.err_open_file);
            }
        }
    }

    /**
     * Lists the folder shown again, so that what changed shows.
     */
    public void reload() {
        // Before the first successful listing there is nothing to list again.
        if (mCurrent != null) {
            list(mCurrent);
        }
    }

    /**
     * Goes up to the parent of the folder shown; false when there is none.
     */
    public boolean goBack() {
        // With no folder shown yet, or a folder whose getParent is null, back is left to the
        // activity.
        ExplorerEntry parent = mCurrent == null ? null : mCurrent.getParent();
        if (parent == null) {
            return false;
        }
        // Returns true once the listing starts, even if it later fails and the old folder stays
        // shown.
        load(parent);
        return true;
    }

    private void list(final ExplorerEntry directory) {
        new BaseTask.SimpleTask<Void, ArrayList<ExplorerEntry>>(getActivity()) {
            @Override
            protected ArrayList<ExplorerEntry> doInBackground(Void... params) {
                try {
                    ArrayList<ExplorerEntry> childs = directory.getChilds(getContext());
                    // Sorting on the worker keeps the UI thread free for large folders.
                    Collections.sort(childs, FileSorter.getSorter(FileSorter.BY_NAME, true, true));
                    return childs;
                } catch (IOException e) {
                    // An unreadable folder ends here; mCurrent, the list and the title stay as
                    // they were.
                    fail(R.string.err_open_file);
                    return null;
                }
            }
        }.setCallback(new TaskCallBack.SimpleTaskCallback<ArrayList<ExplorerEntry>>() {
            @Override
            public void onSuccess(ArrayList<ExplorerEntry> childs) {
                // The folder, its children and the title are all changed in one callback, so they
                // match each other.
                mCurrent = directory;
                mChilds.clear();
                mChilds.addAll(childs);
                mAdapter.notifyDataSetChanged();
                getActivity().setTitle(directory.getName());
            }

            @Override
            public void onFail(Throwable ex) {
                SuperToast.showError(getActivity(), ex.getMessage());
            }
        }).executeOnExecutor();
    }
}
