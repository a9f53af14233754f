/*
 * Represents one file or folder below the Ubuntu One root and is built only by the two static
 * factories from a child object in a listing. Each entry keeps the server's resource path, its
 * node key and the API client of the listing it came from. Listing a folder escapes that path,
 * fetches it with its children and builds new entries the same way. Thumbnails are looked up in
 * the remote cache under the account name and node key, so the network is used only on a cache
 * miss.
 */
package com.mivavan.explorer.core.fs.cloud.ubuntu1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mivavan.explorer.core.FILETYPE;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.cache.RemoteCacheManager;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.CloudEntry;
import com.mivavan.explorer.util.CacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UbuntuEntry extends CloudEntry {

    /**
     * Node key from the server; used in thumbnail URLs and as the cache key.
     */
    String mKey;
    /**
     * Resource path as the server gives it; it also serves as this entry's path and the source of
     * its name.
     */
    String mCloudPath;
    Ubuntu1API mAPI;

    /**
     * A missing field throws JSONException and a malformed when_changed throws ParseException;
     * getChilds turns both into IOException.
     */
    static UbuntuEntry createFolder(JSONObject jObj, Ubuntu1API api) throws JSONException, ParseException {
        UbuntuEntry entry = new UbuntuEntry();

        entry.mCloudPath = jObj.getString("resource_path");

        entry.mPath = entry.mCloudPath;
        // Takes the text after the last slash, so "/~/Ubuntu One/Pics" gives "Pics". A path with
        // no slash is kept whole, because lastIndexOf returns -1.
        entry.mName = entry.mCloudPath.substring(entry.mCloudPath.lastIndexOf('/') + 1);
        entry.mModifiedTimeL = Ubuntu1API.FORMAT.parse(jObj.getString("when_changed")).getTime();

        entry.mKey = jObj.getString("key");
        entry.mAPI = api;

        entry.mBasicType = FILETYPE.DIRECTORY;
        entry.mFileType = FILETYPE.DIRECTORY;
        return entry;
    }

    /**
     * Like createFolder, but it also reads size and derives the file type.
     */
    static UbuntuEntry createFile(JSONObject jObj, Ubuntu1API api) throws JSONException, ParseException {
        UbuntuEntry entry = new UbuntuEntry();

        entry.mCloudPath = jObj.getString("resource_path");

        entry.mPath = entry.mCloudPath;
        entry.mName = entry.mCloudPath.substring(entry.mCloudPath.lastIndexOf('/') + 1);
        entry.mModifiedTimeL = Ubuntu1API.FORMAT.parse(jObj.getString("when_changed")).getTime();
        entry.mSize = jObj.getLong("size");

        entry.mKey = jObj.getString("key");
        entry.mAPI = api;

        entry.mBasicType = FILETYPE.FILE;
        // getType receives the entry as filled so far, so name and size are set above this line.
        entry.mFileType = FILETYPE.getType(entry);
        entry.mPermission = "-rw";
        return entry;
    }

    /**
     * Private so that entries come only from the two factories.
     */
    private UbuntuEntry() {

    }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.UBUNTU1;
    }

    @Override
    public ExplorerEntry getParent(Context context) throws IOException {
        return null;
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) throws IOException {
        ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
        try {
            // Each segment is escaped, the separators kept. For example, "/~/Ubuntu One/Pics" becomes
            // "/api/file_storage/v1/~/Ubuntu%20One/Pics?include_children=true".
            String path = Ubuntu1API.buildPath("/api/file_storage/v1" + Uri.encode(mCloudPath, "/")
                    + "?include_children=true");
            String result = mAPI.excute(path);

            JSONObject jObj = new JSONObject(result);
            JSONArray jChilds = jObj.getJSONArray("children");
            int count = jChilds.length();

            for (int i = 0; i < count; i++) {
                JSONObject jChild = jChilds.getJSONObject(i);

                if ("file".equals(jChild.getString("kind"))) {
                    childs.add(createFile(jChild, mAPI));
                } else {
                    childs.add(createFolder(jChild, mAPI));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }

        return childs;
    }

    @Override
    public void delete() throws IOException {
    }

    @Override
    public void renameTo(String name) throws IOException {
    }

    @Override
    public ExplorerEntry createNewDirectory(Context context, String name) throws IOException {
        return null;
    }

    @Override
    public boolean isThumbable() {
        // Only entries whose MIME string is JPEG get server thumbnails.
        return "image/jpeg".equals(getMIMEStr());
    }

    @Override
    public Bitmap getThumb(Context context) throws IOException {
        RemoteCacheManager cache = RemoteCacheManager.getInstance(context);

        byte[] data = null;
        if (cache != null) {
            // Every thumbnail is cached under the same tag "0", so there is at most one cached
            // image per account and node key.
            String key = "0";
            // With no cache manager, data stays null and null is returned without a network call.
            File file = cache.getCache(mAPI.mUserName, mKey, key);

            if (file != null) {
                data = CacheUtils.toByteArray(new FileInputStream(file));
            } else {
                // On a miss, the 300x300 thumbnail is fetched, written to a file and registered,
                // so the next call reads it from disk.
                InputStream stream = mAPI.excuteStream(Ubuntu1API.buildThumbnailPath(mKey, 300));
                data = CacheUtils.toByteArray(stream);
                File fi = CacheUtils.saveData(context, data);
                cache.saveCache(mAPI.mUserName, mKey, key, fi.getPath());
            }
        }

        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }
}
