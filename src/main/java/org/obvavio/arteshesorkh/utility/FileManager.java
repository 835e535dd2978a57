/*
 * Builds storage paths under a root folder and copies files or whole folder trees on disk.
 * getDefaultStorege picks the root, using external storage only when it is mounted writable and
 * the data directory otherwise. The path helpers append folder names to that root, and copy uses
 * isExist and makeDir to prepare destinations before copying.
 */
package org.obvavio.arteshesorkh.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileManager {

    /**
     * Result ends with a separator, so a file name can be appended directly.
     */
    public static String getStoryFolderPath(Context aContext){
        return getProjectFolder(aContext) + "RedArmy" + File.separator;
    }

    public static String getImagePath(Context aContext , String folderName){
        return getProjectFolder(aContext) + "Images" + File.separator + folderName + File.separator;
    }

    /**
     * Positions 0, 1 and 2 choose jpg, png and bmp; any other position, such as -1 or 3, falls
     * back to jpg.
     */
    public static String getPosfixImagePath(String fileName , int position){
        switch (position){
            case 0:
                return fileName + ".jpg";

            case 1:
                return fileName + ".png";

            case 2:
                return fileName + ".bmp";

            default:
                return fileName  + ".jpg";
        }
    }

    /**
     * Returns true only when the directory was newly created; an existing directory and a failed
     * creation both give false.
     */
    public static boolean makeDir(String path) {
        File f1 = new File(path);
        boolean folderIsExists = f1.isDirectory();

        if (!folderIsExists)
            return f1.mkdirs();

        return false;
    }

    public static boolean isExist(String path){
        return new File(path).exists();
    }

    public static String getProjectFolder(Context context) {
        return getDefaultStorege(context);
    }

    /**
     * Returned root always ends with "/", which the path builders rely on when appending names.
     */
    public static String getDefaultStorege(Context aContext) {
        if (isExternalStorageAvailable())
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        else
            return Environment.getDataDirectory().getAbsolutePath() + "/";
    }

    /**
     * Only MEDIA_MOUNTED gives true; a read-only mount counts as unavailable because both flags
     * must be set.
     */
    private static boolean isExternalStorageAvailable() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        return mExternalStorageAvailable && mExternalStorageWriteable;
    }

    /**
     * Returns false when the source is missing or a copy step fails; a file is copied byte by
     * byte, and a folder is recreated under the destination and filled recursively.
     */
    public static boolean copy(String sourceUrl, String desinationUrl) {
        File system_sourcePath = new File(sourceUrl);
        File system_desinationPath = new File(desinationUrl);

        // ---if sourcepath not exist---
        if (!isExist(sourceUrl)) {
            return false;
        }
        // ---if sourcepath is file----
        if (system_sourcePath.isFile()) {
            // make sure the destination's parent folder exists
            String destinastionSubPath = desinationUrl.substring(0,
                    desinationUrl.lastIndexOf("/"));
            // The destination must contain "/", since otherwise lastIndexOf gives -1 and substring
            // throws before the try block.
            if (!isExist(destinastionSubPath)) {
                makeDir(destinastionSubPath);
            }
            // both streams close however the copy ends
            try (FileInputStream streamReader = new FileInputStream(sourceUrl);
                 FileOutputStream streamWriter = new FileOutputStream(desinationUrl)) {
                byte[] buffers = new byte[1024];
                int readlength = 0;
                // Only readlength bytes are written because the last read usually fills just part
                // of the 1024-byte buffer.
                while ((readlength = streamReader.read(buffers)) != -1) {
                    streamWriter.write(buffers, 0, readlength);
                }
                streamWriter.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return true;

        }
        // ---if sourcepath is folder---
        else {
            // The name keeps its leading slash, e.g. "/data/src" gives "/src", so copying to
            // "/out" targets "/out/src" unless the destination already ends that way.
            String sourcePathName = sourceUrl.substring(sourceUrl.lastIndexOf("/"),
                    sourceUrl.length());
            if (!system_desinationPath.getAbsolutePath().endsWith(sourcePathName)) {
                system_desinationPath = new File(system_desinationPath,
                        sourcePathName);
            }
            // contents are copied only into a newly created destination folder
            if (!isExist(system_desinationPath.getAbsolutePath())) {
                boolean created = system_desinationPath.mkdirs();
                if (!created) {
                    return false;
                }
                String[] contents = system_sourcePath.list();
                boolean copied = true;
                // An empty folder skips the loop and still reports true after being created.
                if (contents.length > 0) {
                    for (int i = 0; i < contents.length; i++) {
                        // Recursive copy per entry; every entry is tried, and a child's false
                        // result makes this call's result false.
                        copied &= copy(new File(system_sourcePath, contents[i]).getAbsolutePath(),
                                new File(system_desinationPath, contents[i]).getAbsolutePath());
                    }
                }
                return copied;
            }
        }
        // Reached when the destination folder already existed; it reports success without copying
        // anything into it.
        return true;
    }

}
