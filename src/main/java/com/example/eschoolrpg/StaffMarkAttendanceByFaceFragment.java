/*
 * Marks staff attendance by recognising faces from the live camera, after an optional geofence
 * check against the school's stored location. Permission and geofence checks gate startCamera.
 * bindPreview then feeds frames to ML Kit face detection. On a hit it hands a preview bitmap to
 * runRecognitionOnFace on a second thread, which turns the face into a 512-float embedding with a
 * TensorFlow Lite model. matchFaceToStaff compares that embedding by cosine similarity with the
 * staff embeddings loaded from Firebase, and markAttendance writes the record on the main thread.
 * The isProcessing flag lets only one recognition run at a time. The recentlyAttended list blocks
 * repeat marking of the same person while a write or confirmation is pending.
 */
package com.example.eschoolrpg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.common.util.concurrent.ListenableFuture;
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

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.tensorflow.lite.Interpreter;

/**
 * Implements TextToSpeech.OnInitListener so the engine created in onViewCreated reports readiness
 * through onInit.
 */
public class StaffMarkAttendanceByFaceFragment extends Fragment implements TextToSpeech.OnInitListener {
    private static final String TAG = "StaffFaceAttendance";
    /**
     * Matched in onRequestPermissionsResult to tell this fragment's request apart from others.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10;
    /**
     * allPermissionsGranted requires every entry, so denying either location permission also keeps
     * the camera off; location is needed by verifyLocation.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private PreviewView previewView;
    private FaceBoxView faceBoxView;
    private TextView recognizedStaffName, attendanceCountTextView, confirmationTick;
    private ImageButton switchCameraButton;
    private ProgressBar downloadProgressBar;

    /**
     * Frames are analysed on cameraExecutor and model inference runs on recognitionExecutor, so a
     * slow inference does not hold the analysis thread; both are recreated per view and shut down
     * in onDestroyView.
     */
    private ExecutorService cameraExecutor;
    private ExecutorService recognitionExecutor;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private FusedLocationProviderClient fusedLocationClient;

    private UserSessionManager sessionManager;
    /**
     * Stays null until the model file is available; while null the analyzer drops every frame.
     */
    private Interpreter tfLite;
    private FaceDetector faceDetector;
    private ToneGenerator toneGenerator;
    private TextToSpeech tts;

    /**
     * Null until the first loadStaffData callback; holds only staff whose face embedding is
     * non-null and is replaced on each reload.
     */
    private List<Staff> staffList;
    /**
     * IDs whose attendance is being written or whose confirmation is showing; an ID leaves after
     * the 1500 ms reset, on write failure, or when the read is cancelled.
     */
    private final List<String> recentlyAttended = new ArrayList<>();
    /**
     * Volatile because it is set on the main thread by the detection listener and cleared on
     * recognitionExecutor; while true the analyzer discards frames.
     */
    private volatile boolean isProcessing = false;
    /**
     * Toggled by the switch button and read by bindPreview for lens selection and by
     * adjustBoundingBox for mirroring.
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;
    /**
     * Counts only first-time records written during this fragment's life; it starts at 0 and is
     * not loaded from the database.
     */
    private int attendanceCount = 0;

    /**
     * Set only by a successful onInit and cleared in onDestroyView; updateTtsLanguage and speak do
     * nothing while it is false.
     */
    private boolean isTtsInitialized = false;
    /**
     * startCamera returns early until this is set. It is set when the session has no school, the
     * geofence is disabled, or the device is within the radius.
     */
    private boolean isGeofenceVerified = false;

    /**
     * Defaults used until loadVoiceSettings reads the school profile, and kept if that read fails.
     */
    private boolean isVoiceEnabled = true;
    private String voiceType = "English (US)";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_by_face, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        previewView = view.findViewById(R.id.preview_view);
        faceBoxView = view.findViewById(R.id.face_box_view);
        recognizedStaffName = view.findViewById(R.id.recognized_student_name);
        attendanceCountTextView = view.findViewById(R.id.attendance_count_textview);
        confirmationTick = view.findViewById(R.id.confirmation_tick);
        switchCameraButton = view.findViewById(R.id.switch_camera_button);
        downloadProgressBar = view.findViewById(R.id.download_progress_bar);

