// Stand-in for the Dropbox SDK's Android session, under the name the code uses. The sign-in service
// is not rebuilt: starting a sign-in counts as the user's approval, and the account signed in is the
// one named by the system property dropbox.account.
package com.dropbox.client2.android;

import android.content.Context;

import java.util.UUID;

public class a_2 {
    private final String mAppKey;
    private boolean mStarted;
    private String mAccessToken;

    public a_2(String appKey, String accessType) {
        mAppKey = appKey;
    }

    /** Starts the sign-in. */
    public void a(Context context) {
        mStarted = true;
    }

    /** Whether the sign-in went through. */
    public boolean a() {
        return mStarted;
    }

    /** Finishes the sign-in: the session gets its access token. */
    public void b() {
        if (!mStarted) {
            throw new IllegalStateException("No sign-in was started for " + mAppKey);
        }
        mAccessToken = UUID.randomUUID().toString();
    }

    /** The signed-in account's name; null before the sign-in is finished. */
    public String getAccountName() {
        return mAccessToken == null ? null : System.getProperty("dropbox.account");
    }
}
