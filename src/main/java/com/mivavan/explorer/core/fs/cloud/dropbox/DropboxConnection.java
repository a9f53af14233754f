package com.mivavan.explorer.core.fs.cloud.dropbox;

/**
 * The app's registration with Dropbox.
 */
public class DropboxConnection {
    static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";

    /** The app sees the user's whole Dropbox. */
    public static final String ACCESS_TYPE = "dropbox";

    public static String getAppKey() {
        return APP_KEY;
    }
}
