/*
 * Validates an unzip request and starts the background task, keeping it so cancel can reach it
 * later. An empty file list or a destination that is not a directory fails the callback at once.
 */
package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.util.asynctask.TaskCallBack;
import com.mivavan.explorerex.R;

public class UnZipTask {

	private UnZipTask$Task mTask;

	public void cancel() {
		mTask.cancel(false);
	}

	public void unzip(Context context, TaskCallBack callback, ExplorerEntry desDirectory,
			ExplorerEntry... files) {
		if (files.length == 0 || !desDirectory.isDirectory()) {
			callback.onFail(new Throwable(context.getString(R.string.err_invalid_parameter)));
			return;
		}
		mTask = new UnZipTask$Task(context, desDirectory);
		mTask.setCallback(callback).executeOnExecutor(files);
	}

}
