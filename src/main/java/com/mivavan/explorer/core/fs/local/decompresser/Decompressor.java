/*
 * Abstract archive handler: subclasses list the entries inside an archive and extract an archive
 * into a destination entry.
 */
package com.mivavan.explorer.core.fs.local.decompresser;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.util.ArrayList;

public abstract class Decompressor {
    public abstract ArrayList<ExplorerEntry> getChild(ExplorerEntry archive);

    public abstract void extract(ExplorerEntry archive, ExplorerEntry destination);
}