        recognizedStaffName.setText("Scanning Staff Face...");
        attendanceCountTextView.setText("Present Staff: 0");

        // Single-thread executors keep analysis and recognition each strictly sequential.
        cameraExecutor = Executors.newSingleThreadExecutor();
        recognitionExecutor = Executors.newSingleThreadExecutor();
        sessionManager = new UserSessionManager(requireContext());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());

        // onInit arrives asynchronously; whichever of onInit and the voice-settings read finishes
        // last applies the language, since both call updateTtsLanguage.
        tts = new TextToSpeech(getContext(), this);
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

        // May complete synchronously or start a download; frames are ignored until tfLite is set
        // either way.
        checkAndLoadModel();
        loadVoiceSettings();

        // Only the bounding box is used, so classification is turned off and the fast mode is
        // chosen.
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                .build();
        faceDetector = FaceDetection.getClient(options);

        // Without permissions the flow resumes from onRequestPermissionsResult once the user
        // answers.
        if (allPermissionsGranted()) {
            checkGeofenceAndStartCamera();
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }

        // Rebinding goes through startCamera, which still returns early when the geofence is
        // unverified, so the button cannot open the camera before the check passes.
        switchCameraButton.setOnClickListener(v -> {
            lensFacing = (lensFacing == CameraSelector.LENS_FACING_FRONT) ?
                    CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
            startCamera();
        });

        // Runs in parallel with camera setup; matchFaceToStaff returns early until the list
        // arrives.
        loadStaffData();
    }

    /**
     * Reads the school profile once per call and applies the voice flag and language. Read errors
     * are ignored, so the current values remain.
     */
    private void loadVoiceSettings() {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) return;
        DatabaseReference settingsRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_profile");
        settingsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Boolean enabled = snapshot.child("attendance_voice_enabled").getValue(Boolean.class);
                // A missing flag (null) counts as enabled; only an explicit false turns
                // announcements off.
                isVoiceEnabled = enabled == null || enabled;
                voiceType = snapshot.child("attendance_voice_type").getValue(String.class);
                if (voiceType == null) voiceType = "English (US)";
                updateTtsLanguage();
            }
            @Override public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    /**
     * "Hindi" selects hi-IN and "English (UK)" selects UK English; any other value, including
     * "English (US)", selects US English. It is a no-op before the engine is ready, which is why
     * onInit calls it again.
     */
    private void updateTtsLanguage() {
        if (tts == null || !isTtsInitialized) return;
        if ("Hindi".equals(voiceType)) {
            tts.setLanguage(new Locale("hi", "IN"));
        } else if ("English (UK)".equals(voiceType)) {
            tts.setLanguage(Locale.UK);
        } else {
            tts.setLanguage(Locale.US);
        }
    }

    /**
     * With no school ID the geofence is skipped. With the flag false or missing the camera starts
     * at once. With the flag on, both location and radius must be present or an error dialog
     * appears and the camera stays off.
     */
    private void checkGeofenceAndStartCamera() {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) {
            isGeofenceVerified = true;
            startCamera();
            return;
        }

        DatabaseReference settingsRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_profile");
        settingsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Boolean isEnabled = snapshot.child("staff_geofence_enabled").getValue(Boolean.class);
                // Null and false are both treated as geofence disabled.
                if (isEnabled != null && isEnabled) {
                    String encryptedSchoolLoc = snapshot.child("location").getValue(String.class);
                    Integer radius = snapshot.child("attendance_radius").getValue(Integer.class);

                    if (encryptedSchoolLoc != null && radius != null) {
                        verifyLocation(encryptedSchoolLoc, radius);
                    } else {
                        showGeofenceError("School location or radius not set in settings.");
                    }
                } else {
                    isGeofenceVerified = true;
                    startCamera();
                }
            }
            // A failed read blocks the camera through the same dialog, whose Retry repeats this
            // whole check.
            @Override public void onCancelled(@NonNull DatabaseError error) {
                showGeofenceError("Could not read school settings.");
            }
        });
    }

    /**
     * Uses the last known device location, which may be null. The decrypted school location is
     * read as "lat,lng" and the distance comes from Location.distanceBetween in metres. Example:
     * radius 200 and distance 150.7 pass; distance 250.9 fails with a message saying 250m.
     */
    private void verifyLocation(String encryptedSchoolLoc, int radius) {
        fusedLocationClient.getLastLocation().addOnSuccessListener(requireActivity(), currentLoc -> {
            if (currentLoc != null) {
                String decrypted = EncryptionUtils.decryptString(encryptedSchoolLoc);
                // A null result or a string without a comma goes to the decrypt error dialog; only
                // the first two comma-separated parts are parsed.
                if (decrypted != null && decrypted.contains(",")) {
                    String[] parts = decrypted.split(",");
                    double sLat = Double.parseDouble(parts[0]);
                    double sLng = Double.parseDouble(parts[1]);

                    float[] results = new float[1];
                    Location.distanceBetween(currentLoc.getLatitude(), currentLoc.getLongitude(), sLat, sLng, results);
                    float distanceInMeters = results[0];

                    // The comparison is inclusive, so a distance exactly equal to the radius
                    // passes.
                    if (distanceInMeters <= radius) {
                        isGeofenceVerified = true;
                        startCamera();
                    } else {
                        // The cast truncates the distance in the message, for example 250.9 shows
                        // as 250.
                        showGeofenceError("You are " + (int)distanceInMeters + "m away from school. Attendance is only allowed within " + radius + "m.");
                    }
                } else {
                    showGeofenceError("Error decrypting school location.");
                }
            } else {
                showGeofenceError("Could not get your current location. Please ensure GPS is ON.");
            }
        });
    }

    /**
     * Returns if the fragment is detached, since requireContext would throw. The dialog cannot be
     * dismissed: Exit finishes the host activity and Retry reruns checkGeofenceAndStartCamera from
     * the settings read.
     */
    private void showGeofenceError(String msg) {
        if (!isAdded()) return;
        new AlertDialog.Builder(requireContext())
                .setTitle("Out of Range")
                .setMessage(msg + "\n\nPlease come within the school radius to mark attendance.")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> requireActivity().finish())
                .setNegativeButton("Retry", (dialog, which) -> checkGeofenceAndStartCamera())
                .show();
    }

    /**
     * If the model is already on the device the interpreter is built synchronously. Otherwise it
     * downloads with a visible progress bar and the interpreter is built on the UI thread when the
     * download succeeds. On failure the bar is hidden and tfLite stays null, so recognition stays
     * off for this view.
     */
    private void checkAndLoadModel() {
        if (ModelManager.isModelDownloaded(requireContext())) {
            try {
                tfLite = new Interpreter(ModelManager.getModelFile(requireContext()));
            } catch (Exception e) {
                Log.e(TAG, "Interpreter Error", e);
            }
        } else {
            if (downloadProgressBar != null) downloadProgressBar.setVisibility(View.VISIBLE);
            ModelManager.downloadModel(requireContext(), new ModelManager.DownloadCallback() {
                @Override
                public void onSuccess(File modelFile) {
                    // Callbacks may arrive off the main thread or after detach; isAdded guards
                    // requireActivity, and work is posted to the UI thread.
                    if (isAdded()) {
                        requireActivity().runOnUiThread(() -> {
                            if (downloadProgressBar != null) downloadProgressBar.setVisibility(View.GONE);
                            try {
                                tfLite = new Interpreter(modelFile);
                            } catch (Exception e) {
                                Log.e(TAG, "Interpreter Error", e);
                                Toast.makeText(getContext(), "Could not load the face model.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    if (isAdded()) {
                        requireActivity().runOnUiThread(() -> {
                            if (downloadProgressBar != null) downloadProgressBar.setVisibility(View.GONE);
                        });
                    }
                }
                @Override
                public void onProgress(int progress) {
                    if (isAdded()) {
                        requireActivity().runOnUiThread(() -> {
                            if (downloadProgressBar != null) downloadProgressBar.setProgress(progress);
                        });
                    }
                }
            });
        }
    }

    /**
     * Queries the staffs node for records whose schoolId equals the session's school and keeps
     * those with an embedding. It is called from onViewCreated and onResume. On cancellation the
     * previous list is kept.
     */
    private void loadStaffData() {
        String userSchoolId = sessionManager.getSchoolId();
        if (userSchoolId == null) return;
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("staffs");
        ref.orderByChild("schoolId").equalTo(userSchoolId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A fresh list replaces the previous one on every load, so removed staff
                // disappear.
                staffList = new ArrayList<>();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    Staff staff = ds.getValue(Staff.class);
                    if (staff != null && staff.getFaceEmbedding() != null) {
                        staffList.add(staff);
                    }
                }
                Log.d(TAG, "Loaded " + staffList.size() + " staff members with face data");
            }
            @Override public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    /**
     * The guard means a lens switch or any other caller does nothing until the geofence passes.
     * The provider future completes asynchronously, and binding runs on the main executor.
     */
    private void startCamera() {
        if (!isGeofenceVerified) return;
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (Exception e) {
                Log.e(TAG, "Camera Provider Error", e);
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * unbindAll runs first so rebinding after a lens switch replaces the previous preview and
     * analysis. KEEP_ONLY_LATEST drops stale frames while one is being analysed. Binding to this
     * fragment's lifecycle stops the camera with it.
     */
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        cameraProvider.unbindAll();
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(640, 480))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // Every path must close imageProxy, because with KEEP_ONLY_LATEST the analyzer receives no
        // further frames until the current one is closed.
        imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
            // Frames are dropped while the model is missing or a recognition is in flight.
            if (tfLite == null || isProcessing) {
                imageProxy.close();
                return;
            }

            InputImage image = InputImage.fromMediaImage(imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());

            // This detection only draws the box and decides whether to recognise. Recognition
            // detects again on the preview bitmap, because these coordinates refer to the camera
            // image.
            faceDetector.process(image)
                    .addOnSuccessListener(faces -> {
                        // No face, or a detached fragment, clears the drawn box.
                        if (!isAdded() || faces.isEmpty()) {
                            faceBoxView.setBoundingBox(null);
                            imageProxy.close();
                            return;
                        }
                        // With several faces only the first one returned is used.
                        Face face = faces.get(0);
                        Rect adjustedRect = adjustBoundingBox(face.getBoundingBox(), imageProxy.getWidth(), imageProxy.getHeight(), imageProxy.getImageInfo().getRotationDegrees());
                        faceBoxView.setBoundingBox(adjustedRect);

                        // Set before the hand-off so the following frames are discarded;
                        // runRecognitionOnFace clears it on every path.
                        isProcessing = true;
                        // Takes the frame as displayed in the view; if the preview has no bitmap
                        // yet, the flag is reset so later frames can try again.
                        Bitmap currentFrame = previewView.getBitmap();
                        if (currentFrame != null) {
                            recognitionExecutor.execute(() -> {
                                runRecognitionOnFace(currentFrame);
                            });
                        } else {
                            isProcessing = false;
                        }
                        imageProxy.close();
                    })
                    .addOnFailureListener(e -> imageProxy.close());
        });
        cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview);
    }

    /**
     * Detects on the preview bitmap with rotation 0, since that bitmap is already upright. It then
     * crops the face clamped to the bitmap, scales it to 112x112, and fills a float buffer.
     * Running the model produces a 512-float embedding, which goes to matching.
     */
    private void runRecognitionOnFace(Bitmap fullFrame) {
        try {
            InputImage inputImage = InputImage.fromBitmap(fullFrame, 0);
            // Registering the listener on recognitionExecutor keeps cropping and inference off the
            // main thread.
            faceDetector.process(inputImage).addOnSuccessListener(recognitionExecutor, faces -> {
                try {
                    // This return still reaches the finally block, so isProcessing is cleared.
                    if (faces.isEmpty()) return;
                    Face face = faces.get(0);
                    Rect faceRect = face.getBoundingBox();
                    // Clamping example on a 480-wide bitmap: a box with left 420 and width 80
                    // keeps left 420, and width becomes min(80, 480 - 420) = 60.
                    int left = Math.max(0, faceRect.left);
                    int top = Math.max(0, faceRect.top);
                    int width = Math.min(faceRect.width(), fullFrame.getWidth() - left);
                    int height = Math.min(faceRect.height(), fullFrame.getHeight() - top);
                    // A box lying wholly outside the bitmap leaves nothing to crop.
                    if (width <= 0 || height <= 0) return;
                    Bitmap croppedFace = Bitmap.createBitmap(fullFrame, left, top, width, height);

                    int INPUT_SIZE = 112;
                    int EMBEDDING_SIZE = 512;
                    Bitmap resized = Bitmap.createScaledBitmap(croppedFace, INPUT_SIZE, INPUT_SIZE, true);
                    // 112 × 112 pixels × 3 channels × 4 bytes per float = 150528 bytes; native
                    // order matches what the interpreter reads.
                    ByteBuffer inputBuffer = ByteBuffer.allocateDirect(1 * INPUT_SIZE * INPUT_SIZE * 3 * 4);
                    inputBuffer.order(ByteOrder.nativeOrder());
                    int[] intValues = new int[INPUT_SIZE * INPUT_SIZE];
                    // Pixels come back as packed ARGB ints, row by row; the alpha byte is ignored
                    // below.
                    resized.getPixels(intValues, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
                    inputBuffer.rewind();
                    // RGB channels normalized to [-1, 1]
                    for (int pixelValue : intValues) {
                        // Channels are written interleaved R, G, B per pixel; for example red 255
                        // gives (255 - 127.5) / 127.5 = 1.0, and red 0 gives -1.0.
                        inputBuffer.putFloat((((pixelValue >> 16) & 0xFF) - 127.5f) / 127.5f);
                        inputBuffer.putFloat((((pixelValue >> 8) & 0xFF) - 127.5f) / 127.5f);
                        inputBuffer.putFloat(((pixelValue & 0xFF) - 127.5f) / 127.5f);
                    }
                    // The output shape is one row of 512 floats; matchFaceToStaff only compares
                    // stored embeddings of that same length.
                    float[][] embedding = new float[1][EMBEDDING_SIZE];
                    tfLite.run(inputBuffer, embedding);
                    matchFaceToStaff(embedding[0]);
                } catch (Exception e) {
                    Log.e(TAG, "Recognition Error", e);
                } finally {
                    isProcessing = false;
                }
            }).addOnFailureListener(e -> isProcessing = false);
        } catch (Exception e) {
            Log.e(TAG, "Recognition Error", e);
            isProcessing = false;
        }
    }

    /**
     * Scans every loaded staff member and keeps the highest cosine similarity among stored
     * embeddings of length 512. The best match is accepted only if strictly above 0.40, so a best
     * of 0.38 is ignored and 0.55 is marked. Runs on recognitionExecutor.
     */
    private void matchFaceToStaff(float[] currentEmbedding) {
        if (staffList == null || staffList.isEmpty()) return;
        Staff bestMatch = null;
        float maxSimilarity = -1.0f;
        float MATCH_THRESHOLD = 0.40f;

        for (Staff staff : staffList) {
            float[] storedEmbedding = staff.getFaceEmbedding();
            if (storedEmbedding != null && storedEmbedding.length == 512) {
                float similarity = calculateCosineSimilarity(currentEmbedding, storedEmbedding);
                if (similarity > maxSimilarity) {
                    maxSimilarity = similarity;
                    bestMatch = staff;
                }
            }
        }

        if (bestMatch != null && maxSimilarity > MATCH_THRESHOLD) {
            Staff finalMatch = bestMatch;

            // The ID is added before posting to the UI thread, so frames recognised during the
            // write or the 1500 ms confirmation do not mark the same person twice.
            if (!recentlyAttended.contains(finalMatch.getId())) {
                recentlyAttended.add(finalMatch.getId());
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> markAttendance(finalMatch));
                }
            }
        }
    }

    /**
     * Iterates over vecA's length, so vecB must be at least as long; the caller guarantees both
     * are 512. Example: A = (1, 0) and B = (1, 1) give 1 / (1 × 1.414) ≈ 0.707. A zero vector
     * returns 0 instead of dividing by zero.
     */
    private float calculateCosineSimilarity(float[] vecA, float[] vecB) {
        float dotProduct = 0.0f, normA = 0.0f, normB = 0.0f;
        for (int i = 0; i < vecA.length; i++) {
            dotProduct += vecA[i] * vecB[i];
            normA += vecA[i] * vecA[i];
            normB += vecB[i] * vecB[i];
        }
        return (normA == 0.0f || normB == 0.0f) ? 0.0f : (float) (dotProduct / (Math.sqrt(normA) * Math.sqrt(normB)));
    }

    /**
     * Uses the host activity's chosen date when hosted by StaffAttendanceActivity; otherwise today
     * in the day-month-year format with two-digit day and month.
     */
    private String getSelectedDate() {
        if (getActivity() instanceof StaffAttendanceActivity) {
            return ((StaffAttendanceActivity) getActivity()).getSelectedDate();
        }
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * Reads schoolId/staff_attendance/date/staffId first only to learn whether a record already
     * exists, then writes Present, Face and the current time either way. The count and activity
     * log change only on the first write; later recognitions refresh the timestamp and repeat the
     * confirmation.
     */
    private void markAttendance(Staff staff) {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) return;
        String date = getSelectedDate();
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("staff_attendance")
                .child(date)
                .child(staff.getId());

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                boolean isFirstTimeToday = !snapshot.exists();
                HashMap<String, Object> attendanceData = new HashMap<>();
                attendanceData.put("name", staff.getName());
                attendanceData.put("status", "Present");
                attendanceData.put("source", "Face");
                attendanceData.put("timestamp", System.currentTimeMillis());
                // setValue replaces the whole node for this staff member and date with the four
                // fields below.
                dbRef.setValue(attendanceData).addOnSuccessListener(aVoid -> {
                    if (!isAdded()) return;
                    // A repeat recognition on the same date shows the confirmation without raising
                    // the count.
                    if (isFirstTimeToday) attendanceCount++;
                    attendanceCountTextView.setText("Present Staff: " + attendanceCount);
                    recognizedStaffName.setText(staff.getName());
                    recognizedStaffName.setVisibility(View.VISIBLE);
                    confirmationTick.setVisibility(View.VISIBLE);
                    // A 150 ms pip plays with the visual confirmation; the name is then spoken if
                    // voice is on.
                    if (toneGenerator != null) toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                    speak(staff.getName());

                    if (isFirstTimeToday) {
                        logStaffAttendanceActivity(staff, date);
                    }

                    // Reset the confirmation UI and allow the same staff to be recognized again
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // Until this runs, the ID stays in recentlyAttended, so the same face is
                        // not processed again for 1500 ms.
                        if (isAdded()) {
                            recognizedStaffName.setVisibility(View.GONE);
                            confirmationTick.setVisibility(View.GONE);
                            recentlyAttended.remove(staff.getId());
                            faceBoxView.setBoundingBox(null);
                        }
                    }, 1500);
                }).addOnFailureListener(e -> {
                    if (isAdded()) {
                        Toast.makeText(getContext(), "Failed to save attendance online.", Toast.LENGTH_SHORT).show();
                        // Removing the ID lets the next recognition of this face retry the write.
                        recentlyAttended.remove(staff.getId());
                    }
                });
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read also releases the ID so the face can be retried.
                recentlyAttended.remove(staff.getId());
            }
        });
    }

    /**
     * Pushes a new child under schoolId/staff_activity with a heading, the staff email and uid, a
     * map of display strings, and timestamps. The write has no result listener, so a failure here
     * goes unreported.
     */
    private void logStaffAttendanceActivity(Staff staff, String date) {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) return;
        DatabaseReference activityRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("staff_activity");

        // Formats a 12-hour clock time with an AM/PM marker in the device locale.
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());

        Map<String, Object> activityData = new HashMap<>();
        activityData.put("heading", "Staff Attendance Marked");
        activityData.put("staffEmail", staff.getEmail());
        activityData.put("staffUid", staff.getUid());

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("Staff Name", staff.getName());
        dataMap.put("Date", date);
        dataMap.put("Time", time);
        dataMap.put("Mode", "Face Recognition");
        activityData.put("data", dataMap);

        activityData.put("timestamp", System.currentTimeMillis());
        // Entry expires after 60 days
        activityData.put("expiryTimestamp", System.currentTimeMillis() + (60L * 24 * 60 * 60 * 1000));

        activityRef.push().setValue(activityData);
    }

    /**
     * QUEUE_FLUSH cuts off any announcement still playing, so the latest name is heard. Nothing
     * happens when voice is off or the engine is not ready.
     */
    private void speak(String text) {
        if (isVoiceEnabled && tts != null && isTtsInitialized) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Maps a box from camera-image coordinates to preview-view coordinates. At 90 or 270 degrees
     * the image's width and height are swapped. Example: a 640x480 image at 90 degrees becomes
     * 480x640, and a 1080x1440 view gives scale 2.25 on both axes. With the front lens, left 100
     * and right 200 mirror to 280 and 380, then scale to 630 and 855.
     */
    private Rect adjustBoundingBox(Rect boundingBox, int imageWidth, int imageHeight, int rotationDegrees) {
        int actualImageWidth = (rotationDegrees == 90 || rotationDegrees == 270) ? imageHeight : imageWidth;
        int actualImageHeight = (rotationDegrees == 90 || rotationDegrees == 270) ? imageWidth : imageHeight;
        float scaleX = (float) previewView.getWidth() / actualImageWidth;
        float scaleY = (float) previewView.getHeight() / actualImageHeight;
        Rect adjustedBox = new Rect(boundingBox);
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            // Front camera preview is mirrored horizontally
            int left = actualImageWidth - boundingBox.right;
            int right = actualImageWidth - boundingBox.left;
            adjustedBox.left = (int) (left * scaleX);
            adjustedBox.right = (int) (right * scaleX);
        } else {
            adjustedBox.left = (int) (boundingBox.left * scaleX);
            adjustedBox.right = (int) (boundingBox.right * scaleX);
        }
        adjustedBox.top = (int) (boundingBox.top * scaleY);
        adjustedBox.bottom = (int) (boundingBox.bottom * scaleY);
        return adjustedBox;
    }

    /**
     * Any status other than SUCCESS leaves speech disabled for this view.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            isTtsInitialized = true;
            updateTtsLanguage();
        }
    }

    /**
     * Returns false at the first permission that is not granted.
     */
    private boolean allPermissionsGranted() {
        for (String p : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Reloads staff and voice settings each time the fragment resumes, so changes made elsewhere
     * are picked up; on first start this repeats the loads from onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadStaffData();
        loadVoiceSettings();
    }

    /**
     * Only this fragment's request code is handled; if the permissions are granted the geofence
     * flow starts, otherwise the camera stays off.
     */
    @Override public void onRequestPermissionsResult(int rc, @NonNull String[] p, @NonNull int[] r) {
        super.onRequestPermissionsResult(rc, p, r);
        if (rc == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) checkGeofenceAndStartCamera();
            else Toast.makeText(getContext(), "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // onViewCreated creates these again for each new view, so the current ones are released
        // with the view.
        if (tts != null) tts.shutdown();
        // Nulling these after release lets onDestroy skip releasing them a second time.
        tts = null;
        isTtsInitialized = false;
        if (toneGenerator != null) toneGenerator.release();
        toneGenerator = null;
        if (faceDetector != null) faceDetector.close();
        // shutdown lets an already queued task finish but accepts no new ones, and onViewCreated
        // creates new executors.
        cameraExecutor.shutdown();
        recognitionExecutor.shutdown();
        // Cleared so a recreated view's analyzer is not blocked by a recognition that was in
        // flight.
        isProcessing = false;
        super.onDestroyView();
    }

    /**
     * Closes the interpreter, the only resource here that outlives a view. The other calls repeat
     * onDestroyView's cleanup, where tts and toneGenerator are normally already null and a second
     * executor shutdown has no effect.
     */
    @Override
    public void onDestroy() {
        if (tts != null) tts.shutdown();
        if (toneGenerator != null) toneGenerator.release();
        if (faceDetector != null) faceDetector.close();
        if (tfLite != null) tfLite.close();
        super.onDestroy();
        cameraExecutor.shutdown();
        recognitionExecutor.shutdown();
    }
}
