package com.bravavik.baselibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the app: the camera/recognition picture, the folder of compressed uploads, the map
 * style copied out of assets, the location log, and path look-ups of picture Uris.
 */
public class FileUtils {
    private static final String SAVE_FILE_NAME = "pic.jpg";
    private static final String COMPRESS_DIR = "compress";
    private static final String LOCATION_LOG = "location.txt";

    /**
     * The one picture file that the camera screens write and recognition reads.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), SAVE_FILE_NAME);
    }

    /**
     * The folder (created if missing) where compressed pictures are written before upload.
     */
    public static String getPath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), COMPRESS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public static void clearDiskDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDiskDir(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            clearDiskDir(file.getAbsolutePath());
        }
        file.delete();
    }

    /**
     * Renames (moves) oldPath to newPath, replacing a file already there.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File newFile = new File(newPath);
        if (newFile.exists()) {
            newFile.delete();
        }
        return new File(oldPath).renameTo(newFile);
    }

    /**
     * The file path behind a picture Uri: file and plain paths directly, content Uris through the
     * MediaStore data column. Null when there is none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * The file behind a picture Uri (below API 29, where the data column holds a readable path).
     */
    public static File uriToFile(Uri uri, Context context) {
        String path = getRealFilePath(context, uri);
        return path == null ? null : new File(path);
    }

    /**
     * Copies the assets file fileName (a map style) into the app's files folder and returns the
     * copy's path; null if it cannot be copied.
     */
    public static String getCustomStyleFilePath(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (InputStream in = context.getAssets().open(fileName);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Appends text to the location log in the app's external files folder.
     */
    public static void saveFileToSD(Context context, CharSequence text) {
        File file = new File(context.getExternalFilesDir(null), LOCATION_LOG);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.append(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
