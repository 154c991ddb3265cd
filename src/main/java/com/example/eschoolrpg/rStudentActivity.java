/*
 * Shows the students of a chosen class and section, lets staff attach a face photo to each
 * student, and can copy parents' numbers into the device contacts. Picking a class or section
 * loads students through StudentRepository, sorts them by name and binds a new StudentAdapter. A
 * background pass then looks in a Drive folder for photos that students lack. A photo request from
 * the adapter goes from the camera or gallery into a 3:4 crop, then through ML Kit face detection
 * and a TensorFlow Lite model that yields a face embedding, then to a Drive upload, and finally to
 * saveStudentToDatabase, which refreshes the matching row. The fields imageUri, selectedStudent
 * and selectedViewHolder carry state between these callbacks, so a new request overwrites whatever
 * an earlier one left there.
 */
package com.example.eschoolrpg;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.tensorflow.lite.Interpreter;

/**
 * Acts as the adapter's OnImageUploadListener, so rows hand photo add and remove requests back to
 * this activity.
 */
public class rStudentActivity extends BaseActivity implements StudentAdapter.OnImageUploadListener {

    private static final String TAG = "rStudentActivity";
    private AutoCompleteTextView classSpinner, secSpinner;
    private RecyclerView recview;
    private FloatingActionButton fb;
    private TextView selectClassText, noDataTextView;
    private ProgressBar progressBar;

    /**
     * Shared by openCamera, the camera and crop launchers and uploadImageAndSaveStudent. It first
     * holds the FileProvider target for the camera, then the cropped result's content URI.
     */
    private Uri imageUri;
    /**
     * Set by onImageUploadRequested and read by the launcher callbacks, which run after the picker
     * or camera returns.
     */
    private Student selectedStudent;
    /**
     * Row whose progress spinner and click state are toggled while an upload runs; it may be null.
     */
    private StudentAdapter.myviewholder selectedViewHolder;
    private ImageCache imageCache;
    /**
     * Stays null until ModelManager reports a downloaded model. Each embedding path calls
     * loadModel again when it finds it null.
     */
    private Interpreter tfLite;
    private StudentRepository studentRepository;
    /**
     * Rebuilt on every list load. Both the contact export and saveStudentToDatabase read the
     * current list from it.
     */
    private StudentAdapter adapter;
    private UserSessionManager sessionManager;

    /**
     * Locks the crop to a 3:4 portrait frame, which matches the 480x640 size the upload later
     * scales to. The result arrives in cropImageLauncher.
     */
    private void startCrop(Uri sourceUri) {
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.aspectRatioX = 3;
        options.aspectRatioY = 4;
        options.fixAspectRatio = true;
        CropImageContractOptions cropOptions = new CropImageContractOptions(sourceUri, options);
        cropImageLauncher.launch(cropOptions);
    }

