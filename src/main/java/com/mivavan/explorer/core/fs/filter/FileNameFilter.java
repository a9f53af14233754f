/*
 * Accepts entries whose name contains a given substring, matching case or ignoring it. The filter
 * text is kept as given, and actualKey is the form used for matching, lowercased with Locale.US
 * when case is ignored. Both setters recompute actualKey, so they can be called in either order.
 */
package com.mivavan.explorer.core.fs.filter;

import android.content.Context;

import com.mivavan.explorer.core.fs.ExplorerEntry;

import java.util.Locale;

public class FileNameFilter extends AbsFileFilter {

    private String key, actualKey;

    private boolean keySensitive;

    public FileNameFilter(Context context) {
        this(context, "", true);
    }

    public FileNameFilter(Context context, String filter, boolean keySensitive) {
        super(context);

        setFilter(filter);
        setKeySensitive(keySensitive);
    }

    public void setFilter(String filter) {
        key = filter;
        actualKey = !keySensitive ? filter.toLowerCase(Locale.US) : filter;
    }

    public String getFilter() {
        return key;
    }

    public void setKeySensitive(boolean enable) {
        keySensitive = enable;
        actualKey = keySensitive ? key : key.toLowerCase(Locale.US);
    }

    @Override
    public boolean isValid(ExplorerEntry file) {
        // Ignoring case, the key "JPG" matches "photo.jpg" because both sides are lowercased.
        return keySensitive ? file.getName().contains(actualKey) : file.getName().toLowerCase(Locale.US)
                .contains(actualKey);
    }
}
