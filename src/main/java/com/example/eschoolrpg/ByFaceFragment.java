/*
 * Runs a face-recognition attendance screen. Once all permissions are granted and an optional
 * school geofence check passes, CameraX sends frames to an ML Kit face detector and draws the
 * first face's box on an overlay. When a face appears, the preview bitmap goes through a second
 * detection pass, whose listener crops the face, runs a TensorFlow Lite model for a 512-value
 * embedding and compares it by cosine similarity with each loaded student's stored embedding. A
 * clear best match is marked present, with a name label, tick, tone and optional speech, while
 * near-ties open a blocking dialog. The isProcessing and isErrorDialogShowing flags gate the
 * analyzer, and the school profile in the realtime database supplies both the geofence and the
 * voice settings.
 */
package com.example.eschoolrpg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.google.firebase.database.DatabaseReference;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.tensorflow.lite.Interpreter;

/**
 * Implements TextToSpeech.OnInitListener so that onInit can enable speech and apply the stored
 * voice language once the engine reports it is ready.
 */
public class ByFaceFragment extends Fragment implements TextToSpeech.OnInitListener {

    private static final String TAG = "ByFaceFragment";
    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult, so the result
     * is recognised as belonging to this screen's request.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10;
    /**
     * The camera is needed for preview and analysis, and both location permissions for the
     * geofence check; allPermissionsGranted requires every one of them.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Stays null until the model file loads, either at once or after a download; the analyzer
     * closes every frame unread while it is null.
     */
    private Interpreter tfLite;
    private UserSessionManager sessionManager;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Set true only when the geofence passes, is disabled, or the session has no school id;
     * startCamera refuses to bind before then.
     */
    private boolean isGeofenceVerified = false;
    /**
     * Defaults that apply until the school profile loads; loadVoiceSettings treats a missing
     * attendance_voice_enabled value as enabled.
     */
    private boolean isVoiceEnabled = true;
    private String voiceType = "English (US)";

    private PreviewView previewView;
    private FaceBoxView faceBoxView;
    private TextView recognizedStudentName;
    private TextView attendanceCountTextView;
    private TextView confirmationTick;
    private ImageButton switchCameraButton;
    private ProgressBar downloadProgressBar;
    private FaceDetector faceDetector;
    /**
     * cameraExecutor runs the frame analyzer, and recognitionExecutor only starts the second
     * detection in runRecognitionOnFace, whose listener then runs on the main thread.
     */
    private ExecutorService cameraExecutor;
    private ExecutorService recognitionExecutor;
    private TextToSpeech tts;
    private ToneGenerator toneGenerator;

    private StudentRepository studentRepository;
    private AttendanceRepository attendanceRepository;

    /**
     * Filled asynchronously by loadStudents, so matching simply returns while it is still null or
     * empty.
     */
    private List<Student> studentList;
    /**
     * Holds serial numbers whose save is pending or whose confirmation is still on screen, so
     * consecutive frames of the same face do not call markAttendance again.
     */
    private final List<String> recentlyAttended = new ArrayList<>();
    /**
     * True from the moment a face frame is sent for recognition until that detection task
     * completes; frames arriving meanwhile are closed unread.
     */
    private boolean isProcessing = false;
    /**
     * True while the duplicate-face dialog is open, which pauses frame analysis until the user
     * presses OK.
     */
    private boolean isErrorDialogShowing = false;

    /**
     * Starts on the front lens, and adjustBoundingBox mirrors the horizontal box coordinates only
     * for this lens.
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;
    /** Serial numbers marked in this session; "Present: N" is their number, so a repeat scan is not counted again. */
    private final Set<String> countedStudents = new HashSet<>();
    private boolean isTtsInitialized = false;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_by_face, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        previewView = view.findViewById(R.id.preview_view);
        faceBoxView = view.findViewById(R.id.face_box_view);
        recognizedStudentName = view.findViewById(R.id.recognized_student_name);
        attendanceCountTextView = view.findViewById(R.id.attendance_count_textview);
        confirmationTick = view.findViewById(R.id.confirmation_tick);
        switchCameraButton = view.findViewById(R.id.switch_camera_button);
        downloadProgressBar = view.findViewById(R.id.download_progress_bar);

        // Created again for each new view and shut down in onDestroyView.
        cameraExecutor = Executors.newSingleThreadExecutor();
        recognitionExecutor = Executors.newSingleThreadExecutor();

