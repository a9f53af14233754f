/*
 * Document for one image file: it stores the path and builds its only page on the first getPage
 * call, then returns that same page for every page number.
 */
package org.lanreren.bitmapdroid.codec;

import org.lanreren.core.codec.CodecDocument;
import org.lanreren.core.codec.CodecPage;

public class BitmapDocument implements CodecDocument {

	String mPath;
	private BitmapPage mPage;
	
	private BitmapDocument(String filePath) {
		mPath=filePath;
	}

    @Override
    public CodecPage getPage(int pageNumber) {
    	// A bitmap file holds a single page, decoded lazily on first access
    	if(mPage==null){
    		mPage=BitmapPage.createPage(mPath);
    	}
        return mPage;
    }
    
    @Override
    public int getPageCount() {
    	// Fixed at one, which matches getPage ignoring pageNumber.
    	return 1;
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	

    @Override
    public void recycle() {
    }
    
    /**
     * The password is unused and the file is not read here, so a bad path only shows up when the
     * page is first requested.
     */
    public static CodecDocument openDocument(String path,String password){
    	return new BitmapDocument(path);
    }
}
