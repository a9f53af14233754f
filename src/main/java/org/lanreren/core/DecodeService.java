package org.lanreren.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Opens a document and renders its pages in the background.
 */
public interface DecodeService {
    void setContentResolver(ContentResolver contentResolver);

    void open(Uri fileUri);

    int getPageCount();

    /**
     * Renders the whole page at the given width; the callback gets the bitmap on a background
     * thread.
     */
    void decodePage(int pageNumber, int width, DecodeCallback callback);

    void recycle();

    interface DecodeCallback {
        void decodeComplete(Bitmap bitmap);
    }
}
