/*
 * Creates a staff record in the Firebase Realtime Database, or edits an existing one when a
 * "staff_id" extra is passed, from a form of text fields, date pickers, a photo and ten permission
 * checkboxes. A photo comes from the camera or the gallery, passes through a fixed 3:4 crop, and
 * its Uri is kept in imageUri. On submit, addStaff or updateStaff validates the form. With a
 * photo, uploadImageAndThenProcess detects a face, runs the TensorFlow Lite model to get an
 * embedding, uploads a scaled JPEG to Google Drive on a background thread, and then calls
 * saveStaffToDatabase; without a photo the record is written directly. After an edit, the
 * permissions are also copied under the linked user's uid.
 */
package com.example.eschoolrpg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputEditText;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.tensorflow.lite.Interpreter;

public class AddStaffActivity extends BaseActivity {

    // Face model input: 112x112 RGB floats, normalized around the mean
    private static final int INPUT_SIZE = 112;
    /**
     * Each channel value is written as a 32-bit float, so the input buffer is 112 x 112 pixels x 3
     * channels x 4 bytes = 150,528 bytes.
     */
    private static final int NUM_BYTES_PER_CHANNEL = 4;
    /**
     * Together with IMAGE_STD this maps a channel byte into roughly [-1, 1]: 0 gives (0 - 127.5) /
     * 128 = -0.996 and 255 gives 0.996.
     */
    private static final float IMAGE_MEAN = 127.5f;
    private static final float IMAGE_STD = 128.0f;

    /**
     * The trimmed text of these fields becomes the record's name, email, mobileNo, qualification,
     * designation, joiningDate, dob and address children.
     */
    private TextInputEditText staffNameEditText, staffEmailEditText, staffMobileEditText, staffQualificationEditText, staffDesignationEditText, staffJoiningDateEditText, staffDobEditText, staffAddressEditText;
    private Button addStaffButton;

    private FirebaseDatabase database;

    /**
     * Null in add mode. When set from the "staff_id" intent extra, it is the key under "staffs"
     * that is loaded and then written back.
     */
    private String staffId;

    private ImageView profileImageView;
    private ProgressBar imageProgressBar;
    /**
     * Uri of the cropped photo. When it is non-null, addStaff and updateStaff take the upload path
     * instead of saving directly.
     */
    private Uri imageUri;
    /**
     * Content Uri of the camera's output file. It is set before the camera is launched and read
     * back in cameraLauncher.
     */
    private Uri cameraUri;
    /**
     * Drive file id of the photo already stored for this staff member. It is written back
     * unchanged when no new photo is uploaded or the upload fails.
     */
    private String currentProfileImageId;
    /**
     * Both date fields share one calendar, so a picker opens on the last date chosen in either
     * field.
     */
    private Calendar myCalendar;
    /**
     * Stays null when the model is not downloaded or fails to load. While it is null, no face
     * embedding is computed.
     */
    private Interpreter tfLite;

    // Permission Checkboxes
    private CheckBox cbViewStudent, cbEditDeleteStudent, cbAddStudent;
    private CheckBox cbMarkAttendance, cbExamSchedule, cbUploadResult;
    private CheckBox cbViewNewsFeed, cbViewAttendanceReport, cbSendAbsentStudentMessage, cbBulkMessage;

    /**
     * A successful crop replaces imageUri and the preview. A result that is not successful and
     * carries no error leaves the previous photo in place and shows no message.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImageLauncher = registerForActivityResult(new CropImageContract(), result -> {
        if (result.isSuccessful()) {
            imageUri = result.getUriContent();
            if (imageUri != null) {
                profileImageView.setImageURI(imageUri);
            }
        } else {
            Exception error = result.getError();
            if (error != null) {
                Log.e("AddStaffActivity", "Crop error: ", error);
                Toast.makeText(this, "Crop failed: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    });

    /**
     * The camera writes into the file behind cameraUri, set in openCamera through EXTRA_OUTPUT. The
     * result carries no data, so this callback relies on the field. Cropping is asynchronous, so
     * the gallery copy is made from the camera file as captured.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Only a RESULT_OK capture continues. cameraUri still points at the file prepared in
        // openCamera.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (cameraUri != null) {
                startCrop(cameraUri);
                saveImageToGallery(cameraUri);
            }
        }
    });

    /**
     * The picked image's Uri comes from the data of the result Intent. It goes through the same
     * crop step as a camera photo.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Uri selectedImage = result.getData().getData();
            startCrop(selectedImage);
        }
    });

    /**
     * The fixed 3:4 aspect matches the 480x640 size the photo is scaled to before upload, so the
     * uploaded image keeps its proportions.
     */
    private void startCrop(Uri uri) {
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.aspectRatioX = 3;
        cropImageOptions.aspectRatioY = 4;
        cropImageOptions.fixAspectRatio = true;
        cropImageLauncher.launch(new CropImageContractOptions(uri, cropImageOptions));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff);

