/*
 * Dialog-style screen that starts a network query as soon as it opens and lists each host the
 * query reports. Picking a host cancels the query and returns an SMB profile, built from that
 * host's IP and name, as the activity result. Leaving the screen also cancels the query.
 */
package com.mivavan.explorer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.utils.ResourceHelper;
import com.mivavan.explorerex.R;

public class QueryDomainActivity extends BaseActivity.BaseDialogActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private QueryDomainActivity$QueryTask mQuery;
    ProgressBar mProgress;
    QueryDomainActivity$QueryAdapter mQueryAdapter;
    private ListView mQueryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_network);
        Button title = (Button) findViewById(R.id.text_title);
        ResourceHelper.Themes.setupCompoundDrawable(this, title, R.drawable.ic_back, 0, 0, 0);
        title.setOnClickListener(this);
        mQueryList = (ListView) findViewById(R.id.list_scan_network);
        mProgress = (ProgressBar) findViewById(R.id.progress_scanning);
        mQueryList.setOnItemClickListener(this);
        mQueryAdapter = new QueryDomainActivity$QueryAdapter(QueryDomainActivity.this);
        mQueryList.setAdapter(mQueryAdapter);
        // The query starts as soon as the screen is built. The task is kept so it can be cancelled
        // when a host is picked or the screen goes away.
        mQuery = executeQuery(new QueryDomainActivity$QueryHolder());
    }

    /**
     * Clears the list, starts a new task with start as its input, and shows the progress bar. The
     * listener then adds each result to the adapter.
     */
    private QueryDomainActivity$QueryTask executeQuery(QueryDomainActivity$QueryHolder start) {
        mQueryAdapter.clear();
        QueryDomainActivity$QueryTask query = new QueryDomainActivity$QueryTask(QueryDomainActivity.this);
        query.setCallback(new OnResultListener() {
            @Override
            public void onResult(QueryDomainActivity$QueryHolder result) {
                mQueryAdapter.add(result);
                // The bar hides on the first result, so it disappears once any host is found even
                // though the query may still be running.
                mProgress.setVisibility(View.GONE);
            }
        }).executeOnExecutor(start);
        mProgress.setVisibility(View.VISIBLE);
        return query;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_title) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mQuery != null) {
            // cancel(false) lets a step that is already running finish rather than interrupting
            // it. The chosen host is read from the adapter, not from the task.
            mQuery.cancel(false);
        }
        QueryDomainActivity$QueryHolder holder = (QueryDomainActivity$QueryHolder) parent.getItemAtPosition(position);
        // The last two Profile arguments are empty strings. The profile is put into the result
        // intent under the com.mivavan.filemanager/profile key.
        Profile profile = new Profile(ProtocolType.SMB, holder.mIp, holder.mName, "", "");
        Intent intent = new Intent();
        intent.putExtra("com.mivavan.filemanager/profile", profile);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mQuery != null) {
            mQuery.cancel(false);
        }
        super.onDestroy();
    }

}
