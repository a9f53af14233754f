/*
 * Drives the main explorer screen under Robolectric with a fixed home folder and fixed storage
 * figures. It checks the explorer list fragment that shows a folder, and the side drawer with its
 * roots, the secondary list each root fills, and the storage usage list. start() runs background
 * tasks inline, creates three entries in home, registers the storage figures and launches the
 * activity. Each tap helper then idles the main looper so the loaded rows are in place before the
 * test reads them back as text through texts(). The paid flag is cleared after every test.
 */
package com.mivavan.explorer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.Purchases;
import com.mivavan.about.Feedback;
import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.core.fs.remote.Profile;
import com.mivavan.explorer.ui.activity.authen.BoxAuthenticationActivity;
import com.mivavan.explorer.ui.activity.viewer.TextEditorActivity;
import com.mivavan.explorer.ui.view.CircularProgressBar;
import com.mivavan.explorer.ui.view.DrawerLayoutExt;
import com.mivavan.explorer.utils.FileUtils;
import com.mivavan.explorerex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExplorerActivityTest {
    /**
     * One binary gigabyte, 2^30 = 1,073,741,824 bytes; as a long it keeps multiples such as 10 *
     * GB from overflowing int.
     */
    private static final long GB = 1L << 30;

    private File home;
    private ExplorerActivity activity;

    /** What the device reports of its storages: {total, free} bytes. */
    public static void storages(long[] system, long[] internal) {
        // ShadowStatFs counts in 4096-byte blocks, so the byte figures are divided by 4096 and
        // cast to int; 10 GB gives 2,621,440 blocks. Free and available blocks are given the same
        // count.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), (int) (system[0] / 4096), (int) (system[1] / 4096), (int) (system[1] / 4096));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (internal[0] / 4096), (int) (internal[1] / 4096), (int) (internal[1] / 4096));
    }

    @Before
    public void start() throws Exception {
        // Makes AsyncTask work run at once on the calling thread, so a listing is complete by the
        // time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = new File(FileUtils.SDCARD);
        // The folder is created when the sandbox lacks it. The three entries are one folder and
        // two files whose names differ in case, and the expected listing order Zeta/, alpha.txt,
        // Beta.bin depends on that.
        assertTrue(home.isDirectory() || home.mkdirs());
        new File(home, "Zeta").mkdir();
        new File(home, "alpha.txt").createNewFile();
        new File(home, "Beta.bin").createNewFile();
        storages(new long[]{8 * GB, 2 * GB}, new long[]{10 * GB, GB});
        // setup() carries the activity through create, start and resume, and awaitExplorer() then
        // delivers the first listing of home.
        activity = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        awaitExplorer();
    }

    @After
    public void unpaid() {
        Purchases.setPaid(false);
    }

    private ListView explorerList() {
        // The explorer list is the root view of the fragment tagged ExplorerRetainFragment.
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("ExplorerRetainFragment").getView();
    }

    /** Background listings run inline, so idling the main looper delivers them. */
    private void awaitExplorer() {
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(ListView list) {
        ArrayList<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter gives an empty list. Each row is built fresh through getView, and its
        // text comes from the row itself when the row is a TextView, otherwise from its text_label
        // child.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.text_label))).getText().toString());
        }
        return texts;
    }

    private ListView drawerList(int id) {
        return (ListView) activity.findViewById(id);
    }

    /** Taps a root of the drawer, and waits for what it loads. */
    private void tapRoot(int position) {
        shadowOf(drawerList(R.id.list_overview)).performItemClick(position);
        awaitExplorer();
    }

    private void tapSecondary(String name) {
        // The row is found by the text it shows, so callers name a secondary entry as displayed,
        // in upper case.
        int position = texts(drawerList(R.id.list_secondary)).indexOf(name);
        shadowOf(drawerList(R.id.list_secondary)).performItemClick(position);
        awaitExplorer();
    }

    private void tapExplorer(String text) {
        shadowOf(explorerList()).performItemClick(texts(explorerList()).indexOf(text));
        awaitExplorer();
    }

    @Test
    public void theLauncherStartsOnHomeWithTheDrawersRoots() {
        // Resolves the launcher intent for this package, which proves ExplorerActivity is the
        // entry declared for the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        assertEquals(ExplorerActivity.class.getName(),
                activity.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        // Folders come first with a trailing slash, then files in a name order that ignores case;
        // the title names the home root.
        assertEquals(List.of("Zeta/", "alpha.txt", "Beta.bin"), texts(explorerList()));
        assertEquals("Home", activity.getTitle().toString());

        ListView roots = drawerList(R.id.list_overview);
        // The drawer shows seven roots in upper case, and each item's icon is read from the
        // adapter's ExplorerEntry and checked position by position against icons.
        assertEquals(List.of("HOME", "DEVICE", "LIBRARY", "NETWORK", "CLOUD", "BOOKMARKS", "APPLICATIONS"), texts(roots));
        int[] icons = {R.drawable.sidebar_home, R.drawable.sidebar_device, R.drawable.sidebar_library, R.drawable.sidebar_network,
                R.drawable.sidebar_cloud, R.drawable.sidebar_bookmark, R.drawable.sidebar_app};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], ((ExplorerEntry) roots.getAdapter().getItem(i)).getIconResId());
        }
    }

    @Test
    public void theUsageListShowsEachStorageAndIsReadAgainWhenTheDrawerOpens() {
        ListView usage = drawerList(R.id.list_device_info);
        // With the figures from start() the two storages differ, so the usage list shows two rows,
        // system first.
        assertEquals(List.of("System", "Internal storage"), texts(usage));
        View system = usage.getAdapter().getView(0, null, usage);
        // 2 GB free is 2 × 2^30 = 2,147,483,648 bytes, shown as 2.15 GB, and 8 × 2^30 =
        // 8,589,934,592 is shown as 8.59 GB, so the label divides by 10^9. The percent is the used
        // share: (8 − 2) / 8 = 75.00%.
        assertEquals("2.15 GB free of 8.59 GB", ((TextView) system.findViewById(R.id.text_usage)).getText().toString());
        assertEquals("75.00%", ((TextView) system.findViewById(R.id.text_usage_percent)).getText().toString());
        // The ring's progress is the used share on a scale of 1000. The system's 75% gives 750,
        // and internal storage's (10 − 1) / 10 = 90% gives 900, each with its own tint.
        assertRing(system, R.color.orange_holo_dark, 750);
        assertRing(usage.getAdapter().getView(1, null, usage), R.color.red_holo_dark, 900);

        // The new figures show only once the drawer is opened: with 2 of 8 GB used, the system
        // ring drops to 250 and turns blue.
        storages(new long[]{8 * GB, 6 * GB}, new long[]{10 * GB, 9 * GB});
        ((DrawerLayoutExt) activity.findViewById(R.id.slidemenu_root)).openDrawer(Gravity.START, false);
        assertRing(usage.getAdapter().getView(0, null, usage), R.color.blue_holo, 250);

        // When both storages report the same total and free space, the list read again on opening
        // keeps a single row, the internal storage.
        storages(new long[]{8 * GB, 6 * GB}, new long[]{8 * GB, 6 * GB});
        ((DrawerLayoutExt) activity.findViewById(R.id.slidemenu_root)).closeDrawer(Gravity.START, false);
        ((DrawerLayoutExt) activity.findViewById(R.id.slidemenu_root)).openDrawer(Gravity.START, false);
        assertEquals("the internal storage is the system's space", List.of("Internal storage"), texts(usage));
    }

    private void assertRing(View row, int color, int progress) {
        CircularProgressBar ring = (CircularProgressBar) row.findViewById(R.id.progress_usage);
        assertEquals(activity.getColor(color), ring.getProgressTintList().getDefaultColor());
        assertEquals(progress, ring.getProgress());
    }

    @Test
    public void homeAndApplicationsLoadAtOnceAndAnAppStartsWhenOpened() {
        tapRoot(0);
        assertEquals("Home", activity.getTitle().toString());
        // Home loads straight away and leaves the secondary list hidden.
        assertEquals(View.GONE, drawerList(R.id.list_secondary).getVisibility());

        ComponentName app = new ComponentName("org.example.notes", "org.example.notes.Main");
        // Registers a launchable activity of another package with the shadow package manager, so
        // the Applications root has an entry to list by class name. Tapping that entry must start
        // the component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        tapRoot(6);
        assertEquals("Applications", activity.getTitle().toString());
        assertTrue(texts(explorerList()).contains("org.example.notes.Main"));
        tapExplorer("org.example.notes.Main");
        assertEquals(app, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void deviceAndLibraryListTheirChildrenAndATapLoadsOne() throws Exception {
        // Device and Library fill the secondary list in place of the usage list. Device's own
        // DEVICE entry lists a folder that holds proc/ and tmp/.
        tapRoot(1);
        assertEquals(View.VISIBLE, drawerList(R.id.list_secondary).getVisibility());
        assertEquals(View.GONE, drawerList(R.id.list_device_info).getVisibility());
        assertEquals(List.of("INTERNAL STORAGE", "DEVICE"), texts(drawerList(R.id.list_secondary)));
        tapSecondary("DEVICE");
        assertEquals("Device", activity.getTitle().toString());
        assertTrue(texts(explorerList()).containsAll(List.of("proc/", "tmp/")));

        // A file placed in the public Music folder makes the MUSIC entry list exactly that file.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        assertTrue(music.isDirectory() || music.mkdirs());
        new File(music, "song.mp3").createNewFile();
        tapRoot(2);
        assertEquals(List.of("LIBRARY", "DCIM", "DOCUMENTS", "DOWNLOAD", "MOVIES", "MUSIC", "PICTURES"), texts(drawerList(R.id.list_secondary)));
        tapSecondary("MUSIC");
        assertEquals(List.of("song.mp3"), texts(explorerList()));

        ((DrawerLayoutExt) activity.findViewById(R.id.slidemenu_root)).openDrawer(Gravity.START, false);
        ((DrawerLayoutExt) activity.findViewById(R.id.slidemenu_root)).closeDrawer(Gravity.START, false);
        // Opening and then closing the drawer resets it: the secondary list is hidden and loses
        // its adapter, and the usage list shows again.
        assertEquals(View.GONE, drawerList(R.id.list_secondary).getVisibility());
        assertNull(drawerList(R.id.list_secondary).getAdapter());
        assertEquals(View.VISIBLE, drawerList(R.id.list_device_info).getVisibility());
    }

    @Test
    public void aPlaceFromTheNetworkScanIsSavedAndListedButCannotBeOpened() {
        tapRoot(3);
        assertEquals(List.of("NETWORK", "NETWORK SCAN"), texts(drawerList(R.id.list_secondary)));
        tapSecondary("NETWORK SCAN");
        // NETWORK SCAN starts QueryDomainActivity for a result rather than loading a listing.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QueryDomainActivity.class.getName(), scan.getComponent().getClassName());

        Profile found = new Profile(ProtocolType.SMB, "127.0.0.7", "nas", "", "");
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("com.mivavan.filemanager/profile", found));
        // The profile returned under the profile extra is now listed by its name in upper case,
        // ahead of the scan entry. Opening it only raises err_open_file as a toast.
        tapRoot(3);
        assertEquals(List.of("NETWORK", "NAS", "NETWORK SCAN"), texts(drawerList(R.id.list_secondary)));
        tapSecondary("NAS");
        assertEquals(activity.getString(R.string.err_open_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudOffersEachSignInAndListsTheAccountThatComesBack() {
        tapRoot(4);
        // After the CLOUD header comes one sign-in entry per service.
        assertEquals(List.of("CLOUD", "BOX", "DROPBOX", "SUGARSYNC", "YANDEX DISK"), texts(drawerList(R.id.list_secondary)));
        // At the default small screen the sign-in rows have room, and both buttons lie inside the drawer.
        ListView secondary = drawerList(R.id.list_secondary);
        // Every row after the header must be laid out with a positive height, and both drawer
        // buttons must fall inside the drawer's vertical bounds in window coordinates.
        assertTrue(secondary.getChildCount() > 1);
        for (int i = 1; i < secondary.getChildCount(); i++) {
            assertTrue(secondary.getChildAt(i).getHeight() > 0);
        }
        View drawer = activity.findViewById(R.id.drawer_host);
        int[] drawerAt = new int[2];
        drawer.getLocationInWindow(drawerAt);
        for (int id : new int[]{R.id.btn_go_pro, R.id.btn_exit}) {
            View button = activity.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(at[1] >= drawerAt[1] && at[1] + button.getHeight() <= drawerAt[1] + drawer.getHeight());
        }
        // Box sign-in starts BoxAuthenticationActivity for a result, and a returned profile named
        // ann is then listed as ANN.
        tapSecondary("BOX");
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BoxAuthenticationActivity.class.getName(), signIn.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(
                "com.mivavan.filemanager/profile", new Profile(ProtocolType.BOX, "box", "ann", "ann", "r")));
        tapRoot(4);
        assertTrue(texts(drawerList(R.id.list_secondary)).contains("ANN"));
    }

    @Test
    public void bookmarksListTheStoredFolders() {
        // Bookmarks are read from the default shared preferences as a string set of paths under
        // the bookmarks key. commit() writes synchronously before the root is tapped, and the Zeta
        // folder shows as ZETA.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putStringSet("bookmarks", Collections.singleton(new File(home, "Zeta").getPath())).commit();
        tapRoot(5);
        assertEquals(List.of("BOOKMARKS", "ZETA"), texts(drawerList(R.id.list_secondary)));
    }

    @Test
    public void theExplorerOpensFoldersAndFilesAndBackGoesUpThenLeaves() throws Exception {
        new File(home, "Zeta/inner.txt").createNewFile();
        // Tapping a folder lists it, and tapping a text file starts TextEditorActivity with the
        // file's path in the path extra.
        tapExplorer("Zeta/");
        assertEquals(List.of("inner.txt"), texts(explorerList()));
        tapExplorer("inner.txt");
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(home, "Zeta/inner.txt").getPath(), viewer.getStringExtra("com.mivavan.filemanager/path"));

        // Back from a subfolder returns to the home listing. Beta.bin has no viewer, so opening it
        // only raises err_open_file.
        activity.onBackPressed();
        awaitExplorer();
        assertEquals(List.of("Zeta/", "alpha.txt", "Beta.bin"), texts(explorerList()));
        tapExplorer("Beta.bin");
        assertEquals(activity.getString(R.string.err_open_file), ShadowToast.getTextOfLatestToast());

        // One back press for each element of the home path climbs to the file-system root, whose
        // title is empty once slashes are stripped. One further press then finishes the activity.
        for (File dir = home; dir != null; dir = dir.getParentFile()) {
            activity.onBackPressed();
            awaitExplorer();
        }
        assertEquals("/", "/" + activity.getTitle().toString().replace("/", ""));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDrawerButtons() {
        // Unpaid, the go-pro button opens PurchaseActivity and the exit button finishes the
        // activity. A fresh activity built while paid relabels the same button as feedback, and it
        // opens Feedback.
        activity.findViewById(R.id.btn_go_pro).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());

        Purchases.setPaid(true);
        ExplorerActivity paid = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        Button feedback = (Button) paid.findViewById(R.id.btn_go_pro);
        assertEquals(paid.getString(R.string.feedback), feedback.getText().toString());
        feedback.performClick();
        assertEquals(Feedback.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
}
