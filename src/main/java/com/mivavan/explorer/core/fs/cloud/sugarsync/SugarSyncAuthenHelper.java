/*
 * Keeps a refresh token and the access token obtained from it; initSyncronyous requests a new
 * access token on first use or once the current one reports it has expired.
 */
package com.mivavan.explorer.core.fs.cloud.sugarsync;

import java.io.IOException;

class SugarSyncAuthenHelper {
	boolean isConnected = false;
	String mRefreshToken = null;
	SugarSyncAPI.AccessToken mToken = null;

	public SugarSyncAuthenHelper(String refreshToken) {		
		mRefreshToken = refreshToken;
	}

	public void initSyncronyous() throws IOException {
		if (!isConnected || mToken.isExpired()) {
			mToken = SugarSyncAPI.requestAccessToken(mRefreshToken);
			isConnected = true;
		}
		if (!isConnected)
			throw new IOException("Authentication failed");
	}
}
