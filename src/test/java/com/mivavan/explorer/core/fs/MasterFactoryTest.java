/*
 * Checks that the master factory turns a path string into a file-system entry, and that the
 * file-name filter picks entries by name. Each test gets a fresh temporary folder. create() works
 * out the protocol from the path and asks the singleton factory for an entry. matches() runs a
 * filter over a list of entries and keeps, in list order, the names it accepts. A path whose
 * scheme the factory cannot serve must end in an IOException.
 */
package com.mivavan.explorer.core.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mivavan.explorer.core.ProtocolType;
import com.mivavan.explorer.core.fs.factory.MasterFactory;
import com.mivavan.explorer.core.fs.filter.FileNameFilter;
import com.mivavan.explorer.core.fs.local.LocalEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MasterFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both trailing arguments are passed as null, so a local path needs nothing beyond the
     * context, the protocol and the path.
     */
    private ExplorerEntry create(String path) throws IOException {
        return MasterFactory.getInstance().createEntry(context, ProtocolType.createProtocol(path), path, null, null);
    }

    @Test
    public void aLocalPathGivesALocalEntryListingTheFolder() throws Exception {
        folder.newFile("a.txt");
        folder.newFolder("b");
        ExplorerEntry root = create(folder.getRoot().getPath());
        assertTrue(root instanceof LocalEntry);
        assertTrue(root.isDirectory());
        TreeSet<String> names = new TreeSet<>();
        // A slash is added to folder names, and the TreeSet sorts the names, so the expected text
        // does not depend on the order the listing returns.
        for (ExplorerEntry child : root.getChilds(context)) {
            names.add(child.getName() + (child.isDirectory() ? "/" : ""));
        }
        assertEquals("[a.txt, b/]", names.toString());
        assertEquals("txt", create("file://" + folder.getRoot() + "/a.txt").getExtension());
    }

    @Test
    public void aSchemeWithNoFileSystemIsRefused() {
        for (String path : new String[]{"smb://host/share/", "http://127.0.0.1/a.png"}) {
            try {
                create(path);
                // Reached only when create() accepted the path, and the failure then names that
                // path.
                fail(path);
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void fileNameFilterMatchesWithAndWithoutCase() throws Exception {
        ArrayList<ExplorerEntry> entries = new ArrayList<>();
        for (String name : new String[]{"Report.TXT", "report.txt", "photo.png"}) {
            entries.add(new LocalEntry(folder.newFile(name).getPath()));
        }
        // The third argument makes the match case-sensitive: lower-case "report" matches only
        // report.txt, while "REPORT" without case matches both report files.
        assertEquals("[report.txt]", matches(new FileNameFilter(context, "report", true), entries));
        assertEquals("[Report.TXT, report.txt]", matches(new FileNameFilter(context, "REPORT", false), entries));
        FileNameFilter filter = new FileNameFilter(context, "REPORT", false);
        // Switching case sensitivity on after construction applies to the next match, so "REPORT"
        // then matches none of the names.
        filter.setKeySensitive(true);
        assertEquals("[]", matches(filter, entries));
        // A filter built without a key accepts every entry.
        assertEquals("[Report.TXT, report.txt, photo.png]", matches(new FileNameFilter(context), entries));
    }

    private static String matches(FileNameFilter filter, ArrayList<ExplorerEntry> entries) {
        ArrayList<String> names = new ArrayList<>();
        for (ExplorerEntry entry : entries) {
            if (filter.isValid(entry)) {
                names.add(entry.getName());
            }
        }
        return names.toString();
    }
}
