/*
 * Fetches the signed-in Dropbox account off the UI thread through the activity's API object and
 * hands a BaseAsyncTaskResult to the callback on the UI thread. The result holds either the
 * account or the failure's message; no exception leaves doInBackground.
 */
package com.mivavan.explorer.ui.activity.authen;

import android.os.AsyncTask;

import com.dropbox.client2.a_2;
import com.mivavan.explorer.util.asynctask.BaseAsyncTaskResult;
import com.mivavan.explorer.util.asynctask.BaseAsyncTaskResult.RuntimeCallback;

/**
 * Reads the signed-in Dropbox account; the result's data is the a_2.Account.
 */
class DropboxUserTask extends AsyncTask<Void, Void, BaseAsyncTaskResult> {
    private final a_2 mApi;
    private RuntimeCallback mCallback;

    DropboxUserTask(DropboxAuthenticationActivity activity) {
        // The API is taken from the activity when the task is built, so the activity must have set
        // it up before then.
        mApi = activity.mAuthenApi;
    }

    public DropboxUserTask setCallback(RuntimeCallback callback) {
        mCallback = callback;
        return this;
    }

    public void executeOnExecutor() {
        // Runs on AsyncTask's shared thread pool rather than its serial executor, so it does not
        // wait behind other tasks.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected BaseAsyncTaskResult doInBackground(Void... params) {
        try {
            return new BaseAsyncTaskResult(mApi.accountInfo(), null);
        } catch (Exception e) {
            return new BaseAsyncTaskResult(null, e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(BaseAsyncTaskResult result) {
        // setCallback must have been called before the task runs, since the callback is used here
        // without a check.
        mCallback.onComplete(result);
    }
}
