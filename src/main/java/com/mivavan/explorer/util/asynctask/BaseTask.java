/*
 * Runs background work on AsyncTask and hands its outcome to a TaskCallBack on the UI thread. A
 * subclass calls one of the fail overloads during its background work to record an error.
 * onPostExecute then marks the task done and calls onFail with that error instead of onSuccess.
 * TimeoutThread sleeps and then cancels a task that is neither cancelled nor done.
 */
package com.mivavan.explorer.util.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.SoftReference;

public abstract class BaseTask<Params, Report, Result> extends
		AsyncTask<Params, Report, Result> {

	protected TaskCallBack<Report, Result> mCallback;

	private Context mContext = null;
	private Throwable mError = null;
	private boolean mIsFailed = false;
	private boolean mIsDone = false;

	protected BaseTask(Context context) {
		mContext = context;
	}

	protected Context getContext() {
		return mContext;
	}

	public final BaseTask<Params, Report, Result> setCallback(
			TaskCallBack<Report, Result> callback) {
		mCallback = callback;
		return this;
	}

	/**
	 * Only the first published value reaches onReport.
	 */
	@Override
	protected void onProgressUpdate(Report... values) {
		if (null != mCallback) {
			mCallback.onReport(values[0]);
		}
	}

	/**
	 * mIsDone is set before the callback check, so it becomes true even without a callback;
	 * TimeoutThread reads it to skip cancelling.
	 */
	@Override
	protected void onPostExecute(Result result) {
		mIsDone = true;
		if (!isCancelled() && null != mCallback) {
			if (mIsFailed) {
				mCallback.onFail(mError);
			} else {
				mCallback.onSuccess(result);
			}

		}
	}

	protected final void fail(int msgResId) {
		fail(mContext.getString(msgResId));
	}

	protected final void fail(String message) {
		fail(new Throwable(message));
	}

	/**
	 * Only records the error; the background work keeps running until it returns.
	 */
	protected final void fail(Throwable ex) {
		mIsFailed = true;
		mError = ex;
	}

	public boolean isFailed() {
		return mIsFailed;
	}

	public boolean isDone() {
		return mIsDone;
	}

	protected void trySleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * From Honeycomb on, tasks run on the shared thread pool, so several can run at once; earlier
	 * versions use execute.
	 */
	@SuppressLint("NewApi")
	public void executeOnExecutor(Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	public static abstract class SimpleTask<Params, Result> extends
			BaseTask<Params, Void, Result> {
		protected SimpleTask(Context context) {
			super(context);
		}

	}

	public static class TimeoutThread extends Thread {
		/**
		 * The soft reference lets the task be collected while the thread waits; get then returns
		 * null and nothing is cancelled.
		 */
		final SoftReference<BaseTask<?, ?, ?>> task;
		final long time;

		public TimeoutThread(BaseTask<?, ?, ?> task, long time) {
			this.task = new SoftReference<BaseTask<?, ?, ?>>(task);
			this.time = time;
		}

		@Override
		public void run() {
			try {
				// sleep for timeout
				sleep(time);

				// check is still working?
				BaseTask<?, ?, ?> current = task.get();
				if (null != current) {
					if (!current.isCancelled() && !current.isDone()) {
						current.cancel(true);
					}
				}
			} catch (Throwable ignored) {

			}
		}
	}
}
