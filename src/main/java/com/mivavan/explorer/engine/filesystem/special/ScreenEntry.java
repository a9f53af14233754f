package com.mivavan.explorer.engine.filesystem.special;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * An entry that opens a screen, such as the network scan or a sign-in; the screen's result comes
 * back to the activity under the request code.
 */
public class ScreenEntry extends ExplorerEntry {
    private final String mName;
    private final Intent mIntent;
    private final int mRequestCode;

    /**
     * A negative request code asks for no result.
     */
    public ScreenEntry(String name, Intent intent, int requestCode) {
        mName = name;
        mIntent = intent;
        mRequestCode = requestCode;
    }

    public void open(Activity activity) {
        activity.startActivityForResult(mIntent, mRequestCode);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getPath() {
        return mIntent.toUri(0);
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) {
        return new ArrayList<ExplorerEntry>();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        throw new IOException(mName + " is a screen");
    }
}
