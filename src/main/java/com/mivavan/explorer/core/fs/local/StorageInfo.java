package com.mivavan.explorer.core.fs.local;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;

/**
 * A storage of the device: the internal shared storage, each removable card, and the root of the
 * file system.
 */
public class StorageInfo {
    public enum Type {
        INTERNAL, EXTERNAL, ROOT
    }

    public final String path;
    public final Type type;

    StorageInfo(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Only a folder that can be read is shown.
     */
    public boolean isValid() {
        File file = new File(path);
        return file.isDirectory() && file.canRead();
    }

    public static ArrayList<StorageInfo> getStorages(Context context) {
        ArrayList<StorageInfo> storages = new ArrayList<StorageInfo>();
        storages.add(new StorageInfo(Environment.getExternalStorageDirectory().getAbsolutePath(), Type.INTERNAL));
        // The first app folder lies on the internal storage; the others are on the cards, below
        // each card's Android/data folder.
        File[] appDirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < appDirs.length; i++) {
            if (appDirs[i] != null) {
                String dir = appDirs[i].getAbsolutePath();
                int pos = dir.indexOf("/Android/data/");
                storages.add(new StorageInfo(pos == -1 ? dir : dir.substring(0, pos), Type.EXTERNAL));
            }
        }
        storages.add(new StorageInfo(File.separator, Type.ROOT));
        return storages;
    }

    /**
     * {total, free} bytes of the system partition.
     */
    public static long[] getSystemSpaceStat() {
        return getUsageStat(Environment.getRootDirectory().getAbsolutePath());
    }

    /**
     * {total, free} bytes of the storage that holds the path.
     */
    public static long[] getUsageStat(String path) {
        StatFs stat = new StatFs(path);
        return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
    }
}
