/*
 * Serves as the top of a SugarSync tree. It has no parent and a fixed name, and it lists the
 * account's workspaces as folder entries using the shared helper. It rejects thumbnail, delete,
 * rename and folder creation requests.
 */
package com.mivavan.explorer.core.fs.cloud.sugarsync;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Xml;

import com.mivavan.explorer.core.FILETYPE;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.CloudEntry;
import com.mivavan.explorer.util.XmlUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;

class SugarSyncRoot extends CloudEntry {

	/**
	 * Passed to every listed workspace, so all of them reuse the token this root obtains.
	 */
	final SugarSyncAuthenHelper mAuthen;

	SugarSyncRoot(SugarSyncAuthenHelper authen) {
		mAuthen = authen;
		mBasicType = FILETYPE.DIRECTORY;
		mFileType = FILETYPE.DIRECTORY;
	}

	@Override
	public ProtocolType getProtocolType() {
		return ProtocolType.SUGARSYNC;
	}

	@Override
	public String getName() {
		return "Sugarsync";
	}

	@Override
	public ExplorerEntry getParent(Context context) {
		return null;
	}

	@Override
	public ArrayList<ExplorerEntry> getChilds(Context context)
			throws IOException {
		// Must run before mToken is read, because mToken is null until the first request.
		mAuthen.initSyncronyous();

		HttpResponse reponse = SugarSyncAPI.getWorkspaces(mAuthen.mToken);

		ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(reponse.getEntity().getContent(), null);
			parser.nextTag();

			// The workspace listing has the same collectionContents root as a folder listing, but
			// only collection elements are kept; files and any other elements are skipped.
			parser.require(XmlPullParser.START_TAG, null, "collectionContents");
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("collection")) {
					// mParent is not set here, so a workspace's getParent returns null rather than
					// this root.
					childs.add(SugarSyncEntry.createFolder(parser, mAuthen));
				} else {
					XmlUtils.skip(parser);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse errors surface as an IOException that carries only the original message.
			throw new IOException(e.getMessage());
		}

		return childs;

	}

	@Override
	public Bitmap getThumb(Context context) throws IOException {

		throw new UnsupportedOperationException();
	}

	@Override
	public void delete() throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void renameTo(String newName) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public SugarSyncRoot createNewDirectory(Context context, String newName)
			throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isThumbable() {
		return false;
	}

}
