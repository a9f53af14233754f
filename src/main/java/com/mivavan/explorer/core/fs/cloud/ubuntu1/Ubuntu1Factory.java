/*
 * Connects the Ubuntu One protocol to the explorer's factory scheme. It turns a path that carries
 * credentials into a root entry with its own API client. It also decides which copies involving
 * Ubuntu One are allowed: either direction between Ubuntu One and local files, or within Ubuntu
 * One when both paths name the same account.
 */
package com.mivavan.explorer.core.fs.cloud.ubuntu1;

import android.content.Context;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.factory.FactoryImpl;
import com.mivavan.explorer.core.fs.service.CopyingThread;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.PathHelper;

import java.io.IOException;

public class Ubuntu1Factory extends FactoryImpl {

    @Override
    public ExplorerEntry createEntry(Context context, String path, String title, String passedFilter)
            throws IOException {
        // authen info has the form "account:encoded(token:secret)"
        String authen = PathHelper.getAuthenInfo(path);
        // Each level splits at its first colon. For example, if authen is "bob:X" and X decodes to
        // "t1:s1", then the account is bob, the token is t1 and the secret is s1.
        int p = authen.indexOf(':');
        String account = authen.substring(0, p);
        String tokens = MiscUtils.decodeURL(authen.substring(p + 1));
        p = tokens.indexOf(':');
        String token = tokens.substring(0, p);
        String secret = tokens.substring(p + 1);

        return new Ubuntu1RootEntry(new Ubuntu1API(account, token, secret));
    }

    @Override
    public CopyingThread createThread(Context context) {
        return null;
    }

    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.UBUNTU1;
    }

    @Override
    public boolean canCopy(Context context, ExplorerEntry src, ExplorerEntry dest) {
        ProtocolType r_protocol = src.getProtocolType();
        ProtocolType w_protocol = dest.getProtocolType();

        // Both sides on Ubuntu One go to the account check. Otherwise one side must be UBUNTU1 and
        // the other FILE, and any other pair is refused.
        return r_protocol == w_protocol && r_protocol == ProtocolType.UBUNTU1
                ? checkAccount(src.getPath(), dest.getPath()) : (r_protocol == ProtocolType.UBUNTU1
                && w_protocol == ProtocolType.FILE || r_protocol == ProtocolType.FILE 
                && w_protocol == ProtocolType.UBUNTU1);
    }

    /**
     * Compares the text before the first '@' in each path, so "bob@…" matches "bob@…" but not
     * "ann@…".
     */
    private boolean checkAccount(String r_url, String w_url) {
        String r_account = r_url.substring(0, r_url.indexOf('@'));
        String w_account = w_url.substring(0, w_url.indexOf('@'));

        return r_account.equals(w_account);
    }
}
