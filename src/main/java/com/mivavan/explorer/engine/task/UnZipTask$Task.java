/*
 * Extracts one or more archive entries into a destination directory in the background. Write
 * permission on the destination is obtained once for the whole run, while each archive's read
 * permission is obtained and restored within its own extraction. Each archive is announced through
 * progress before it is extracted, and once the task is cancelled or failed the remaining archives
 * are skipped. The media store rescans the destination after the loop ends, whether it succeeded
 * or not.
 */
package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.compressed.CompressedEntry;
import com.mivavan.explorer.core.fs.local.decompresser.DecompressorFactory;
import com.mivavan.explorer.core.fs.local.root.PermissionModifier;
import com.mivavan.explorer.core.util.MediaStoreScanScanner;
import com.mivavan.explorer.core.util.asynctask.BaseTask;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

class UnZipTask$Task extends BaseTask {

	private final ExplorerEntry desDirectory;
	/**
	 * Separate modifiers keep the per-archive read grant apart from the write grant held on the
	 * destination for the whole loop.
	 */
	private final PermissionModifier srcPermission;
	private final PermissionModifier dstPermission;

	public UnZipTask$Task(Context context, ExplorerEntry desDirectory) {
		super(context);
		this.desDirectory = desDirectory;
		this.srcPermission = new PermissionModifier(context);
		this.dstPermission = new PermissionModifier(context);
	}

	private void onUnzip(ExplorerEntry file, ExplorerEntry destination) {
		if (isCancelled() || isFailed()) {
			return;
		}
		try {
			this.publishProgress(new ExplorerEntry[]{file});
			if (srcPermission.getReadPermission(file)) {
				// Compressed entries extract themselves, and other files get a decompressor chosen
				// by the factory.
				if (file instanceof CompressedEntry) {
					((CompressedEntry) file).extractTo(getContext(), destination);
				} else {
					DecompressorFactory.getDecompressor(file).extract(file, destination);
				}
			} else {
				fail(R.string.err_permission);
			}
		} catch (OutOfMemoryError e) {
			fail(R.string.err_out_of_memory);
		} catch (Exception e) {
			fail(e);
		} finally {
			srcPermission.restorePermission();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((ExplorerEntry[]) params);
	}

	protected Void doInBackground(ExplorerEntry... files) {
		files = FileUtils.getEntries(getContext(), files);
		ExplorerEntry destination = FileUtils.getEntry(desDirectory);
		if (dstPermission.getWritePermission(destination)) {
			try {
				for (ExplorerEntry file : files) {
					onUnzip(file, destination);
				}
			} finally {
				dstPermission.restorePermission();
				new MediaStoreScanScanner(getContext()).addPath(destination.getPath()).performScan();
			}
		} else {
			fail(R.string.err_permission);
		}
		return null;
	}

}
