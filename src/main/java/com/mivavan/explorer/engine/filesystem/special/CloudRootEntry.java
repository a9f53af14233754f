/*
 * Lists the cloud folder: first each saved profile whose protocol is not a network one, then fixed
 * sign-in entries for SugarSync, Yandex, Box and Dropbox. Saved profiles come from Profile.loadAll
 * and are shown through ProfileEntry. Each sign-in entry is a ScreenEntry whose screen reports
 * back to the activity under REQUEST_SIGN_IN.
 */
package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;
import android.content.Intent;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.ui.activity.authen.BasicAuthenticationActivity;
import com.mivavan.explorer.ui.activity.authen.BoxAuthenticationActivity;
import com.mivavan.explorer.ui.activity.authen.DropboxAuthenticationActivity;
import com.mivavan.explorerex.R;

import java.util.ArrayList;

/**
 * The saved cloud accounts, and one sign-in screen per service to add another.
 */
public class CloudRootEntry extends SpecialDirectoryEntry {
    /**
     * Positive, so ScreenEntry.open asks for a result. It differs from NetworkRootDirectory's
     * REQUEST_SCAN, 204.
     */
    public static final int REQUEST_SIGN_IN = 203;

    public CloudRootEntry(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return getContext().getString(R.string.cloud);
    }

    @Override
    public String getPath() {
        return "mivavan://cloud";
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) {
        ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
        for (Profile profile : Profile.loadAll(context)) {
            // Anything outside SMB, FTP, FTPS and SFTP counts as cloud here, FILE and OTHER
            // profiles included.
            if (!NetworkRootDirectory.isNetwork(profile.type)) {
                childs.add(new ProfileEntry(profile));
            }
        }
        for (ProtocolType type : new ProtocolType[]{ProtocolType.SUGARSYNC, ProtocolType.YANDEX}) {
            // SugarSync and Yandex share one screen, and the protocol's ordinal goes with the
            // intent as an extra.
            Intent intent = new Intent(context, BasicAuthenticationActivity.class)
                    .putExtra("com.mivavan.filemanager/protocol", type.getType());
            // YANDEX takes the yandex label, and the other type in the array takes the sugarsync
            // one.
            childs.add(new ScreenEntry(context.getString(type == ProtocolType.YANDEX ? R.string.yandex
                    : R.string.sugarsync), intent, REQUEST_SIGN_IN));
        }
        childs.add(new ScreenEntry(context.getString(R.string.box),
                new Intent(context, BoxAuthenticationActivity.class), REQUEST_SIGN_IN));
        childs.add(new ScreenEntry(context.getString(R.string.dropbox),
                new Intent(context, DropboxAuthenticationActivity.class), REQUEST_SIGN_IN));
        return childs;
    }
}
