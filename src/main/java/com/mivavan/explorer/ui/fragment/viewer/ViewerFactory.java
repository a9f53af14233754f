package com.mivavan.explorer.ui.fragment.viewer;

import android.content.Context;
import android.content.Intent;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorer.ui.activity.viewer.ImageViewerActivity;
import com.mivavan.explorer.ui.activity.viewer.MusicViewerActivity;
import com.mivavan.explorer.ui.activity.viewer.TextEditorActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Chooses the viewer screen for a file by its type, which its extension tells.
 */
public class ViewerFactory {
    private static final List<String> IMAGES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");
    private static final List<String> MUSIC = Arrays.asList("mp3", "ogg", "wav", "m4a", "aac", "flac");
    private static final List<String> TEXT = Arrays.asList("txt", "log", "xml", "json", "csv", "ini", "md");

    private static Class<?> getViewerClass(ExplorerEntry entry) {
        if (entry.isDirectory()) {
            return null;
        }
        String extension = entry.getExtension().toLowerCase(Locale.US);
        if (IMAGES.contains(extension)) {
            return ImageViewerActivity.class;
        } else if (MUSIC.contains(extension)) {
            return MusicViewerActivity.class;
        } else if (TEXT.contains(extension)) {
            return TextEditorActivity.class;
        }
        return null;
    }

    public static boolean isViewable(Context context, ExplorerEntry entry) {
        return getViewerClass(entry) != null;
    }

    /**
     * Every viewer of this build is a screen of its own.
     */
    public static boolean shouldOpenFullView(Context context, ExplorerEntry entry) {
        return isViewable(context, entry);
    }

    /**
     * The Intent that opens the entry in its viewer; null when no viewer shows it.
     */
    public static Intent getViewerIntent(Context context, ExplorerEntry entry) {
        Class<?> viewer = getViewerClass(entry);
        return viewer == null ? null : new Intent(context, viewer).putExtra("com.mivavan.filemanager/path", entry.getPath());
    }
}
