/*
 * Decodes an image entry into a bitmap and installs it as the system wallpaper, after a
 * read-permission check on the resolved entry; only the first entry passed is used.
 */
package com.mivavan.explorer.engine.task;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.root.PermissionModifier;
import com.mivavan.explorer.core.util.BitmapUtils;
import com.mivavan.explorer.core.util.asynctask.BaseTask$SimpleTask;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

class SetWallpaperTask$Task extends BaseTask$SimpleTask {

	public SetWallpaperTask$Task(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((ExplorerEntry[]) params);
	}

	protected Void doInBackground(ExplorerEntry... params) {
		try {
			if (PermissionModifier.canRead(FileUtils.getEntry(params[0]))) {
				Bitmap bmap = BitmapUtils.decodeFile(params[0]);
				// A null bitmap means the file could not be decoded, which is reported as a
				// wallpaper error.
				if(bmap!= null) {
					WallpaperManager.getInstance(getContext()).setBitmap(bmap);
					bmap.recycle();
				}else{
					fail(R.string.err_set_wallpaper);
				}
			} else {
				fail(R.string.err_permission);
			}
		} catch (OutOfMemoryError e) {
			fail(R.string.err_out_of_memory);
			System.gc();
		} catch (Exception e) {
			fail(e);
		} 
		return null;
	}

}
