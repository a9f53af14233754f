/*
 * Checks the task that writes text to a file and reports back through a callback. write() runs the
 * task on a local entry with the given text and encoding, records "ok" or the failure's message in
 * result, and waits until one of the two has arrived. The tests then compare the file's bytes or
 * the reported message with the app's string resources.
 */
package com.mivavan.explorer.engine.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mivavan.explorer.Await;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.util.asynctask.TaskCallBack;
import com.mivavan.explorerex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WriteFileTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the task reported: "ok" or the failure's message. */
    private String result;

    /**
     * JUnit builds a new test instance for each test, so result starts as null and the wait below
     * ends only on this task's own report.
     */
    private void write(File file, String text, String encoding) {
        new WriteFileTask().write(context, new TaskCallBack.SimpleTaskCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                result = "ok";
            }

            @Override
            public void onFail(Throwable ex) {
                result = ex.getMessage();
            }
        }, new LocalEntry(file.getPath()), text, encoding);
        // Without this wait the assertions could read result before either callback has run.
        Await.until(() -> result != null);
    }

    @Test
    public void writesTextInTheGivenEncoding() throws Exception {
        File file = new File(folder.getRoot(), "note.txt");
        write(file, "héllo", "UTF-16LE");
        assertEquals("ok", result);
        // The file must hold exactly the UTF-16LE bytes of the text, with no byte-order mark.
        assertArrayEquals("héllo".getBytes("UTF-16LE"), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFileItMayNotWriteFailsWithErrPermission() {
        // The parent folder "missing" does not exist, so the write fails; the failure is reported
        // as err_permission and no file is created.
        File file = new File(folder.getRoot(), "missing/note.txt");
        write(file, "x", "UTF-8");
        assertEquals(context.getString(R.string.err_permission), result);
        assertEquals(false, file.exists());
    }

    @Test
    public void anUnknownEncodingFailsWithErrWriteFile() {
        File file = new File(folder.getRoot(), "note.txt");
        write(file, "x", "no-such-charset");
        assertEquals(context.getString(R.string.err_write_file), result);
    }
}
