/*
 * Shows one image file. The view is a bare ImageView, and once the activity exists readFile gets a
 * reader that decodes the stream and a show step that sets the drawable. decode is the hook
 * subclasses replace, as GifViewFragment does for animation. A drawable that is Animatable is
 * started when shown.
 */
package com.mivavan.explorer.ui.fragment.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture, read in the background.
 */
public class ImageViewFragment extends ViewerFragment {
    /**
     * Protected so that subclasses can reach the view.
     */
    protected ImageView mImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImage = new ImageView(inflater.getContext());
        return mImage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readFile(new FileReader<Drawable>() {
            @Override
            public Drawable read(InputStream stream) throws IOException {
                // Delegates to decode, so an override changes how the picture is read without
                // touching how it is loaded or shown.
                return decode(stream);
            }

            @Override
            public void show(Drawable drawable) {
                mImage.setImageDrawable(drawable);
                // A still bitmap is not Animatable, so only animated drawables are started.
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
        });
    }

    /**
     * A stream that holds no picture throws.
     */
    protected Drawable decode(InputStream stream) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        // BitmapFactory gives null for data it cannot decode; throwing turns that into a read
        // failure.
        if (bitmap == null) {
            throw new IOException("Not a picture");
        }
        return new BitmapDrawable(getResources(), bitmap);
    }
}
