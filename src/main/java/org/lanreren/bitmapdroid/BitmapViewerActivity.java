/*
 * Viewer screen that plugs a bitmap decoding context into the shared viewer base by returning a
 * decode service built around it.
 */
package org.lanreren.bitmapdroid;

import android.os.Bundle;

import org.lanreren.bitmapdroid.codec.BitmapContext;
import org.lanreren.core.BaseViewerActivity;
import org.lanreren.core.DecodeService;
import org.lanreren.core.DecodeServiceBase;

public class BitmapViewerActivity extends BaseViewerActivity {

    @Override
    protected DecodeService createDecodeService() {
        return new DecodeServiceBase(new BitmapContext());
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
	    // Asks the runtime for a garbage collection before the base class saves instance state.
	    System.gc();
	    super.onSaveInstanceState(outState);
    }
}
