/*
 * Checks the search screen, which searches below a root folder by part of a file name and returns
 * the picked file's path as its result. start() has a plain caller run
 * SearchActivity.ShowSearchActivity, takes the intent it fires for a result and builds the search
 * activity from it, so the screen gets the same extras. search() types a name and presses the
 * search button. The tests cover a nested match that differs in case, a recreated screen, roots
 * that cannot be searched, and stopping a running search with back.
 */
package com.mivavan.explorer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mivavan.explorer.Await;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The caller starts the screen for a result, and the captured intent is replayed into a real
     * SearchActivity so the root reaches it exactly as the caller passed it.
     */
    private static ActivityController<SearchActivity> start(String root) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.ShowSearchActivity(caller, root, 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    private static SearchActivity open(String root) {
        return start(root).get();
    }

    private static void search(SearchActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.edit_search)).setText(name);
        activity.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void aPickedMatchReturnsItsPath() throws Exception {
        // The match lies two folders down and differs in case from the query, and photo.png must
        // not match, so exactly one row is expected.
        File deep = new File(folder.newFolder("docs", "old"), "Report-2019.txt");
        assertTrue(deep.createNewFile());
        folder.newFile("photo.png");
        SearchActivity activity = open(folder.getRoot().getPath());
        search(activity, "report");
        ListView results = (ListView) activity.findViewById(R.id.list_search_result);
        // Results arrive after the button press, so Await.until is given the row count to wait on
        // before tapping.
        Await.until(() -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(deep.getPath(), shadowOf(activity).getResultIntent().getStringExtra("com.mivavan.filemanager/path"));
    }

    @Test
    public void aRecreatedScreenKeepsOneSearchAndStillReturnsThePick() throws Exception {
        File report = folder.newFile("report.txt");
        // recreate() rebuilds the screen as a configuration change would. The fragment manager
        // must then hold exactly one fragment, and a search started afterwards must still deliver
        // its pick.
        SearchActivity activity = start(folder.getRoot().getPath()).recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        search(activity, "report");
        ListView results = (ListView) activity.findViewById(R.id.list_search_result);
        Await.until(() -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(report.getPath(), shadowOf(activity).getResultIntent().getStringExtra("com.mivavan.filemanager/path"));
    }

    @Test
    public void aRootThatCannotBeSearchedFallsBackToTheSdCard() throws Exception {
        // A regular file given as the root is refused with an alert, and the hint falls back to
        // searching in FileUtils.SDCARD.
        SearchActivity activity = open(folder.newFile("plain.txt").getPath());
        assertEquals(activity.getString(R.string.err_invalid_search_directory),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(activity.getString(R.string.search_in, FileUtils.SDCARD),
                ((EditText) activity.findViewById(R.id.edit_search)).getHint().toString());

        ShadowAlertDialog.reset();
        SearchActivity remote = open("smb://host/share/");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.search_in, FileUtils.SDCARD),
                ((EditText) remote.findViewById(R.id.edit_search)).getHint().toString());
    }

    @Test
    public void backDuringASearchStopsItThenLeaves() throws Exception {
        folder.newFile("a.txt");
        SearchActivity activity = open(folder.getRoot().getPath());
        search(activity, "a");
        // The first back during a running search stops it with a toast and keeps the screen open;
        // the second back leaves.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.stop_search_press_back_to_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
