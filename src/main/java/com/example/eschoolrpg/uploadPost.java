/*
 * Lets an admin compose a notice from a text and any number of picked images, preview the images,
 * and save the notice to the Firebase Realtime Database. Picked URIs pile up in imageUris, and
 * current marks the highlighted one, which Remove deletes and the arrows and taps move. A notice
 * with only text is saved at once. Otherwise a background thread uploads each image to Drive
 * inside the "eSchool Data" folder and makes it readable by anyone, then saves the notice on the
 * UI thread with the comma-joined file ids. The upload button is disabled while work runs and is
 * enabled again only when it fails.
 */
package com.example.eschoolrpg;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.example.eschoolrpg.databinding.ActivityUploadPostBinding;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The admin's notice composer: a text and any number of pictures. The pictures go to the Drive
 * folder "eSchool Data", readable by anyone, and the notice to <schoolId>/Notice/<push key>.
 */
public class uploadPost extends BaseActivity {
    private ActivityUploadPostBinding binding;
    /**
     * Picked image URIs in pick order. Picking the same image twice keeps both copies, because
     * results are appended.
     */
    private final List<Uri> imageUris = new ArrayList<>();
    /**
     * Index into imageUris of the highlighted picture. It is 0 when the list is empty.
     */
    private int current;

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires.
     */
    private final ActivityResultLauncher<String> pickImagesLauncher = registerForActivityResult(
            new ActivityResultContracts.GetMultipleContents(),
            uris -> {
                // A cancelled picker gives no URIs, and the list and selection stay as they were.
                if (uris == null || uris.isEmpty()) return;
                imageUris.addAll(uris);
                // Highlights the last picked image: with 2 already held and 3 picked, current
                // becomes 4.
                current = imageUris.size() - 1;
                showPreviews();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUploadPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("Upload Notice");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.buttonSelectImage.setOnClickListener(v -> pickImagesLauncher.launch("image/*"));
        binding.buttonRemoveImage.setOnClickListener(v -> {
            if (imageUris.isEmpty()) return;
            imageUris.remove(current);
            // Clamps the selection after a removal. Removing index 2 of 3 leaves size 2, so
            // current becomes min(2, 1) = 1. Removing the only picture gives min(0, -1) = -1, and
            // max lifts that to 0.
            current = Math.max(0, Math.min(current, imageUris.size() - 1));
            showPreviews();
        });
        // select ignores indexes outside the list, so an arrow pressed at either end does nothing.
        binding.arrowLeft.setOnClickListener(v -> select(current - 1));
        binding.arrowRight.setOnClickListener(v -> select(current + 1));
        binding.buttonUpload.setOnClickListener(v -> upload());
        // With no pictures yet, this hides the dots and both arrows.
        showPreviews();
    }

    /** Rebuilds the previews and one dot per picture; the current picture is the one Remove takes. */
    private void showPreviews() {
        binding.imagePreviewContainer.removeAllViews();
        binding.dotsContainer.removeAllViews();
        // 120 dp converted to pixels: at density 2.0 each preview is 240 px square.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageUris.size(); i++) {
            final int index = i;
            ImageView preview = new ImageView(this);
            preview.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            preview.setPadding(4, 4, 4, 4);
            preview.setImageURI(imageUris.get(i));
            preview.setOnClickListener(v -> select(index));
            binding.imagePreviewContainer.addView(preview);

            ImageView dot = new ImageView(this);
            dot.setImageResource(i == current ? android.R.drawable.presence_online : android.R.drawable.presence_invisible);
            binding.dotsContainer.addView(dot);
        }
        // Dots appear only for two or more pictures. Each arrow is hidden when there is no
        // neighbour on its side.
        boolean several = imageUris.size() > 1;
        binding.dotsContainer.setVisibility(several ? View.VISIBLE : View.GONE);
        binding.arrowLeft.setVisibility(several && current > 0 ? View.VISIBLE : View.GONE);
        binding.arrowRight.setVisibility(several && current < imageUris.size() - 1 ? View.VISIBLE : View.GONE);
    }

