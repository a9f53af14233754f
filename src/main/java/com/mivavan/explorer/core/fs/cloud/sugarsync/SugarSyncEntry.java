/*
 * Represents one remote folder or file built from the service's XML listings. getChilds first has
 * the shared helper ensure a valid access token, then fetches the folder's contents and parses
 * each collection or file element into a child through the static factories, linking each child
 * back to this entry as its parent. Thumbnails go through a per-user cache keyed by the entry id.
 * Delete, rename and folder creation forward to the API with the shared helper's token.
 */
package com.mivavan.explorer.core.fs.cloud.sugarsync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.mivavan.explorer.core.FILETYPE;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.cache.RemoteCacheManager;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.CloudEntry;
import com.mivavan.explorer.util.CacheUtils;
import com.mivavan.explorer.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SugarSyncEntry extends CloudEntry {

	/**
	 * Remote identifier taken from a ref or dsid element; it is copied into mPath and is also the
	 * thumbnail cache key.
	 */
	String mId;
	/**
	 * Shared with the entry that listed this one, so a token refresh by any of them serves all.
	 */
	SugarSyncAuthenHelper mAuthen;
	/**
	 * Set by getChilds on each child it creates; entries made by the root or by createFolder(id,
	 * ...) keep null, so their getParent returns null.
	 */
	SugarSyncEntry mParent;

	/**
	 * Builds a folder from a known id without any network call; the id is used unchanged as the
	 * path.
	 */
	static SugarSyncEntry createFolder(String id, String name,
			SugarSyncAuthenHelper authen) {
		SugarSyncEntry e = new SugarSyncEntry();
		e.mName = name;
		e.mId = id;
		e.mAuthen = authen;
		e.mBasicType = FILETYPE.DIRECTORY;
		e.mFileType = FILETYPE.DIRECTORY;
		e.mPath = e.mId;

		return e;
	}

	/**
	 * Reads one collection element and leaves the parser on its end tag, skipping unknown child
	 * elements. If no ref element appears, mId and mPath stay null.
	 */
	static SugarSyncEntry createFolder(XmlPullParser parser,
			SugarSyncAuthenHelper authen) throws XmlPullParserException,
			IOException {
		SugarSyncEntry e = new SugarSyncEntry();
		parser.require(XmlPullParser.START_TAG, null, "collection");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("displayName")) {
				parser.require(XmlPullParser.START_TAG, null, "displayName");
				e.mName = XmlUtils.readText(parser);
				parser.require(XmlPullParser.END_TAG, null, "displayName");
			} else if (name.equals("ref")) {
				parser.require(XmlPullParser.START_TAG, null, "ref");
				e.mId = XmlUtils.readText(parser);
				// keep only the last segment of the reference URL as id
				e.mId = e.mId.substring(e.mId.lastIndexOf("/") + 1);

				parser.require(XmlPullParser.END_TAG, null, "ref");
			} else {
				XmlUtils.skip(parser);
			}
		}
		e.mAuthen = authen;
		e.mBasicType = FILETYPE.DIRECTORY;
		e.mFileType = FILETYPE.DIRECTORY;
		e.mPath = e.mId;

		return e;
	}

	/**
	 * Reads one file element the same way. Both dsid and ref write mId, so whichever comes later
	 * in the XML wins: a dsid such as /a/b becomes :a:b, while a ref such as .../file/abc becomes
	 * abc.
	 */
	static SugarSyncEntry createFile(XmlPullParser parser,
			SugarSyncAuthenHelper authen) throws XmlPullParserException,
			IOException, ParseException {
		SugarSyncEntry e = new SugarSyncEntry();
		parser.require(XmlPullParser.START_TAG, null, "file");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("displayName")) {
				parser.require(XmlPullParser.START_TAG, null, "displayName");
				e.mName = XmlUtils.readText(parser);
				parser.require(XmlPullParser.END_TAG, null, "displayName");
			} else if (name.equals("dsid")) {
				parser.require(XmlPullParser.START_TAG, null, "dsid");
				e.mId = XmlUtils.readText(parser);
				e.mId = e.mId.replace('/', ':');
				parser.require(XmlPullParser.END_TAG, null, "dsid");
			} else if (name.equals("ref")) {
				parser.require(XmlPullParser.START_TAG, null, "ref");
				e.mId = XmlUtils.readText(parser);
				e.mId = e.mId.substring(e.mId.lastIndexOf("/") + 1);

				parser.require(XmlPullParser.END_TAG, null, "ref");
			} else if (name.equals("size")) {
				parser.require(XmlPullParser.START_TAG, null, "size");
				// A non-numeric size throws NumberFormatException, which getChilds rethrows as an
				// IOException.
				e.mSize = Long.parseLong(XmlUtils.readText(parser));
				parser.require(XmlPullParser.END_TAG, null, "size");
			} else if (name.equals("lastModified")) {
				parser.require(XmlPullParser.START_TAG, null, "lastModified");
				// Parsed with the API's shared date format; text that does not match throws
				// ParseException.
				e.mModifiedTimeL = SugarSyncAPI.FORMAT.parse(
						XmlUtils.readText(parser)).getTime();
				parser.require(XmlPullParser.END_TAG, null, "lastModified");
			} else {
				XmlUtils.skip(parser);
			}
		}
		e.mAuthen = authen;
		e.mBasicType = FILETYPE.FILE;
		// The detailed type is worked out only after every field has been read, because it is
		// derived from the whole entry.
		e.mFileType = FILETYPE.getType(e);
		e.mPermission = "-rw";
		e.mPath = e.mId;

		return e;
	}

	private SugarSyncEntry() {
	}

	public ProtocolType getProtocolType() {
		return ProtocolType.SUGARSYNC;
	}

	@Override
	public ExplorerEntry getParent(Context context) throws IOException {
		return mParent;
	}

	@Override
	public ArrayList<ExplorerEntry> getChilds(Context context)
			throws IOException {
		// Refreshes the token if needed before the request, so the token read on the next line is
		// current.
		mAuthen.initSyncronyous();
		HttpResponse reponse = SugarSyncAPI.getFolderContent(mAuthen.mToken,
				this);

		ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect it from the stream; nextTag then moves to the
			// root element, which must be collectionContents.
			parser.setInput(reponse.getEntity().getContent(), null);
			parser.nextTag();

			parser.require(XmlPullParser.START_TAG, null, "collectionContents");
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("collection")) {
					// Folders and files listed here both link back to this entry.
					SugarSyncEntry folder = createFolder(parser, mAuthen);
					folder.mParent = this;
					childs.add(folder);
				} else if (parser.getName().equals("file")) {
					SugarSyncEntry e = createFile(parser, mAuthen);
					e.mParent = this;
					childs.add(e);
				} else {
					XmlUtils.skip(parser);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
		return childs;
	}

	@Override
	public Bitmap getThumb(Context context) throws IOException {
		byte[] data = null;
		
		// With no cache manager nothing is fetched and null is returned.
		RemoteCacheManager manager = RemoteCacheManager.getInstance(context);
		if (manager != null) {
			// The cache is looked up by user and entry id with a fixed variant of 0. On a miss,
			// the thumbnail is downloaded, written to a new cache file and registered under the
			// same key.
			File cache = manager.getCache(mAuthen.mToken.getUser(), mId, "0");
			if (cache != null) {
				data = CacheUtils.toByteArray(new FileInputStream(cache));
			} else {
				HttpResponse reponse = SugarSyncAPI.getImageThumb(mAuthen.mToken, this);
		    	data = CacheUtils.toByteArray(reponse.getEntity().getContent());
		    	cache = CacheUtils.saveData(context, data);	    	
		    	manager.saveCache(mAuthen.mToken.getUser(), mId, "0", cache.getPath());
			}
		}
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
	}

	@Override
	public void delete() throws IOException {
		SugarSyncAPI.delete(mAuthen.mToken, this);
	}

	@Override
	public void renameTo(String newName) throws IOException {
		SugarSyncAPI.rename(mAuthen.mToken, this, newName);
	}

	@Override
	public ExplorerEntry createNewDirectory(Context context, String newName) throws IOException {
		// Only folders may create subfolders; the new folder entry comes back from the API call.
		if (!isDirectory())
			throw new UnsupportedOperationException();
		return SugarSyncAPI.createFolder(mAuthen.mToken, this, newName);
	}

	@Override
	public boolean isThumbable() {
		// Thumbnails are offered only for files whose detected type is an image.
		return isFile() && mFileType == FILETYPE.IMAGE;
	}

}
