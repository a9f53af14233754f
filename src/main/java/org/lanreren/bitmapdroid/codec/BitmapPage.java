/*
 * Page holding a fully decoded bitmap and its size; renderBitmap cuts out the region given by
 * fractional slice bounds, and recycle frees the pixels.
 */
package org.lanreren.bitmapdroid.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import org.lanreren.core.codec.CodecPage;

public class BitmapPage implements CodecPage {

	private Bitmap mBitmap;
	private int mWidth,mHeight;
	Object lock = new Object();
	
	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
		// Slice bounds are fractions of the page, e.g. left 0.5 and width 0.5 on an 800-pixel-wide
		// bitmap give x=400 and destX=400.
		int x = (int) (pageSliceBounds.left*mWidth);
		int y = (int) (pageSliceBounds.top*mHeight);
		int destX = Math.round(pageSliceBounds.width() * mWidth);
        int destY = Math.round(pageSliceBounds.height() * mHeight);
        // Caps the crop size at the bitmap's own width and height.
        destX=Math.min(destX,mWidth);
        destY=Math.min(destY,mHeight);
		return Bitmap.createBitmap(this.mBitmap,x,y,destX,destY);
	}	
	
	static BitmapPage createPage(String path){	
		BitmapPage newPage = new BitmapPage();
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			newPage.mBitmap=bitmap;
			newPage.mWidth=bitmap.getWidth();
			newPage.mHeight=bitmap.getHeight();	
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return newPage;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public synchronized void recycle() {
		// Nulling the field under the lock means repeated calls recycle the bitmap only once.
		synchronized (lock) {
			if(mBitmap!=null){
				mBitmap.recycle();
				mBitmap=null;
			}
		}
	}

	@Override
	public void waitForDecode() {
	}

	@Override
	public boolean isDecoding() {	
		return false;
	}        

}
