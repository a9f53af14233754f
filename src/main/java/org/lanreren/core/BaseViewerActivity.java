/*
 * Lays out every page of the document in a vertical scroll, rendered by the DecodeService that a
 * subclass creates. onCreate opens the Intent's data, adds one ImageView per page and asks for
 * each page at the screen's width. Each bitmap arrives off the main thread and is posted back to
 * its own view. onDestroy recycles the service.
 */
package org.lanreren.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Shows the document named by the Intent's data, its pages one below the other at the screen's
 * width.
 */
public abstract class BaseViewerActivity extends Activity {
    private DecodeService mDecodeService;
    private LinearLayout mPages;

    protected abstract DecodeService createDecodeService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPages = new LinearLayout(this);
        mPages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mPages);
        setContentView(scroll);

        mDecodeService = createDecodeService();
        mDecodeService.setContentResolver(getContentResolver());
        mDecodeService.open(getIntent().getData());
        int width = getResources().getDisplayMetrics().widthPixels;
        // All views are added before any bitmap arrives, so the pages keep their order however the
        // renders finish.
        for (int i = 0; i < mDecodeService.getPageCount(); i++) {
            final ImageView page = new ImageView(this);
            // The view's height then follows the bitmap's proportions at full width.
            page.setAdjustViewBounds(true);
            mPages.addView(page);
            mDecodeService.decodePage(i, width, new DecodeService.DecodeCallback() {
                @Override
                public void decodeComplete(final Bitmap bitmap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        mDecodeService.recycle();
        super.onDestroy();
    }
}
