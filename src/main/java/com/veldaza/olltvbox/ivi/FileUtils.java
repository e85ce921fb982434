/*
 * Deletes a file or a whole directory tree, children first, because File.delete removes only empty
 * directories.
 */
package com.veldaza.olltvbox.ivi;

import java.io.File;

public class FileUtils {

    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                // Stops at the first child that fails, returning false and leaving the remaining
                // entries in place.
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