        staffNameEditText = findViewById(R.id.staff_name_edit_text);
        staffEmailEditText = findViewById(R.id.staff_email_edit_text);
        staffMobileEditText = findViewById(R.id.staff_mobile_edit_text);
        staffQualificationEditText = findViewById(R.id.staff_qualification_edit_text);
        staffDesignationEditText = findViewById(R.id.staff_designation_edit_text);
        staffJoiningDateEditText = findViewById(R.id.staff_joining_date_edit_text);
        staffDobEditText = findViewById(R.id.staff_dob_edit_text);
        staffAddressEditText = findViewById(R.id.staff_address_edit_text);
        addStaffButton = findViewById(R.id.add_staff_button);

        database = FirebaseDatabase.getInstance();

        profileImageView = findViewById(R.id.staff_profile_image);
        imageProgressBar = findViewById(R.id.image_progress_bar);

        cbViewStudent = findViewById(R.id.cb_view_student);
        cbEditDeleteStudent = findViewById(R.id.cb_edit_delete_student);
        cbAddStudent = findViewById(R.id.cb_add_student);
        cbMarkAttendance = findViewById(R.id.cb_mark_attendance);
        cbExamSchedule = findViewById(R.id.cb_exam_schedule);
        cbUploadResult = findViewById(R.id.cb_upload_result);
        cbViewNewsFeed = findViewById(R.id.cb_view_news_feed);
        cbViewAttendanceReport = findViewById(R.id.cb_view_attendance_report);
        cbSendAbsentStudentMessage = findViewById(R.id.cb_send_absent_student_message);
        cbBulkMessage = findViewById(R.id.cb_bulk_message);

        // This extra selects edit mode: the button is relabelled, the stored record is loaded, and
        // clicks go to updateStaff instead of addStaff.
        staffId = getIntent().getStringExtra("staff_id");

        myCalendar = Calendar.getInstance();

        // The model is loaded once up front. selectImage retries the load if the model was not
        // ready at this point.
        loadModel();

