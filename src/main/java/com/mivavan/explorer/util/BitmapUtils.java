/*
 * Bitmap scaling and memory-conscious decoding for explorer entries and plain file paths. The
 * resize methods compute one scale factor from the bitmap and a target box and scale with
 * createScaledBitmap. correctCreation then recycles the source, so callers must drop the input
 * once a different bitmap comes back. The decode methods first read only the image bounds, derive
 * a sample size through calculateInSampleSize, then decode again with it. Out-of-memory errors
 * trigger a gc request and a null result; forceDecodeFile instead retries with coarser sampling.
 */
package com.mivavan.explorer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.core.fs.local.compressed.CompressedEntry;
import com.mivavan.explorer.core.fs.remote.RemoteEntry;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap resizeBitmapMinSize(Bitmap bm, float minWidth, float minHeight) {
        if (bm == null)
            return null;

        // Setting post scale size:
        Bitmap resizedBitmap = null;

        // Any requested minimum larger than the bitmap returns the input untouched, because the
        // chosen ratio would then fall below 1 and enlarge it.
        if (minWidth > bm.getWidth() || minHeight > bm.getHeight()) {
            return bm;
        }
        try {
            // get min scaled factor
            float scaledFactorW = bm.getWidth() / minWidth;
            float scaledFactorH = bm.getHeight() / minHeight;

            float scaledFactor;
            // The smaller ratio keeps both sides at or above their minimum: 400x200 with minimum
            // 100x100 gives ratios 4 and 2, so it is scaled by 2 to 200x100.
            if (scaledFactorH < scaledFactorW) {
                scaledFactor = scaledFactorH;
            } else {
                scaledFactor = scaledFactorW;
            }

            int resizeWidth = (int) (bm.getWidth() / scaledFactor);
            int resizeHeight = (int) (bm.getHeight() / scaledFactor);

            resizedBitmap = Bitmap.createScaledBitmap(bm, resizeWidth, resizeHeight, false);
            resizedBitmap = BitmapUtils.correctCreation(bm, resizedBitmap);
        } catch (OutOfMemoryError e) {
            // On either failure path correctCreation has not run, so bm has not been recycled and
            // still belongs to the caller.
            e.printStackTrace();

            Runtime.getRuntime().gc();
            return null;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
        return resizedBitmap;
    }

    public static Bitmap resizeBitmap(Bitmap bm, float maxWidth, float maxHeight) {
        if (bm == null || bm.isRecycled())
            return null;

        // Setting post scale size:
        Bitmap resizedBitmap = null;

        // Only a bitmap strictly smaller than the box on both sides is returned as is; a side
        // equal to its limit still goes through scaling.
        if (maxWidth > bm.getWidth() && maxHeight > bm.getHeight()) {
            return bm;
        }
        try {
            // get max scaled factor
            float scaledFactorW = bm.getWidth() / maxWidth;
            float scaledFactorH = bm.getHeight() / maxHeight;

            float scaledFactor;
            // The larger ratio fits both sides inside the box: 400x200 in 100x100 gives ratios 4
            // and 2, so it is scaled by 4 to 100x50.
            if (scaledFactorH > scaledFactorW) {
                scaledFactor = scaledFactorH;
            } else {
                scaledFactor = scaledFactorW;
            }

            int resizeWidth = (int) (bm.getWidth() / scaledFactor);
            int resizeHeight = (int) (bm.getHeight() / scaledFactor);

            resizedBitmap = Bitmap.createScaledBitmap(bm, resizeWidth, resizeHeight, false);
            resizedBitmap = BitmapUtils.correctCreation(bm, resizedBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            Runtime.getRuntime().gc();
            return null;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        return resizedBitmap;
    }

    /**
     * Recycles src only when the scaler produced a new object; if it handed back the same bitmap,
     * recycling would destroy the result.
     */
    private static Bitmap correctCreation(Bitmap src, Bitmap dst) {
        if (src != dst) {
            src.recycle(); // recycle the original source
            return dst;
        }

        return src;
    }

    public static Bitmap decodeFile(ExplorerEntry file) {
        // Compressed local entries are decoded from their input stream, and a null stream or an
        // IOException gives null; every other entry is decoded from getPath().
        if (file instanceof LocalEntry && ((LocalEntry) file).isCompressed()) {

            InputStream is = null;
            try {
                is = file.getInputStream();
                if (is == null)
                    return null;

                return BitmapFactory.decodeStream(is);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                MiscUtils.tryClose(is);
            }

            return null;
        }

        return BitmapFactory.decodeFile(file.getPath());
    }

    public static Bitmap decodeFile(ExplorerEntry file, int requiredWidth, int requiredHeight) {
        Bitmap bitmap = null;
        try {
            // Compressed and remote entries are opened twice: the bounds-only pass consumes and
            // closes the first stream, so the pixel decode needs a fresh one.
            if (file instanceof CompressedEntry || file instanceof RemoteEntry) {

                InputStream is = file.getInputStream();

                final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
                OPTIONS.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, OPTIONS);
                MiscUtils.tryClose(is);

                OPTIONS.inSampleSize = calculateInSampleSize(OPTIONS, requiredWidth, requiredHeight);
                OPTIONS.inJustDecodeBounds = false;

                try {
                    is = file.getInputStream();
                    if (is != null) {
                        // A sample size of 1 means the image fits the request, so it is decoded
                        // without options.
                        if (OPTIONS.inSampleSize > 1) {
                            return BitmapFactory.decodeStream(is, null, OPTIONS);
                        } else {
                            return BitmapFactory.decodeStream(is);
                        }
                    } else {
                        return null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    MiscUtils.tryClose(is);
                }

                return null;
            }

            bitmap = decodeFile(file.getPath(), requiredWidth, requiredHeight);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Runtime.getRuntime().gc();
            bitmap = null;
        } catch (Throwable e) {
            // Any other error also yields null, including an IOException from opening the first
            // stream, which sits outside the inner try.
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    public static Bitmap forceDecodeFile(String file, int requiredWidth, int requiredHeight) {
        final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
        OPTIONS.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, OPTIONS);

        OPTIONS.inSampleSize = calculateInSampleSize(OPTIONS, requiredWidth, requiredHeight);
        OPTIONS.inJustDecodeBounds = false;

        Bitmap b = null;
        // retry with a larger sample size only when running out of memory
        boolean retry;
        // Each OutOfMemoryError doubles inSampleSize and tries again (4, 8, 16, ...). The loop
        // stops at the first bitmap, or when decoding returns null without running out of memory.
        do {
            retry = false;
            try {
                b = BitmapFactory.decodeFile(file, OPTIONS);
            } catch (OutOfMemoryError e) {
                OPTIONS.inSampleSize = OPTIONS.inSampleSize * 2;
                retry = true;
            }

        } while (b == null && retry);

        return b;
    }

    public static Bitmap decodeFile(String file, int requiredWidth, int requiredHeight) {
        Bitmap b;
        try {
            final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
            OPTIONS.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, OPTIONS);

            OPTIONS.inSampleSize = calculateInSampleSize(OPTIONS, requiredWidth, requiredHeight);
            OPTIONS.inJustDecodeBounds = false;

            if (OPTIONS.inSampleSize > 1) {
                b = BitmapFactory.decodeFile(file, OPTIONS);
            } else {
                b = BitmapFactory.decodeFile(file);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            Runtime.getRuntime().gc();
            b = null;
        }

        return b;
    }

    /**
     * Drawables that report no intrinsic size (-1) or a zero size are treated as unusable.
     */
    public static boolean isValid(Drawable dw) {
        return (dw != null && dw.getIntrinsicWidth() > 0 && dw.getIntrinsicHeight() > 0);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        // Sampling is based on the shorter side: 4000x3000 against 500x500 gives round(3000/500) =
        // 6.
        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        // Any image larger than the request is sampled by at least 4. For example, 1200x800
        // against 500x500 first gives round(800/500) = 2, which is raised here to 4. An image
        // within both bounds keeps 1.
        if (inSampleSize < 4 && (height > reqHeight || width > reqWidth)) {
            inSampleSize = 4;
        }
        return inSampleSize;
    }

}
