/*
 * Robolectric test that opens BitmapViewerActivity with a VIEW intent on a bmp file made by
 * ViewersTest.picture inside a temporary folder. It walks from the content view to the ScrollView
 * and then to the page container, and expects exactly one ImageView page whose drawable is 4
 * pixels wide.
 */
package org.lanreren.bitmapdroid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.mivavan.explorer.Await;
import com.mivavan.explorer.ui.activity.viewer.ViewersTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapViewerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPictureShowsAsAOnePageDocument() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(ViewersTest.picture(folder.newFile("a.bmp"), "bmp")));
        BitmapViewerActivity activity = Robolectric.buildActivity(BitmapViewerActivity.class, intent).setup().get();
        ScrollView scroll = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup pages = (ViewGroup) scroll.getChildAt(0);
        assertEquals(1, pages.getChildCount());
        ImageView page = (ImageView) pages.getChildAt(0);
        // The drawable appears only after the page has loaded, so the test polls until it is set
        // rather than reading it at once and getting null.
        Await.until(() -> page.getDrawable() != null);
        assertEquals(4, page.getDrawable().getIntrinsicWidth());
    }
}
