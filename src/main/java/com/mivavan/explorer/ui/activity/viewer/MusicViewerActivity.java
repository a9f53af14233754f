/*
 * Plays audio through MusicViewFragment, which getViewer returns for every file. Unlike the base
 * viewer, it stays open when no path is given and loads a null file instead. A local broadcast
 * receiver for the music service stopped action is registered in onCreate and unregistered in
 * onDestroy, so its lifetime matches the activity.
 */
package com.mivavan.explorer.ui.activity.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.ui.fragment.viewer.MusicViewFragment;
import com.mivavan.explorer.ui.fragment.viewer.ViewerFragment;
import com.mivavan.explorerex.R;

public class MusicViewerActivity extends BaseViewerActivity{

    @Override
    protected int getThemeId() {
        return R.style.ThemeLight;
    }

    @Override
    protected ViewerFragment getViewer(ExplorerEntry file) {
        return new MusicViewFragment();
    }

    @Override
    protected boolean handleEmptyInput() {
        // The fragment is created and given a null file via setFile, so it must cope without one.
        load(null);
        return true;
    }

    private BroadcastReceiver mMusicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMusicReceiver, new IntentFilter("com.mivavan.music.player.ACTION_MUSIC_SERVICE_STOPPED"));
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration from onCreate before the base teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMusicReceiver);
        super.onDestroy();
    }
}
