/*
 * Main screen after sign-in. It sets up Firebase, App Check and the local ObjectBox store, then
 * wires the drawer and options menu to dialogs, other activities and navigation destinations, and
 * keeps the nav header bound live to the school profile in the Realtime Database. On create and on
 * every resume it may pull files from Google Drive when a stored flag allows, and for staff it
 * checks the licence key and looks for the same email at more than one school so it can offer a
 * school switch. Each resume also scans all students for near-identical face embeddings and for SR
 * numbers shared across classes. The results sit in two list fields that the options menu reads
 * for its badge and its issue dialog, so the scan ends with invalidateOptionsMenu.
 */
package com.example.eschoolrpg;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.bumptech.glide.Glide;
import com.example.eschoolrpg.databinding.ActivityMainBinding;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    private ActivityMainBinding binding;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Replaced on every sync, and created only when the Google account's email equals the Firebase
     * user's email.
     */
    private GoogleDriveService mGoogleDriveService;
    private SharedPreferences sharedPreferences;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at zero, so the
     * first press can never exit.
     */
    private long backPressedTime;
    private Toast backToast;
    /**
     * Kept paired with navHeaderListener so updateNavHeader can detach the previous live listener
     * before attaching a new one, and onDestroy can detach the last one.
     */
    private DatabaseReference navHeaderRef;
    private ValueEventListener navHeaderListener;
    private GoogleSignInClient mGoogleSignInClient;
    private UserSessionManager sessionManager;
    private StudentRepository studentRepository;
    /**
     * Filled by checkForDataIssues and read by the menu badge and issue dialog. Each inner list
     * holds one student and every later student whose embedding matched that first student.
     */
    private List<List<Student>> duplicateFaceGroups = new ArrayList<>();
    /**
     * Each inner list holds students sharing one SR number, with at least two different classes
     * among them.
     */
    private List<List<Student>> duplicateSrNoGroups = new ArrayList<>();
    /**
     * Held so that a repeated licence check does not stack a second blocking dialog while one is
     * showing.
     */
    private AlertDialog licenseDialog;
    /**
     * Staff records from every school whose email matches the signed-in user. Their order is the
     * item order of the switch dialog, so a clicked index maps straight back to a record.
     */
    private List<Staff> matchingStaffs = new ArrayList<>();
    /**
     * Null until the options menu exists. Both the staff lookup and onCreateOptionsMenu try to
     * show it, so whichever finishes second makes it visible.
     */
    private MenuItem switchSchoolItem;

    /**
     * Handles a Google sign-in result. Only on RESULT_OK is the account read, and a Drive download
     * starts only when its email equals the current Firebase user's email. Otherwise the user is
     * asked to use the same account.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                            .addOnSuccessListener(account -> {
                                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                                if (firebaseUser != null && firebaseUser.getEmail().equals(account.getEmail())) {
                                    try {
                                        mGoogleDriveService = new GoogleDriveService(getApplicationContext(), account);
                                        mGoogleDriveService.downloadFiles();
                                    } catch (IOException e) {
                                        Log.e(TAG, "Error creating GoogleDriveService", e);
                                    }
                                } else {
                                    Toast.makeText(this, "Please sign in with the same Google account.", Toast.LENGTH_LONG).show();
                                }
                            })
                            .addOnFailureListener(e -> Log.e(TAG, "Google Sign-In failed", e));
                }
            });

    /**
     * Callback for the WRITE_CONTACTS request made from the drawer. A grant goes straight into the
     * save confirmation dialog.
     */
    private final ActivityResultLauncher<String> requestContactsPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    saveAllContactsFromPortal();
                } else {
                    Toast.makeText(this, "Contacts permission required to save numbers.", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        ObjectBoxManager.init(this);
        // App Check is installed right after Firebase is initialised, so later Firebase requests
        // from this activity carry a Play Integrity token.
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appBarMain.toolbar);
        studentRepository = new StudentRepository(getApplication());
        sessionManager = new UserSessionManager(this);
        sharedPreferences = getSharedPreferences("eSchoolRPG_prefs", MODE_PRIVATE);

        DrawerLayout drawer = binding.drawerLayout;
        NavigationView navigationView = binding.navView;
        // Home and school profile are top-level destinations: the toolbar shows the drawer icon
        // there instead of an Up arrow.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_school_profile)
                .setOpenableLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // This replaces the listener set by setupWithNavController, so items not handled here must
        // be forwarded to NavigationUI at the end to still navigate.
        navigationView.setNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_logout) { showLogoutDialog(); return true; }
            if (item.getItemId() == R.id.nav_about) { showAboutDialog(); drawer.closeDrawers(); return true; }
            if (item.getItemId() == R.id.nav_message_settings) { startActivity(new Intent(this, MessageSettingsActivity.class)); return true; }
            if (item.getItemId() == R.id.nav_settings) { startActivity(new Intent(this, SettingsActivity.class)); return true; }
            if (item.getItemId() == R.id.nav_school_profile) { startActivity(new Intent(this, schoolProfile.class)); return true; }
            if (item.getItemId() == R.id.nav_theme_settings) { startActivity(new Intent(this, ThemeActivity.class)); return true; }
            // If the permission is already held, the save runs now. Otherwise the launcher asks
            // for it and its callback continues into saveAllContactsFromPortal.
            if (item.getItemId() == R.id.nav_save_contacts) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    saveAllContactsFromPortal();
                } else {
                    requestContactsPermissionLauncher.launch(Manifest.permission.WRITE_CONTACTS);
                }
                drawer.closeDrawers();
                return true;
            }

            // Any other item is treated as a navigation destination, and the drawer closes only if
            // navigation actually happened.
            boolean handled = NavigationUI.onNavDestinationSelected(item, navController);
            if (handled) drawer.closeDrawers();
            return handled;
        });

        // Only the "admin" role sees the contacts export. The null check covers a menu without
        // that item.
        MenuItem saveContactsItem = navigationView.getMenu().findItem(R.id.nav_save_contacts);
        if (saveContactsItem != null) {
            saveContactsItem.setVisible("admin".equals(sessionManager.getUserRole()));
        }

        updateNavHeader();
        FloatingActionButton fab = findViewById(R.id.floatingActionButton2);
        // Opens a chat link with ACTION_VIEW, letting the system choose the app that handles the
        // URL.
        fab.setOnClickListener(view -> {
            String url = "https://api.whatsapp.com/send?phone=" + "+910000000000";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        });

        // Runs only if the stored "google_drive_access" preference is true; it is false by
        // default.
        if (isGoogleDriveAccessGranted()) {
            syncDataFromGoogleDrive();
        }
        // Both checks return at once unless the session role is "staff".
        checkLicenseKey();
        checkStaffForMultipleSchools();
    }

    /**
     * Asks for confirmation, then loads all students and writes one phone contact for each student
     * with a non-blank mobile number. The final toast counts only batches that succeeded.
     */
    private void saveAllContactsFromPortal() {
        new AlertDialog.Builder(this)
                .setTitle("Save All Contacts")
                .setMessage("Would you like to save all student parents' contact numbers from the portal to your phone?")
                .setPositiveButton("Yes", (d, w) -> {
                    Toast.makeText(this, "Saving contacts... please wait.", Toast.LENGTH_SHORT).show();
                    // The repository may deliver twice (cache, then sync); only the first is saved.
                    final boolean[] delivered = {false};
                    studentRepository.getAllStudents(students -> {
                        if (delivered[0]) return;
                        delivered[0] = true;
                        if (students != null && !students.isEmpty()) {
                            // Each saveContact call is a blocking content-provider batch, so the
                            // loop runs off the UI thread and posts its toast back with
                            // runOnUiThread.
                            new Thread(() -> {
                                int count = 0;
                                for (Student student : students) {
                                    String mobileNo = student.getMobileNo();
                                    if (mobileNo != null && !mobileNo.trim().isEmpty()) {
                                        // The contact's display name is the student name and the
                                        // father's name joined by one space.
                                        String parentName = student.getStudentName() + " " + student.getFatherName();
                                        String address = student.getAddressPta();
                                        if (saveContact(parentName, mobileNo, address)) {
                                            count++;
                                        }
                                    }
                                }
                                // Copied into an effectively final local so the UI-thread lambda
                                // can capture it.
                                int finalCount = count;
                                runOnUiThread(() -> Toast.makeText(this, finalCount + " contacts saved successfully!", Toast.LENGTH_LONG).show());
                            }).start();
                        } else {
                            // Posted with runOnUiThread so the toast appears on the UI thread
                            // whichever thread delivers the callback.
                            runOnUiThread(() -> Toast.makeText(this, "No students found in portal.", Toast.LENGTH_SHORT).show());
                        }
                    });
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Builds one batch: a raw contact insert, then name, mobile phone and optional home address
     * rows, each pointing back to that raw contact. Returns true when applyBatch completes and
     * false when it throws, after logging the message.
     */
    private boolean saveContact(String name, String mobileNo, String address) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw contact is operation 0. withValueBackReference fills each data row's
        // RAW_CONTACT_ID from that operation's result.
        int rawContactInsertIndex = ops.size();
        // A null account type and name store the contact on the device rather than under a sync
        // account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());

        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNo)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // A null or blank address adds no postal row, so the batch then has three operations
        // instead of four.
        if (address != null && !address.trim().isEmpty()) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
                    .build());
        }

        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error saving contact: " + e.getMessage());
            return false;
        }
    }

    /**
     * Staff only. Reads the whole "staffs" node once and collects every child whose "email" equals
     * the user's email, ignoring case. More than one match means the account is staff at several
     * schools, so the switch item is shown if the menu already exists; otherwise
     * onCreateOptionsMenu shows it from the same list.
     */
    private void checkStaffForMultipleSchools() {
        if (!"staff".equals(sessionManager.getUserRole())) return;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;

        DatabaseReference staffsRef = FirebaseDatabase.getInstance().getReference("staffs");
        String userEmail = user.getEmail().toLowerCase();

        staffsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared first so that repeated calls do not pile up duplicate records.
                matchingStaffs.clear();
                for (DataSnapshot schoolSnapshot : snapshot.getChildren()) {
                    String email = schoolSnapshot.child("email").getValue(String.class);
                    if (email != null && email.equalsIgnoreCase(userEmail)) {
                        Staff staff = schoolSnapshot.getValue(Staff.class);
                        if (staff != null) matchingStaffs.add(staff);
                    }
                }
                if (matchingStaffs.size() > 1 && switchSchoolItem != null) {
                    switchSchoolItem.setVisible(true);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    /**
     * Loads "allschool" once and builds one label per entry in matchingStaffs, in the same order,
     * so the dialog's index picks the matching staff record.
     */
    private void showSwitchSchoolDialog() {
        DatabaseReference schoolsRef = FirebaseDatabase.getInstance().getReference("allschool");
        schoolsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<String> schoolNames = new ArrayList<>();
                for (Staff staff : matchingStaffs) {
                    DataSnapshot schoolNode = snapshot.child(staff.getSchoolId());
                    // The name comes from school_profile/schoolName when that child exists,
                    // otherwise from a top-level schoolName. If neither gives a value, the label
                    // falls back to "School ID: " plus the id, e.g. "School ID: s42".
                    String name = schoolNode.hasChild("school_profile") ?
                            schoolNode.child("school_profile").child("schoolName").getValue(String.class) :
                            schoolNode.child("schoolName").getValue(String.class);
                    schoolNames.add(name != null ? name : "School ID: " + staff.getSchoolId());
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Switch School")
                        .setItems(schoolNames.toArray(new String[0]), (dialog, which) -> {
                            Staff selected = matchingStaffs.get(which);
                            // Choosing the school already in the session only shows a toast;
                            // nothing is written.
                            if (selected.getSchoolId().equals(sessionManager.getSchoolId())) {
                                Toast.makeText(MainActivity.this, "Already in this school", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            performSchoolSwitch(selected);
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });
    }

    /**
     * Overwrites the user's user_permissions entry with role "staff", the chosen school id and its
     * permissions. Only after the write succeeds is the local session updated and MainActivity
     * restarted in a fresh task, so every screen reloads with the new school id. On failure
     * nothing changes locally.
     */
    private void performSchoolSwitch(Staff staff) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        DatabaseReference userPermsRef = FirebaseDatabase.getInstance().getReference("user_permissions").child(user.getUid());

        HashMap<String, Object> permsMap = new HashMap<>();
        permsMap.put("role", "staff");
        permsMap.put("schoolId", staff.getSchoolId());
        // setValue replaces the whole node, so an earlier "permissions" key disappears when the
        // chosen record has none.
        if (staff.getPermissions() != null) permsMap.put("permissions", staff.getPermissions());

        userPermsRef.setValue(permsMap).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                sessionManager.saveUserSession("staff", staff.getSchoolId(), staff.getPermissions());
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this).setTitle("Logout").setMessage("Are you sure?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Signs out of Firebase and clears the local session before the login screen
                    // starts. The flags clear the task, so Back cannot return here.
                    FirebaseAuth.getInstance().signOut();
                    sessionManager.clearSession();
                    startActivity(new Intent(MainActivity.this, loginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }).setNegativeButton("No", null).show();
    }

    private void showAboutDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.about_dialog_title).setMessage(getString(R.string.about_dialog_message)).setPositiveButton("OK", null).show();
    }

    /**
     * Staff only, and needs a non-empty school id. Reads that school's school_profile once, and
     * the licence counts as valid when the node exists and has a non-null string "key"; the key's
     * value is not compared. The result is stored in the session, and an invalid licence opens the
     * blocking dialog.
     */
    private void checkLicenseKey() {
        if (!"staff".equals(sessionManager.getUserRole())) return;
        String uidToUse = sessionManager.getSchoolId();
        if (uidToUse == null || uidToUse.isEmpty()) return;
        FirebaseDatabase.getInstance().getReference().child(uidToUse).child("school_profile")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        boolean isLicenseValid = snapshot.exists() && snapshot.child("key").getValue(String.class) != null;
                        sessionManager.setLicenseValid(isLicenseValid);
                        if (!isLicenseValid) showLicenseRequiredDialog(uidToUse);
                    }
                    @Override public void onCancelled(@NonNull DatabaseError error) {}
                });
    }

    private void showLicenseRequiredDialog(String uidToUse) {
        // The check runs from both onCreate and onResume, so a dialog already showing is left
        // alone rather than duplicated.
        if (licenseDialog != null && licenseDialog.isShowing()) return;
        // Cannot be cancelled: the only ways out are opening the licence web page or logging out.
        licenseDialog = new AlertDialog.Builder(this).setTitle("Licence Key Required")
                .setMessage("Please visit the official website for licence details.").setCancelable(false)
                .setPositiveButton("Open Website", (dialog, which) -> startActivity(new Intent(MainActivity.this, SchoolSathiWebActivity.class)))
                .setNegativeButton("Logout", (dialog, which) -> {
                    FirebaseAuth.getInstance().signOut();
                    sessionManager.clearSession();
                    // Unlike showLogoutDialog, this finishes the activity without starting the
                    // login screen.
                    finish();
                }).show();
    }

    /**
     * Loads all students, rebuilds both issue lists, then calls invalidateOptionsMenu so
     * onCreateOptionsMenu redraws the badge with the new total.
     */
    private void checkForDataIssues() {
        studentRepository.getAllStudents(students -> {
            if (students == null) return;
            // The repository may deliver twice (cache, then sync); each delivery replaces the lists.
            duplicateFaceGroups.clear();
            duplicateSrNoGroups.clear();
            // Group students whose face embeddings are nearly identical
            final float MATCH_THRESHOLD = 0.85f;
            // Marks students already placed in a group, so each student lands in at most one face
            // group.
            boolean[] processed = new boolean[students.size()];
            for (int i = 0; i < students.size(); i++) {
                if (processed[i]) continue;
                Student s1 = students.get(i);
                float[] emb1 = s1.getFaceEmbedding();
                // Only embeddings of length 512 are compared. Students with a missing embedding or
                // one of another size are skipped.
                if (emb1 == null || emb1.length != 512) continue;
                List<Student> currentGroup = new ArrayList<>();
                // Each later student is compared with s1 only. With sim(A,B)=0.9, sim(A,C)=0.5 and
                // sim(B,C)=0.9, A's pass makes [A,B]; B is then marked processed, so C is never
                // compared with B and stays ungrouped.
                for (int j = i + 1; j < students.size(); j++) {
                    if (processed[j]) continue;
                    Student s2 = students.get(j);
                    float[] emb2 = s2.getFaceEmbedding();
                    if (emb2 == null || emb2.length != 512) continue;
                    if (calculateCosineSimilarity(emb1, emb2) > MATCH_THRESHOLD) {
                        // s1 is added only on the first match, so a student with no match creates
                        // no empty group.
                        if (currentGroup.isEmpty()) currentGroup.add(s1);
                        currentGroup.add(s2);
                        processed[j] = true;
                    }
                }
                if (!currentGroup.isEmpty()) {
                    duplicateFaceGroups.add(currentGroup);
                    // s1 is marked only when it formed a group. An unmatched s1 stays available to
                    // later passes, but those compare only forward, so it is not revisited.
                    processed[i] = true;
                }
            }
            // SR numbers shared by students in different classes
            Map<String, List<Student>> srNoMap = new HashMap<>();
            for (Student s : students) {
                if (!srNoMap.containsKey(s.getSrNo())) srNoMap.put(s.getSrNo(), new ArrayList<>());
                srNoMap.get(s.getSrNo()).add(s);
            }
            for (List<Student> group : srNoMap.values()) {
                if (group.size() > 1) {
                    String firstClass = group.get(0).getClasses();
                    for (Student s : group) {
                        if (!firstClass.equals(s.getClasses())) {
                            duplicateSrNoGroups.add(group);
                            break;
                        }
                    }
                }
            }
            invalidateOptionsMenu();
        });
    }

    /**
     * Cosine similarity: dot product divided by the product of the vector lengths, from -1 to 1. A
     * zero vector returns 0, so it never matches. The loop runs over vecA's length, so both arrays
     * must be the same size; the caller ensures both are 512. Example: [1,0] and [1,1] give
     * 1/(1·√2) ≈ 0.707, below the 0.85 threshold.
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
     * Uses the last signed-in Google account without prompting. It proceeds only when that account
     * exists and its email matches the Firebase user's email, and builds a new GoogleDriveService
     * on each call.
     */
    private void syncDataFromGoogleDrive() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (account != null && user != null && user.getEmail().equals(account.getEmail())) {
            try {
                mGoogleDriveService = new GoogleDriveService(getApplicationContext(), account);
                mGoogleDriveService.downloadFiles();
            } catch (IOException e) { Log.e(TAG, "Sync failed", e); }
        }
    }

    private boolean isGoogleDriveAccessGranted() { return sharedPreferences.getBoolean("google_drive_access", false); }

    /**
     * onResume follows onCreate, so on first launch the Drive sync and licence check both run
     * twice.
     */
    @Override protected void onResume() {
        super.onResume();
        if (isGoogleDriveAccessGranted()) syncDataFromGoogleDrive();
        checkForDataIssues();
        checkLicenseKey();
    }

    /**
     * Exit needs two presses within 2000 ms. A first press at t=10000 stores that time; a second
     * at t=11500 passes 10000+2000 > 11500 and finishAffinity closes the task's activities. A
     * second press at t=12500 only shows the toast again and resets the time.
     */
    @Override public void onBackPressed() {
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed(); finishAffinity();
        } else {
            backToast = Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT); backToast.show();
            backPressedTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows the Firebase email and a role label, then binds the school name and photo to a live
     * listener on school_profile. Staff read the school id from the session, while any other role
     * reads the node under their own uid. Any earlier listener is removed before the new one is
     * attached, so repeated calls leave one listener.
     */
    public void updateNavHeader() {
        View headerView = binding.navView.getHeaderView(0);
        TextView schoolNameTextView = headerView.findViewById(R.id.schoolNameNavHeader);
        TextView userRoleTextView = headerView.findViewById(R.id.userRoleNavHeader);
        TextView userEmailTextView = headerView.findViewById(R.id.userEmailNavHeader);
        ImageView navUserPhoto = headerView.findViewById(R.id.imageView);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            userEmailTextView.setText(user.getEmail());
            String role = sessionManager.getUserRole();
            String uidToUse = "staff".equals(role) ? sessionManager.getSchoolId() : user.getUid();
            // Any role other than "staff", including a null role, is labelled "School Admin".
            userRoleTextView.setText("staff".equals(role) ? "School Staff" : "School Admin");
            if (uidToUse != null) {
                if (navHeaderRef != null && navHeaderListener != null) navHeaderRef.removeEventListener(navHeaderListener);
                navHeaderRef = FirebaseDatabase.getInstance().getReference().child(uidToUse).child("school_profile");
                navHeaderListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Updates are ignored once the activity is finishing or destroyed, since
                        // Glide.with on a destroyed activity throws.
                        if(isFinishing() || isDestroyed()) return;
                        if (snapshot.exists()) {
                            schoolNameTextView.setText(snapshot.child("schoolName").getValue(String.class));
                            String picId = snapshot.child("profilePicDriveId").getValue(String.class);
                            // The photo is loaded by its Drive file id. Without an id the current
                            // image is kept.
                            if (picId != null) Glide.with(MainActivity.this).load("https://drive.google.com/uc?id=" + picId).into(navUserPhoto);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {}
                };
                navHeaderRef.addValueEventListener(navHeaderListener);
            }
        }
    }

    /**
     * Runs again after every invalidateOptionsMenu. The badge shows face groups plus SR groups: 2
     * and 1 show "3", and a total of 0 hides it.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        switchSchoolItem = menu.findItem(R.id.action_switch_school);
        // Covers the case where the staff lookup finished before the menu existed.
        if (matchingStaffs.size() > 1) switchSchoolItem.setVisible(true);
        MenuItem item = menu.findItem(R.id.action_notification);
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null) {
            TextView badge = actionView.findViewById(R.id.notification_badge);
            int total = duplicateFaceGroups.size() + duplicateSrNoGroups.size();
            badge.setText(String.valueOf(total));
            badge.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
            // A custom action view does not send taps to onOptionsItemSelected by itself, so the
            // click is forwarded by hand.
            actionView.setOnClickListener(v -> onOptionsItemSelected(item));
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_switch_school) { showSwitchSchoolDialog(); return true; }
        // Shows a toast when there are no issues and the dialog otherwise; the item is consumed
        // either way.
        if (id == R.id.action_notification) {
            if (duplicateFaceGroups.isEmpty() && duplicateSrNoGroups.isEmpty()) Toast.makeText(this, "No issues.", Toast.LENGTH_SHORT).show();
            else showDataIssuesDialog(); return true;
        }
        if (id == R.id.actionlogout) { showLogoutDialog(); return true; }
        if (id == R.id.actionSchoolProfile) { startActivity(new Intent(MainActivity.this, schoolProfile.class)); return true; }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a plain-text report. Face groups appear under "Group:" headings and SR groups as
     * blocks split by blank lines; each line gives name, SR number and class.
     */
    private void showDataIssuesDialog() {
        StringBuilder sb = new StringBuilder();
        if (!duplicateFaceGroups.isEmpty()) {
            sb.append("--- Same person identified ---\n");
            for (List<Student> group : duplicateFaceGroups) {
                sb.append("Group:\n");
                for (Student s : group) sb.append(" • ").append(s.getStudentName()).append(" (").append(s.getSrNo()).append(") - Class: ").append(s.getClasses()).append("\n");
                sb.append("\n");
            }
        }
        if (!duplicateSrNoGroups.isEmpty()) {
            sb.append("--- Duplicate SR Numbers ---\n");
            for (List<Student> group : duplicateSrNoGroups) {
                for (Student s : group) sb.append(" • ").append(s.getStudentName()).append(" (SR: ").append(s.getSrNo()).append(") - Class: ").append(s.getClasses()).append("\n");
                sb.append("\n");
            }
        }
        new AlertDialog.Builder(this).setTitle("Data Issues Found").setMessage(sb.toString()).setPositiveButton("OK", null).show();
    }

    @Override public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * Required by View.OnClickListener; it does nothing.
     */
    @Override public void onClick(View v) {}

    @Override protected void onDestroy() {
        super.onDestroy();
        // Detaches the live header listener so the database stops delivering to this destroyed
        // activity.
        if (navHeaderRef != null && navHeaderListener != null) navHeaderRef.removeEventListener(navHeaderListener);
    }
}
