/*
 * Lists the network folder: the saved profiles whose protocol is SMB, FTP, FTPS or SFTP, then one
 * entry that opens the scan screen. CloudRootEntry splits profiles with the same isNetwork test,
 * so each saved profile lands in exactly one of the two folders.
 */
package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;
import android.content.Intent;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.ui.activity.QueryDomainActivity;
import com.mivavan.explorerex.R;

import java.util.ArrayList;

/**
 * The saved network places, and the network scan that finds more.
 */
public class NetworkRootDirectory extends SpecialDirectoryEntry {
    /**
     * Positive, so the scan's result comes back to the activity. It differs from REQUEST_SIGN_IN,
     * 203.
     */
    public static final int REQUEST_SCAN = 204;

    public NetworkRootDirectory(Context context) {
        super(context);
    }

    static boolean isNetwork(ProtocolType type) {
        return type == ProtocolType.SMB || type == ProtocolType.FTP || type == ProtocolType.FTPS
                || type == ProtocolType.SFTP;
    }

    @Override
    public String getName() {
        return getContext().getString(R.string.network);
    }

    @Override
    public String getPath() {
        return "mivavan://network";
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) {
        ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
        // Saved order is kept, and the scan entry always comes last.
        for (Profile profile : Profile.loadAll(context)) {
            if (isNetwork(profile.type)) {
                childs.add(new ProfileEntry(profile));
            }
        }
        childs.add(new ScreenEntry(context.getString(R.string.scan_network),
                new Intent(context, QueryDomainActivity.class), REQUEST_SCAN));
        return childs;
    }
}
