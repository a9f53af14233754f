package com.mivavan.explorer.util.asynctask;

public interface TaskCallBack<Report, Result> {

	/**
	 * Runs on the UI thread after doInBackground(Params...) when the task did
	 * not fail.
	 */
	void onSuccess(Result result);

	/**
	 * Receives progress published by the task, on the UI thread.
	 */
	void onReport(Report report);

	/**
	 * Runs on the UI thread after doInBackground(Params...) when the task
	 * failed.
	 */
	void onFail(Throwable ex);

	/**
	 * Callback for tasks that publish no progress. onReport does nothing, so only onSuccess and
	 * onFail need implementing.
	 */
	public static abstract class SimpleTaskCallback<Result> implements
			TaskCallBack<Void, Result> {

		@Override
		public void onReport(Void report) {
		}

	}

}
