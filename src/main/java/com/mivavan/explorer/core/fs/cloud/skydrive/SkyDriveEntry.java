/*
 * Represents a SkyDrive file or folder as an explorer entry, keyed by a remote id kept in its path
 * after "?id=". The path constructor reads the id from the path. Unless the path ends in "/", it
 * fetches the object's metadata. The child constructor builds from an object that getChilds
 * already listed, and derives the path from the parent path, the name and the encoded id. Each
 * remote operation first calls initSyncronyous on the shared auth helper, then sends one request
 * through SkyDriveConnection.ExcuteHelper. Thumbnails are cached per user and item id, and send
 * fetches a shared read link on a background task before sharing it.
 */
package com.mivavan.explorer.core.fs.cloud.skydrive;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivavan.explorer.core.ACTION;
import com.mivavan.explorer.core.FILETYPE;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.cache.RemoteCacheManager;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.CloudEntry;
import com.mivavan.explorer.core.playable.Playable;
import com.mivavan.explorer.util.CacheUtils;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.PathHelper;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.microsoft.live.skydrive.SkyDriveFile;
import com.microsoft.live.skydrive.SkyDriveFolder;
import com.microsoft.live.skydrive.SkyDriveObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkyDriveEntry extends CloudEntry {

	/**
	 * The auth helper is shared by an entry and every child or parent built from it. It supplies
	 * the connect client and the user id for the thumbnail cache.
	 */
	final SkyDriveAuthenHelper mAuthen;
	String mSkyDriveId;
	String mThumbUrl;
	String mVersion;
	/**
	 * Only getChilds sets this, for items of type "notebook". It switches the extension to "one"
	 * and the MIME type to OneNote.
	 */
	boolean mIsOneNote = false;

	/**
	 * A path ending in "/" is taken as a folder with no network call, so its name comes only from
	 * the path and its modified time keeps its default. Any other path costs a metadata request,
	 * which may throw IOException.
	 */
	SkyDriveEntry(final SkyDriveAuthenHelper authen, final String path)
			throws IOException {
		this.mAuthen = authen;
		this.mPath = path;
		// getId falls back to "me/skydrive" when the path holds no "?id=" marker.
		this.mSkyDriveId = getId(mPath);
		this.mName = PathHelper.getDisplayName(path);

		if (mPath.endsWith("/")) {
			mBasicType = FILETYPE.DIRECTORY;
			mFileType = FILETYPE.DIRECTORY;
			mVersion = "";
			return;
		}

		this.mAuthen.initSyncronyous();

		JSONObject result = SkyDriveConnection.ExcuteHelper.get(
				mAuthen.getConnectClient(),
				mSkyDriveId);

		// The fetched object decides the kind, so a path without a trailing "/" can still become a
		// folder here.
		SkyDriveObject skyDrive = SkyDriveObject.create(result);
		if (skyDrive instanceof SkyDriveFolder) {
			parseFolder((SkyDriveFolder) skyDrive);
		} else {
			parseFile((SkyDriveFile) skyDrive);
		}
	}

	/**
	 * No network call happens here. The parse runs first so that the name and id are set before
	 * the path is built from them. Folder paths get a trailing "/", so the path constructor later
	 * treats them as folders without fetching.
	 */
	public SkyDriveEntry(final SkyDriveEntry parent, final SkyDriveObject file) {
		this.mAuthen = parent.mAuthen;

		if (file instanceof SkyDriveFolder) {
			mParent = parent.getPath();
			parseFolder((SkyDriveFolder) file);
			mPath = PathHelper.union(mParent, getName() + "?id="
					+ MiscUtils.encodeURL(mSkyDriveId))
					+ "/";
		} else {
			mParent = parent.getPath();
			parseFile((SkyDriveFile) file);
			mPath = PathHelper.union(mParent, getName() + "?id="
					+ MiscUtils.encodeURL(mSkyDriveId));
		}
	}

	@Override
	public String getExtension() {
		if (mIsOneNote) {
			return "one";
		}
		return super.getExtension();
	}

	@Override
	public String getMIMEStr() {
		if (mIsOneNote) {
			return "application/msonenote";
		}
		return super.getMIMEStr();
	}

	private void parseFile(SkyDriveFile file) {
		mSkyDriveId = file.getId();
		mName = file.getName();
		mBasicType = FILETYPE.FILE;
		// This runs after the name and basic type are set, since getType receives this entry.
		mFileType = FILETYPE.getType(this);
		try {
			// A missing or unparsable time leaves -1 instead of failing the whole entry.
			mModifiedTimeL = SKYDRIVE_FORMAT.parse(
					file.getUpdatedTime()).getTime();
		} catch (Exception e) {
			mModifiedTimeL = -1;
		}
		mSize = file.getSize();
		mPermission = "-rw";
		mThumbUrl = file.getThumbUrl();
	}

	private void parseFolder(SkyDriveFolder folder) {
		mSkyDriveId = folder.getId();
		mName = folder.getName();
		mBasicType = FILETYPE.DIRECTORY;
		mFileType = FILETYPE.DIRECTORY;
		try {
			mModifiedTimeL = SKYDRIVE_FORMAT.parse(
					folder.getUpdatedTime()).getTime();
		} catch (Exception e) {
			mModifiedTimeL = -1;
		}

		mPermission = "drw";
	}

	@Override
	public ProtocolType getProtocolType() {
		return ProtocolType.SKYDRIVE;
	}

	@Override
	public ExplorerEntry getParent(Context context) {
		try {
			// The parent is rebuilt through the path constructor. An empty parent path returns
			// null, and so does an IOException from its metadata fetch, which is only printed.
			String parent = getParentPath();
			if (!TextUtils.isEmpty(parent)) {
				return new SkyDriveEntry(this.mAuthen, parent);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ArrayList<ExplorerEntry> getChilds(Context context)
			throws IOException {
		// Children are listed with "<id>/files". For the root this is "me/skydrive/files".
		final String path = mSkyDriveId + "/files";

		mAuthen.initSyncronyous();

		JSONObject result = SkyDriveConnection.ExcuteHelper.get(
				mAuthen.getConnectClient(),
				path);

		final ArrayList<ExplorerEntry> entries = new ArrayList<ExplorerEntry>();
		JSONArray data = result.optJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject json = data.optJSONObject(i);
			String type = json.optString("type");

			try {
				SkyDriveEntry entry = null;
				// Notebooks are forced into SkyDriveFile so they list as files, and mIsOneNote is
				// set after construction. Any item that throws while being built is skipped, so
				// the list can be shorter than the response.
				if ("notebook".equals(type)) {
					// OneNote notebooks are listed as files
					SkyDriveObject skyDriveObj = new SkyDriveFile(json);
					entry = new SkyDriveEntry(this, skyDriveObj);
					entry.mIsOneNote = true;
				} else {
					SkyDriveObject skyDriveObj = SkyDriveObject.create(json);
					entry = new SkyDriveEntry(this, skyDriveObj);
				}
				entries.add(entry);
			} catch (Exception ignored) {
			}
		}

		return entries;
	}

	public String getStreamUrl() throws IOException {
		mAuthen.initSyncronyous();

		JSONObject result = SkyDriveConnection.ExcuteHelper.get(
				mAuthen.getConnectClient(),
				mSkyDriveId);

		// The download URL is the "source" field of a fresh metadata fetch, or null when the field
		// is absent.
		if (result.has("source")) {
			try {
				return result.getString("source");
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Each call fetches metadata first, then opens the source URL directly.
		URL url = new URL(getStreamUrl());
		return url.openStream();
	}

	@Override
	public void delete() throws IOException {
		mAuthen.initSyncronyous();

		SkyDriveConnection.ExcuteHelper.delete(mAuthen.getConnectClient(),
				mSkyDriveId);
	}

	@Override
	public void renameTo(String newName) throws IOException {
		mAuthen.initSyncronyous();

		// Renaming sends a PUT of {"name": newName} to the object's own id.
		final Map<String, String> folder = new HashMap<String, String>();
		folder.put("name", newName);

		SkyDriveConnection.ExcuteHelper.put(mAuthen.getConnectClient(),
				mSkyDriveId, new JSONObject(folder));
	}

	@Override
	public SkyDriveEntry createNewDirectory(Context context, String newName)
			throws IOException {
		mAuthen.initSyncronyous();

		final Map<String, String> folder = new HashMap<String, String>();
		folder.put("name", newName);
		folder.put("description", "Created from MivaVan Explorer");

		// The POST goes to this folder's id. The response describes the new folder and becomes a
		// child entry without another fetch.
		JSONObject result = SkyDriveConnection.ExcuteHelper.post(mAuthen
				.getConnectClient(),
				mSkyDriveId, new JSONObject(folder));

		return new SkyDriveEntry(this, SkyDriveObject
				.create(result));
	}

	@Override
	public boolean isThumbable() {
		// parseFolder never sets a thumb URL, so folders always report false. Files do only when
		// the listing gave one.
		return mThumbUrl != null;
	}

	@Override
	public Bitmap getThumb(Context context) throws IOException {
		byte[] data = null;
		// The cache key is the user id, item id and "1". A hit reads the cached file. A miss
		// downloads the thumb, saves it to a file and registers that file. With no cache, or a
		// miss with no URL, the result is null.
		RemoteCacheManager cache = RemoteCacheManager.getInstance(context);
		if (cache != null) {
			File cacheFile = cache.getCache(mAuthen.getUserId(), mSkyDriveId,
					"1");
			if (cacheFile != null) {
				data = CacheUtils.toByteArray(new FileInputStream(cacheFile));
			} else if (!TextUtils.isEmpty(mThumbUrl)){
				URL url = new URL(mThumbUrl);
				data = CacheUtils.toByteArray(url.openStream());

				File caching = CacheUtils.saveData(context, data);

				cache.saveCache(mAuthen.getUserId(), mSkyDriveId, "1",
						caching.getPath());
			}
		}

		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
				: null;
	}

	@Override
	public Playable createPlayable(Context context) {
		return new SkyDrivePlayable(this);
	}

	@Override
	public void send(final Context context) {
		
		// Both callbacks dismiss the dialog, so it closes whether the link request succeeds or
		// fails.
		final ProgressDialog progress = ProgressDialog.show(context, null, "Please wait...");
		
		new BaseTask.SimpleTask<SkyDriveEntry, String>(context) {

			@Override
			protected String doInBackground(SkyDriveEntry... params) {
				SkyDriveEntry entry = params[0];
				try {
					// Runs in the background against "<id>/shared_read_link". optString returns an
					// empty string when "link" is missing, and exceptions go to fail.
					JSONObject result = SkyDriveConnection.ExcuteHelper.get(entry.
							mAuthen.getConnectClient(),
							entry.
							mSkyDriveId + "/shared_read_link");
					
					return result.optString("link");
				} catch (Exception e) {
					fail(e);
				}
				return null;
			}
		}.setCallback(new TaskCallBack.SimpleTaskCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				progress.dismiss();
				
				startShare(context, result);
			}

			@Override
			public void onFail(Throwable error) {
				progress.dismiss();
				
				error.printStackTrace();
			}
		}).execute(this);
	}

	@Override
	public ArrayList<ACTION> getActions(Context context) {
		// SEND is added on top of the base actions so SkyDrive entries can be shared as links.
		final ArrayList<ACTION> actions = super.getActions(context);
		actions.add(ACTION.SEND);
		return actions;
	}

	@Override
	public ArrayList<ACTION> getQuickActions(Context context) {
		final ArrayList<ACTION> actions = super.getQuickActions(context);
		actions.add(ACTION.SEND);
		return actions;
	}

	/**
	 * The Z in the pattern expects a numeric offset, for example "2013-05-01T10:20:30+0000". Each
	 * entry has its own, because entries are built on several threads at once.
	 */
	private SimpleDateFormat SKYDRIVE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);


	// The id follows the last "?id=" of the path; paths without one point to the root.
	public static String getId(String path) {
		// The trailing "/" is removed first so folder paths also yield their id. For example,
		// "a/b?id=X/" becomes "a/b?id=X", and the 4-character "?id=" marker leaves "X", which the
		// path holds encoded and is decoded back.
		String _path = path;
		if (_path.endsWith("/")) {
			_path = _path.substring(0, _path.length() - 1);
		}
		final int idIndex = _path.lastIndexOf("?id=");
		return idIndex == -1 ? "me/skydrive" : MiscUtils
				.decodeURL(_path.substring(idIndex + 4));
	}
}
