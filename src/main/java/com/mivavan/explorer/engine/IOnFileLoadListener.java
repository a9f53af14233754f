/*
 * Declares a one-method callback that is handed an ExplorerEntry.
 */
package com.mivavan.explorer.engine;

import com.mivavan.explorer.core.fs.ExplorerEntry;

public interface IOnFileLoadListener {
	void onLoad(ExplorerEntry file);
}
