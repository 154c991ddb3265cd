/*
 * Robolectric shadow for MediaStore.Images.Media whose getBitmap decodes the bytes behind the Uri,
 * so screens loading picked or cropped photos see real pixels.
 */
package com.example.eschoolrpg;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** Plays the device's MediaStore: getBitmap decodes the picture behind the Uri (Robolectric's is blank). */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaStore {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // The stream is closed after decoding, and undecodable bytes give BitmapFactory's null.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
