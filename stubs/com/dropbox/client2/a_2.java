// Stand-in for the Dropbox SDK's API class, under the name the code uses: it reads the account
// that the session (com.dropbox.client2.android.a_2, also a stand-in) signed in.
package com.dropbox.client2;

import java.io.IOException;

public class a_2 {
    private final com.dropbox.client2.android.a_2 mSession;

    public a_2(com.dropbox.client2.android.a_2 session) {
        mSession = session;
    }

    public com.dropbox.client2.android.a_2 getSession() {
        return mSession;
    }

    public Account accountInfo() throws IOException {
        String name = mSession.getAccountName();
        if (name == null) {
            throw new IOException("No Dropbox account is signed in");
        }
        return new Account(name);
    }

    public static class Account {
        public final String displayName;

        Account(String displayName) {
            this.displayName = displayName;
        }
    }
}
