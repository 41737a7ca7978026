/*
 * Copies an attachment file into the device's shared media storage and clears the app's video
 * working directory. saveToGallery derives a MIME type, a standard public folder and, on Android
 * 10 and later, a MediaStore collection from the same attachment type string. It then writes the
 * bytes either through a MediaStore insert or by a direct file copy followed by a media scan.
 * deleteTempFiles is reached through the lazily created singleton.
 */
package obfuscated;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Attachment files: copying one into the shared gallery, and removing the app's temporary videos.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    private static FileUtils instance;

    /**
     * Creates the shared instance on first use; synchronized so two first callers cannot each
     * build one.
     */
    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Copies the file into the shared collection of its attachment type ("video", "image",
     * "audio"; anything else goes to Downloads).
     */
    public static void saveToGallery(File file, String attachmentType) throws IOException {
        // Rejects a missing path or a directory before anything is inserted into the media store
        // or copied.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        Context context = ActivityTracker.getAppContext();
        String mimeType = mimeType(attachmentType);
        // From Android 10 the public folder is not written directly: a MediaStore row is inserted
        // with RELATIVE_PATH naming the folder, and the bytes are streamed into the content URI it
        // returns. A null row or a null stream becomes an IOException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory(attachmentType));
            ContentResolver resolver = context.getContentResolver();
            Uri item = resolver.insert(collection(attachmentType), values);
            if (item == null) {
                throw new IOException("The media store refused " + file.getName());
            }
            try (OutputStream out = resolver.openOutputStream(item)) {
                if (out == null) {
                    throw new IOException("Cannot write " + item);
                }
                Files.copy(file.toPath(), out);
            }
            LogHelper.logDebug(TAG, "saveToGallery " + file + " -> " + item);
        } else {
            // Before Android 10 the file goes straight into the public directory. The mkdirs
            // result is not checked, so a directory that cannot be made shows up as an exception
            // from Files.copy.
            File dir = Environment.getExternalStoragePublicDirectory(directory(attachmentType));
            dir.mkdirs();
            File copy = new File(dir, file.getName());
            // REPLACE_EXISTING overwrites an earlier copy with the same name instead of failing.
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Scanning registers the new file so gallery apps list it; null means no completion
            // callback.
            MediaScannerConnection.scanFile(context, new String[]{copy.getPath()}, new String[]{mimeType}, null);
            LogHelper.logDebug(TAG, "saveToGallery " + file + " -> " + copy);
        }
    }

    /**
     * The three mappings must share the same keys. For example, "image" gives image/jpeg, Pictures
     * and the Images collection, while an unknown or null type gives application/octet-stream,
     * Downloads and the Downloads collection.
     */
    private static String mimeType(String attachmentType) {
        if ("video".equals(attachmentType)) {
            return "video/mp4";
        } else if ("image".equals(attachmentType)) {
            return "image/jpeg";
        } else if ("audio".equals(attachmentType)) {
            return "audio/aac";
        }
        return "application/octet-stream";
    }

    private static String directory(String attachmentType) {
        if ("video".equals(attachmentType)) {
            return Environment.DIRECTORY_MOVIES;
        } else if ("image".equals(attachmentType)) {
            return Environment.DIRECTORY_PICTURES;
        } else if ("audio".equals(attachmentType)) {
            return Environment.DIRECTORY_MUSIC;
        }
        return Environment.DIRECTORY_DOWNLOADS;
    }

    private static Uri collection(String attachmentType) {
        if ("video".equals(attachmentType)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("image".equals(attachmentType)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(attachmentType)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        // MediaStore.Downloads exists only from Android 10, and only that branch of saveToGallery
        // calls collection.
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    }

    /** Deletes the files in the app's video directory (captures, compressed and trimmed copies). */
    public void deleteTempFiles() {
        // listFiles returns null when the path is not a readable directory, which ends the method
        // without error.
        File[] files = new File(StorageUtils.getVideoDirectory()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only regular files are deleted: subdirectories remain, and a failed delete is passed
            // over without a log line.
            if (file.isFile() && file.delete()) {
                LogHelper.logDebug(TAG, "deleted " + file);
            }
        }
    }
}
