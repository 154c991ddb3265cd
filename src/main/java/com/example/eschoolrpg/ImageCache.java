/*
 * Stores, loads and deletes bitmaps as JPEG files in a "student_images" folder inside the app's
 * cache directory, one file per image id. The constructor creates the folder if needed, and each
 * method maps an id to its file the same way. Read and write errors are logged rather than thrown.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {

    private static final String TAG = "ImageCache";
    /**
     * Root folder for every cached image. It is created once in the constructor, and all three
     * methods resolve file names against it.
     */
    private final File cacheDir;

    public ImageCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "student_images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public void saveImage(String imageId, Bitmap bitmap) {
        // The id becomes the file name, so "s42" maps to student_images/s42.jpg. getImage and
        // deleteImage build the same path.
        File imageFile = new File(cacheDir, imageId + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // Quality 100 keeps the most JPEG detail. An IOException is logged and swallowed, so
            // the caller is not told that the save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            Log.e(TAG, "Error saving image to cache", e);
        }
    }

    public Bitmap getImage(String imageId) {
        File imageFile = new File(cacheDir, imageId + ".jpg");
        if (imageFile.exists()) {
            try (FileInputStream fis = new FileInputStream(imageFile)) {
                // decodeStream returns null when the file can't be decoded, so callers get null
                // here as well as for a missing file.
                return BitmapFactory.decodeStream(fis);
            } catch (IOException e) {
                Log.e(TAG, "Error reading image from cache", e);
            }
        }
        return null;
    }

    public void deleteImage(String imageId) {
        File imageFile = new File(cacheDir, imageId + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
    }
}
