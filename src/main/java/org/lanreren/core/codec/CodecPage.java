package org.lanreren.core.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface CodecPage {
    int getWidth();

    int getHeight();

    /**
     * The part of the page inside pageSliceBounds, given as fractions of the page (0..1).
     */
    Bitmap renderBitmap(int width, int height, RectF pageSliceBounds);

    void recycle();

    void waitForDecode();

    boolean isDecoding();
}
