/*
 * Shows a saved profile as a folder named after the profile. Its path is built from the protocol
 * scheme, the optional user and the host. Listing it asks MasterFactory for the entry at that path
 * and returns that entry's children, so each listing makes a new entry.
 */
package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.factory.MasterFactory;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.util.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A saved network place or cloud account. Its children are those of the place's root, which the
 * factory of its protocol makes.
 */
public class ProfileEntry extends ExplorerEntry {
    private final Profile mProfile;

    public ProfileEntry(Profile profile) {
        mProfile = profile;
    }

    @Override
    public String getName() {
        return mProfile.name;
    }

    @Override
    public String getPath() {
        String user = mProfile.user == null || mProfile.user.isEmpty() ? "" : MiscUtils.encodeURL(mProfile.user) + "@";
        // Locale.US keeps the scheme spelled as the enum name in lower case under any device
        // locale, so SFTP gives sftp.
        return mProfile.type.name().toLowerCase(Locale.US) + "://" + user + MiscUtils.encodeURL(mProfile.host) + "/";
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) throws IOException {
        // The password goes only to the factory, never into the path. An IOException from the
        // factory, such as for a protocol it has no file system for, reaches the caller.
        return MasterFactory.getInstance().createEntry(context, mProfile.type, getPath(), mProfile.user,
                mProfile.password).getChilds(context);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        throw new IOException(getPath() + " is a folder");
    }
}
