package com.mivavan.explorer.util.asynctask;

/**
 * The outcome of a piece of work: its data, or the error that stopped it.
 */
public class BaseAsyncTaskResult {
	public final String error;
	private final Object mData;

	public BaseAsyncTaskResult(Object data, String error) {
		mData = data;
		this.error = error;
	}

	public boolean isOk() {
		return error == null;
	}

	public Object getData() {
		return mData;
	}

	public interface RuntimeCallback {
		void onComplete(BaseAsyncTaskResult result);
	}
}
