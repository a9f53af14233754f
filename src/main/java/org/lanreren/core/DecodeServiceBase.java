/*
 * Implements DecodeService over a CodecContext: open asks the codec for the document at the URI's
 * path, and each decodePage queues a job on one background thread, so pages render one at a time
 * in the order asked. recycle stops that queue, then frees the document and the codec context.
 */
package org.lanreren.core;

import android.content.ContentResolver;
import android.graphics.RectF;
import android.net.Uri;

import org.lanreren.core.codec.CodecContext;
import org.lanreren.core.codec.CodecDocument;
import org.lanreren.core.codec.CodecPage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Renders the pages of a document of the codec's format, one page at a time on its own thread.
 */
public class DecodeServiceBase implements DecodeService {
    private final CodecContext mCodecContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private CodecDocument mDocument;

    public DecodeServiceBase(CodecContext codecContext) {
        mCodecContext = codecContext;
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
        mCodecContext.setContentResolver(contentResolver);
    }

    @Override
    public void open(Uri fileUri) {
        mDocument = mCodecContext.openDocument(fileUri.getPath());
    }

    @Override
    public int getPageCount() {
        return mDocument.getPageCount();
    }

    /**
     * The height keeps the page's proportions.
     */
    @Override
    public void decodePage(final int pageNumber, final int width, final DecodeCallback callback) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                CodecPage page = mDocument.getPage(pageNumber);
                page.waitForDecode();
                // For width 1080 and a 600 by 800 page, 1080 * 800 / 600 gives 1440; a page of
                // width 0 yields a null bitmap instead of dividing by zero.
                int height = page.getWidth() == 0 ? 0 : width * page.getHeight() / page.getWidth();
                callback.decodeComplete(page.getWidth() == 0 ? null
                        : page.renderBitmap(width, height, new RectF(0, 0, 1, 1)));
            }
        });
    }

    @Override
    public void recycle() {
        // Queued jobs are dropped before the document they would read is freed.
        mExecutor.shutdownNow();
        if (mDocument != null) {
            mDocument.recycle();
        }
        mCodecContext.recycle();
    }
}
