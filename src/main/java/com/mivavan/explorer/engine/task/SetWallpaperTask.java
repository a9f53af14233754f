/*
 * Starts the background wallpaper task only for an image entry on the local file protocol. Any
 * other entry fails the callback at once, on the calling thread, with an invalid-parameter error.
 */
package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.FILETYPE;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.util.asynctask.TaskCallBack$SimpleTaskCallback;
import com.mivavan.explorerex.R;

public class SetWallpaperTask {

	public static void setWallpaper(Context context, TaskCallBack$SimpleTaskCallback callback, ExplorerEntry entry) {
		if (entry.getType() != FILETYPE.IMAGE || entry.getProtocolType() != ProtocolType.FILE) {
			callback.onFail(new Throwable(context.getString(R.string.err_invalid_parameter)));
		} else {
			new SetWallpaperTask$Task(context).setCallback(callback).executeOnExecutor(new ExplorerEntry[]{entry});
		}
	}

}
