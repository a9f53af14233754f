/*
 * Runs copies for SugarSync. copy sends pairs of SugarSync entries to copySugarSyncEntry and
 * everything else to the base thread. copyFile downloads when the source is remote and uploads
 * otherwise, so the other side must be a local entry. Downloads stream into a cache file first and
 * are moved to the target only when copyStream returns 2.
 */
package com.mivavan.explorer.core.fs.cloud.sugarsync;

import android.content.Context;
import android.util.Log;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.core.fs.service.CopyingThread;
import com.mivavan.explorer.core.fs.service.TaskProgressListener;
import com.mivavan.explorer.util.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

class SugarSyncThread extends CopyingThread {

	SugarSyncThread(Context context) {
		super(context);
	}

	@Override
	protected int copy(ExplorerEntry src, ExplorerEntry dest, boolean move)
			throws IOException {
		// Any Throwable is rethrown as an IOException that keeps only the message.
		try {
			if (src instanceof SugarSyncEntry && dest instanceof SugarSyncEntry)
				return copySugarSyncEntry((SugarSyncEntry) src, (SugarSyncEntry) dest, move);
			return super.copy(src, dest, move);
		} catch (Throwable ex) {
			throw new IOException(ex.getMessage());
		}
	}

	@Override
	protected int copyFile(ExplorerEntry src, ExplorerEntry dest, boolean move)
			throws IOException {

		// If the counterpart is not a LocalEntry, the cast fails with ClassCastException.
		return src instanceof SugarSyncEntry ? downloadFile(
				(SugarSyncEntry) src, (LocalEntry) dest) : uploadFile(
				(LocalEntry) src, (SugarSyncEntry) dest);

	}

	// uploading is not implemented, it only reports completion
	private int uploadFile(LocalEntry src, SugarSyncEntry dest)
			throws IOException {
	
		return 2;
	}

	private int downloadFile(SugarSyncEntry src, LocalEntry dest)
			throws IOException {
		Log.e("SugarSyncThread", "downloadFile 1");
		// The response body is copied into a fresh cache file named after the source before the
		// destination is touched.
		HttpResponse reponse = SugarSyncAPI.download(src.mAuthen.mToken, src);
		File cache = CacheUtils.createNewCache(mController, src.getName());
		Log.e("SugarSyncThread", "downloadFile 2");
		InputStream in = reponse.getEntity().getContent();
		int result = copyStream(src, in, new FileOutputStream(cache));
		Log.e("SugarSyncThread", "downloadFile 3");
		if (result == 2) {
			// A file destination is replaced by path. A folder destination receives a file with
			// the source's name, which is checked to stay inside that folder.
			File file = dest.isFile() ? dest.getFile() : resolveInside(
					new File(dest.getPath()), src.getName());
			Log.e("SugarSyncThread", "downloadFile 4");
			// A failed move removes the cache file and fails the copy.
			if (!cache.renameTo(file)) {
				Log.e("SugarSyncThread", "downloadFile 5");
				cache.delete();
				throw new IOException("Cannot move the download to " + file);
			}
		} else {
			// A cancelled or failed download leaves no cache file and reports its own result.
			cache.delete();
		}
		Log.e("SugarSyncThread", "downloadFile 6");
		return result;
	}

	/**
	 * Resolves name inside dir and throws if the canonical result leaves dir. For example, dir /d
	 * with name ../x gives /x, which does not start with /d/, so it throws. The separator is
	 * appended so that a sibling such as /d2 is not accepted as lying under /d.
	 */
	private static File resolveInside(File dir, String name) throws IOException {
		File file = new File(dir, name);
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		if (!file.getCanonicalPath().startsWith(base))
			throw new IOException("Invalid file name: " + name);
		return file;
	}

	// copying between SugarSync entries is not implemented, it only reports progress
	private int copySugarSyncEntry(SugarSyncEntry src, SugarSyncEntry dest,
			boolean move) throws IOException {
		publishProgress(new TaskProgressListener.ProgressHolder[] {
				new TaskProgressListener.ProgressHolder(src, -1L, 0L) });
		return 2;
	}

}
