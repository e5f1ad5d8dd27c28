/*
 * Wipes the app's stored state in one call. It empties every shared-preferences file through the
 * preferences API, deletes each database the context lists, then deletes the contents of the
 * cache, files and shared_prefs directories. Preferences are cleared first, while their files
 * still exist to be listed.
 */
package com.jalbenor;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's data: cache, files, databases and shared preferences.
 */
public class DataCleanManager {
    public static void cleanApplicationData(Context context) {
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] prefs = prefsDir.listFiles();
        if (prefs != null) {
            for (File file : prefs) {
                // Clears the copy kept in memory too, not only the file.
                context.getSharedPreferences(file.getName().replace(".xml", ""), Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
        }
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getFilesDir());
        deleteFiles(prefsDir);
    }

    /**
     * Deletes everything under dir, depth first, and leaves dir itself in place; a null listing,
     * as for a missing directory, ends the walk quietly.
     */
    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptying a subdirectory first lets the delete below remove it, since File.delete
                // does not remove a directory that still has entries.
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
