/*
 * Writes a string to the file behind an entry in the background, replacing its contents. The text
 * is encoded with the given encoding and written in one call, but only after write permission is
 * obtained. The stream is closed and the permission restored on every path.
 */
package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.root.PermissionModifier;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

class WriteFileTask$Task extends BaseTask.SimpleTask{
	
	String contentToWrite;
	/**
	 * Charset name passed to getBytes; an unknown name throws, which ends in the write-file error.
	 */
	String encoding;
	
	public WriteFileTask$Task(Context context, String contentToWrite,String encoding) {
		super(context);
		this.contentToWrite = contentToWrite;
		this.encoding= encoding;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((ExplorerEntry[]) params);
	}

	protected Void doInBackground(ExplorerEntry... params) {
		OutputStream os = null;
		// Only the first entry passed is written, after resolving it through FileUtils.
		ExplorerEntry entry = FileUtils.getEntry(params[0]);
		PermissionModifier  srcPermission = new PermissionModifier(getContext());
		try {
			if(srcPermission.getWritePermission(entry)){
				os = new FileOutputStream(entry.getPath());
				os.write(contentToWrite.getBytes(encoding));
				os.close();
			}else{
				fail(new Throwable(getContext().getString(R.string.err_permission)));
			}
		}catch(Exception e){
			fail(getContext().getString(R.string.err_write_file));
		} finally {	
			// The file is closed and write permission restored whether or not the write succeeded.
			MiscUtils.tryClose(os);
			srcPermission.restorePermission();
		}
		return null;
	}
	
}