    private void select(int index) {
        if (index < 0 || index >= imageUris.size()) return;
        current = index;
        showPreviews();
        // Posted so the scroll runs after the rebuilt previews have been laid out. Before layout,
        // getLeft of a new child is still 0.
        binding.imagePreviewScrollView.post(() -> binding.imagePreviewScrollView.smoothScrollTo(
                binding.imagePreviewContainer.getChildAt(current).getLeft(), 0));
    }

    private void upload() {
        String title = binding.noticeTitle.getText().toString().trim();
        // A notice needs a text, at least one image, or both.
        if (title.isEmpty() && imageUris.isEmpty()) {
            binding.noticeTitle.setError("Write a notice or add an image.");
            return;
        }
        if (imageUris.isEmpty()) {
            // An empty image string stands for a notice without pictures.
            saveNotice(title, "");
            return;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            Toast.makeText(this, "Not signed in to Google. Cannot upload image.", Toast.LENGTH_SHORT).show();
            return;
        }
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE));
        credential.setSelectedAccount(account.getAccount());
        Drive drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName(getString(R.string.app_name)).build();
        // The background thread works on this snapshot, so Remove or a new pick during the upload
        // does not change what is sent.
        List<Uri> uris = new ArrayList<>(imageUris);
        binding.buttonUpload.setEnabled(false);
        Toast.makeText(this, "Uploading...", Toast.LENGTH_SHORT).show();
        // Drive calls are blocking network I/O, which Android does not allow on the main thread.
        new Thread(() -> {
            try {
                String folderId = getOrCreateFolder(drive, "eSchool Data");
                List<String> ids = new ArrayList<>();
                for (Uri uri : uris) {
                    File fileMetadata = new File();
                    fileMetadata.setName(System.currentTimeMillis() + ".jpg");
                    fileMetadata.setParents(Collections.singletonList(folderId));
                    InputStreamContent mediaContent = new InputStreamContent("image/jpeg", getContentResolver().openInputStream(uri));
                    String id = drive.files().create(fileMetadata, mediaContent).setFields("id").execute().getId();
                    drive.permissions().create(id, new Permission().setType("anyone").setRole("reader")).execute();
                    ids.add(id);
                }
                // The ids keep pick order, so two uploads give "id1,id2".
                runOnUiThread(() -> saveNotice(title, String.join(",", ids)));
            } catch (Exception e) {
                // An exception stops the loop; files uploaded before it stay in Drive and no
                // notice is saved.
                runOnUiThread(() -> {
                    binding.buttonUpload.setEnabled(true);
                    Toast.makeText(this, "Failed to upload images to Drive.", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    private void saveNotice(String title, String imageIds) {
        // Also covers the text-only path, which never passed through the disabling in upload.
        binding.buttonUpload.setEnabled(false);
        DatabaseReference noticeRef = FirebaseDatabase.getInstance().getReference()
                .child(new UserSessionManager(this).getSchoolId()).child("Notice");
        NoticeData notice = new NoticeData();
        // push() creates a unique key on the client. The key is also stored inside the notice.
        notice.key = noticeRef.push().getKey();
        notice.title = title;
        notice.image = imageIds;
        Date now = new Date();
        // Both strings come from the same Date. The time is in 12-hour form with a marker, so
        // 14:05 is written as "02:05 PM" in an English locale.
        notice.date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now);
        notice.time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(now);
        noticeRef.child(notice.key).setValue(notice).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Toast.makeText(this, "Notice uploaded", Toast.LENGTH_SHORT).show();
                // The screen closes only after the database write succeeds.
                finish();
            } else {
                binding.buttonUpload.setEnabled(true);
                Toast.makeText(this, "Failed to upload notice.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getOrCreateFolder(Drive drive, String name) throws IOException {
        // Looks for a folder with this name that is not in the trash. When several match, the
        // first one returned is used.
        FileList r = drive.files().list().setQ("mimeType='application/vnd.google-apps.folder' and name='" + name + "' and trashed=false").setSpaces("drive").execute();
        if (r.getFiles().isEmpty()) {
            File f = new File(); f.setName(name); f.setMimeType("application/vnd.google-apps.folder");
            // No parent is set, so the new folder is created at the Drive root.
            return drive.files().create(f).setFields("id").execute().getId();
        }
        return r.getFiles().get(0).getId();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }
}
