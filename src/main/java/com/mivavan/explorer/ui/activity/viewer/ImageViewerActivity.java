/*
 * Shows an image file: getViewer returns GifViewFragment when the extension is "gif" in any case,
 * so "PIC.GIF" qualifies, and returns ImageViewFragment for every other file, including a null
 * one.
 */
package com.mivavan.explorer.ui.activity.viewer;

import android.graphics.Color;
import android.os.Bundle;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.ui.fragment.viewer.GifViewFragment;
import com.mivavan.explorer.ui.fragment.viewer.ImageViewFragment;
import com.mivavan.explorer.ui.fragment.viewer.ViewerFragment;
import com.mivavan.explorerex.R;

import java.util.Locale;

public class ImageViewerActivity extends BaseViewerActivity {
    @Override
    protected ViewerFragment getViewer(ExplorerEntry file) {
        if (file != null && "gif".equals(file.getExtension().toLowerCase(Locale.US)))
            return new GifViewFragment();
        else
            return new ImageViewFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which sets the layout that holds this view.
        findViewById(R.id.layout_viewer_main).setBackgroundColor(Color.BLACK);
    }
}
