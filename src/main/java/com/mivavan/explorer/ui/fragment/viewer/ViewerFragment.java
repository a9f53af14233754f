package com.mivavan.explorer.ui.fragment.viewer;

import android.app.Activity;
import android.view.KeyEvent;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.ui.fragment.BaseFragment;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

import java.io.InputStream;

/**
 * Shows one file in a viewer screen.
 */
public abstract class ViewerFragment extends BaseFragment {
    protected ExplorerEntry mFile;

    public void setFile(ExplorerEntry file) {
        mFile = file;
    }

    /**
     * True when the viewer used the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Turns the file's content into what the viewer shows.
     */
    protected interface FileReader<T> {
        /** Runs in the background; any exception means the file cannot be shown. */
        T read(InputStream stream) throws Exception;

        void show(T content);
    }

    /**
     * Reads the file in the background, then shows it. A file that cannot be read gives
     * err_open_file, and the viewer closes, as for a file that no viewer shows.
     */
    protected <T> void readFile(final FileReader<T> reader) {
        final Activity activity = getActivity();
        new BaseTask.SimpleTask<Void, T>(activity) {
            @Override
            protected T doInBackground(Void... params) {
                InputStream stream = null;
                try {
                    stream = mFile.getInputStream();
                    return reader.read(stream);
                } catch (Exception e) {
                    fail(R.string.err_open_file);
                    return null;
                } finally {
                    MiscUtils.tryClose(stream);
                }
            }
        }.setCallback(new TaskCallBack.SimpleTaskCallback<T>() {
            @Override
            public void onSuccess(T content) {
                reader.show(content);
            }

            @Override
            public void onFail(Throwable ex) {
                SuperToast.showError(activity, ex.getMessage());
                activity.finish();
            }
        }).executeOnExecutor();
    }
}
