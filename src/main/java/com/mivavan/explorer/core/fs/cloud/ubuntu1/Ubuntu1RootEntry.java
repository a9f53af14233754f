/*
 * Represents the top folder of one Ubuntu One account: a directory with a fixed name and no
 * parent. getChilds asks the API for the fixed "Ubuntu One" volume together with its children.
 * Each child JSON object becomes a file or folder UbuntuEntry that shares this root's API client,
 * so the whole tree signs its requests with one token. Deleting, renaming or creating folders at
 * the root throws UnsupportedOperationException.
 */
package com.mivavan.explorer.core.fs.cloud.ubuntu1;

import android.content.Context;

import com.mivavan.explorer.core.FILETYPE;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.CloudEntry;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class Ubuntu1RootEntry extends CloudEntry {

    /**
     * Client handed to every child entry built from the listing.
     */
    final Ubuntu1API mAPI;
    
    Ubuntu1RootEntry(Ubuntu1API api) {
        mAPI = api;
        
        mBasicType = FILETYPE.DIRECTORY;
        mFileType = FILETYPE.DIRECTORY;
    }
    
    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.UBUNTU1;
    }

    @Override
    public String getName() {
        return "Ubuntu One";
    }

    @Override
    public ExplorerEntry getParent(Context context) {
        return null;
    }

    @Override
    public ArrayList<ExplorerEntry> getChilds(Context context) throws IOException {
        ArrayList<ExplorerEntry> childs = new ArrayList<ExplorerEntry>();
        try {
            // %20 is the escaped space in the volume name; include_children makes the server
            // return the listing in the same response.
            String result = mAPI.excute(Ubuntu1API.buildPath("/api/file_storage/v1/~/Ubuntu%20One?include_children=true"));
            
            JSONObject jObj = new JSONObject(result);
            JSONArray jChilds = jObj.getJSONArray("children");
            int count = jChilds.length();
            
            for (int i = 0; i < count; i++) {
                JSONObject jChild = jChilds.getJSONObject(i);
                
                // Any kind other than "file" is built as a folder.
                if ("file".equals(jChild.getString("kind"))) {
                    childs.add(UbuntuEntry.createFile(jChild, mAPI));
                } else {
                    childs.add(UbuntuEntry.createFolder(jChild, mAPI));
                }
            }
        } catch (Exception e) {
            // JSON, parsing and network failures all surface as IOException carrying only the
            // original message.
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        
        return childs;
    }

    @Override
    public void delete() throws IOException {
        // Unchecked, so callers that catch only IOException will not catch it.
        throw new UnsupportedOperationException();
    }

    @Override
    public void renameTo(String name) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Ubuntu1RootEntry createNewDirectory(Context context, String name) throws IOException {
        throw new UnsupportedOperationException();
    }
}
