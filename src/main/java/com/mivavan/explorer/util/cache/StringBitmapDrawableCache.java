/*
 * Keeps FastBitmapDrawable objects by string key in an LRU cache whose limit counts bitmap bytes.
 * instance sizes that limit to one eighth of the app's memory class.
 */
package com.mivavan.explorer.util.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.mivavan.explorer.util.drawable.FastBitmapDrawable;

public class StringBitmapDrawableCache extends LruCache<String, FastBitmapDrawable> {

    public static StringBitmapDrawableCache instance(Context context) {
        int memClass = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes; for 64 this gives 64 × 1048576 / 8 = 8388608 bytes.
        int cacheSize = 1024 * 1024 * memClass / 8;
        return new StringBitmapDrawableCache(cacheSize);
    }

    public StringBitmapDrawableCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, FastBitmapDrawable bitmapDrawable) {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