        // The absent-student message checkbox is shown only while Mark Attendance is checked, and
        // it is cleared when hidden. This listener also fires on the setChecked calls in
        // loadStaffData.
        cbMarkAttendance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbSendAbsentStudentMessage.setVisibility(View.VISIBLE);
            } else {
                cbSendAbsentStudentMessage.setVisibility(View.GONE);
                cbSendAbsentStudentMessage.setChecked(false); // Uncheck it if Mark Attendance is unchecked
            }
        });

        staffJoiningDateEditText.setOnClickListener(v -> showDatePicker(staffJoiningDateEditText));
        staffDobEditText.setOnClickListener(v -> showDatePicker(staffDobEditText));
        profileImageView.setOnClickListener(view -> selectImage());

        if (staffId != null) {
            addStaffButton.setText("Update Staff");
            loadStaffData();
        }

        addStaffButton.setOnClickListener(v -> {
            if (staffId != null) {
                updateStaff();
            } else {
                addStaff();
            }
        });
    }

    /**
     * The picker opens on myCalendar's current date, and the chosen date is stored back into
     * myCalendar. The picker's month is zero-based like Calendar.MONTH, so it passes through
     * unchanged. Locale.US keeps the dd/MM/yyyy digits ASCII whatever the device locale.
     */
    private void showDatePicker(final TextInputEditText editText) {
        DatePickerDialog.OnDateSetListener date = (view, year, month, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd/MM/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            editText.setText(sdf.format(myCalendar.getTime()));
        };

        new DatePickerDialog(AddStaffActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Builds the interpreter only when ModelManager reports the model as downloaded. Any load
     * exception is logged and leaves tfLite null.
     */
    private void loadModel() {
        if (ModelManager.isModelDownloaded(this)) {
            try {
                tfLite = new Interpreter(ModelManager.getModelFile(this));
            } catch (Exception e) {
                Log.e("AddStaffActivity", "Error loading model", e);
            }
        }
    }

    /**
     * A missing model does not block photo selection. After the warning the chooser still opens,
     * and the photo is later saved without an embedding.
     */
    private void selectImage() {
        if (tfLite == null) {
            loadModel();
            if (tfLite == null) {
                Toast.makeText(this, "Face recognition model is not yet downloaded.", Toast.LENGTH_SHORT).show();
            }
        }
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddStaffActivity.this);
        builder.setTitle("Add Staff Photo!");
        builder.setItems(options, (dialog, item) -> {
            // The choice is matched by its label text, so these strings must stay identical to
            // those in options.
            if (options[item].equals("Take Photo")) {
                openCamera();
            } else if (options[item].equals("Choose from Gallery")) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryLauncher.launch(pickPhoto);
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens, and nothing is shown, when no app can handle the capture intent or the
        // temp file cannot be created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e("AddStaffActivity", "Error creating image file", ex);
            }
            if (photoFile != null) {
                // The authority is the package name plus ".provider", so it must match a
                // FileProvider declared with that authority. The content Uri lets the camera app
                // write into this app's own file.
                cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraLauncher.launch(takePictureIntent);
            }
        }
    }

    /**
     * The file lives in the app-specific external Pictures directory. createTempFile adds a unique
     * number between the timestamp prefix and ".jpg", so two photos taken in the same second still
     * get distinct names.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Decodes the whole image and re-encodes it at JPEG quality 100 into a new MediaStore row
     * named by the current milliseconds. If the insert returns null, nothing is written. Read and
     * write errors are only printed.
     */
    private void saveImageToGallery(Uri imageUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads staffs/<staffId> once, fills the form, shows the stored photo with a placeholder, and
     * restores the checkboxes. Nothing changes when the record is missing or the read is
     * cancelled.
     */
    private void loadStaffData() {
        DatabaseReference staffRef = database.getReference("staffs").child(staffId);
        staffRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Staff staff = dataSnapshot.getValue(Staff.class);
                if (staff != null) {
                    staffNameEditText.setText(staff.getName());
                    staffEmailEditText.setText(staff.getEmail());
                    staffMobileEditText.setText(staff.getMobileNo());
                    staffQualificationEditText.setText(staff.getQualification());
                    staffDesignationEditText.setText(staff.getDesignation());
                    staffJoiningDateEditText.setText(staff.getJoiningDate());
                    staffDobEditText.setText(staff.getDob());
                    staffAddressEditText.setText(staff.getAddress());
                    currentProfileImageId = staff.getProfileImageId();

                    if (currentProfileImageId != null && !currentProfileImageId.isEmpty()) {
                        // The stored Drive file id is the only reference to the photo, and the
                        // image URL is built from it.
                        String imageUrl = "https://lh3.googleusercontent.com/d/" + currentProfileImageId;
                        Glide.with(AddStaffActivity.this).load(imageUrl).placeholder(R.drawable.ic_person).into(profileImageView);
                    }

                    DataSnapshot permissionsSnapshot = dataSnapshot.child("permissions");
                    if (permissionsSnapshot.exists()) {
                        // A missing permission key falls back to false. The key names must match
                        // those written in saveStaffToDatabase.
                        Map<String, Boolean> permissions = (Map<String, Boolean>) permissionsSnapshot.getValue();
                        if (permissions != null) {
                            cbViewStudent.setChecked(permissions.getOrDefault("view_student", false));
                            cbEditDeleteStudent.setChecked(permissions.getOrDefault("edit_delete_student", false));
                            cbAddStudent.setChecked(permissions.getOrDefault("add_student", false));
                            // Setting Mark Attendance fires its listener, which sets the
                            // absent-message checkbox's visibility before that checkbox's own
                            // stored value is restored below.
                            cbMarkAttendance.setChecked(permissions.getOrDefault("mark_attendance", false));
                            cbExamSchedule.setChecked(permissions.getOrDefault("exam_schedule", false));
                            cbUploadResult.setChecked(permissions.getOrDefault("upload_result", false));
                            cbViewNewsFeed.setChecked(permissions.getOrDefault("view_news_feed", false));
                            cbViewAttendanceReport.setChecked(permissions.getOrDefault("view_attendance_report", false));
                            cbSendAbsentStudentMessage.setChecked(permissions.getOrDefault("send_absent_student_message", false));
                            cbBulkMessage.setChecked(permissions.getOrDefault("bulk_message", false));
                        }
                        // Shows the checkbox in its new state without playing the transition
                        // animation.
                        cbMarkAttendance.jumpDrawablesToCurrentState();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Validation stops at the first failing field and sets the error on that field. The email is
     * lowercased before checking. The mobile number only needs at least 10 characters: nine digits
     * are rejected, while ten or more pass. A valid form with a photo goes to the upload path;
     * otherwise the record is saved under a new key with no photo id and no embedding.
     */
    private void addStaff() {
        String staffName = staffNameEditText.getText().toString().trim();
        String staffEmail = staffEmailEditText.getText().toString().trim().toLowerCase();
        String staffMobile = staffMobileEditText.getText().toString().trim();
        String staffQualification = staffQualificationEditText.getText().toString().trim();
        String staffDesignation = staffDesignationEditText.getText().toString().trim();
        String staffJoiningDate = staffJoiningDateEditText.getText().toString().trim();
        String staffDob = staffDobEditText.getText().toString().trim();
        String staffAddress = staffAddressEditText.getText().toString().trim();

        if (TextUtils.isEmpty(staffName)) {
            staffNameEditText.setError("Staff name is required.");
            return;
        }

        if (TextUtils.isEmpty(staffEmail)) {
            staffEmailEditText.setError("Staff email is required.");
            return;
        }

        // The address must be well formed and end with "@gmail.com"; any other domain is rejected.
        if (!Patterns.EMAIL_ADDRESS.matcher(staffEmail).matches() || !staffEmail.toLowerCase().endsWith("@gmail.com")) {
            staffEmailEditText.setError("Please enter a valid Gmail address.");
            return;
        }

        if (TextUtils.isEmpty(staffMobile)) {
            staffMobileEditText.setError("Staff mobile no is required.");
            return;
        }
        if (staffMobile.length() < 10) {
            staffMobileEditText.setError("Please enter a valid 10-digit mobile number.");
            return;
        }

        if (imageUri != null) {
            uploadImageAndThenProcess(null, staffName, staffEmail, staffMobile, staffQualification, staffDesignation, staffJoiningDate, staffDob, staffAddress, false);
        } else {
            saveStaffToDatabase(null, staffName, staffEmail, staffMobile, staffQualification, staffDesignation, staffJoiningDate, staffDob, staffAddress, null, null, false);
        }
    }

    /**
     * Uses the same validation as addStaff but passes staffId with isUpdate true. Without a new
     * photo, currentProfileImageId is passed so the stored photo stays linked.
     */
    private void updateStaff() {
        String staffName = staffNameEditText.getText().toString().trim();
        String staffEmail = staffEmailEditText.getText().toString().trim().toLowerCase();
        String staffMobile = staffMobileEditText.getText().toString().trim();
        String staffQualification = staffQualificationEditText.getText().toString().trim();
        String staffDesignation = staffDesignationEditText.getText().toString().trim();
        String staffJoiningDate = staffJoiningDateEditText.getText().toString().trim();
        String staffDob = staffDobEditText.getText().toString().trim();
        String staffAddress = staffAddressEditText.getText().toString().trim();

        if (TextUtils.isEmpty(staffName)) {
            staffNameEditText.setError("Staff name is required.");
            return;
        }

        if (TextUtils.isEmpty(staffEmail)) {
            staffEmailEditText.setError("Staff email is required.");
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(staffEmail).matches() || !staffEmail.toLowerCase().endsWith("@gmail.com")) {
            staffEmailEditText.setError("Please enter a valid Gmail address.");
            return;
        }

        if (TextUtils.isEmpty(staffMobile)) {
            staffMobileEditText.setError("Staff mobile no is required.");
            return;
        }
        if (staffMobile.length() < 10) {
            staffMobileEditText.setError("Please enter a valid 10-digit mobile number.");
            return;
        }

        if (imageUri != null) {
            uploadImageAndThenProcess(staffId, staffName, staffEmail, staffMobile, staffQualification, staffDesignation, staffJoiningDate, staffDob, staffAddress, true);
        } else {
            saveStaffToDatabase(staffId, staffName, staffEmail, staffMobile, staffQualification, staffDesignation, staffJoiningDate, staffDob, staffAddress, currentProfileImageId, null, true);
        }
    }

    /**
     * Runs face detection on imageUri, computes an embedding when exactly one face is found and
     * the model is loaded, then uploads the photo to Drive. Every path that reaches
     * saveStaffToDatabase does so on the UI thread. It uses the new Drive id on success and the
     * old id on failure.
     */
    private void uploadImageAndThenProcess(String sId, String name, String email, String mobile, String qualification, String designation, String joiningDate, String dob, String address, boolean isUpdate) {
        imageProgressBar.setVisibility(View.VISIBLE);
        // Disabling the button stops a second tap from starting another save while detection and
        // upload run. The detection and upload callbacks enable it again.
        addStaffButton.setEnabled(false);

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // Without a signed-in Google account there is no upload and no face detection. The record
        // is saved with the existing photo id and no embedding.
        if (googleSignInAccount == null) {
            Toast.makeText(this, "Please sign in with Google to upload photo.", Toast.LENGTH_SHORT).show();
            saveStaffToDatabase(sId, name, email, mobile, qualification, designation, joiningDate, dob, address, currentProfileImageId, null, isUpdate);
            return;
        }

        FaceDetectorOptions options = new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE).build();
        FaceDetector detector = FaceDetection.getClient(options);

        try {
            InputImage image = InputImage.fromFilePath(this, imageUri);
            detector.process(image)
                    .addOnSuccessListener(faces -> {
                        float[] embedding = null;
                        // The embedding is computed only for exactly one detected face with the
                        // model loaded. Zero or several faces leave it null, but the upload still
                        // proceeds.
                        if (faces.size() == 1 && tfLite != null) {
                            Face face = faces.get(0);
                            try {
                                Bitmap fullBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                // The face box is clamped to the bitmap so createBitmap stays in
                                // bounds. For example, a box with left -20 and width 200 on a 150
                                // px wide bitmap gives x = 0 and w = min(200, 150) = 150. A box
                                // with left 100 and width 80 gives w = min(80, 50) = 50.
                                int x = Math.max(0, face.getBoundingBox().left);
                                int y = Math.max(0, face.getBoundingBox().top);
                                int w = Math.min(face.getBoundingBox().width(), fullBitmap.getWidth() - x);
                                int h = Math.min(face.getBoundingBox().height(), fullBitmap.getHeight() - y);

                                Bitmap faceBitmap = Bitmap.createBitmap(fullBitmap, x, y, w, h);
                                faceBitmap = Bitmap.createScaledBitmap(faceBitmap, INPUT_SIZE, INPUT_SIZE, true);

                                // The buffer holds one image of 112x112 pixels with 3 channels at
                                // 4 bytes each. Native byte order matches how the interpreter
                                // reads float input.
                                ByteBuffer imgData = ByteBuffer.allocateDirect(1 * INPUT_SIZE * INPUT_SIZE * 3 * NUM_BYTES_PER_CHANNEL);
                                imgData.order(ByteOrder.nativeOrder());

                                int[] intValues = new int[INPUT_SIZE * INPUT_SIZE];
                                faceBitmap.getPixels(intValues, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
                                // Each ARGB int holds red in bits 16-23, green in bits 8-15 and
                                // blue in bits 0-7. Alpha is dropped, and floats are written as R,
                                // G, B per pixel, row by row.
                                for (int pixelValue : intValues) {
                                    imgData.putFloat((((pixelValue >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
                                    imgData.putFloat((((pixelValue >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
                                    imgData.putFloat(((pixelValue & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
                                }

                                // The output shape [1][512] holds one 512-float embedding for the
                                // single input image.
                                float[][] faceEmbedding = new float[1][512];
                                tfLite.run(imgData, faceEmbedding);
                                embedding = faceEmbedding[0];
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        final float[] finalEmbedding = embedding;

                        // The Drive client is built here for the signed-in account with the full
                        // DRIVE scope. No network traffic happens until execute is called.
                        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        HttpTransport transport = AndroidHttp.newCompatibleTransport();
                        JsonFactory jsonFactory = new GsonFactory();
                        Drive driveService = new Drive.Builder(transport, jsonFactory, credential).setApplicationName(getString(R.string.app_name)).build();

                        // The Drive execute calls block on the network, so they run on a new
                        // thread. View updates and the database save go back through
                        // runOnUiThread.
                        new Thread(() -> {
                            try {
                                String rootParentId = "root";
                                // Builds the folder chain "eSchool Data" at the top level, then
                                // "staff photos" inside it. An existing folder is reused at each
                                // level.
                                String parentId = getOrCreateFolder(driveService, "eSchool Data", rootParentId);
                                parentId = getOrCreateFolder(driveService, "staff photos", parentId);

                                com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                                // Adding the current milliseconds to the name keeps repeated
                                // uploads for the same person distinct.
                                fileMetadata.setName(name + "_" + System.currentTimeMillis() + ".jpg");
                                fileMetadata.setParents(Collections.singletonList(parentId));

                                Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                // The photo is scaled to 480x640 whatever its source size. After
                                // the 3:4 crop this keeps its proportions.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 480, 640, true);

                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                InputStreamContent mediaContent = new InputStreamContent("image/jpeg", new ByteArrayInputStream(outputStream.toByteArray()));

                                com.google.api.services.drive.model.File file = driveService.files().create(fileMetadata, mediaContent).setFields("id").execute();
                                // Read access is granted to anyone. The file id is then stored as
                                // profileImageId, and loadStaffData builds the image URL from it.
                                Permission permission = new Permission().setType("anyone").setRole("reader");
                                driveService.permissions().create(file.getId(), permission).execute();

                                String newImageId = file.getId();
                                runOnUiThread(() -> {
                                    imageProgressBar.setVisibility(View.GONE);
                                    addStaffButton.setEnabled(true);
                                    saveStaffToDatabase(sId, name, email, mobile, qualification, designation, joiningDate, dob, address, newImageId, finalEmbedding, isUpdate);
                                });
                            } catch (Exception e) {
                                // A failure in the folder, upload or permission steps keeps the
                                // old photo id but still saves any embedding already computed.
                                Log.e("AddStaffActivity", "Upload error", e);
                                runOnUiThread(() -> {
                                    imageProgressBar.setVisibility(View.GONE);
                                    addStaffButton.setEnabled(true);
                                    Toast.makeText(AddStaffActivity.this, "Photo upload failed, saving without photo.", Toast.LENGTH_SHORT).show();
                                    saveStaffToDatabase(sId, name, email, mobile, qualification, designation, joiningDate, dob, address, currentProfileImageId, finalEmbedding, isUpdate);
                                });
                            }
                        }).start();
                    })
                    .addOnFailureListener(e -> {
                        // If face detection fails, there is no upload. The record is saved with
                        // the old photo id and no embedding.
                        imageProgressBar.setVisibility(View.GONE);
                        addStaffButton.setEnabled(true);
                        saveStaffToDatabase(sId, name, email, mobile, qualification, designation, joiningDate, dob, address, currentProfileImageId, null, isUpdate);
                    });

        } catch (IOException e) {
            // When the image cannot be opened for detection, nothing is saved and the user has to
            // submit again.
            e.printStackTrace();
            imageProgressBar.setVisibility(View.GONE);
            addStaffButton.setEnabled(true);
            Toast.makeText(this, "Could not read the selected photo.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Searches for a folder by folder MIME type, exact name and not-trashed status. The parent
     * clause is added only when the parent is not "root", so the top-level search matches a folder
     * of that name anywhere in Drive. When none matches, a folder is created under the given
     * parent, or with no parent set for "root". Otherwise the id of the first listed match is
     * returned.
     */
    private String getOrCreateFolder(Drive driveService, String folderName, String parentFolderId) throws IOException {
        String query = "mimeType='application/vnd.google-apps.folder' and name='" + folderName + "' and trashed=false";
        if (!parentFolderId.equals("root")) {
            query += " and '" + parentFolderId + "' in parents";
        }
        FileList result = driveService.files().list().setQ(query).setSpaces("drive").execute();

        if (result.getFiles().isEmpty()) {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
            fileMetadata.setName(folderName);
            fileMetadata.setMimeType("application/vnd.google-apps.folder");
            if (!parentFolderId.equals("root")) {
                fileMetadata.setParents(Collections.singletonList(parentFolderId));
            }
            com.google.api.services.drive.model.File folder = driveService.files().create(fileMetadata).setFields("id").execute();
            return folder.getId();
        } else {
            return result.getFiles().get(0).getId();
        }
    }

    /**
     * An update writes under sId, while an add gets a fresh push() key. updateChildren merges, so
     * children missing from the map are kept, such as the uid read by updateUserPermissions or an
     * earlier faceEmbeddingEncrypted when no new embedding is passed. A null profileImageId
     * removes that child.
     */
    private void saveStaffToDatabase(String sId, String name, String email, String mobile, String qualification, String designation, String joiningDate, String dob, String address, String profileImageId, float[] embedding, boolean isUpdate) {
        DatabaseReference staffsRef = database.getReference("staffs");
        String staffKey = isUpdate ? sId : staffsRef.push().getKey();

        Map<String, Object> staffValues = new HashMap<>();
        staffValues.put("id", staffKey);
        staffValues.put("name", name);
        staffValues.put("email", email);
        staffValues.put("mobileNo", mobile);
        staffValues.put("qualification", qualification);
        staffValues.put("designation", designation);
        staffValues.put("joiningDate", joiningDate);
        staffValues.put("dob", dob);
        staffValues.put("address", address);
        staffValues.put("role", "staff"); // Add role field
        // The school id is the uid of the signed-in Firebase user, so a user must be signed in
        // when saving.
        staffValues.put("schoolId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        staffValues.put("profileImageId", profileImageId);
        if(embedding != null) {
            String encryptedData = EncryptionUtils.encryptFaceData(embedding);
            staffValues.put("faceEmbeddingEncrypted", encryptedData);
        }

        // Ten permission keys, read back under the same names in loadStaffData.
        Map<String, Boolean> permissions = new HashMap<>();
        permissions.put("view_student", cbViewStudent.isChecked());
        permissions.put("edit_delete_student", cbEditDeleteStudent.isChecked());
        permissions.put("add_student", cbAddStudent.isChecked());
        permissions.put("mark_attendance", cbMarkAttendance.isChecked());
        permissions.put("exam_schedule", cbExamSchedule.isChecked());
        permissions.put("upload_result", cbUploadResult.isChecked());
        permissions.put("view_news_feed", cbViewNewsFeed.isChecked());
        permissions.put("view_attendance_report", cbViewAttendanceReport.isChecked());
        permissions.put("send_absent_student_message", cbSendAbsentStudentMessage.isChecked());
        permissions.put("bulk_message", cbBulkMessage.isChecked());

        staffValues.put("permissions", permissions);

        // The write is skipped when the key is null.
        if (staffKey != null) {
            staffsRef.child(staffKey).updateChildren(staffValues).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // Only after a successful write are an edit's permissions mirrored to the
                    // user's node. The activity then closes, while a failure keeps the form open
                    // so the user can try again.
                    if (isUpdate) {
                        updateUserPermissions(staffKey, permissions);
                    }
                    String message = isUpdate ? "Staff updated successfully." : "Staff added successfully.";
                    Toast.makeText(AddStaffActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddStaffActivity.this, "Failed to save staff.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Reads the staff record's uid child once. When it is present, the permissions map is written
     * at user_permissions/<uid>/permissions through updateChildren, so the user node's other
     * children remain. Without a uid, nothing is written.
     */
    private void updateUserPermissions(String staffKey, Map<String, Boolean> permissions) {
        DatabaseReference staffRef = database.getReference("staffs").child(staffKey);
        staffRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String uid = snapshot.child("uid").getValue(String.class);
                if (uid != null) {
                    DatabaseReference permissionsRef = database.getReference("user_permissions").child(uid);
                    Map<String, Object> finalPermissionsMap = new HashMap<>();
                    finalPermissionsMap.put("permissions", permissions);
                    permissionsRef.updateChildren(finalPermissionsMap);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        });
    }
}
