/*
 * Produces thumbnail bitmaps for browser entries from several sources: MediaStore thumbnails for
 * images and videos, album-art streams for audio, icons loaded from APK archives, and cover images
 * extracted from EPUB zip files. APK icons and EPUB covers go through CacheManager, keyed by path
 * and last-modified time, so a changed file misses the cache and is read again. The EPUB lookup
 * walks from container.xml to the OPF package, then to a cover item or guide reference, and may
 * follow an XHTML page to its first img. The media and EPUB methods catch failures and return null
 * instead of throwing.
 */
package com.mivavan.explorer.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivavan.explorer.core.FILETYPE;
import com.mivavan.explorer.core.cache.CacheManager;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.local.utils.LocalContentUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * @description Utility methods related to thumbnails.
 */
public class ThumbnailUtils {

    /**
     * Resolves the entry's MediaStore id, then picks a source by file type; big selects MINI_KIND
     * over MICRO_KIND. The result is null when no id is found, when the type is not IMAGE, SOUND
     * or VIDEO, or when any step fails.
     */
    @SuppressWarnings("resource")
    public static Bitmap getMediaThumb(Context context, ExplorerEntry file, boolean big) {
        Bitmap bitmap = null;
        ContentResolver cr = context.getContentResolver();
        long contentId = LocalContentUtils.getContentId(cr, file);
        // A content id of -1 is treated as "not indexed", so no query is made.
        if (contentId == -1) {
            return null;
        }
        try {
            switch (file.getType()) {
                case IMAGE:
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, contentId,
                            big ? MediaStore.Images.Thumbnails.MINI_KIND : MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    break;
                case SOUND:
                    // Audio art is read as a stream from the albumart URI with the entry's content
                    // id appended; a missing entry raises FileNotFoundException, which is
                    // swallowed below and leaves bitmap null.
                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    Uri uri = ContentUris.withAppendedId(sArtworkUri, contentId);
                    InputStream in = cr.openInputStream(uri);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closing in finally releases the stream even when decodeStream throws.
                        MiscUtils.tryClose(in);
                    }

                    break;
                case VIDEO:
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, contentId,
                            big ? MediaStore.Video.Thumbnails.MINI_KIND : MediaStore.Video.Thumbnails.MICRO_KIND, null);
                    break;
            }
        } catch (FileNotFoundException e) {
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the bitmap stays null and a garbage collection is requested
            // before returning.
            e.printStackTrace();
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Finds the image's MediaStore row by matching the DATA column against path. If a row exists,
     * its id selects the thumbnail. Otherwise the file is decoded directly, passing 240 by 240 to
     * BitmapUtils.decodeFile.
     */
    public static Bitmap getImageThumb(Context context, String path, boolean big) {
        Bitmap bitmap = null;

        ContentResolver crThumb = context.getContentResolver();
        Cursor cursor = crThumb.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // still can get null
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb, cursor.getLong(0),
                        big ? MediaStore.Images.Thumbnails.MINI_KIND : MediaStore.Images.Thumbnails.MICRO_KIND, null);
            } else {
                // Reached when the cursor is null or empty, i.e. the path is not in MediaStore.
                bitmap = BitmapUtils.decodeFile(path, 240, 240);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed whether the thumbnail lookup or the decode succeeded or threw.
            MiscUtils.tryClose(cursor);
        }
        return bitmap;
    }

    /**
     * Reads the ALBUM_ART file path for the album id and decodes that file at full size; null when
     * there is no row, the path is empty, or any exception occurs.
     */
    public static Bitmap getAlbumArt(Context context, long album_id) {
        Bitmap bm = null;
        String[] projection = new String[]{MediaStore.Audio.Albums.ALBUM_ART};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Albums._ID + "=?", new String[]{String.valueOf(album_id)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    bm = BitmapFactory.decodeFile(path);
                }
            }

        } catch (Exception e) {
        } finally {
            MiscUtils.tryClose(cursor);
        }
        return bm;
    }

    public interface Idable {
        long getId();
    }

    /**
     * Always asks for MINI_KIND and catches nothing, so any failure reaches the caller.
     */
    public static Bitmap getImageThumb(Context mContext, long contentId) {
        return MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), contentId,
                MediaStore.Images.Thumbnails.MINI_KIND,
                null);
    }

    /**
     * Returns the cached icon when one exists for this path and modification time. Otherwise it
     * parses the archive, loads its application icon, scales it to 100 by 100 and caches it.
     */
    public static Bitmap getPackageIcon(Context context, String filePath) {
        File file = new File(filePath);
        // Part of the cache key, so rewriting the file invalidates the cached icon.
        long lastModified = file.lastModified();
        Bitmap b = CacheManager.getInstance(context).getCache(filePath, lastModified);

        if (b == null) {
            PackageManager localPackageManager = context.getPackageManager();
            PackageInfo packageInfo = localPackageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            // The archive could not be parsed as a package; null is returned and nothing is
            // cached.
            if (packageInfo == null) {
                b = null;
            } else {
                ApplicationInfo localApplicationInfo = packageInfo.applicationInfo;
                // loadIcon resolves the icon from the archive at these paths, since the package is
                // read from a file rather than looked up among installed apps.
                localApplicationInfo.sourceDir = filePath;
                localApplicationInfo.publicSourceDir = filePath;

                Drawable d = localApplicationInfo.loadIcon(localPackageManager);
                if (BitmapUtils.isValid(d)) {
                    // A BitmapDrawable already holds a bitmap. Any other drawable is drawn onto a
                    // canvas at its intrinsic size first, and both paths are scaled to 100 by 100.
                    if (d instanceof BitmapDrawable) {
                        b = ((BitmapDrawable) d).getBitmap();
                        b = BitmapUtils.resizeBitmap(b, 100, 100);
                    } else {
                        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        d.draw(canvas);

                        b = BitmapUtils.resizeBitmap(bitmap, 100, 100);
                    }
                }

                // Only a non-null icon is stored, so a failed load is retried on the next call.
                if (b != null) {
                    CacheManager.getInstance(context).saveCache(context, filePath, lastModified, b);
                }
            }
        }
        return b;
    }

    /**
     * Get cover image from epub file
     */
    @SuppressLint("NewApi")
    public static Bitmap getEpubCover(Context context, String fileLoc) {
    	
        Bitmap cover = null;
        // Only names ending in ".epub", compared in lower case with Locale.US, are read; anything
        // else returns null without touching the cache.
        if (fileLoc.toLowerCase(Locale.US).endsWith(".epub")) {
        	File file = new File(fileLoc);
        	long lastModified = file.lastModified();
            cover = CacheManager.getInstance(context).getCache(fileLoc, lastModified);
            if (cover == null) {
                ZipFile epubFile = null;
                try {

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Namespace awareness is needed because every XPath query below uses the
                    // "dfns" prefix bound by the NamespaceContext classes.
                    dbf.setNamespaceAware(true);
                    // keep the parser from resolving external entities where supported
                    try {
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException e) {
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    XPath xpath = XPathFactory.newInstance().newXPath();

                    epubFile = new ZipFile(new File(fileLoc));
                    // container.xml sits at a fixed path, and its rootfile full-path names the OPF
                    // package relative to the zip root, which is also how zip entries are named.
                    InputStream inputStream = epubFile.getInputStream(epubFile.getEntry("META-INF/container.xml"));
                    Document doc = db.parse(inputStream);
                    inputStream.close();
                    xpath.setNamespaceContext(new CONTAINERNS());
                    String opfFile = xpath.evaluate("//dfns:rootfile/@full-path", doc);
                    inputStream = epubFile.getInputStream(epubFile.getEntry(opfFile));
                    doc = db.parse(inputStream);
                    inputStream.close();

                    xpath.setNamespaceContext(new OPFNS());
                    // First looks for a meta named "cover" whose content is a manifest item id,
                    // then takes that item's href; without it, falls back to the guide reference
                    // of type "cover".
                    String coverIdRef = xpath.evaluate("//dfns:meta[@name='cover']/@content", doc);
                    String coverRef;
                    // XPath gives "" for what is missing.
                    if (!TextUtils.isEmpty(coverIdRef)) {
                        // quote the id with a character it does not contain
                        String quote = coverIdRef.indexOf('\'') == -1 ? "'" : "\"";
                        coverRef = xpath.evaluate("//dfns:item[@id=" + quote + coverIdRef + quote + "]/@href", doc);
                    } else {
                        coverRef = xpath.evaluate("//dfns:reference[@type='cover']/@href", doc);
                    }
                    if (!TextUtils.isEmpty(coverRef)) {
                        // Hrefs are relative to the OPF directory. For example, opfFile
                        // "OEBPS/content.opf" and href "cover.jpg" give "OEBPS/cover.jpg".
                        coverRef = union(opfFile, coverRef);

                        // The cover may be a markup page rather than an image; then the page is
                        // parsed and the src of its first img, resolved against the page's
                        // directory, becomes the image entry.
                        if (coverRef.endsWith("xml") || coverRef.endsWith("html") || coverRef.endsWith("xhtml") || coverRef.endsWith("htm")) {
                            inputStream = epubFile.getInputStream(epubFile.getEntry(coverRef));
                            doc = db.parse(inputStream);
                            inputStream.close();
                            xpath.setNamespaceContext(new XHTMLNS());
                            coverRef = union(coverRef, (String) xpath.evaluate("//dfns:img/@src", doc, XPathConstants.STRING));
                        }
                    }

                    if (!TextUtils.isEmpty(coverRef)) {
                        cover = BitmapFactory.decodeStream(epubFile.getInputStream(epubFile.getEntry(coverRef)));
                        // The decoded cover is scaled toward 320 by 480 before being cached.
                        cover = BitmapUtils.resizeBitmap(cover, 320, 480);
                        CacheManager.getInstance(context).saveCache(context, fileLoc, lastModified, cover);
                    }

                } catch (Exception e) {
                    // Any failure in the zip walk, parsing or decoding ends here, and cover is
                    // returned as it stood.
                    e.printStackTrace();
                } finally {
                    // Closing the zip closes every stream read from it.
                    MiscUtils.tryClose(epubFile);
                }
            }

        }
        return cover;
    }

    /**
     * Replaces the last path segment of path1 with path2. For example, "a/b.opf" and "c.jpg" give
     * "a/c.jpg", while "b.opf" and "c.jpg" give "c.jpg".
     */
    private static String union(String path1, String path2) {
        int index = path1.lastIndexOf('/');
        if (index != -1) {
            return path1.substring(0, index + 1) + path2;
        }
        return path2;
    }

    /**
     * The XPath queries only need prefix-to-URI lookups, so both reverse lookups return null. Each
     * subclass binds "dfns" to one namespace, which lets the same query prefix work across
     * container, OPF and XHTML documents.
     */
    private static abstract class LAZYNAMESPACE implements NamespaceContext {
        public Iterator getPrefixes(String namespaceURI) {
            return null;
        }

        public String getPrefix(String namespaceURI) {
            return null;
        }

    }

    private static class CONTAINERNS extends LAZYNAMESPACE {
        public String getNamespaceURI(String prefix) {
            if ("dfns".equals(prefix))
                return "urn:oasis:names:tc:opendocument:xmlns:container";
            return null;
        }

    }

    private static class OPFNS extends LAZYNAMESPACE {
        public String getNamespaceURI(String prefix) {
            if ("dfns".equals(prefix))
                return "http://www.idpf.org/2007/opf";
            return null;
        }

    }

    private static class XHTMLNS extends LAZYNAMESPACE {

        public String getNamespaceURI(String prefix) {
            if ("dfns".equals(prefix))
                return "http://www.w3.org/1999/xhtml";
            return null;
        }

    }
}