    /**
     * All launchers are created as field initializers because registerForActivityResult must run
     * before the activity is started.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) openCamera();
                else Toast.makeText(this, "Camera permission required.", Toast.LENGTH_SHORT).show();
            });

    // Launcher to request Contacts permission
    private final ActivityResultLauncher<String> requestContactsPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) saveAllContactsToPhone();
                else Toast.makeText(this, "Contacts permission required to save numbers.", Toast.LENGTH_SHORT).show();
            });

    /**
     * On success the cropped content URI replaces imageUri, and upload starts only when a student
     * is still selected. A failure with no error object, such as the user backing out, is ignored
     * without a message.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImageLauncher =
            registerForActivityResult(new CropImageContract(), result -> {
                if (result.isSuccessful()) {
                    imageUri = result.getUriContent();
                    if (imageUri != null && selectedStudent != null) uploadImageAndSaveStudent(selectedStudent);
                } else {
                    Exception ex = result.getError();
                    if (ex != null) {
                        Log.e(TAG, "Crop error: ", ex);
                        Toast.makeText(this, "Crop failed: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

    /**
     * The camera writes the full photo to the imageUri set in openCamera, so the intent data is
     * not read here. The uncropped capture is also copied into the gallery.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && imageUri != null && selectedStudent != null) {
                    startCrop(imageUri);
                    saveImageToGallery(imageUri);
                }
            });

    /**
     * The gallery result has no selected-student check here, but cropImageLauncher checks it
     * before uploading.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Uri selectedImageUri = result.getData().getData();
                    startCrop(selectedImageUri);
                }
            });

    /**
     * Reloads the list whatever result the add screen returns, so a cancelled add still refreshes
     * the list.
     */
    private final ActivityResultLauncher<Intent> addStudentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                checkPermissionsAndUpdateStudentList();
            });

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rstudent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Student Portal");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        sessionManager = new UserSessionManager(this);
        recview = findViewById(R.id.recView);
        recview.setLayoutManager(new LinearLayoutManager(this));
        classSpinner = findViewById(R.id.uspinnerClass);
        secSpinner = findViewById(R.id.uspinnerSection);
        selectClassText = findViewById(R.id.selectClass);
        noDataTextView = findViewById(R.id.noDataTextView);
        progressBar = findViewById(R.id.progressBar);
        // Repository, cache and model are set up before the first list load at the end of
        // onCreate, because loading binds an adapter that uses them.
        studentRepository = new StudentRepository(getApplication());
        imageCache = new ImageCache(this);
        loadModel();

        ArrayAdapter<CharSequence> ca = ArrayAdapter.createFromResource(this, R.array.Spinner_class, R.layout.custom_spinner_item);
        ca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(ca);

        ArrayAdapter<CharSequence> sa = ArrayAdapter.createFromResource(this, R.array.Spinner_section, R.layout.custom_spinner_item);
        sa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secSpinner.setAdapter(sa);
        // Section starts at "A" while class keeps its initial text, so the first load shows the
        // prompt until the class placeholder is replaced.
        secSpinner.setText("A", false);

        // One listener serves both dropdowns. Either choice reloads using the current text of both
        // fields.
        AdapterView.OnItemClickListener l = (p, v, pos, id) -> checkPermissionsAndUpdateStudentList();
        classSpinner.setOnItemClickListener(l);
        secSpinner.setOnItemClickListener(l);

        fb = findViewById(R.id.floatingActionButton2);
        fb.setOnClickListener(v -> addStudentLauncher.launch(new Intent(getApplicationContext(), addStudentActivity.class)));

        // The add button shows only for the admin role or a user holding the add_student
        // permission.
        fb.setVisibility(("admin".equals(sessionManager.getUserRole()) || sessionManager.hasPermission("add_student")) ? View.VISIBLE : View.GONE);
        checkPermissionsAndUpdateStudentList();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchmenustudent, menu);
        MenuItem saveContactsItem = menu.findItem(R.id.saveAllContacts);
        if (saveContactsItem != null) {
            // Only the admin role sees the export item. The menu is inflated once, so the role is
            // read at that time.
            saveContactsItem.setVisible("admin".equals(sessionManager.getUserRole()));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.saveAllContacts) {
            // Exports at once if WRITE_CONTACTS is already granted. Otherwise the permission
            // launcher runs the export after a grant.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                saveAllContactsToPhone();
            } else {
                requestContactsPermissionLauncher.launch(android.Manifest.permission.WRITE_CONTACTS);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exports the rows currently held by the adapter, that is the loaded class and section, after
     * the user confirms.
     */
    private void saveAllContactsToPhone() {
        if (adapter == null || adapter.getStudents() == null || adapter.getStudents().isEmpty()) {
            Toast.makeText(this, "No students to save.", Toast.LENGTH_SHORT).show();
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle("Save Contacts")
                .setMessage("Kya aap is class ke saare parents ke contact numbers save karna chahte hain?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    progressBar.setVisibility(View.VISIBLE);
                    // Contact inserts run off the main thread. The count and progress bar go back
                    // to the UI thread once the loop ends.
                    new Thread(() -> {
                        int count = 0;
                        for (Student s : adapter.getStudents()) {
                            // Students with a null or blank number are skipped. Only inserts whose
                            // batch succeeds are counted, so three students with one blank number
                            // and one failed batch report 1.
                            if (s.getMobileNo() != null && !s.getMobileNo().trim().isEmpty()) {
                                // Contact Name Format: StudentName (P/O FatherName)
                                String contactName = s.getStudentName() + " (P/O " + s.getFatherName() + ")";
                                if (saveContact(contactName, s.getMobileNo())) {
                                    count++;
                                }
                            }
                        }
                        int finalCount = count;
                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, finalCount + " contacts saved successfully!", Toast.LENGTH_LONG).show();
                        });
                    }).start();
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Builds one three-step batch: a raw contact with no account attached, then name and
     * mobile-number data rows. Returns whether the whole batch applied.
     */
    private boolean saveContact(String name, String mobileNo) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // The back reference to index 0 fills RAW_CONTACT_ID with the id produced by the first
        // insert in the same batch. This only works because that insert comes first in ops.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());

        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNo)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error saving contact: " + e.getMessage());
            return false;
        }
    }

    /**
     * Does nothing if the model file is absent, and a failed load leaves tfLite null. Callers must
     * therefore check the field again after calling this.
     */
    private void loadModel() {
        if (ModelManager.isModelDownloaded(this)) {
            try {
                tfLite = new Interpreter(ModelManager.getModelFile(this));
                Log.d(TAG, "Model loaded successfully");
            } catch (Exception e) {
                Log.e(TAG, "Error loading model", e);
            }
        }
    }

    /**
     * Decodes the image at the given URI and writes it as a new JPEG in the shared gallery, named
     * by the current time in milliseconds. An I/O failure only prints a stack trace.
     */
    private void saveImageToGallery(Uri imageUri) {
        try {
            Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * The model check only warns: the flow goes on, and processImageForFaceEmbedding then
     * completes without setting an embedding.
     */
    private void uploadImageAndSaveStudent(final Student student) {
        if (tfLite == null) {
            loadModel();
            if (tfLite == null) {
                Toast.makeText(this, "Model not ready.", Toast.LENGTH_SHORT).show();
            }
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // With no signed-in Google account, the student is saved as-is. No face embedding is
        // computed and nothing is uploaded.
        if (account == null) {
            saveStudentToDatabase(student);
            return;
        }

        if (selectedViewHolder != null) {
            runOnUiThread(() -> {
                selectedViewHolder.imageProgressBar.setVisibility(View.VISIBLE);
                selectedViewHolder.studentImage.setClickable(false);
            });
        }

        try {
            // The full-size cropped bitmap is used both for face detection and, later, for the
            // scaled upload copy.
            Bitmap originalBitmap = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            // The callback runs once detection finishes, whether or not a face or embedding was
            // found. Drive work starts only then, so the embedding is already set on student when
            // it is saved.
            processImageForFaceEmbedding(originalBitmap, student, () -> {
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE));
                credential.setSelectedAccount(account.getAccount());
                Drive drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                        .setApplicationName(getString(R.string.app_name)).build();

                new Thread(() -> {
                    try {
                        // Any previous Drive photo is deleted first. A failed delete is ignored
                        // and its id is then overwritten by the new upload.
                        if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                            try { drive.files().delete(student.getProfileImageId()).execute(); student.setProfileImageId(null); } catch (IOException e) {}
                        }
                        String folderId = getOrCreateFolder(drive, "eSchool Data");
                        File fileMetadata = new File();
                        // Files are named by serial number plus ".jpg".
                        // findImageOnDriveAndUpdateStudent searches for the same name to reconnect
                        // photos later.
                        fileMetadata.setName(student.getSrNo() + ".jpg");
                        fileMetadata.setParents(Collections.singletonList(folderId));

                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 480, 640, true);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                        InputStreamContent mediaContent = new InputStreamContent("image/jpeg", new ByteArrayInputStream(baos.toByteArray()));
                        File uploadedFile = drive.files().create(fileMetadata, mediaContent).setFields("id").execute();

                        // Grants reader access to anyone, so the file id alone is enough to fetch
                        // the image without this account.
                        Permission permission = new Permission().setType("anyone").setRole("reader");
                        drive.permissions().create(uploadedFile.getId(), permission).execute();

                        student.setProfileImageId(uploadedFile.getId());
                        runOnUiThread(() -> {
                            if (selectedViewHolder != null) {
                                selectedViewHolder.imageProgressBar.setVisibility(View.GONE);
                                selectedViewHolder.studentImage.setClickable(true);
                            }
                            Toast.makeText(this, "Image uploaded successfully.", Toast.LENGTH_SHORT).show();
                            saveStudentToDatabase(student);
                        });
                    } catch (Exception e) {
                        Log.e(TAG, "Error uploading image", e);
                        runOnUiThread(() -> {
                            if (selectedViewHolder != null) {
                                selectedViewHolder.imageProgressBar.setVisibility(View.GONE);
                                selectedViewHolder.studentImage.setClickable(true);
                            }
                            Toast.makeText(this, "Image upload failed.", Toast.LENGTH_SHORT).show();
                            saveStudentToDatabase(student);
                        });
                    }
                }).start();
            });
        } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Returns without feedback when no account is signed in or the student has no photo id. Local
     * fields are cleared only after the Drive delete succeeds.
     */
    private void removeImageAndSaveStudent(Student student) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null || student.getProfileImageId() == null) return;

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE));
        credential.setSelectedAccount(account.getAccount());
        Drive drive = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName(getString(R.string.app_name)).build();

        new Thread(() -> {
            try {
                drive.files().delete(student.getProfileImageId()).execute();
                imageCache.deleteImage(student.getProfileImageId());
                student.setProfileImageId(null);
                // The embedding is cleared with the photo so the stored face data never outlives
                // the image it came from.
                student.setFaceEmbedding(null);
                runOnUiThread(() -> {
                    saveStudentToDatabase(student);
                    Toast.makeText(this, "Image removed.", Toast.LENGTH_SHORT).show();
                });
            } catch (IOException e) { Log.e(TAG, "Error removing image", e); }
        }).start();
    }

    private void checkPermissionsAndUpdateStudentList() {
        // Viewing needs the admin role or the view_student permission. Otherwise nothing loads and
        // a toast is shown.
        if ("admin".equals(sessionManager.getUserRole()) || sessionManager.hasPermission("view_student")) updateStudentList();
        else Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
    }

    private void updateStudentList() {
        String className = classSpinner.getText().toString();
        // Section text is upper-cased before use, so "select" is caught as the placeholder and the
        // query uses a capital letter.
        String sectionName = secSpinner.getText().toString().toUpperCase();
        // While either field still shows the placeholder, only the prompt is visible and no query
        // runs.
        if (className.equals("Select") || sectionName.equals("SELECT")) {
            selectClassText.setVisibility(View.VISIBLE);
            recview.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.GONE);
            return;
        }
        selectClassText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recview.setVisibility(View.GONE);
        studentRepository.getStudents(className, sectionName, students -> {
            progressBar.setVisibility(View.GONE);
            if (students != null && !students.isEmpty()) {
                // Sorts by name ignoring case, with a null name treated as "" so those students
                // come first. For example "bob", null and "Alice" become null, "Alice", "bob".
                Collections.sort(students, new Comparator<Student>() {
                    @Override
                    public int compare(Student s1, Student s2) {
                        String name1 = s1.getStudentName() != null ? s1.getStudentName() : "";
                        String name2 = s2.getStudentName() != null ? s2.getStudentName() : "";
                        return name1.compareToIgnoreCase(name2);
                    }
                });
                noDataTextView.setVisibility(View.GONE);
                recview.setVisibility(View.VISIBLE);
                // A fresh adapter is bound on every load. The previous adapter's list is no longer
                // seen by saveStudentToDatabase or the contact export.
                adapter = new StudentAdapter(students, this, studentRepository, this, imageCache, sessionManager);
                recview.setAdapter(adapter);
                checkImagesOnDrive(students);
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
                recview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Signs in silently with the Drive scope. If that fails or the scope was not granted, no
     * lookup runs.
     */
    private void checkImagesOnDrive(List<Student> students) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE)).build();
        com.google.android.gms.auth.api.signin.GoogleSignInClient gsc = GoogleSignIn.getClient(this, gso);
        gsc.silentSignIn().addOnSuccessListener(account -> {
            if (!GoogleSignIn.hasPermissions(account, new Scope(DriveScopes.DRIVE))) return;
            GoogleAccountCredential c = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE));
            c.setSelectedAccount(account.getAccount());
            Drive d = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), c).setApplicationName(getString(R.string.app_name)).build();
            new Thread(() -> {
                try {
                    String fid = getOrCreateFolder(d, "eSchool Data");
                    // Loops over a copy so later changes to the adapter's list do not disturb this
                    // background loop. Only students with no photo id are looked up.
                    for (Student s : new ArrayList<>(students)) {
                        if (s.getProfileImageId() == null || s.getProfileImageId().isEmpty()) findImageOnDriveAndUpdateStudent(d, fid, s);
                    }
                } catch (IOException e) {}
            }).start();
        });
    }

    /**
     * Runs on the lookup thread. It takes the first file named after the serial number in the
     * folder, caches it under its Drive id, and fills in the embedding only when the student has
     * none.
     */
    private void findImageOnDriveAndUpdateStudent(Drive drive, String folderId, Student student) {
        try {
            String q = "name = '" + student.getSrNo() + ".jpg' and '" + folderId + "' in parents and trashed = false";
            FileList r = drive.files().list().setQ(q).setSpaces("drive").setFields("files(id)").execute();
            if (r.getFiles() != null && !r.getFiles().isEmpty()) {
                String fid = r.getFiles().get(0).getId();
                student.setProfileImageId(fid);
                Bitmap b;
                try (InputStream is = drive.files().get(fid).executeMediaAsInputStream()) {
                    b = BitmapFactory.decodeStream(is);
                }
                imageCache.saveImage(fid, b);
                if (student.getFaceEmbedding() == null) {
                    // ML Kit success and failure listeners run on the main thread by default.
                    // Saving is still wrapped in runOnUiThread so that both branches save the same
                    // way.
                    processImageForFaceEmbedding(b, student, () -> runOnUiThread(() -> saveStudentToDatabase(student)));
                } else {
                    runOnUiThread(() -> saveStudentToDatabase(student));
                }
            }
        } catch (IOException e) {}
    }

    /**
     * Always calls onCompletion exactly once: when no model can be loaded, after detection whether
     * or not a face was found, or when detection fails. Only the first detected face is used.
     */
    private void processImageForFaceEmbedding(Bitmap bitmap, Student student, Runnable onCompletion) {
        if (tfLite == null) {
            loadModel();
            if (tfLite == null) {
                onCompletion.run();
                return;
            }
        }
        FaceDetector detector = FaceDetection.getClient(new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE).build());
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        detector.process(image).addOnSuccessListener(faces -> {
            if (!faces.isEmpty()) {
                Face face = faces.get(0);
                try {
                    Rect bb = face.getBoundingBox();
                    // Clamps the face box to the bitmap. For example, left -10, top 20, size
                    // 200x200 on a 150x300 bitmap gives x 0, y 20, w 150, h 200.
                    int x = Math.max(0, bb.left);
                    int y = Math.max(0, bb.top);
                    int w = Math.min(bb.width(), bitmap.getWidth() - x);
                    int h = Math.min(bb.height(), bitmap.getHeight() - y);
                    Bitmap face112 = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap, x, y, w, h), 112, 112, true);
                    // 112 x 112 pixels, three float channels per pixel, four bytes per float:
                    // 150528 bytes. The model reads this in the device's native byte order.
                    ByteBuffer input = ByteBuffer.allocateDirect(112 * 112 * 3 * 4);
                    input.order(ByteOrder.nativeOrder());
                    int[] intValues = new int[112 * 112];
                    face112.getPixels(intValues, 0, 112, 0, 0, 112, 112);
                    input.rewind();
                    for (int val : intValues) {
                        // Each ARGB pixel gives red, green and blue bytes in that order. Each is
                        // mapped from 0..255 to about -1..1, so 0 becomes -0.996 and 255 becomes
                        // 0.996.
                        input.putFloat((((val >> 16) & 0xFF) - 127.5f) / 128.0f);
                        input.putFloat((((val >> 8) & 0xFF) - 127.5f) / 128.0f);
                        input.putFloat(((val & 0xFF) - 127.5f) / 128.0f);
                    }
                    // The model output is read as one row of 512 floats, and that row becomes the
                    // student's embedding.
                    float[][] e = new float[1][512];
                    tfLite.run(input, e);
                    student.setFaceEmbedding(e[0]);
                    Log.d(TAG, "Embedding saved for " + student.getStudentName() + ", size: " + e[0].length);
                } catch (Exception ex) { ex.printStackTrace(); }
            }
            onCompletion.run();
        }).addOnFailureListener(e -> onCompletion.run())
                .addOnCompleteListener(t -> detector.close());
    }

    /**
     * After a successful update, only the row whose serial number matches is redrawn. For a
     * student no longer in the current adapter's list, nothing is redrawn.
     */
    private void saveStudentToDatabase(Student student) {
        studentRepository.updateStudent(student, (success, message) -> {
            if (success && adapter != null) {
                List<Student> students = adapter.getStudents();
                for (int i = 0; i < students.size(); i++) {
                    if (students.get(i).getSrNo().equals(student.getSrNo())) {
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }
    @Override public boolean onSupportNavigateUp() { onBackPressed(); return true; }
    /**
     * Closes the interpreter to release its native resources before the activity is torn down.
     */
    @Override protected void onDestroy() {
        if (tfLite != null) {
            tfLite.close();
            tfLite = null;
        }
        super.onDestroy();
    }
    /**
     * Records the student and row first, because every later callback in the photo flow reads
     * these fields.
     */
    @Override public void onImageUploadRequested(Student student, StudentAdapter.myviewholder holder) {
        this.selectedStudent = student;
        this.selectedViewHolder = holder;
        selectImage();
    }

    @Override public void onImageRemoveRequested(Student student) {
        removeImageAndSaveStudent(student);
    }

    /**
     * The model warning does not block the dialog. A photo can still be uploaded without an
     * embedding.
     */
    private void selectImage() {
        if (tfLite == null) {
            loadModel();
            if (tfLite == null) Toast.makeText(this, "Model not downloaded.", Toast.LENGTH_SHORT).show();
        }
        List<String> ol = new ArrayList<>(Arrays.asList("Take Photo", "Choose from Gallery"));
        // "Remove Photo" appears only when the student already has a Drive photo id. The choice is
        // therefore matched by label, since item positions change.
        if (selectedStudent != null && selectedStudent.getProfileImageId() != null && !selectedStudent.getProfileImageId().isEmpty()) ol.add("Remove Photo");
        ol.add("Cancel");
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Update Photo");
        b.setItems(ol.toArray(new CharSequence[0]), (d, i) -> {
            String s = ol.get(i);
            if (s.equals("Take Photo")) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) openCamera();
                else requestPermissionLauncher.launch(android.Manifest.permission.CAMERA);
            } else if (s.equals("Choose from Gallery")) galleryLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            else if (s.equals("Remove Photo")) onImageRemoveRequested(selectedStudent);
            else d.dismiss();
        });
        b.show();
    }

    /**
     * Does nothing if no camera app handles the intent. The FileProvider authority must match the
     * package name plus ".provider".
     */
    private void openCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (i.resolveActivity(getPackageManager()) != null) {
            try {
                java.io.File f = createImageFile();
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", f);
                i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraLauncher.launch(i);
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * Makes a timestamped file in the app's own external pictures folder. createTempFile adds a
     * unique part before ".jpg".
     */
    private java.io.File createImageFile() throws IOException {
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return java.io.File.createTempFile("JPEG_" + ts + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
    /**
     * Searches all non-trashed Drive folders with this name and returns the first one's id. If
     * none exist, it creates the folder at the Drive root and returns the new id.
     */
    private String getOrCreateFolder(Drive drive, String name) throws IOException {
        FileList r = drive.files().list().setQ("mimeType='application/vnd.google-apps.folder' and name='" + name + "' and trashed=false").setSpaces("drive").execute();
        if (r.getFiles().isEmpty()) {
            File f = new File(); f.setName(name); f.setMimeType("application/vnd.google-apps.folder");
            return drive.files().create(f).setFields("id").execute().getId();
        }
        return r.getFiles().get(0).getId();
    }
}
