/*
 * Replaces ImageViewFragment's bitmap decoding with ImageDecoder, which gives an animated drawable
 * for an animated GIF that the parent's show step then starts as an Animatable.
 */
package com.mivavan.explorer.ui.fragment.viewer;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;

import com.mivavan.explorer.util.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Shows a GIF with its animation running.
 */
public class GifViewFragment extends ImageViewFragment {
    @Override
    protected Drawable decode(InputStream stream) throws IOException {
        // The whole stream is read into memory first, because the source is built from a
        // ByteBuffer.
        return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(MiscUtils.readAll(stream))));
    }
}
