/*
 * Codec entry point that opens a file path as a single-bitmap document; the content resolver and
 * recycle hooks do nothing.
 */
package org.lanreren.bitmapdroid.codec;

import android.content.ContentResolver;

import org.lanreren.core.codec.CodecContext;
import org.lanreren.core.codec.CodecDocument;

public class BitmapContext implements CodecContext {

    @Override
    public CodecDocument openDocument(String fileName) {
        // The empty password is ignored by BitmapDocument.openDocument.
        return BitmapDocument.openDocument(fileName,"");
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
    }

    @Override
    public synchronized void recycle() {
    }
}