        studentRepository = new StudentRepository(getActivity().getApplication());
        attendanceRepository = new AttendanceRepository(getActivity().getApplication());
        sessionManager = new UserSessionManager(requireContext());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());

        // Engine startup is asynchronous, so speech stays off until onInit reports success and
        // sets isTtsInitialized.
        tts = new TextToSpeech(getContext(), this);
        // The volume of 100 is the top of ToneGenerator's 0 to 100 range, and the tone plays on
        // the music stream.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

        // Load Model from ModelManager
        checkAndLoadModel();
        // loadVoiceSettings runs again in onResume, so the profile is read twice when the screen
        // first appears.
        loadVoiceSettings();

        // Fast mode with no classification, because only bounding boxes are used, both for the
        // overlay and for cropping.
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                .build();
        faceDetector = FaceDetection.getClient(options);

        // With every permission granted, the geofence check decides whether the camera starts;
        // otherwise onRequestPermissionsResult resumes the flow after the user answers.
        if (allPermissionsGranted()) {
            checkGeofenceAndStartCamera();
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }

        // Toggles between the back and front lens and rebinds; because startCamera still requires
        // the geofence flag, a press before verification only changes lensFacing.
        switchCameraButton.setOnClickListener(v -> {
            lensFacing = (lensFacing == CameraSelector.LENS_FACING_BACK) ?
                    CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
            startCamera();
        });

        loadStudents();
    }

    /**
     * Reads the school profile once. Without a school id, or on a cancelled read, the current
     * voice fields are kept.
     */
    private void loadVoiceSettings() {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) return;
        DatabaseReference profileRef = com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference().child(schoolId).child("school_profile");
        profileRef.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot snapshot) {
                Boolean enabled = snapshot.child("attendance_voice_enabled").getValue(Boolean.class);
                // Worked cases: a missing value gives true, false gives false and true gives true.
                isVoiceEnabled = (enabled == null) || enabled;
                voiceType = snapshot.child("attendance_voice_type").getValue(String.class);
                if (voiceType == null) voiceType = "English (US)";
                // Applies the language only if TTS is already initialised, and onInit applies it
                // otherwise, so either order of the two callbacks ends with the stored language.
                updateTtsLanguage();
            }
            @Override
            public void onCancelled(@NonNull com.google.firebase.database.DatabaseError error) {}
        });
    }

    /**
     * Maps the stored voice name to a locale: "Hindi" to hi-IN, "English (UK)" to Locale.UK, and
     * any other value, including "English (US)", to Locale.US.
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
     * Decides whether the camera may start. A missing school id, or a student_geofence_enabled
     * value that is missing or false, starts it directly. Otherwise the stored location and
     * attendance_radius must both exist before verifyLocation checks the device position, and each
     * failure ends in the blocking geofence dialog.
     */
    private void checkGeofenceAndStartCamera() {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) {
            isGeofenceVerified = true;
            startCamera();
            return;
        }

        DatabaseReference profileRef = com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference().child(schoolId).child("school_profile");
        
        profileRef.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot snapshot) {
                Boolean geofenceEnabled = snapshot.child("student_geofence_enabled").getValue(Boolean.class);
                if (geofenceEnabled == null || !geofenceEnabled) {
                    isGeofenceVerified = true;
                    startCamera();
                    return;
                }

                String encryptedLocation = snapshot.child("location").getValue(String.class);
                // The radius is taken as metres, since verifyLocation compares it with a distance
                // in metres.
                Integer radius = snapshot.child("attendance_radius").getValue(Integer.class);

                if (encryptedLocation == null || radius == null) {
                    showGeofenceError("School location or radius not set in settings.");
                    return;
                }

                verifyLocation(encryptedLocation, radius);
            }

            @Override
            public void onCancelled(@NonNull com.google.firebase.database.DatabaseError error) {
                showGeofenceError("Could not load school settings.");
            }
        });
    }

    /**
     * Uses the last known device location, which can be null, and expects the decrypted school
     * location as text with a comma between latitude and longitude. For example, a device 180 m
     * away with a radius of 200 passes and starts the camera, while at 250 m the dialog reports
     * "250m away".
     */
    private void verifyLocation(String encryptedSchoolLoc, int radius) {
        fusedLocationClient.getLastLocation().addOnSuccessListener(requireActivity(), location -> {
            if (location != null) {
                String decryptedLoc = EncryptionUtils.decryptString(encryptedSchoolLoc);
                if (decryptedLoc != null && decryptedLoc.contains(",")) {
                    String[] parts = decryptedLoc.split(",");
                    double schoolLat = Double.parseDouble(parts[0]);
                    double schoolLon = Double.parseDouble(parts[1]);

                    float[] results = new float[1];
                    // distanceBetween writes the distance in metres into results[0].
                    android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                            schoolLat, schoolLon, results);
                    float distanceInMeters = results[0];

                    if (distanceInMeters <= radius) {
                        isGeofenceVerified = true;
                        startCamera();
                    } else {
                        // The distance is truncated to whole metres only for the message; the
                        // comparison above uses the float value.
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
     * The dialog cannot be cancelled, so the user must either press Exit, which finishes the
     * activity, or Retry, which reruns the whole profile fetch and location check. Nothing is
     * shown once the fragment is detached.
     */
    private void showGeofenceError(String reason) {
        if (!isAdded()) return;
        new AlertDialog.Builder(requireContext())
                .setTitle("Out of Range")
                .setMessage(reason + "\n\nPlease come within the school radius to mark attendance.")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> requireActivity().finish())
                .setNegativeButton("Retry", (dialog, which) -> checkGeofenceAndStartCamera())
                .show();
    }

    /**
     * Creates the interpreter at once when the model is already downloaded, or starts a download
     * and creates it on the UI thread when the file arrives. It is called after the views are
     * bound, so downloadProgressBar is set, and until the interpreter exists the analyzer skips
     * frames.
     */
    private void checkAndLoadModel() {
        if (ModelManager.isModelDownloaded(requireContext())) {
            try {
                tfLite = new Interpreter(ModelManager.getModelFile(requireContext()));
            } catch (Exception e) {
                Log.e(TAG, "Interpreter Error", e);
            }
        } else {
            // Model missing, trigger download
            if (downloadProgressBar != null) downloadProgressBar.setVisibility(View.VISIBLE);
            ModelManager.downloadModel(requireContext(), new ModelManager.DownloadCallback() {
                @Override
                public void onSuccess(File modelFile) {
                    // isAdded guards requireActivity, which throws once the fragment has left its
                    // activity; the same guard protects the failure and progress callbacks.
                    if (isAdded()) {
                        requireActivity().runOnUiThread(() -> {
                            if (downloadProgressBar != null) downloadProgressBar.setVisibility(View.GONE);
                            try {
                                tfLite = new Interpreter(modelFile);
                            } catch (Exception e) {
                                Log.e(TAG, "Interpreter Error", e);
                                Toast.makeText(getContext(), "Failed to load face model.", Toast.LENGTH_SHORT).show();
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
                @Override public void onProgress(int progress) {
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
     * Replaces the in-memory list each time the repository answers; a null result is logged as 0
     * students, and matching then returns early.
     */
    private void loadStudents() {
        studentRepository.getAllStudents(students -> {
            this.studentList = students;
            Log.d(TAG, "Loaded " + (students != null ? students.size() : 0) + " students into memory");
        });
    }

    private void startCamera() {
        // The camera binds only after the geofence passed or was disabled, or when the session has
        // no school; this also holds for the switch button.
        if (!isGeofenceVerified) return;
        // Each call fetches the provider again, and bindPreview unbinds all use cases first, so
        // calls from the switch button or Retry replace the previous binding.
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        cameraProviderFuture.addListener(() -> {
            try {
                bindPreview(cameraProviderFuture.get());
            } catch (Exception e) {
                Log.e(TAG, "Camera Provider Error", e);
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Binds a preview and an analysis use case to the fragment's lifecycle, and KEEP_ONLY_LATEST
     * drops older frames while the analyzer is busy. The analyzer only detects; recognition works
     * on previewView.getBitmap(), which holds what the preview shows rather than the analysed
     * frame.
     */
    void bindPreview(ProcessCameraProvider cameraProvider) {
        cameraProvider.unbindAll();
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(new Size(640, 480))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // Every path must close imageProxy or CameraX delivers no more frames: the early return
        // closes it, and so do both detection listeners.
        imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
            if (tfLite == null || isProcessing || isErrorDialogShowing) {
                imageProxy.close();
                return;
            }

            InputImage inputImage = InputImage.fromMediaImage(imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees());

            faceDetector.process(inputImage)
                    .addOnSuccessListener(faces -> {
                        // Only the first detected face is used when several are in view.
                        if (isAdded() && !faces.isEmpty()) {
                            Face face = faces.get(0);
                            // Maps the box from camera-image coordinates to PreviewView
                            // coordinates so the overlay lines up with the preview.
                            Rect boundingBox = adjustBoundingBox(face.getBoundingBox(), 
                                    imageProxy.getWidth(), imageProxy.getHeight(), 
                                    imageProxy.getImageInfo().getRotationDegrees());
                            faceBoxView.setBoundingBox(boundingBox);

                            // Set before the handoff so the following frames are dropped;
                            // runRecognitionOnFace clears it when its detection completes, and it
                            // is cleared here if the preview has no bitmap.
                            isProcessing = true;
                            // This success listener runs on the main thread by default, which is
                            // where PreviewView.getBitmap must be called.
                            Bitmap bitmap = previewView.getBitmap();

                            if (bitmap != null) {
                                recognitionExecutor.execute(() -> runRecognitionOnFace(bitmap));
                            } else {
                                isProcessing = false;
                            }
                        } else {
                            faceBoxView.setBoundingBox(null);
                        }
                        imageProxy.close();
                    })
                    .addOnFailureListener(e -> imageProxy.close());
        });

        cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview);
    }

    /**
     * Started on recognitionExecutor, but the detection's success listener, and with it the crop,
     * inference and matching, runs on the main thread. Detecting again on the preview bitmap gives
     * a box in that bitmap's own coordinates for cropping.
     */
    private void runRecognitionOnFace(Bitmap bitmap) {
        try {
            InputImage inputImage = InputImage.fromBitmap(bitmap, 0);
            faceDetector.process(inputImage)
                .addOnSuccessListener(faces -> {
                    // When the bitmap has no face the attempt ends, and the complete listener
                    // still clears isProcessing.
                    if (faces.isEmpty()) return;

                    Face face = faces.get(0);
                    Rect rect = face.getBoundingBox();

                    // Clamps the crop to the bitmap. For example, on a 480-wide bitmap, left -10
                    // with width 120 gives x 0 and w 120, while left 400 with width 120 gives w
                    // 80.
                    int x = Math.max(0, rect.left);
                    int y = Math.max(0, rect.top);
                    int w = Math.min(rect.width(), bitmap.getWidth() - x);
                    int h = Math.min(rect.height(), bitmap.getHeight() - y);

                    // A box lying wholly outside the bitmap leaves w or h at zero or below, which
                    // createBitmap would reject.
                    if (w <= 0 || h <= 0) return;

                    Bitmap faceBitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
                    Bitmap resizedFace = Bitmap.createScaledBitmap(faceBitmap, 112, 112, true);

                    // One image of 112 by 112 pixels, each with 3 float channels of 4 bytes, gives
                    // 150,528 bytes.
                    ByteBuffer inputBuffer = ByteBuffer.allocateDirect(1 * 112 * 112 * 3 * 4);
                    inputBuffer.order(ByteOrder.nativeOrder());
                    int[] intValues = new int[112 * 112];
                    resizedFace.getPixels(intValues, 0, 112, 0, 0, 112, 112);
                    
                    inputBuffer.rewind();
                    // Pixels are written row by row in R, G, B order and alpha is dropped; a
                    // channel value of 255 becomes 1.0 and 0 becomes -1.0.
                    for (int pixel : intValues) {
                        // Normalize RGB channels to [-1, 1]
                        float r = (((pixel >> 16) & 0xFF) - 127.5f) / 127.5f;
                        float g_val = (((pixel >> 8) & 0xFF) - 127.5f) / 127.5f;
                        float b = (((pixel) & 0xFF) - 127.5f) / 127.5f;
                        inputBuffer.putFloat(r);
                        inputBuffer.putFloat(g_val);
                        inputBuffer.putFloat(b);
                    }
                    
                    // The output shape is 1 by 512, and matching only compares it against stored
                    // embeddings of that same length.
                    float[][] embedding = new float[1][512];
                    tfLite.run(inputBuffer, embedding);
                    matchFaceToStudent(embedding[0]);
            })
                .addOnCompleteListener(task -> isProcessing = false);
        } catch (Exception e) {
            Log.e(TAG, "Recognition Process Error", e);
            isProcessing = false;
        }
    }

    /**
     * Keeps each student whose embedding scores above 0.40, sorts the candidates best first, and
     * treats the result as ambiguous if the runner-up is within 0.05 of the best. For example,
     * 0.72 and 0.70 differ by 0.02, so both go to the duplicate dialog, while 0.72 and 0.60 differ
     * by 0.12, so the 0.72 student is marked. With no score above the threshold, nothing happens.
     */
    private void matchFaceToStudent(float[] currentEmbedding) {
        if (studentList == null || studentList.isEmpty()) return;

        List<MatchedStudent> matches = new ArrayList<>();
        final float MATCH_THRESHOLD = 0.40f; // Similarity threshold
        final float AMBIGUITY_GAP = 0.05f;   // If top 2 are within 0.05 of each other, it's a conflict

        for (Student student : studentList) {
            float[] studentEmbedding = student.getFaceEmbedding();
            // Students with no embedding or a different length are skipped, since the similarity
            // loop reads both arrays over the current embedding's length.
            if (studentEmbedding != null && studentEmbedding.length == 512) {
                float similarity = calculateCosineSimilarity(currentEmbedding, studentEmbedding);
                if (similarity > MATCH_THRESHOLD) {
                    matches.add(new MatchedStudent(student, similarity));
                }
            }
        }

        if (matches.isEmpty()) return;

        // Sorts by descending similarity, so index 0 is the best match.
        Collections.sort(matches, (s1, s2) -> Float.compare(s2.similarity, s1.similarity));

        if (matches.size() > 1) {
            float diff = matches.get(0).similarity - matches.get(1).similarity;
            if (diff < AMBIGUITY_GAP) {
                List<Student> duplicateStudents = new ArrayList<>();
                duplicateStudents.add(matches.get(0).student);
                duplicateStudents.add(matches.get(1).student);
                // Any further candidate that is also within 0.05 of the best is listed in the
                // dialog too.
                for (int i = 2; i < matches.size(); i++) {
                    if (matches.get(0).similarity - matches.get(i).similarity < AMBIGUITY_GAP) {
                        duplicateStudents.add(matches.get(i).student);
                    }
                }
                if (isAdded()) requireActivity().runOnUiThread(() -> showDuplicateFaceError(duplicateStudents));
                return;
            }
        }

        Student bestMatch = matches.get(0).student;
        // The serial number is reserved before saving so that later frames do not request it
        // again; markAttendance releases it after the confirmation or on failure.
        if (!recentlyAttended.contains(bestMatch.getSrNo())) {
            recentlyAttended.add(bestMatch.getSrNo());
            if (isAdded()) requireActivity().runOnUiThread(() -> markAttendance(bestMatch));
        }
    }

    /**
     * Ignored while a dialog is already open, so repeated ambiguous frames produce a single
     * dialog. Only OK clears isErrorDialogShowing and resumes frame analysis.
     */
    private void showDuplicateFaceError(List<Student> duplicates) {
        if (!isAdded() || isErrorDialogShowing) return;
        isErrorDialogShowing = true;
        StringBuilder message = new StringBuilder("Multiple matching students found:\n\n");
        for (Student s : duplicates) message.append("• ").append(s.getStudentName()).append(" (SR: ").append(s.getSrNo()).append(")\n");
        message.append("\nAttendance cannot be marked due to duplicate face data.");

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Duplicate Face Detected")
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton("OK", (d, which) -> {
                    isErrorDialogShowing = false;
                    d.dismiss();
                })
                .create();
        dialog.show();
    }

    /**
     * Pairs a candidate with its score so matchFaceToStudent can sort and compare candidates.
     */
    private static class MatchedStudent {
        final Student student;
        final float similarity;
        MatchedStudent(Student student, float similarity) {
            this.student = student;
            this.similarity = similarity;
        }
    }

    /**
     * Divides the dot product by the product of both vector lengths, giving a value from -1 to 1,
     * and returns 0 for a zero vector instead of dividing by zero. For example, (1,0) and (1,1)
     * give 1/√2, about 0.707.
     */
    private float calculateCosineSimilarity(float[] vecA, float[] vecB) {
        float dotProduct = 0f, normA = 0f, normB = 0f;
        for (int i = 0; i < vecA.length; i++) {
            dotProduct += vecA[i] * vecB[i];
            normA += vecA[i] * vecA[i];
            normB += vecB[i] * vecB[i];
        }
        if (normA == 0 || normB == 0) return 0f;
        return (float) (dotProduct / (Math.sqrt(normA) * Math.sqrt(normB)));
    }

    /**
     * The repository reports the outcome through the callback, and the UI is only touched while
     * the fragment is still attached.
     */
    private void markAttendance(Student student) {
        attendanceRepository.markAttendanceByFace(student, success -> {
            if (isAdded()) {
                if (success) {
                    countedStudents.add(student.getSrNo());
                    attendanceCountTextView.setText("Present: " + countedStudents.size());
                    recognizedStudentName.setText(student.getStudentName());
                    recognizedStudentName.setVisibility(View.VISIBLE);
                    confirmationTick.setVisibility(View.VISIBLE);
                    // Plays a short 150 ms pip as audible confirmation.
                    if (toneGenerator != null) toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                    speak(student.getStudentName());

                    // After 1.5 s the confirmation hides and the student leaves recentlyAttended,
                    // so they can be matched again; a repeat match is not counted again.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (isAdded()) {
                            recognizedStudentName.setVisibility(View.GONE);
                            confirmationTick.setVisibility(View.GONE);
                            recentlyAttended.remove(student.getSrNo()); 
                            faceBoxView.setBoundingBox(null);
                        }
                    }, 1500);
                } else {
                    // On failure the serial number is released at once, so the next frame of that
                    // face can retry the save.
                    Toast.makeText(getContext(), "Failed to mark attendance for " + student.getStudentName(), Toast.LENGTH_SHORT).show();
                    recentlyAttended.remove(student.getSrNo());
                }
            }
        });
    }

    /**
     * QUEUE_FLUSH cuts off any name still being spoken, so the newest student is announced without
     * waiting.
     */
    private void speak(String text) {
        if (isVoiceEnabled && tts != null && isTtsInitialized) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * Swaps width and height for a rotation of 90 or 270 to get the upright image size, then
     * scales each axis to the view, mirroring x first for the front lens. For example, a 640x480
     * frame rotated 90 becomes 480x640, which in a 960x1280 view gives a scale of 2, so a
     * front-lens box from x 100 to 200 becomes 280 to 380, then 560 to 760.
     */
    private Rect adjustBoundingBox(Rect boundingBox, int imageWidth, int imageHeight, int rotationDegrees) {
        int actualImageWidth = (rotationDegrees == 90 || rotationDegrees == 270) ? imageHeight : imageWidth;
        int actualImageHeight = (rotationDegrees == 90 || rotationDegrees == 270) ? imageWidth : imageHeight;
        float scaleX = (float) previewView.getWidth() / actualImageWidth;
        float scaleY = (float) previewView.getHeight() / actualImageHeight;
        Rect mappedBox = new Rect(boundingBox);
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            int newLeft = actualImageWidth - boundingBox.right;
            int newRight = actualImageWidth - boundingBox.left;
            mappedBox.left = (int) (newLeft * scaleX);
            mappedBox.right = (int) (newRight * scaleX);
        } else {
            mappedBox.left = (int) (boundingBox.left * scaleX);
            mappedBox.right = (int) (boundingBox.right * scaleX);
        }
        mappedBox.top = (int) (boundingBox.top * scaleY);
        mappedBox.bottom = (int) (boundingBox.bottom * scaleY);
        return mappedBox;
    }

    /**
     * On any status other than SUCCESS, isTtsInitialized stays false and speak does nothing.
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

    @Override
    public void onResume() {
        // Refreshes the student list and voice settings each time the screen returns, so
        // embeddings or settings changed elsewhere are picked up.
        super.onResume();
        loadStudents();
        loadVoiceSettings();
        // Today's attendance is preloaded on every resume, keyed by a dd-MM-yyyy date in ASCII
        // digits, as every attendance key is.
        String todayDateStr = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        attendanceRepository.preloadTodayAttendance(todayDateStr);
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] perms, @NonNull int[] res) {
        super.onRequestPermissionsResult(reqCode, perms, res);
        if (reqCode == REQUEST_CODE_PERMISSIONS) {
            // Rechecks every permission instead of reading res, so a partial grant counts as a
            // refusal and the camera stays off.
            if (allPermissionsGranted()) checkGeofenceAndStartCamera();
            else Toast.makeText(getContext(), "Permissions not granted.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // onViewCreated creates these again for each new view, so the current ones are released
        // with the view.
        if (tts != null) tts.shutdown();
        tts = null;
        isTtsInitialized = false;
        if (toneGenerator != null) toneGenerator.release();
        toneGenerator = null;
        if (faceDetector != null) faceDetector.close();
        cameraExecutor.shutdown();
        recognitionExecutor.shutdown();
        // Cleared so that a recognition still in flight does not block the analyzer of a new view.
        isProcessing = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Closes the model interpreter, which onDestroyView leaves open, along with any speech or
        // tone objects still held.
        if (tts != null) tts.shutdown();
        if (toneGenerator != null) toneGenerator.release();
        if (faceDetector != null) faceDetector.close();
        if (tfLite != null) tfLite.close();
        super.onDestroy();
        cameraExecutor.shutdown();
        recognitionExecutor.shutdown();
    }
}
