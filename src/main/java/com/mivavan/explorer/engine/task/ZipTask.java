/*
 * Validates a zip request and starts the background task that writes the archive into the
 * destination directory. A null or empty file list, or a null or non-directory destination, fails
 * the callback at once.
 */
package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.util.asynctask.TaskCallBack;
import com.mivavan.explorerex.R;

public class ZipTask {

	private ZipTask$Task mTask;

	public void cancel() {
		mTask.cancel(false);
	}

	public void zip(Context context, TaskCallBack callback, ExplorerEntry desDirectory,
			ExplorerEntry... files) {
		if (files == null || files.length == 0 || desDirectory == null || !desDirectory.isDirectory()) {
			callback.onFail(new Throwable(context.getString(R.string.err_invalid_parameter)));
			return;
		}
		mTask = new ZipTask$Task(context, desDirectory);
		mTask.setCallback(callback).executeOnExecutor(files);
	}

}
