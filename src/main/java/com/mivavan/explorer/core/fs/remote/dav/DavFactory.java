/*
 * Factory for the WebDAV protocol. It wraps a path in a DavFileEntry, ignoring the name and
 * attribute arguments, and it returns null instead of a playable. It hands copies to a DavThread.
 * canCopy accepts a transfer only when both ends are WebDAV, or when one end is WebDAV and the
 * other is a local FILE.
 */
package com.mivavan.explorer.core.fs.remote.dav;

import android.content.Context;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.factory.FactoryImpl;
import com.mivavan.explorer.core.fs.service.CopyingThread;
import com.mivavan.explorer.core.playable.Playable;

import java.io.IOException;

public class DavFactory extends FactoryImpl {

    @Override
    public ExplorerEntry createEntry(Context context, String path, String longname, String attr)
            throws IOException {
        return new DavFileEntry(path);
    }

    @Override
    public Playable createPlayable(Context context, String path, String uri, String mime) {
        return null;
    }

    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.WEBDAV;
    }

    @Override
    public boolean canCopy(Context context, ExplorerEntry srcFile, ExplorerEntry dstFile) {
        ProtocolType pFrom = srcFile.getProtocolType();
        ProtocolType pTo = dstFile.getProtocolType();

        // So WEBDAV to WEBDAV, WEBDAV to FILE and FILE to WEBDAV return true; FILE to FILE, or any
        // pair involving another protocol, returns false.
        return (pFrom == pTo && pFrom == ProtocolType.WEBDAV)
                || (pFrom == ProtocolType.WEBDAV && pTo == ProtocolType.FILE)
                || (pFrom == ProtocolType.FILE && pTo == ProtocolType.WEBDAV);
    }

    @Override
    public CopyingThread createThread(Context context) {
        return new DavThread(context);
    }

}
