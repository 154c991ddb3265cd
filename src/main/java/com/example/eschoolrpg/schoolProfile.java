/*
 * Shows and edits a school's profile kept in Firebase Realtime Database under
 * <schoolId>/school_profile, with an optional picture stored in Google Drive. onCreate resolves
 * the school id, builds a Drive client when a Google account is signed in, and attaches a live
 * listener that fills the form. Tapping save runs saveProfile, which checks the name. With a newly
 * picked image it goes through uploadImageToDrive on a background thread and comes back to the UI
 * thread; otherwise it goes straight to saveProfileData. The fields imageUri, profilePicDriveId
 * and imageRemoved carry the picture state between the picker, the listener and the save path.
 */
package com.example.eschoolrpg;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputEditText;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class schoolProfile extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell results apart: 1 is the image picker, 2 is
     * the Drive consent screen, whose success reruns the save.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int REQUEST_AUTHORIZATION = 2;

    // UI Views
    private ImageView schoolProfilePic;
    private Button uploadImageButton, removeImageButton;
    private TextInputEditText schoolName, registrationNumber, schoolType, medium;
    private TextInputEditText postalAddress, pinCode, adminMobileNo;
    private TextInputEditText licenseStatus, licenseExpiry;
    private Button saveButton, editButton;
    private ProgressBar saveProgressBar;
    /**
     * Content URI picked in this session and not yet uploaded; while it is non-null, the next save
     * uploads it before writing the database.
     */
    private Uri imageUri;
    /**
     * Drive file id last read from the database; used to display the stored picture and deleted
     * from Drive when a new picture replaces it or the picture is removed.
     */
    private String profilePicDriveId;
    /**
     * Set by the remove button and cleared by a new pick or a successful save; tells
     * saveProfileData to clear the stored id.
     */
    private boolean imageRemoved = false;

    // Firebase and Drive
    private DatabaseReference profileRef;
    /**
     * Kept so onDestroy can detach exactly this listener.
     */
    private ValueEventListener profileListener;
    /**
     * Stays null when no Google account is signed in; the upload and delete paths check for that
     * before any Drive call.
     */
    private Drive driveService;
    private UserSessionManager sessionManager;
    /**
     * Comes from the "first_time_login" extra; it starts the form in edit mode and makes a
     * successful save open MainActivity.
     */
    private boolean isFirstTimeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("School Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Initialize Views
        schoolProfilePic = findViewById(R.id.schoolProfilePic);
        uploadImageButton = findViewById(R.id.uploadImageButton);
        removeImageButton = findViewById(R.id.removeImageButton);
        schoolName = findViewById(R.id.schoolName);
        registrationNumber = findViewById(R.id.registrationNumber);
        schoolType = findViewById(R.id.schoolType);
        medium = findViewById(R.id.medium);
        postalAddress = findViewById(R.id.postalAddress);
        pinCode = findViewById(R.id.pinCode);
        adminMobileNo = findViewById(R.id.adminMobileNo);
        licenseStatus = findViewById(R.id.licenseStatus);
        licenseExpiry = findViewById(R.id.licenseExpiry);
        editButton = findViewById(R.id.profileEdit);
        saveButton = findViewById(R.id.profileSave);
        saveProgressBar = findViewById(R.id.saveProgressBar);

        // Fields start read-only; the edit button or the first-time flag unlocks them.
        setFieldsEnabled(false);

        sessionManager = new UserSessionManager(this);

        // Without a Firebase user the screen hands over to login; the return keeps the rest of
        // onCreate from using a null user.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            Toast.makeText(this, "You are not logged in.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, loginActivity.class));
            finish();
            return;
        }

        String schoolId;
        // Staff view the school they belong to, taken from the session, and lose the edit button;
        // any other role uses its own uid as the school id.
        if ("staff".equals(sessionManager.getUserRole())) {
            editButton.setVisibility(View.GONE); // Staff cannot edit
            schoolId = sessionManager.getSchoolId();
        } else {
            schoolId = firebaseUser.getUid();
        }

        // Initialize Google Drive service
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // The Drive client exists only when a Google account is signed in; the full DRIVE scope
        // covers the folder, file and permission calls made during upload.
        if (account != null) {
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    this, Collections.singleton(DriveScopes.DRIVE));
            credential.setSelectedAccount(account.getAccount());
            driveService = new Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    credential)
                    .setApplicationName(getString(R.string.app_name))
                    .build();
        }


        // A null or empty id leaves nothing to load, so the activity finishes.
        if (schoolId != null && !schoolId.isEmpty()) {
            attachProfileListener(schoolId);
        } else {
            Toast.makeText(this, "Failed to load profile data. School ID not found.", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Read after the listeners are defined; the save lambda reads this field at click time, so
        // the order does not matter.
        isFirstTimeLogin = getIntent().getBooleanExtra("first_time_login", false);

        // Set Listeners
        schoolProfilePic.setOnClickListener(v -> showImageDialog());
        // Edit mode swaps the edit button for save and the two image buttons.
        editButton.setOnClickListener(v -> {
            setFieldsEnabled(true);
            editButton.setVisibility(Button.GONE);
            saveButton.setVisibility(Button.VISIBLE);
            uploadImageButton.setVisibility(Button.VISIBLE);
            removeImageButton.setVisibility(Button.VISIBLE);
        });

        saveButton.setOnClickListener(v -> saveProfile(isFirstTimeLogin));
        uploadImageButton.setOnClickListener(v -> openFileChooser());
        // Removal is local until save; clearing imageUri also stops the next save from uploading a
        // previous pick.
        removeImageButton.setOnClickListener(v -> {
            imageUri = null;
            schoolProfilePic.setImageResource(R.drawable.ic_school); // Placeholder image
            imageRemoved = true;
        });

        // A first-time login opens straight in edit mode, and the save button is relabelled to
        // show that it also moves on.
        if (isFirstTimeLogin) {
            setFieldsEnabled(true);
            editButton.setVisibility(Button.GONE);
            saveButton.setVisibility(Button.VISIBLE);
            uploadImageButton.setVisibility(Button.VISIBLE);
            removeImageButton.setVisibility(Button.VISIBLE);
            saveButton.setText("Save and Continue");
        }
    }

    /**
     * With neither a local pick nor a stored id there is nothing to enlarge. The local pick wins
     * because it is what the preview currently shows.
     */
    private void showImageDialog() {
        if (imageUri == null && (profilePicDriveId == null || profilePicDriveId.isEmpty())) {
            return;
        }

        // Use a custom full-screen image dialog
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_show_image);
        ImageView fullScreenImageView = dialog.findViewById(R.id.fullScreenImageView);

        if (imageUri != null) {
            Picasso.get().load(imageUri).into(fullScreenImageView);
        } else {
            // Loads the Drive file by id without credentials, which relies on the anyone-reader
            // permission granted at upload.
            String fileUrl = "https://drive.google.com/uc?id=" + profilePicDriveId;
            Picasso.get().load(fileUrl).into(fullScreenImageView);
        }

        dialog.show();
    }

    /**
     * Opens the system picker for any image type; the result arrives in onActivityResult with
     * request code 1.
     */
    private void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted pick replaces the preview and cancels any pending removal; a cancelled pick
        // leaves the picture state unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            Picasso.get().load(imageUri).into(schoolProfilePic);
            imageRemoved = false;
        } else if (requestCode == REQUEST_AUTHORIZATION) {
            if (resultCode == RESULT_OK) {
                // The user has authorized the app, try saving again
                saveProfile(isFirstTimeLogin);
            } else {
                // The user did not authorize the app
                runOnUiThread(() -> {
                    Toast.makeText(this, "Google Drive permission was denied.", Toast.LENGTH_SHORT).show();
                    saveProgressBar.setVisibility(ProgressBar.GONE);
                    saveButton.setVisibility(Button.VISIBLE);
                });
            }
        }
    }

    /**
     * The listener on <schoolId>/school_profile fires once with the current data and again on each
     * change. Each firing rewrites the form text from the database.
     */
    private void attachProfileListener(String schoolId) {
        profileRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId)
                .child("school_profile");

        profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the node is missing, the form is left as it is.
                if (snapshot.exists()) {
                    schoolName.setText(snapshot.child("schoolName").getValue(String.class));
                    registrationNumber.setText(snapshot.child("registrationNumber").getValue(String.class));
                    schoolType.setText(snapshot.child("schoolType").getValue(String.class));
                    medium.setText(snapshot.child("medium").getValue(String.class));
                    postalAddress.setText(snapshot.child("postalAddress").getValue(String.class));
                    pinCode.setText(snapshot.child("pinCode").getValue(String.class));
                    adminMobileNo.setText(snapshot.child("adminMobileNo").getValue(String.class));

                    // A missing child, a null value or an empty string all show the placeholder
                    // image.
                    if (snapshot.hasChild("profilePicDriveId")) {
                        profilePicDriveId = snapshot.child("profilePicDriveId").getValue(String.class);
                        if (profilePicDriveId != null && !profilePicDriveId.isEmpty()) {
                            String fileUrl = "https://drive.google.com/uc?id=" + profilePicDriveId;
                            Picasso.get().load(fileUrl).into(schoolProfilePic);
                        } else {
                            schoolProfilePic.setImageResource(R.drawable.ic_school);
                        }
                    } else {
                        schoolProfilePic.setImageResource(R.drawable.ic_school);
                    }

                    // The license display comes from "key". Any non-empty key shows green
                    // "Activated" with keyExpiryDate, or "Not Set" when there is no date. A
                    // missing or empty key shows the red prompt and "N/A". For example, a key with
                    // no expiry child shows Activated / Not Set.
                    String key = snapshot.child("key").getValue(String.class);
                    String expiryDate = snapshot.child("keyExpiryDate").getValue(String.class);

                    if (key != null && !key.isEmpty()) {
                        licenseStatus.setText("Activated");
                        licenseStatus.setTextColor(ContextCompat.getColor(schoolProfile.this, R.color.green));
                        licenseExpiry.setText(expiryDate != null ? expiryDate : "Not Set");
                    } else {
                        licenseStatus.setText("Contact developer to activate");
                        licenseStatus.setTextColor(ContextCompat.getColor(schoolProfile.this, R.color.red));
                        licenseExpiry.setText("N/A");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(schoolProfile.this, "Failed to load profile.", Toast.LENGTH_SHORT).show();
            }
        };
        profileRef.addValueEventListener(profileListener);
    }

    /**
     * The two license fields stay disabled in every mode, because their values come only from the
     * database.
     */
    private void setFieldsEnabled(boolean enabled) {
        schoolName.setEnabled(enabled);
        registrationNumber.setEnabled(enabled);
        schoolType.setEnabled(enabled);
        medium.setEnabled(enabled);
        postalAddress.setEnabled(enabled);
        pinCode.setEnabled(enabled);
        adminMobileNo.setEnabled(enabled);

        // Disabled regardless of the argument.
        licenseStatus.setEnabled(false);
        licenseExpiry.setEnabled(false);
    }

    /**
     * The button is hidden and the progress bar shown before the checks, so repeated taps cannot
     * start a second save; the validation and error paths below restore them.
     */
    private void saveProfile(boolean isFirstTimeLogin) {
        saveButton.setVisibility(Button.GONE);
        saveProgressBar.setVisibility(ProgressBar.VISIBLE);

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            return;
        }

        String currentSchoolName = schoolName.getText().toString().trim();
        // The name is the only required field; a value that is empty after trimming is rejected.
        if (TextUtils.isEmpty(currentSchoolName)) {
            schoolName.setError("School name is required");
            schoolName.requestFocus();
            saveProgressBar.setVisibility(ProgressBar.GONE);
            saveButton.setVisibility(Button.VISIBLE);
            return;
        }

        // With a new pick, the database write waits for the upload so it can store the new file
        // id.
        if (imageUri != null) {
            uploadImageToDrive(isFirstTimeLogin);
        } else {
            // No new image to upload, just save other data
            saveProfileData(isFirstTimeLogin, null);
        }
    }

    /**
     * Drive execute() calls block on the network, so they run on a new thread, and every view
     * change goes back through runOnUiThread. With no Drive client, the user is told and the
     * button returns.
     */
    private void uploadImageToDrive(boolean isFirstTimeLogin) {
        if (driveService == null) {
            Toast.makeText(this, "Not signed in to Google. Cannot upload image.", Toast.LENGTH_SHORT).show();
            saveProgressBar.setVisibility(ProgressBar.GONE);
            saveButton.setVisibility(Button.VISIBLE);
            return;
        }

        new Thread(() -> {
            try {
                // Find or create the "eSchool Data" folder
                String eSchoolFolderId = findOrCreateFolder("eSchool Data", "root");
                // Find or create the "School Profile" folder
                String schoolProfileFolderId = findOrCreateFolder("School Profile", eSchoolFolderId);

                File fileMetadata = new File();
                // A millisecond timestamp gives each upload its own name.
                fileMetadata.setName(System.currentTimeMillis() + ".jpg");
                fileMetadata.setParents(Collections.singletonList(schoolProfileFolderId));

                java.io.InputStream inputStream = getContentResolver().openInputStream(imageUri);
                // The content is declared as image/jpeg, matching the .jpg name.
                InputStreamContent mediaContent = new InputStreamContent("image/jpeg", inputStream);

                File file = driveService.files().create(fileMetadata, mediaContent)
                        .setFields("id")
                        .execute();

                String fileId = file.getId();
                // The anyone-reader permission lets Picasso fetch the file by URL without signing
                // in.
                Permission permission = new Permission().setType("anyone").setRole("reader");
                driveService.permissions().create(fileId, permission).execute();

                // Delete old image if it exists and new image was uploaded
                if (this.profilePicDriveId != null && !this.profilePicDriveId.isEmpty()) {
                    deleteImageFromDrive(this.profilePicDriveId);
                }

                // saveProfileData touches views, so it has to run on the UI thread.
                runOnUiThread(() -> saveProfileData(isFirstTimeLogin, fileId));

            } catch (UserRecoverableAuthIOException e) {
                Log.e("schoolProfile", "User recoverable auth error", e);
                runOnUiThread(() -> startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION));
            } catch (IOException e) {
                Log.e("schoolProfile", "Error uploading to drive", e);
                runOnUiThread(() -> {
                    Toast.makeText(schoolProfile.this, "Failed to upload image to Drive.", Toast.LENGTH_SHORT).show();
                    saveProgressBar.setVisibility(ProgressBar.GONE);
                    saveButton.setVisibility(Button.VISIBLE);
                });
            }
        }).start();
    }

    /**
     * Searches for a non-trashed folder with this exact name inside the parent, where "root" is
     * Drive's alias for the top level. It returns the first match if there are several, and
     * creates the folder when there are none.
     */
    private String findOrCreateFolder(String folderName, String parentId) throws IOException {
        String query = "mimeType='application/vnd.google-apps.folder' and name='" + folderName + "' and '" + parentId + "' in parents and trashed=false";
        FileList result = driveService.files().list().setQ(query).setSpaces("drive").setFields("files(id)").execute();
        if (result.getFiles().isEmpty()) {
            // Folder does not exist, create it
            File fileMetadata = new File();
            fileMetadata.setName(folderName);
            fileMetadata.setMimeType("application/vnd.google-apps.folder");
            fileMetadata.setParents(Collections.singletonList(parentId));
            File folder = driveService.files().create(fileMetadata).setFields("id").execute();
            return folder.getId();
        } else {
            // Folder exists, return its ID
            return result.getFiles().get(0).getId();
        }
    }


    /**
     * Fire-and-forget: a failed delete is only logged, and the caller is never told.
     */
    private void deleteImageFromDrive(String imageDriveId) {
        if (driveService == null) {
            Log.e("schoolProfile", "Not signed in to Google. Cannot delete image.");
            return;
        }

        new Thread(() -> {
            try {
                driveService.files().delete(imageDriveId).execute();
            } catch (IOException e) {
                Log.e("schoolProfile", "Error deleting image from Google Drive: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Writes with updateChildren, so only the keys in the map change, and children such as key and
     * keyExpiryDate survive. The uid comes from the signed-in user, not from the school id chosen
     * in onCreate.
     */
    private void saveProfileData(boolean isFirstTimeLogin, String newImageId) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            return;
        }
        String schoolId = firebaseUser.getUid();

        Map<String, Object> profileMap = new HashMap<>();
        // Only the name is trimmed; the other fields are stored exactly as typed.
        profileMap.put("schoolName", schoolName.getText().toString().trim());
        profileMap.put("registrationNumber", registrationNumber.getText().toString());
        profileMap.put("schoolType", schoolType.getText().toString());
        profileMap.put("medium", medium.getText().toString());
        profileMap.put("postalAddress", postalAddress.getText().toString());
        profileMap.put("pinCode", pinCode.getText().toString());
        profileMap.put("adminMobileNo", adminMobileNo.getText().toString());
        profileMap.put("uid", schoolId);

        // When there is no new id and nothing was removed, profilePicDriveId is left out of the
        // map and keeps its stored value. A null value in updateChildren deletes that child.
        if (newImageId != null) {
            profileMap.put("profilePicDriveId", newImageId);
        } else if (imageRemoved) {
            profileMap.put("profilePicDriveId", null);
            if (this.profilePicDriveId != null && !this.profilePicDriveId.isEmpty()) {
                deleteImageFromDrive(this.profilePicDriveId);
            }
        }

        // The same map is copied to allschool/<uid> without waiting for it. The success and
        // failure handling below follows only the profileRef write.
        DatabaseReference allSchoolsRef = FirebaseDatabase.getInstance().getReference("allschool").child(schoolId);
        allSchoolsRef.updateChildren(profileMap);

        // On success, a first-time login moves on to MainActivity; otherwise the form returns to
        // read-only with the edit button showing.
        profileRef.updateChildren(profileMap)
                .addOnSuccessListener(aVoid -> {
                    Toast.makeText(schoolProfile.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                    saveProgressBar.setVisibility(ProgressBar.GONE);
                    imageRemoved = false;
                    if (isFirstTimeLogin) {
                        Intent intent = new Intent(schoolProfile.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        setFieldsEnabled(false);
                        editButton.setVisibility(Button.VISIBLE);
                        uploadImageButton.setVisibility(Button.GONE);
                        removeImageButton.setVisibility(Button.GONE);
                    }
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(schoolProfile.this, "Error Updating Profile", Toast.LENGTH_SHORT).show();
                    saveProgressBar.setVisibility(ProgressBar.GONE);
                    saveButton.setVisibility(Button.VISIBLE);
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an early finish in onCreate, before the listener was attached.
        if (profileRef != null && profileListener != null) {
            profileRef.removeEventListener(profileListener);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button.
        onBackPressed();
        return true;
    }
}
