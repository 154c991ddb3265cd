/*
 * Settings screen that binds three groups of controls to storage: a Google Drive switch, backed by
 * a local SharedPreferences flag and Google Sign-In; model download controls driven by
 * ModelManager; and school-wide voice, geofence, radius and location settings kept under the
 * school's school_profile node in Firebase Realtime Database. onCreate looks up the views, then
 * registers live Firebase listeners whose snapshots push stored values into the switches, spinners
 * and status text. User changes are written back to the same node, and per-setup flags keep
 * snapshot-driven updates from being written back again. Two activity result launchers carry the
 * sign-in flow and the location-permission flow. onDestroy detaches the Firebase listeners.
 */
package com.example.eschoolrpg;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;

public class SettingsActivity extends BaseActivity {
    /**
     * Request code passed only to GoogleSignIn.requestPermissions in requestDriveScopes; the
     * sign-in started from the Drive switch goes through signInLauncher instead.
     */
    private static final int RC_REQUEST_PERMISSION = 300;
    /**
     * Built only in onCreate's non-staff branch and stays null for staff; requestDrivePermission
     * is reached only from the switch listener registered in that same branch.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private SharedPreferences sharedPreferences;
    private SwitchMaterial googleDriveSwitch;
    private TextView folderPathLabel;
    private TextView folderPathText;
    private TextView modelStatusText;
    private TextView locationStatusText;
    private Button addLocationButton;
    private Button downloadModelButton;
    private Button resetModelButton;
    private ProgressBar modelDownloadProgress;
    private UserSessionManager sessionManager;
    private FusedLocationProviderClient fusedLocationClient;
    private SwitchMaterial studentGeofenceSwitch;
    private SwitchMaterial staffGeofenceSwitch;
    private Spinner radiusSpinner;
    private SwitchMaterial attendanceVoiceSwitch;
    private Spinner voiceTypeSpinner;
    /**
     * Each reference/listener pair is kept so onDestroy can detach it; both stay null when the
     * session has no school id.
     */
    private DatabaseReference voiceProfileRef;
    private ValueEventListener voiceListener;
    private DatabaseReference geofenceProfileRef;
    private ValueEventListener geofenceListener;
    private DatabaseReference locationRef;
    private ValueEventListener locationListener;

