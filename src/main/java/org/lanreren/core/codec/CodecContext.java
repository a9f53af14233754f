package org.lanreren.core.codec;

import android.content.ContentResolver;

/**
 * Opens the documents of one format.
 */
public interface CodecContext {
    CodecDocument openDocument(String fileName);

    void setContentResolver(ContentResolver contentResolver);

    void recycle();
}
