/*
 * Signs a user in with Google, trades the Google ID token for a Firebase Auth session, then
 * records a role for that user in the database before opening the app. Tapping the admin or staff
 * card sets isStaffLogin and shows that card's spinner, and the flag is read only later, in the
 * auth callback, to choose a branch. Admins get user_permissions/<uid> with their own uid as
 * schoolId. Staff are matched by email against every entry under staffs, with a picker when the
 * email appears in more than one entry, and get role, schoolId and optional permissions copied
 * from the chosen entry. The failure branches sign out of Firebase where a session exists and call
 * resetLoginButtons to restore the card labels.
 */
package com.example.eschoolrpg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class loginActivity extends AppCompatActivity {

    private TextView adminLoginText;
    private TextView staffLoginText;
    private ProgressBar adminLoginProgress, staffLoginProgress;
    GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private FirebaseDatabase database;
    /**
     * Stores role, schoolId and permissions on the device; written only after the permissions node
     * in the database has been saved.
     */
    private UserSessionManager sessionManager;
    /**
     * Shared between the card click handlers, which set it before sign-in starts, and
     * firebaseAuthWithGoogle, which reads it after the asynchronous Google and Firebase steps to
     * pick the staff or admin path.
     */
    private boolean isStaffLogin = false;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        sessionManager = new UserSessionManager(this);

        CardView adminLoginCard = findViewById(R.id.admin_login_card);
        CardView staffLoginCard = findViewById(R.id.staff_login_card);
        adminLoginText = findViewById(R.id.admin_login_text);
        staffLoginText = findViewById(R.id.staff_login_text);
        adminLoginProgress = findViewById(R.id.admin_login_progressbar);
        staffLoginProgress = findViewById(R.id.staff_login_progressbar);

        // requestIdToken with the web client id is what makes account.getIdToken() return a token
        // in onActivityResult, which firebaseAuthWithGoogle needs.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)) // Ensure this is correct in your strings.xml
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The flag must be set before signIn so the later callback takes the admin path; only this
        // card's spinner is shown.
        adminLoginCard.setOnClickListener(v -> {
            isStaffLogin = false;
            showAdminProgressBar(true);
            signIn();
        });

        staffLoginCard.setOnClickListener(v -> {
            isStaffLogin = true;
            showStaffProgressBar(true);
            signIn();
        });

        // Hide the action bar if it exists
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Signing out of the Google client first clears the remembered account, so the account chooser
     * appears on each attempt instead of reusing the last account; the sign-in intent is launched
     * only once that sign-out completes.
     */
    private void signIn() {
        mGoogleSignInClient.signOut().addOnCompleteListener(this, task -> {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled chooser or a failed sign-in makes getResult throw ApiException, caught
            // below to show a message and reset the cards.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                Log.w("TAG", "Google sign in failed", e);
                Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
                resetLoginButtons();
            }
        }
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // Only the Google ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = mAuth.getCurrentUser();
                        if (user != null) {
                            if (isStaffLogin) {
                                checkStaff(user);
                            } else {
                                // The auth task is passed on so handleAdminLogin can read whether
                                // this account is signing in to Firebase for the first time.
                                handleAdminLogin(user, task);
                            }
                        }
                    } else {
                        Toast.makeText(this, "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        resetLoginButtons();
                    }
                });
    }

    private void checkStaff(FirebaseUser user) {
        DatabaseReference staffsRef = database.getReference("staffs");
        // Lower-cased here and compared with equalsIgnoreCase below, so stored addresses match
        // regardless of letter case.
        String userEmail = user.getEmail().toLowerCase();

        Log.d("LoginDebug", "Checking staff for email: " + userEmail);

        // Fetch all staff entries once
        staffsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<Staff> matchingStaffs = new ArrayList<>();

                if (snapshot.exists()) {
                    // Collect every staff entry whose email matches the signed-in user
                    for (DataSnapshot child : snapshot.getChildren()) {
                        String dbEmail = child.child("email").getValue(String.class);
                        if (dbEmail != null && dbEmail.equalsIgnoreCase(userEmail)) {
                            Staff staff = child.getValue(Staff.class);
                            if (staff != null) {
                                matchingStaffs.add(staff);
                            }
                        }
                    }
                }

                int count = matchingStaffs.size();
                Log.d("LoginDebug", "Staff found: " + count);

                // With no match, the Firebase session just created is signed out so an
                // unregistered account is not left signed in.
                if (count == 0) {
                    mAuth.signOut();
                    Toast.makeText(loginActivity.this, "Email is not registered as staff.", Toast.LENGTH_LONG).show();
                    resetLoginButtons();
                } else if (count == 1) {
                    Toast.makeText(loginActivity.this, "One school found, logging in...", Toast.LENGTH_SHORT).show();
                    performStaffLogin(user, matchingStaffs.get(0));
                } else {
                    Toast.makeText(loginActivity.this, "Multiple schools found: " + count, Toast.LENGTH_SHORT).show();
                    showSchoolSelectionDialog(user, matchingStaffs);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed read also signs out, since no role could be determined.
                mAuth.signOut();
                Toast.makeText(loginActivity.this, "Permission Denied! Check DB Rules.", Toast.LENGTH_LONG).show();
                Log.e("LoginDebug", "Database Error: " + error.getMessage());
                resetLoginButtons();
            }
        });
    }

    private void showSchoolSelectionDialog(FirebaseUser user, List<Staff> staffs) {
        // Reads the whole allschool node once to turn each matching entry's schoolId into a
        // display name.
        DatabaseReference schoolsRef = database.getReference("allschool");

        schoolsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<String> schoolNames = new ArrayList<>();

                // Label lookup order is school_profile/schoolName, then a top-level schoolName,
                // then "School ID: <id>". Names are added in the same order as staffs, so the
                // dialog's index maps back to the entry at that index. Example: for schoolIds s1
                // and s2 where only s1 has school_profile/schoolName "North", the items are
                // "North" and "School ID: s2", and tapping the second logs in with the s2 entry.
                for (Staff staff : staffs) {
                    String name = null;
                    DataSnapshot schoolNode = snapshot.child(staff.getSchoolId());
                    if (schoolNode.hasChild("school_profile")) {
                        name = schoolNode.child("school_profile").child("schoolName").getValue(String.class);
                    } else if (schoolNode.hasChild("schoolName")) {
                        name = schoolNode.child("schoolName").getValue(String.class);
                    }
                    schoolNames.add(name != null ? name : "School ID: " + staff.getSchoolId());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.this);
                builder.setTitle("Select Your School");
                builder.setItems(schoolNames.toArray(new String[0]), (dialog, which) -> {
                    Staff selectedStaff = staffs.get(which);
                    performStaffLogin(user, selectedStaff);
                });
                // Not cancelable, so Back or an outside tap cannot dismiss it while the user is
                // signed in; the user must pick a school or press Cancel, which signs out.
                builder.setCancelable(false);
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    mAuth.signOut();
                    resetLoginButtons();
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(loginActivity.this, "Error fetching school names.", Toast.LENGTH_SHORT).show();
                // If the school names cannot be read, login still goes ahead with the first
                // matching entry instead of asking.
                performStaffLogin(user, staffs.get(0));
            }
        });
    }

    private void performStaffLogin(FirebaseUser user, Staff staff) {
        // setValue replaces the whole user_permissions/<uid> node, so values from an earlier
        // login, such as an admin role or another school's permissions, are overwritten.
        DatabaseReference userPermsRef = database.getReference("user_permissions").child(user.getUid());
        HashMap<String, Object> permsMap = new HashMap<>();
        permsMap.put("role", "staff");
        permsMap.put("schoolId", staff.getSchoolId());
        // permissions is left out of the node when the staff entry has none.
        if (staff.getPermissions() != null) {
            permsMap.put("permissions", staff.getPermissions());
        }

        // Linking the uid, saving the session and navigating happen only after this write
        // succeeds; on failure the Firebase session is signed out.
        userPermsRef.setValue(permsMap).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Stores this Firebase uid on the staff entry keyed by getId(); the write's
                // completion is not awaited before moving on.
                database.getReference("staffs").child(staff.getId()).child("uid").setValue(user.getUid());
                sessionManager.saveUserSession("staff", staff.getSchoolId(), staff.getPermissions());
                Toast.makeText(this, "Staff Logged In Successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("staff_name", staff.getName());
                startActivity(intent);
                // Removes the login screen from the back stack, so Back from MainActivity does not
                // return here.
                finish();
            } else {
                mAuth.signOut();
                Toast.makeText(this, "Failed to set staff permissions.", Toast.LENGTH_SHORT).show();
                resetLoginButtons();
            }
        });
    }

    private void handleAdminLogin(FirebaseUser user, Task<AuthResult> task) {
        // isNewUser is true only on this account's first Firebase sign-in, and it decides whether
        // schoolProfile opens with first_time_login or MainActivity opens directly.
        boolean isNewUser = task.getResult().getAdditionalUserInfo().isNewUser();
        DatabaseReference userPermsRef = database.getReference("user_permissions").child(user.getUid());
        HashMap<String, Object> permsMap = new HashMap<>();
        permsMap.put("role", "admin");
        // The admin's own uid is stored as the schoolId.
        permsMap.put("schoolId", user.getUid());

        userPermsRef.setValue(permsMap).addOnCompleteListener(permsTask -> {
            if (permsTask.isSuccessful()) {
                // Unlike the permissions write above, this users/<uid>/role write is not awaited.
                database.getReference().child("users").child(user.getUid()).child("role").setValue("admin");
                sessionManager.saveUserSession("admin", user.getUid(), null);

                Toast.makeText(this, "Successfully Logged In", Toast.LENGTH_SHORT).show();
                if (isNewUser) {
                    Intent intent = new Intent(this, schoolProfile.class);
                    intent.putExtra("first_time_login", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            } else {
                mAuth.signOut();
                Toast.makeText(this, "Failed to set user permissions.", Toast.LENGTH_SHORT).show();
                resetLoginButtons();
            }
        });
    }

    /**
     * Swaps the card's label for its spinner and back; showing one always hides the other.
     */
    private void showAdminProgressBar(boolean show) {
        if (show) {
            adminLoginText.setVisibility(View.GONE);
            adminLoginProgress.setVisibility(View.VISIBLE);
        } else {
            adminLoginText.setVisibility(View.VISIBLE);
            adminLoginProgress.setVisibility(View.GONE);
        }
    }

    private void showStaffProgressBar(boolean show) {
        if (show) {
            staffLoginText.setVisibility(View.GONE);
            staffLoginProgress.setVisibility(View.VISIBLE);
        } else {
            staffLoginText.setVisibility(View.VISIBLE);
            staffLoginProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both cards whichever login was started, so callers need not track which spinner is
     * showing.
     */
    private void resetLoginButtons() {
        showAdminProgressBar(false);
        showStaffProgressBar(false);
    }
}
