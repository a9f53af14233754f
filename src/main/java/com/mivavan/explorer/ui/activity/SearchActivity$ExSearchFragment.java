/*
 * Search fragment that chooses its root directory from the path argument before the base class
 * sets up. It falls back to the SD card entry when that path fails, and forwards any entry the
 * user opens to a listener.
 */
package com.mivavan.explorer.ui.activity;

import android.os.Bundle;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.factory.MasterFactory;
import com.mivavan.explorer.engine.IOnFileLoadListener;
import com.mivavan.explorer.ui.fragment.SearchFragment;
import com.mivavan.explorer.utils.DialogUtil;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

import java.io.IOException;

public class SearchActivity$ExSearchFragment extends SearchFragment {
   IOnFileLoadListener mListener;

   public void onActivityCreated(Bundle bundle) {
      try {
         Bundle args = this.getArguments();
         String path = args.getString("com.mivavan.filemanager/path");
         ProtocolType protocol = ProtocolType.createProtocol(path);
         this.mRootDirectory = MasterFactory.getInstance().createEntry(this.getActivity(), protocol, path, null, null);
         // A path that is not searchable shows an error but still continues from the SD card. An
         // IOException while creating the entry falls back silently.
         if(!FileUtils.searchable(this.mRootDirectory)) {
            DialogUtil.showError(this.getActivity(), R.string.err_invalid_search_directory);
            this.mRootDirectory = FileUtils.getSDCardEntry(this.getActivity());
         }
      } catch (IOException e) {
         this.mRootDirectory = FileUtils.getSDCardEntry(this.getActivity());
      }

      // mRootDirectory has been chosen by the time the base call runs.
      super.onActivityCreated(bundle);
   }

   protected void open(ExplorerEntry entry) {
      // A running search is stopped before the entry is handed on. With no listener set, the entry
      // is dropped.
      if(this.isSearching()) {
         this.stopSearch();
      }

      if(this.mListener != null) {
         this.mListener.onLoad(entry);
      }

   }
}
