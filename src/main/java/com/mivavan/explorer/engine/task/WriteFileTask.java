package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.util.asynctask.TaskCallBack;

public class WriteFileTask {

	private WriteFileTask$Task mTask;

	/**
	 * Writes the content to the file in the given encoding; the result comes to the callback.
	 */
	public void write(Context context, TaskCallBack callback, ExplorerEntry file, String content,
			String encoding) {
		mTask = new WriteFileTask$Task(context, content, encoding);
		mTask.setCallback(callback).executeOnExecutor(new ExplorerEntry[]{file});
	}

}
