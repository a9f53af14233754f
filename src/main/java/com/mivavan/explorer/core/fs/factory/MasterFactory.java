package com.mivavan.explorer.core.fs.factory;

import android.content.Context;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;

import java.io.IOException;

/**
 * Makes the entry for a path of any protocol. This build has only the local file system.
 */
public class MasterFactory {
    private static final MasterFactory INSTANCE = new MasterFactory();

    public static MasterFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The user and password are for remote protocols. A local path may come as a file:// URL.
     */
    public ExplorerEntry createEntry(Context context, ProtocolType protocol, String path, String user,
                                     String password) throws IOException {
        if (protocol != ProtocolType.FILE) {
            throw new IOException("No file system for " + protocol);
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new LocalEntry(path);
    }
}
