/*
 * Loads the native tiff library at most once per process, by library name when path is empty or
 * from the given file path otherwise.
 */
package org.lanreren.core;

import android.text.TextUtils;

public class TiffLibraryLoader
{
    private static boolean alreadyLoaded = false;

    public static void load(String path)
    {
        if (!alreadyLoaded)
        {
            if (TextUtils.isEmpty(path))
            {
                System.loadLibrary("tiff");
            }
            else
            {
                System.load(path);
            }

            // Set only after the load returns, so a load that throws leaves it false and can be
            // retried.
            alreadyLoaded = true;
        }
    }
}
