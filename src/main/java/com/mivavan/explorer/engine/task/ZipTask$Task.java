package com.mivavan.explorer.engine.task;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.root.PermissionModifier;
import com.mivavan.explorer.core.util.MediaStoreScanScanner;
import com.mivavan.explorer.core.util.asynctask.BaseTask;
import com.mivavan.explorer.util.PathHelper;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes all given entries into one zip in the output directory, named after the first entry.
 */
class ZipTask$Task extends BaseTask {

	private PermissionModifier mSrcPermission;
	public ExplorerEntry outputDirectory;
	private String mOutputPath;

	public ZipTask$Task(Context context, ExplorerEntry outputDirectory) {
		super(context);
		mSrcPermission = new PermissionModifier(context);
		this.outputDirectory = outputDirectory;
	}

	private void onZip(ExplorerEntry rootDirectory, ExplorerEntry entry, ZipOutputStream zos) {
		// checks
		if (isCancelled() || isFailed()) {
			return;
		}

		try {
			// when entry is being zipped, call this onProgressUpdate to update
			// progress
			this.publishProgress(new ExplorerEntry[]{entry});

			if (!mSrcPermission.getReadPermission(entry)) {
				fail(R.string.err_permission);
				return;
			}

			if (entry.isFile()) {
				// Name the zip entry by the file's path relative to the root
				// directory to compress the zip file correctly
				String tempPath = entry.getPath();
				// Root "/sdcard/docs" and entry "/sdcard/docs/a/b.txt" give "a/b.txt"; the +1
				// drops the separator after the root, unless the root ends with one, as "/" does.
				String rootPath = rootDirectory.getPath();
				tempPath = tempPath.substring(rootPath.length() + (PathHelper.isDirectoryPath(rootPath) ? 0 : 1));
				ZipEntry newEntry = new ZipEntry(tempPath);

				zos.putNextEntry(newEntry);

				InputStream is = entry.getInputStream();
				// Copies in 4096-byte chunks so large files are never held whole in memory.
				byte[] buffer = new byte[4096];

				int read;
				try {
					while ((read = is.read(buffer)) != -1) {
						zos.write(buffer, 0, read);
					}
				} finally {
					is.close();
				}
				zos.closeEntry();

			} else if (entry.isDirectory()) {
				// Call onZip for every child of this directory to zip
				ArrayList<ExplorerEntry> children = entry.getChilds(getContext());

				for (ExplorerEntry child : children) {
					onZip(rootDirectory, child, zos);
				}
			}

		} catch (OutOfMemoryError e) {
			fail(R.string.err_out_of_memory);
		} catch (Throwable e) {
			fail(e);
		} finally {
			// Read permission is restored after every entry, including each recursive child.
			mSrcPermission.restorePermission();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((ExplorerEntry[]) params);
	}

	protected Void doInBackground(ExplorerEntry... files) {
		files = FileUtils.getEntries(getContext(), files);
		PermissionModifier dstPermission = new PermissionModifier(getContext());
		try {
			if (!dstPermission.getWritePermission(outputDirectory)) {
				fail(R.string.err_permission);
				return null;
			}

			mOutputPath = outputDirectory.getPath();
			// Output "/sdcard" and first file "photos.jpg" give "/sdcard/photos"; a root of "/"
			// gets no extra separator.
			String tempPath = mOutputPath + (mOutputPath.equals(File.separator) ? "" : File.separator)
					+ files[0].getNameWithoutExtension();
			mOutputPath = tempPath + ".zip";

			// Finds a valid name that doesn't exist if there's an existing or
			// same named file in the directory
			int i = 1;
			// If "photos.zip" exists, tries "photos(1).zip", "photos(2).zip" and so on until a
			// name is free.
			while (new File(mOutputPath).exists()) {
				mOutputPath = String.format("%s(%d).zip", tempPath, i);
				i++;
			}

			File zip = new File(mOutputPath);
			if(!zip.getParentFile().exists()) {
				zip.getParentFile().mkdirs();
			}
			if(!zip.exists()){
				zip.createNewFile();
			}
			
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zip));
			ZipOutputStream zos = new ZipOutputStream(bos);

			try {
				for (ExplorerEntry file : files) {
					// Each top-level entry is named relative to its own parent, so its own name is
					// the first path component in the zip.
					ExplorerEntry rootDirectory = file.getParent(getContext());
					onZip(rootDirectory, file, zos);
				}
			} finally {
				zos.close();
				bos.close();
			}

		} catch (Exception e) {
			fail(e);
		} finally {
			dstPermission.restorePermission();
		}
		// Scanned only on success.
		if (!isFailed()) {
			new MediaStoreScanScanner(getContext()).addPath(mOutputPath).performScan();
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Cancelling deletes the partial zip; the path is null if cancelled before a name was
		// chosen.
		if (mOutputPath != null) {
			new File(mOutputPath).delete();
		}
	}

}
