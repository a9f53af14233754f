/*
 * Renames one entry in the background. It first rejects the new name if the parent already has a
 * child by that name, then renames only when write access is allowed. For local entries it then
 * asks the media store to rescan. Failures are reported through fail rather than thrown.
 */
package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.core.fs.local.root.PermissionModifier;
import com.mivavan.explorer.core.util.MediaStoreScanScanner;
import com.mivavan.explorer.core.util.asynctask.BaseTask;
import com.mivavan.explorerex.R;

import java.io.IOException;

class RenameTask$Task extends BaseTask {

	ExplorerEntry entry;
	String newName;

	public RenameTask$Task(Context context, ExplorerEntry entry, String newName) {
		super(context);
		this.entry = entry;
		this.newName = newName;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((Void[]) params);
	}

	protected Void doInBackground(Void... params) {
		try {
			// Any error from this lookup, not only a name clash, ends the task before the rename
			// is tried.
			if (entry.getQuickParent(getContext()).isChildExisted(getContext(), newName)) {
				fail(R.string.err_name_existed);
				return null;
			}
		} catch (Exception e) {
			fail(e);
			return null;
		}

		try {
			if (PermissionModifier.canWrite(entry)) {
				entry.renameTo(newName);
				if (entry instanceof LocalEntry)
					new MediaStoreScanScanner(getContext()).addPath(entry.getPath())
							.addPath(entry.getParentPath(), newName).performScan();
			} else {
				fail(R.string.err_permission);
			}
		} catch (IOException e) {
			fail(R.string.err_failed_perform);
		}
		return null;
	}

}
