/*
 * Asks the system media scanner to index files under external storage, and trims path lists.
 * addPath queues paths, performScan opens the MediaScannerConnection, and onMediaScannerConnected
 * submits each queued path. onScanCompleted counts replies so the connection can close, so paths
 * must be queued before performScan. minimize is a separate static helper that drops any path
 * already covered by a directory in the same list.
 */
package com.mivavan.explorer.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MediaStoreScanScanner extends ContextWrapper implements
        MediaScannerConnection.MediaScannerConnectionClient {
    /**
     * Read once, when the class loads.
     */
    public static final String SDCARD = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    private MediaScannerConnection mConnection;
    private ArrayList<String> mPaths;
    private int mScanned;

    public static void scan(Context context, String path) {
        new MediaStoreScanScanner(context).addPath(path).performScan();
    }

    public static void scan(Context context, String path, String name) {
        new MediaStoreScanScanner(context).addPath(path, name).performScan();
    }

    public MediaStoreScanScanner(Context context) {
        super(context);
        mConnection = new MediaScannerConnection(this, this);
        mPaths = new ArrayList<String>();
    }

    public MediaStoreScanScanner addPath(String path) {
        // Only existing regular files under SDCARD are queued; directories and other paths are
        // dropped without notice.
        if (!TextUtils.isEmpty(path) && isOnSDCard(path)
                && new File(path).exists() && new File(path).isFile()) {
            mPaths.add(path);
        }

        return this;
    }

    public MediaStoreScanScanner addPath(String parent, String name) {
        return addPath(new StringBuilder(String.valueOf(parent)).append(File.separatorChar)
                .append(name).toString());
    }

    public void performScan() {
        // With nothing queued, no connection is opened, so onScanCompleted never runs.
        if (mPaths.isEmpty()) {
            return;
        }

        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        for (String path : mPaths) {
            mConnection.scanFile(path, null);
        }
    }

    /**
     * The connection is closed once every queued path is scanned.
     */
    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        // Synchronized so concurrent completion callbacks cannot lose an increment of mScanned.
        if (++mScanned == mPaths.size()) {
            mConnection.disconnect();
        }
    }

    /**
     * Directories get a trailing slash, and the list is sorted by length so every possible parent
     * comes before its children. Walking backwards then removes each path that starts with an
     * earlier directory. For /sdcard/a/, /sdcard/c.mp3 and /sdcard/a/b.mp3, this removes
     * /sdcard/a/b.mp3. The slash keeps /sdcard/ab.mp3 from matching /sdcard/a, and a repeated
     * directory keeps only its first copy.
     */
    public static ArrayList<String> minimize(ArrayList<String> src) {

        ArrayList<String> dest = new ArrayList<String>();
        for (String path : src) {
            dest.add(correct(path));
        }

        dest = sortLength(dest);

        for (int i = dest.size() - 1; i >= 0; i--) {
            String s = dest.get(i);

            boolean skip = false;
            for (int j = i - 1; j >= 0; j--) {
                String ss = dest.get(j);

                if (isDirectory(ss)) {
                    if (s.startsWith(ss)) {
                        skip = true;
                        break;
                    }
                }
            }
            if (skip) {
                dest.remove(i);
            }
        }
        return dest;
    }

    private static String correct(String path) {
        if (new File(path).isDirectory() && lastChar(path) != '/') {
            return new StringBuilder(path).append('/').toString();
        }

        return path;
    }

    private static ArrayList<String> sortLength(ArrayList<String> list) {
        Collections.sort(list, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return lhs.length() - rhs.length();
            }
        });

        return list;
    }

    private static boolean isDirectory(String path) {
        return (lastChar(path) == File.separatorChar);
    }

    private static char lastChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return '\0';
        }

        return str.charAt(str.length() - 1);
    }

    public static boolean isOnSDCard(String path) {
        return !TextUtils.isEmpty(path)
                && path.charAt(0) == File.separatorChar
                && path.startsWith(SDCARD);

    }
}
