package com.mivavan.explorer.ui.fragment.viewer;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.asynctask.BaseTask;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture, read in the background.
 */
public class ImageViewFragment extends ViewerFragment {
    protected ImageView mImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImage = new ImageView(inflater.getContext());
        return mImage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new BaseTask.SimpleTask<Void, Drawable>(getActivity()) {
            @Override
            protected Drawable doInBackground(Void... params) {
                InputStream stream = null;
                try {
                    stream = mFile.getInputStream();
                    return decode(stream);
                } catch (Exception e) {
                    fail(R.string.err_open_file);
                    return null;
                } finally {
                    MiscUtils.tryClose(stream);
                }
            }
        }.setCallback(new TaskCallBack.SimpleTaskCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                mImage.setImageDrawable(drawable);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // Like a file that no viewer shows: the error, and the viewer closes.
                SuperToast.showError(mImage.getContext(), ex.getMessage());
                getActivity().finish();
            }
        }).executeOnExecutor();
    }

    /**
     * A stream that holds no picture throws.
     */
    protected Drawable decode(InputStream stream) throws IOException {
        android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null) {
            throw new IOException("Not a picture");
        }
        return new BitmapDrawable(getResources(), bitmap);
    }
}
