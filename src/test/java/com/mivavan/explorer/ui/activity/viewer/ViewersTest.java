package com.mivavan.explorer.ui.activity.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivavan.explorer.Await;
import com.mivavan.explorer.core.fs.local.LocalEntry;
import com.mivavan.explorer.ui.fragment.viewer.GifViewFragment;
import com.mivavan.explorer.ui.fragment.viewer.ImageViewFragment;
import com.mivavan.explorer.ui.fragment.viewer.ViewerFactory;
import com.mivavan.explorerex.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** A real picture file of the given format, 4 by 3 pixels. */
    public static File picture(File file, String format) throws Exception {
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    private static <T extends Activity> T open(Class<T> viewer, File file) {
        Intent intent = new Intent().putExtra("com.mivavan.filemanager/path", file.getPath());
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    private static Fragment viewerOf(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host);
    }

    private static ImageView awaitPicture(FragmentActivity activity) {
        ImageView image = (ImageView) viewerOf(activity).getView();
        Await.until(() -> image.getDrawable() != null);
        return image;
    }

    @Test
    public void anImageShowsOnBlack() throws Exception {
        ImageViewerActivity activity = open(ImageViewerActivity.class, picture(folder.newFile("a.png"), "png"));
        assertEquals(ImageViewFragment.class, viewerOf(activity).getClass());
        assertEquals(4, awaitPicture(activity).getDrawable().getIntrinsicWidth());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.layout_viewer_main).getBackground()).getColor());
    }

    @Test
    public void aGifShowsInTheGifViewer() throws Exception {
        ImageViewerActivity activity = open(ImageViewerActivity.class, picture(folder.newFile("a.GIF"), "gif"));
        assertEquals(GifViewFragment.class, viewerOf(activity).getClass());
        assertNotNull(awaitPicture(activity).getDrawable());
    }

    @Test
    public void anHttpUrlInTheDataIsReadFromTheUrl() throws Exception {
        byte[] png = Files.readAllBytes(picture(folder.newFile("b.png"), "png").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/pics/b.png"));
            ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
            assertEquals(4, awaitPicture(activity).getDrawable().getIntrinsicWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFileThatCannotBeReadGivesErrOpenFileAndCloses() throws Exception {
        ImageViewerActivity activity = open(ImageViewerActivity.class, new File(folder.getRoot(), "gone.png"));
        Await.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.err_open_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicPlaysAndPauses() throws Exception {
        File song = folder.newFile("song.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MusicViewerActivity activity = open(MusicViewerActivity.class, song);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.text_music_title)).getText().toString());
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.text_music_duration)).getText().toString());
        Button playPause = (Button) activity.findViewById(R.id.btn_play_pause);
        assertEquals(activity.getString(R.string.pause), playPause.getText().toString());
        playPause.performClick();
        assertEquals(activity.getString(R.string.play), playPause.getText().toString());
        playPause.performClick();
        assertEquals(activity.getString(R.string.pause), playPause.getText().toString());
    }

    @Test
    public void theMusicScreenOpensWithNoFile() {
        MusicViewerActivity activity = Robolectric.buildActivity(MusicViewerActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_track),
                ((TextView) activity.findViewById(R.id.text_music_title)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_play_pause).isEnabled());
    }

    @Test
    public void theTextEditorShowsEditsAndSavesThem() throws Exception {
        File file = folder.newFile("note.txt");
        Files.write(file.toPath(), "héllo".getBytes(StandardCharsets.UTF_8));
        TextEditorActivity activity = open(TextEditorActivity.class, file);
        EditText text = (EditText) activity.findViewById(R.id.edit_text_content);
        Await.until(() -> text.getText().length() > 0);
        assertEquals("héllo", text.getText().toString());
        assertFalse(activity.mFragment.isEdited());

        text.append(" world");
        assertTrue(activity.mFragment.isEdited());
        activity.findViewById(R.id.btn_save).performClick();
        Await.until(() -> !activity.mFragment.isEdited());
        assertEquals("héllo world", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Edits the text, presses back and answers the question whether to save with the given button. */
    private TextEditorActivity leaveEdited(File file, int button) {
        TextEditorActivity activity = open(TextEditorActivity.class, file);
        EditText text = (EditText) activity.findViewById(R.id.edit_text_content);
        Await.until(() -> text.getText().length() > 0);
        text.append("!");
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.confirm_save),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Await.until(activity::isFinishing);
        return activity;
    }

    @Test
    public void leavingWithUnsavedEditsAsksWhetherToSaveThem() throws Exception {
        File file = folder.newFile("note.txt");
        Files.write(file.toPath(), "héllo".getBytes(StandardCharsets.UTF_8));
        leaveEdited(file, android.app.AlertDialog.BUTTON_NEGATIVE);
        assertEquals("héllo", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        leaveEdited(file, android.app.AlertDialog.BUTTON_POSITIVE);
        assertEquals("héllo!", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void viewerFactoryChoosesTheScreenByType() throws Exception {
        String[][] cases = {{"a.JPG", ImageViewerActivity.class.getName()}, {"b.mp3", MusicViewerActivity.class.getName()},
                {"c.txt", TextEditorActivity.class.getName()}};
        for (String[] c : cases) {
            LocalEntry entry = new LocalEntry(folder.newFile(c[0]).getPath());
            assertTrue(ViewerFactory.isViewable(context, entry));
            assertTrue(ViewerFactory.shouldOpenFullView(context, entry));
            Intent intent = ViewerFactory.getViewerIntent(context, entry);
            assertEquals(c[1], intent.getComponent().getClassName());
            assertEquals(entry.getPath(), intent.getStringExtra("com.mivavan.filemanager/path"));
        }
        for (LocalEntry entry : new LocalEntry[]{new LocalEntry(folder.newFile("d.bin").getPath()),
                new LocalEntry(folder.newFolder("e.png").getPath())}) {
            assertFalse(ViewerFactory.isViewable(context, entry));
            assertFalse(ViewerFactory.shouldOpenFullView(context, entry));
            assertNull(ViewerFactory.getViewerIntent(context, entry));
        }
    }
}
