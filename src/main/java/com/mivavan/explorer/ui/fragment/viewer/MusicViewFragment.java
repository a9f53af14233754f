/*
 * Plays one audio file with a MediaPlayer prepared asynchronously. onCreateView builds the title,
 * the duration and a disabled play/pause button; onActivityCreated sets the source and starts
 * preparing. onPrepared fills in the duration, enables the button and starts playback by calling
 * onClick. The button toggles between start and pause and relabels itself, and onDestroy releases
 * the player.
 */
package com.mivavan.explorer.ui.fragment.viewer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

/**
 * Plays a track, with one button that plays and pauses it. With no file it shows that no track is
 * loaded.
 */
public class MusicViewFragment extends ViewerFragment implements View.OnClickListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Null when there is no file; created only in onActivityCreated.
     */
    private MediaPlayer mPlayer;
    private TextView mTitle;
    private TextView mDuration;
    private Button mPlayPause;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_music_viewer, container, false);
        mTitle = (TextView) find(root, R.id.text_music_title);
        mDuration = (TextView) find(root, R.id.text_music_duration);
        mPlayPause = (Button) find(root, R.id.btn_play_pause);
        mPlayPause.setOnClickListener(this);
        // Stays disabled until the player is prepared, since onClick uses the player.
        mPlayPause.setEnabled(false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFile == null) {
            mTitle.setText(R.string.no_track);
            return;
        }
        mTitle.setText(mFile.getName());
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        try {
            // The entry's path is the data source, so it must be a path MediaPlayer can open.
            mPlayer.setDataSource(mFile.getPath());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be set shows the error and then closes the whole activity.
            SuperToast.showError(getActivity(), R.string.err_open_file);
            getActivity().finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mDuration.setText(MiscUtils.formatTimeDuration(player.getDuration()));
        mPlayPause.setEnabled(true);
        // Reusing onClick starts playback and sets the button to pause in one place.
        onClick(mPlayPause);
    }

    @Override
    public void onClick(View v) {
        // The player's own state decides the toggle, so the label always follows it.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayPause.setText(R.string.play);
        } else {
            mPlayer.start();
            mPlayPause.setText(R.string.pause);
        }
    }

    @Override
    public void onDestroy() {
        // mPlayer stays null when no file was given, so release is guarded.
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }
}
