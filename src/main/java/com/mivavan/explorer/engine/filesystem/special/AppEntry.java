/*
 * Lists the apps that have a launcher activity, as entries that start them. AppRootDirectory asks
 * the PackageManager for ACTION_MAIN activities in the LAUNCHER category on each listing. It wraps
 * each activity in an AppEntry, a ScreenEntry whose intent names that activity.
 */
package com.mivavan.explorer.engine.filesystem.special;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.mivavan.explorer.core.fs.ExplorerEntry;
import com.mivavan.explorerex.R;

import java.util.ArrayList;

/**
 * An installed app; opening it starts it.
 */
public class AppEntry extends ScreenEntry {
    AppEntry(String label, Intent launch) {
        // With -1, open starts the app without waiting for a result.
        super(label, launch, -1);
    }

    /**
     * The apps that can be started from a launcher.
     */
    public static class AppRootDirectory extends SpecialDirectoryEntry {
        public AppRootDirectory(Context context) {
            super(context);
        }

        @Override
        public String getName() {
            return getContext().getString(R.string.applications);
        }

        @Override
        public String getPath() {
            // A fixed pseudo path; ProtocolType.createProtocol gives OTHER for its scheme.
            return "mivavan://applications";
        }

        @Override
        public ArrayList<ExplorerEntry> getChilds(Context context) {
            PackageManager pm = context.getPackageManager();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ArrayList<ExplorerEntry> apps = new ArrayList<ExplorerEntry>();
            // The results keep the PackageManager's order, and two apps may show the same label.
            for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
                // Copying main keeps the action and the category. setClassName pins the one
                // activity, and NEW_TASK starts it in a task of its own.
                Intent launch = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                apps.add(new AppEntry(info.loadLabel(pm).toString(), launch));
            }
            return apps;
        }
    }
}
