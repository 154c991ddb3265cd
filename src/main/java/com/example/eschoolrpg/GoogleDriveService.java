package com.example.eschoolrpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Copies the student photos (<srNo>.jpg in the Drive folder "eSchool Data") that are not cached
 * yet into ImageCache, keyed by Drive file id as the student list reads them, so they show offline.
 */
public class GoogleDriveService {
    private static final String TAG = "GoogleDriveService";
    private final Context appContext;
    private final GoogleSignInAccount account;
    private final Drive drive;

    public GoogleDriveService(Context appContext, GoogleSignInAccount account) {
        this.appContext = appContext;
        this.account = account;
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(appContext, Collections.singleton(DriveScopes.DRIVE));
        credential.setSelectedAccount(account.getAccount());
        drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName(appContext.getString(R.string.app_name)).build();
    }

    /**
     * Throws when the account has not granted Drive access (the sign-in may lack the scope); else
     * the download runs on a background thread and its failures are only logged.
     */
    public void downloadFiles() throws IOException {
        if (!GoogleSignIn.hasPermissions(account, new Scope(DriveScopes.DRIVE))) {
            throw new IOException("Drive access not granted for " + account.getEmail());
        }
        new Thread(() -> {
            try {
                FileList folders = drive.files().list().setQ("mimeType='application/vnd.google-apps.folder' and name='eSchool Data' and trashed=false").setSpaces("drive").execute();
                if (folders.getFiles() == null || folders.getFiles().isEmpty()) return;
                String q = "'" + folders.getFiles().get(0).getId() + "' in parents and trashed=false";
                ImageCache imageCache = new ImageCache(appContext);
                String pageToken = null;
                do {
                    FileList photos = drive.files().list().setQ(q).setSpaces("drive").setFields("nextPageToken, files(id, name)").setPageToken(pageToken).execute();
                    for (File photo : photos.getFiles()) {
                        // Subfolders (school profile, staff photos) are skipped by the name check.
                        if (photo.getName() == null || !photo.getName().endsWith(".jpg") || imageCache.getImage(photo.getId()) != null) continue;
                        try (InputStream in = drive.files().get(photo.getId()).executeMediaAsInputStream()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (bitmap != null) imageCache.saveImage(photo.getId(), bitmap);
                        }
                    }
                    pageToken = photos.getNextPageToken();
                } while (pageToken != null);
            } catch (IOException e) {
                Log.e(TAG, "Drive download failed", e);
            }
        }).start();
    }
}