    /**
     * Registered as a field initialiser because result launchers must be registered before the
     * activity starts. Any result other than RESULT_OK turns the switch and the stored flag off.
     * An OK result still has to pass the Drive scope check in handleSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                            handleSignInResult(task);
                        } else {
                            // The switch was on when the flow began, so unchecking it runs the
                            // listener set in onCreate, which also stores false and hides the
                            // folder path.
                            googleDriveSwitch.setChecked(false);
                            setGoogleDriveAccess(false);
                            Toast.makeText(this, "Google Sign-In cancelled", Toast.LENGTH_SHORT).show();
                        }
                    });

    /**
     * Opened from the add-location button when fine location is not yet held.
     */
    private final ActivityResultLauncher<String[]> locationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                // getOrDefault covers a permission missing from the result map, and the null
                // checks guard the boxed values; a grant of either fine or coarse location is
                // enough to go on and save.
                Boolean fineLocationGranted = result.getOrDefault(
                        Manifest.permission.ACCESS_FINE_LOCATION, false);
                Boolean coarseLocationGranted = result.getOrDefault(
                        Manifest.permission.ACCESS_COARSE_LOCATION, false);
                if (fineLocationGranted != null && fineLocationGranted) {
                    saveCurrentLocation();
                } else if (coarseLocationGranted != null && coarseLocationGranted) {
                    saveCurrentLocation();
                } else {
                    Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
                }
            }
    );

    /**
     * Turns a finished sign-in task into the stored Drive flag, the switch state and the folder
     * path visibility. A successful sign-in alone is not enough: the account must also hold the
     * Drive scope, otherwise everything is turned off, as on failure. getResult throws
     * ApiException when sign-in failed, and its status code is shown in the toast.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            Scope drive = new Scope("https://www.googleapis.com/auth/drive");
            if (GoogleSignIn.hasPermissions(account, drive)) {
                setGoogleDriveAccess(true);
                updateFolderPathVisibility(true);
                googleDriveSwitch.setChecked(true);
                Toast.makeText(this, "Google Drive access granted", Toast.LENGTH_SHORT).show();
            } else {
                setGoogleDriveAccess(false);
                googleDriveSwitch.setChecked(false);
                updateFolderPathVisibility(false);
                Toast.makeText(this, "Google Drive permission was not granted.", Toast.LENGTH_SHORT).show();
            }
        } catch (ApiException e) {
            setGoogleDriveAccess(false);
            googleDriveSwitch.setChecked(false);
            updateFolderPathVisibility(false);
            Toast.makeText(this, "Google Sign-In failed: " + e.getStatusCode(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same preference file and "google_drive_access" key that isGoogleDriveAccessGranted and
        // setGoogleDriveAccess use.
        sharedPreferences = getSharedPreferences("eSchoolRPG_prefs", MODE_PRIVATE);
        sessionManager = new UserSessionManager(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        googleDriveSwitch = findViewById(R.id.google_drive_switch);
        folderPathLabel = findViewById(R.id.folder_path_label);
        folderPathText = findViewById(R.id.folder_path_text);
        modelStatusText = findViewById(R.id.model_status_text);
        downloadModelButton = findViewById(R.id.download_model_button);
        resetModelButton = findViewById(R.id.reset_model_button);
        modelDownloadProgress = findViewById(R.id.model_download_progress);
        locationStatusText = findViewById(R.id.location_status_text);
        addLocationButton = findViewById(R.id.add_location_button);
        
        studentGeofenceSwitch = findViewById(R.id.student_geofence_switch);
        staffGeofenceSwitch = findViewById(R.id.staff_geofence_switch);
        radiusSpinner = findViewById(R.id.radius_spinner);

        attendanceVoiceSwitch = findViewById(R.id.attendance_voice_switch);
        voiceTypeSpinner = findViewById(R.id.voice_type_spinner);

        // Each of these setups registers a Firebase listener kept until onDestroy, and each is
        // skipped when the session has no school id.
        setupVoiceSettings();

        // Model status is read once from ModelManager, while location status comes from a Firebase
        // listener and refreshes whenever the stored location changes.
        updateModelStatus();
        updateLocationStatus();

        downloadModelButton.setOnClickListener(v -> startModelDownload());
        // Reset removes any existing model file first, then runs the same download path as the
        // download button.
        resetModelButton.setOnClickListener(v -> {
            File modelFile = ModelManager.getModelFile(SettingsActivity.this);
            if (modelFile.exists()) {
                modelFile.delete();
            }
            startModelDownload();
        });

        addLocationButton.setOnClickListener(v -> {
            // Only fine location is checked here. When it is missing, both permissions are
            // requested and the launcher callback saves the location on either grant.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationPermissionLauncher.launch(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                });
            } else {
                saveCurrentLocation();
            }
        });

        setupGeofenceControls();

        String role = sessionManager.getUserRole();
        // The comparison is exact and case-sensitive; any other role, null included, gets the
        // Drive controls.
        if ("staff".equals(role)) {
            // Hide Google Drive section entirely for staff
            googleDriveSwitch.setVisibility(View.GONE);
            findViewById(R.id.folder_path_layout).setVisibility(View.GONE);
            findViewById(R.id.permission_info_text).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
            
            // Location section is hidden for staff as well
            findViewById(R.id.location_section).setVisibility(View.GONE);
            findViewById(R.id.divider2).setVisibility(View.GONE);
        } else {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            // The stored flag counts only while the last signed-in account still holds the Drive
            // scope. Otherwise it is reset to false before the switch is set, so with no such
            // account the switch always starts off.
            boolean hasDriveAccess = account != null && GoogleSignIn.hasPermissions(account, new Scope("https://www.googleapis.com/auth/drive"));
            
            if (!hasDriveAccess) {
                setGoogleDriveAccess(false);
            }

            boolean isEnabled = isGoogleDriveAccessGranted();
            // The initial state is applied before the change listener is attached, so restoring a
            // checked switch does not start a sign-in.
            googleDriveSwitch.setChecked(isEnabled);
            updateFolderPathVisibility(isEnabled);

            googleDriveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Turning the switch on with an account that already has the scope just stores the
                // flag. Otherwise the sign-in flow runs and the switch stays on until
                // handleSignInResult or the cancel branch settles it.
                if (isChecked) {
                    GoogleSignInAccount currentAccount = GoogleSignIn.getLastSignedInAccount(SettingsActivity.this);
                    if (currentAccount != null && GoogleSignIn.hasPermissions(currentAccount, new Scope("https://www.googleapis.com/auth/drive"))) {
                        setGoogleDriveAccess(true);
                        updateFolderPathVisibility(true);
                        Toast.makeText(SettingsActivity.this, "Google Drive integration enabled", Toast.LENGTH_SHORT).show();
                    } else {
                        requestDrivePermission();
                    }
                } else {
                    setGoogleDriveAccess(false);
                    updateFolderPathVisibility(false);
                    Toast.makeText(SettingsActivity.this, "Google Drive integration disabled", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Binds the attendance voice switch and voice type spinner to the school profile.
     * isInitialising is a one-element array so the anonymous listeners can share and change it. It
     * is true while a snapshot is being applied and starts true before the first snapshot; the
     * change listeners write to Firebase only while it is false.
     */
    private void setupVoiceSettings() {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) return;

        DatabaseReference profileRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("school_profile");

        final boolean[] isInitialising = {true};

        voiceProfileRef = profileRef;
        voiceListener = profileRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Set at the start of every snapshot, since the listener fires on each change to
                // the profile node, not just the first load.
                isInitialising[0] = true;
                
                Boolean voiceEnabled = snapshot.child("attendance_voice_enabled").getValue(Boolean.class);
                String voiceType = snapshot.child("attendance_voice_type").getValue(String.class);

                // A missing attendance_voice_enabled value counts as enabled; only an explicit
                // false unchecks the switch. setChecked calls the switch listener synchronously,
                // so the flag keeps this update from being written back.
                attendanceVoiceSwitch.setChecked(voiceEnabled == null || voiceEnabled);
                
                // The stored text must match a voice_options entry exactly; an unknown or missing
                // value leaves the spinner where it is.
                if (voiceType != null) {
                    String[] options = getResources().getStringArray(R.array.voice_options);
                    for (int i = 0; i < options.length; i++) {
                        if (options[i].equals(voiceType)) {
                            voiceTypeSpinner.setSelection(i);
                            break;
                        }
                    }
                }
                isInitialising[0] = false;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });

        attendanceVoiceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isInitialising[0]) {
                profileRef.child("attendance_voice_enabled").setValue(isChecked);
            }
        });

        voiceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isInitialising[0]) {
                    // Stores the item's text, the same form that is matched against voice_options
                    // when loading.
                    String selected = parent.getItemAtPosition(position).toString();
                    profileRef.child("attendance_voice_type").setValue(selected);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Follows the same pattern as setupVoiceSettings for the student and staff geofence switches
     * and the attendance radius, which is stored in metres and shown as one of five spinner
     * positions. Missing geofence flags count as disabled, unlike the voice flag.
     */
    private void setupGeofenceControls() {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) return;

        DatabaseReference profileRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("school_profile");

        final boolean[] isInitialising = {true};
        // The Spinner reports a selection only after its next layout, so the loaded position is
        // kept to tell it from the user's choice.
        final int[] loadedPos = {-1};

        geofenceProfileRef = profileRef;
        geofenceListener = profileRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Boolean studentGeofence = snapshot.child("student_geofence_enabled").getValue(Boolean.class);
                Boolean staffGeofence = snapshot.child("staff_geofence_enabled").getValue(Boolean.class);
                Integer savedRadius = snapshot.child("attendance_radius").getValue(Integer.class);

                isInitialising[0] = true;
                studentGeofenceSwitch.setChecked(studentGeofence != null && studentGeofence);
                staffGeofenceSwitch.setChecked(staffGeofence != null && staffGeofence);
                
                if (savedRadius != null) {
                    // Maps radius to position, e.g. 300 gives position 2; any radius other than
                    // 100, 200, 300, 500 or 1000 shows position 1. The assignment inside the call
                    // records which position the spinner listener must ignore.
                    int pos = 1; // Default 200m
                    if (savedRadius == 100) pos = 0;
                    else if (savedRadius == 200) pos = 1;
                    else if (savedRadius == 300) pos = 2;
                    else if (savedRadius == 500) pos = 3;
                    else if (savedRadius == 1000) pos = 4;
                    radiusSpinner.setSelection(loadedPos[0] = pos);
                }
                isInitialising[0] = false;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });

        studentGeofenceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isInitialising[0]) {
                profileRef.child("student_geofence_enabled").setValue(isChecked);
            }
        });

        staffGeofenceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isInitialising[0]) {
                profileRef.child("staff_geofence_enabled").setValue(isChecked);
            }
        });

        radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Inverse of the mapping in onDataChange, e.g. position 3 writes 500. Choosing the
                // position that was loaded writes nothing.
                if (!isInitialising[0] && position != loadedPos[0]) {
                    int radius = 200; // Default
                    if (position == 0) radius = 100;
                    else if (position == 1) radius = 200;
                    else if (position == 2) radius = 300;
                    else if (position == 3) radius = 500;
                    else if (position == 4) radius = 1000;
                    
                    profileRef.child("attendance_radius").setValue(radius);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Ties the buttons to whether ModelManager reports a downloaded model: download is enabled
     * only when the model is missing, and reset is shown only when it is present.
     */
    private void updateModelStatus() {
        if (ModelManager.isModelDownloaded(this)) {
            modelStatusText.setText("Status: Model Ready");
            downloadModelButton.setEnabled(false);
            resetModelButton.setVisibility(View.VISIBLE);
        } else {
            modelStatusText.setText("Status: Model Missing");
            downloadModelButton.setEnabled(true);
            resetModelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress bar and disables download while the download runs. Each ModelManager
     * callback posts its work through runOnUiThread before touching views. Success and failure
     * both hide the bar and rerun updateModelStatus, which re-enables download if no model is
     * present.
     */
    private void startModelDownload() {
        modelDownloadProgress.setVisibility(View.VISIBLE);
        downloadModelButton.setEnabled(false);
        ModelManager.downloadModel(this, new ModelManager.DownloadCallback() {
            @Override
            public void onSuccess(File modelFile) {
                runOnUiThread(() -> {
                    modelDownloadProgress.setVisibility(View.GONE);
                    updateModelStatus();
                    Toast.makeText(SettingsActivity.this, "Model downloaded successfully", Toast.LENGTH_SHORT).show();
                });
            }
            @Override
            public void onFailure(Exception e) {
                runOnUiThread(() -> {
                    modelDownloadProgress.setVisibility(View.GONE);
                    updateModelStatus();
                    Toast.makeText(SettingsActivity.this, "Download failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            }
            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> modelDownloadProgress.setProgress(progress));
            }
        });
    }

    /**
     * Listens on school_profile/location and only tests whether a string is stored there; the
     * value itself is not used here.
     */
    private void updateLocationStatus() {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) return;
        locationRef = FirebaseDatabase.getInstance().getReference()
                .child(schoolId).child("school_profile").child("location");
        locationListener = locationRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String loc = snapshot.getValue(String.class);
                        if (loc != null) {
                            locationStatusText.setText("Status: Location Set");
                            addLocationButton.setText("Update Current Location");
                        } else {
                            locationStatusText.setText("Status: Location Not Set");
                            addLocationButton.setText("Save Current Location");
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    /**
     * getLastLocation can give null when the device has no recent fix, which leads to the GPS
     * toast. The fix is formatted as latitude then longitude, e.g. "10.5,-20.25", passed through
     * EncryptionUtils.encryptString and written to the node that updateLocationStatus watches, so
     * the status text then changes. The success listener is bound to this activity.
     */
    private void saveCurrentLocation() {
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                String locStr = location.getLatitude() + "," + location.getLongitude();
                String encryptedLoc = EncryptionUtils.encryptString(locStr);
                String schoolId = sessionManager.getSchoolId();
                // Without a school id nothing is saved and no toast is shown.
                if (schoolId != null) {
                    FirebaseDatabase.getInstance().getReference()
                            .child(schoolId).child("school_profile").child("location")
                            .setValue(encryptedLoc)
                            .addOnSuccessListener(aVoid -> Toast.makeText(this, "Location saved successfully", Toast.LENGTH_SHORT).show())
                            .addOnFailureListener(e -> Toast.makeText(this, "Failed to save location", Toast.LENGTH_SHORT).show());
                }
            } else {
                Toast.makeText(this, "Could not get current location. Ensure GPS is ON.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isGoogleDriveAccessGranted() {
        // Defaults to false, so with nothing stored the Drive integration reads as off.
        return sharedPreferences.getBoolean("google_drive_access", false);
    }

    private void setGoogleDriveAccess(boolean granted) {
        sharedPreferences.edit().putBoolean("google_drive_access", granted).apply();
    }

    private void updateFolderPathVisibility(boolean visible) {
        findViewById(R.id.folder_path_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses mGoogleSignInClient, which is set in onCreate's non-staff branch before the only
     * listener that calls this method is attached.
     */
    private void requestDrivePermission() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        signInLauncher.launch(signInIntent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each listener is removed only if its setup ran, that is, if a school id was present when
        // onCreate ran.
        if (voiceProfileRef != null && voiceListener != null) {
            voiceProfileRef.removeEventListener(voiceListener);
        }
        if (geofenceProfileRef != null && geofenceListener != null) {
            geofenceProfileRef.removeEventListener(geofenceListener);
        }
        if (locationRef != null && locationListener != null) {
            locationRef.removeEventListener(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Asks the last signed-in account for the Drive scope, with RC_REQUEST_PERMISSION as the
     * request code; does nothing when no account is signed in.
     */
    private void requestDriveScopes() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            GoogleSignIn.requestPermissions(
                    this,
                    RC_REQUEST_PERMISSION,
                    account,
                    new Scope("https://www.googleapis.com/auth/drive")
            );
        }
    }
}
