/*
 * Shows a file as UTF-8 text in an edit field and writes the field back to the same file.
 * onActivityCreated hands a reader to ViewerFragment.readFile, which reads in the background and
 * then calls show. There the text is set, and only then is this fragment registered as the field's
 * watcher. Any later change sets mEdited. save passes the field's whole text and mFile to
 * WriteFileTask, and only a successful write clears mEdited, shows the saved message and, when
 * close is true, finishes the activity.
 */
package com.mivavan.explorer.ui.fragment.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivavan.explorer.engine.task.WriteFileTask;
import com.mivavan.explorer.util.MiscUtils;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a text file in UTF-8 for editing; the save button writes it back.
 */
public class TextViewFragment extends ViewerFragment implements View.OnClickListener, TextWatcher {
    private EditText mText;
    private boolean mEdited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_text_viewer, container, false);
        // The layout must hold an EditText under this id, or the cast fails.
        mText = (EditText) find(root, R.id.edit_text_content);
        find(root, R.id.btn_save).setOnClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readFile(new FileReader<String>() {
            @Override
            public String read(InputStream stream) throws IOException {
                // The whole file is read into memory first; bytes that are not valid UTF-8 become
                // replacement characters rather than an error.
                return new String(MiscUtils.readAll(stream), "UTF-8");
            }

            @Override
            public void show(String text) {
                mText.setText(text);
                // Only what the user types afterwards counts as an edit.
                mText.addTextChangedListener(TextViewFragment.this);
            }
        });
    }

    public boolean isEdited() {
        return mEdited;
    }

    @Override
    public void onClick(View v) {
        // The button saves and keeps the screen open.
        save(false);
    }

    /**
     * Writes the text back; with close, the screen closes once it is written.
     */
    public void save(final boolean close) {
        // Kept in a final local so the callback finishes the same activity that started the save.
        final Activity activity = getActivity();
        new WriteFileTask().write(activity, new TaskCallBack.SimpleTaskCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                mEdited = false;
                SuperToast.showMessage(mText.getContext(), R.string.saved);
                if (close) {
                    activity.finish();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                SuperToast.showError(mText.getContext(), ex.getMessage());
            }
        }, mFile, mText.getText().toString(), "UTF-8");
    }

    @Override
    public void afterTextChanged(Editable s) {
        mEdited = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
