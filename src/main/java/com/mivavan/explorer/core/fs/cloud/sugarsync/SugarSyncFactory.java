/*
 * Creates SugarSync roots from a path and decides which copies the SugarSync copy thread handles.
 * createEntry takes the password part of the path's authentication info, URL-decodes it and uses
 * it as the refresh token for a new root. canCopy allows copies between two SugarSync paths of the
 * same account, and between SugarSync and local files in either direction.
 */
package com.mivavan.explorer.core.fs.cloud.sugarsync;

import android.content.Context;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.factory.FactoryImpl;
import com.mivavan.explorer.core.fs.service.CopyingThread;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.PathHelper;

import java.io.IOException;

public class SugarSyncFactory extends FactoryImpl {

	@Override
	public ExplorerEntry createEntry(Context context, String path, String name, String extra) throws IOException {
		String refreshToken = PathHelper.getPassword(PathHelper.getAuthenInfo(path));
		SugarSyncAuthenHelper authen = new SugarSyncAuthenHelper(MiscUtils.decodeURL(refreshToken));
		return new SugarSyncRoot(authen);
	}
	
	@Override
	public ProtocolType getProtocol() {
		return ProtocolType.SUGARSYNC;
	}

	@Override
	public boolean canCopy(Context context, ExplorerEntry src, ExplorerEntry dest) {
		ProtocolType typeSrc = src.getProtocolType();
		ProtocolType typeDest = dest.getProtocolType();
		if (typeSrc == typeDest && typeSrc == ProtocolType.SUGARSYNC) {
			return checkAccount(src.getPath(), dest.getPath());
		}
			
		return (typeSrc == ProtocolType.SUGARSYNC && typeDest == ProtocolType.FILE)
				|| (typeSrc == ProtocolType.FILE && typeDest == ProtocolType.SUGARSYNC);
	}

	@Override
	public CopyingThread createThread(Context context) {
		return new SugarSyncThread(context);
	}

	/**
	 * Compares the text before the first '@' in each path, so tok@x and tok@y match. A path
	 * without '@' gives index -1, and substring then throws.
	 */
	private boolean checkAccount(String path1, String path2) {
		String authen1 = path1.substring(0, path1.indexOf('@'));
		String authen2 = path2.substring(0, path2.indexOf('@'));
		return authen1.equals(authen2);
	}
	
}
