/*
 * Finds entries under mRootDirectory whose names pass the filter, walking folders depth first in a
 * background SearchTask. Each search click cancels any running task, clears the results and starts
 * a fresh one; matches are published one at a time and appended to the adapter from onReport.
 * Picking a result calls open, which does nothing here, so a subclass supplies both the root and
 * the action. The task is also cancelled when the fragment is destroyed.
 */
package com.mivavan.explorer.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.filter.FileNameFilter;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.mivavan.explorerex.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Searches the folders under mRootDirectory for names that hold the typed text, in any case; each
 * match is listed as soon as it is found.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set by a subclass before onActivityCreated.
     */
    protected ExplorerEntry mRootDirectory;

    private EditText mKeyword;
    private ArrayAdapter<ExplorerEntry> mResults;
    /**
     * The latest search; an older one is cancelled before this is replaced.
     */
    private SearchTask mTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        mKeyword = (EditText) find(root, R.id.edit_search);
        find(root, R.id.btn_search).setOnClickListener(this);
        // simple_list_item_2 has two text views; text1 is named so super.getView can bind it, and
        // getView then overwrites both with the name and the path.
        mResults = new ArrayAdapter<ExplorerEntry>(inflater.getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getPath());
                return view;
            }
        };
        ListView list = (ListView) find(root, R.id.list_search_result);
        list.setAdapter(mResults);
        list.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRootDirectory is dereferenced here, so it must already be set; the hint names the path
        // that will be searched.
        mKeyword.setHint(getString(R.string.search_in, mRootDirectory.getPath()));
    }

    @Override
    public void onClick(View v) {
        // Cancelling before clearing keeps an earlier search from running on beside the new one.
        stopSearch();
        mResults.clear();
        mTask = new SearchTask(getActivity(), new FileNameFilter(getActivity(), mKeyword.getText().toString(), false));
        // Only matches are acted on; the end of a search and its failures leave the list as it is.
        mTask.setCallback(new TaskCallBack<ExplorerEntry, Void>() {
            @Override
            public void onReport(ExplorerEntry found) {
                mResults.add(found);
            }

            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(Throwable ex) {
            }
        });
        // The root is passed as the task's single parameter.
        mTask.executeOnExecutor(new ExplorerEntry[]{mRootDirectory});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(mResults.getItem(position));
    }

    public boolean isSearching() {
        // A finished or cancelled task counts as not searching, and so does no task at all before
        // the first click.
        return mTask != null && !mTask.isDone() && !mTask.isCancelled();
    }

    public void stopSearch() {
        if (mTask != null) {
            // cancel(true) sets the flag that search checks before each child.
            mTask.cancel(true);
        }
    }

    /**
     * Called with the result the user picks.
     */
    protected void open(ExplorerEntry entry) {
    }

    @Override
    public void onDestroy() {
        // Stopping here keeps the walk from going on after the fragment is gone.
        stopSearch();
        super.onDestroy();
    }

    static class SearchTask extends BaseTask<ExplorerEntry, ExplorerEntry, Void> {
        private final FileNameFilter mFilter;

        SearchTask(Context context, FileNameFilter filter) {
            super(context);
            mFilter = filter;
        }

        @Override
        protected Void doInBackground(ExplorerEntry... roots) {
            // Only the first root passed in is searched.
            search(roots[0]);
            return null;
        }

        /**
         * A folder that cannot be listed is passed over.
         */
        private void search(ExplorerEntry directory) {
            ArrayList<ExplorerEntry> childs;
            try {
                childs = directory.getChilds(getContext());
            } catch (IOException e) {
                // The folder's siblings are still searched after it is skipped.
                return;
            }
            for (ExplorerEntry child : childs) {
                // Checked once per child, so cancelling stops the walk at the next entry, though a
                // getChilds call already running goes to its end.
                if (isCancelled()) {
                    return;
                }
                // A folder can both match and be searched into: it is reported and its contents
                // are still walked.
                if (mFilter.isValid(child)) {
                    publishProgress(child);
                }
                if (child.isDirectory()) {
                    // The walk goes depth first, so a folder's matches appear before those of its
                    // later siblings.
                    search(child);
                }
            }
        }
    }
}
