/*
 * Creates and fills cache files in two places: the application cache path from CoreApplication and
 * the context's external cache directory. Generated names come from the current time in
 * milliseconds. The writers delete any existing file of the same name first, so two calls in the
 * same millisecond end up with one file holding the later data. toByteArray buffers a whole stream
 * in memory.
 */
package com.mivavan.explorer.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.mivavan.explorer.core.CoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class CacheUtils {
    public static String createNewCacheFilePath(String fileName) {
        return new StringBuilder(String.valueOf(CoreApplication.getCacheDirPath())).append(File.separator)
                .append(fileName).toString();
    }

    public static String createNewCacheFilePath() {
        return new StringBuilder(String.valueOf(CoreApplication.getCacheDirPath())).append(File.separator)
                .append("temp_").append(System.currentTimeMillis()).toString();
    }

    public static File genCache(Context context, Bitmap bitmap) throws IOException {
        String name = String.format(Locale.US, "%d.tmp", Calendar.getInstance().getTimeInMillis());
        return genCache(context, bitmap, name);
    }

    public static File genCache(Context context, byte[] data) throws IOException {
        String name = String.format(Locale.US, "%d.tmp", Calendar.getInstance().getTimeInMillis());
        return genCache(context, data, name);
    }

    /**
     * Replaces any existing file at path, which is resolved against getCacheDir. PNG is lossless,
     * so the quality argument 80 has no effect on the output.
     */
    public static File genCache(Context context, Bitmap bitmap, String path) throws IOException {

        File file = new File(getCacheDir(context), path);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
        } finally {
            fos.close();
        }

        return file;
    }

    /**
     * Same replace-then-write sequence as the bitmap variant. The stream is closed even when the
     * write fails, and the IOException still reaches the caller.
     */
    public static File genCache(Context context, byte[] data, String path) throws IOException {

        File file = new File(getCacheDir(context), path);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(data);
            fos.flush();
        } finally {
            fos.close();
        }
        return file;
    }

    /**
     * getExternalCacheDir returns null when shared storage is unavailable, and every file built
     * from this method uses the result as its parent.
     */
    public static File getCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Names follow c_<millis>_<tail>, and the returned file exists and is empty.
     */
    public static File createNewCache(Context context, String tail) throws IOException {
        File cacheFile = new File(getCacheDir(context), String.format("c_%d_%s", Calendar.getInstance()
                .getTimeInMillis(), tail));
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        cacheFile.createNewFile();

        return cacheFile;
    }

    /**
     * Always uses the same name, temp, so each call wipes the file a previous caller got. Any
     * exception becomes an IOException that carries only the message.
     */
    public static File createEmptyCacheFile() throws IOException {
        try {

            File cache = new File(CoreApplication.getCacheDirPath(), "temp");
            if (cache.exists()) {
                cache.delete();
            }

            cache.createNewFile();
            return cache;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Copies in 16 KiB chunks until read returns -1. The input stream is left open for the caller
     * to close, and closing the ByteArrayOutputStream does not discard its bytes.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {

        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024 * 16;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to
        // the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        byteBuffer.flush();
        byteBuffer.close();

        return byteBuffer.toByteArray();
    }

    /**
     * Unlike genCache, this neither deletes nor pre-creates the file; FileOutputStream truncates
     * it. Any failure returns null instead of throwing, so callers must check the result.
     */
    public static File saveData(Context context, byte[] data) {
        FileOutputStream fos = null;
        File cacheFile = null;
        try {
            cacheFile = new File(getCacheDir(context), String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".cache");
            fos = new FileOutputStream(cacheFile);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            cacheFile = null;
        } finally {
            MiscUtils.tryClose(fos);
        }
        return cacheFile;
    }
}
