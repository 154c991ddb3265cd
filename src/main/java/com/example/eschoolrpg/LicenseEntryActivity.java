/*
 * Lets a signed-in user redeem a license key stored in the Realtime Database. On a button press,
 * the key's node under licenses/keys is read once. If its status is "available", the key is marked
 * activated for this user, and then user_licenses/<uid> is set to the key. Only after both writes
 * succeed does it open MainActivity and close itself. A user with no session is sent to
 * loginActivity first.
 */
package com.example.eschoolrpg;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class LicenseEntryActivity extends AppCompatActivity {

    private EditText licenseKeyEditText;
    private Button activateLicenseButton;
    /**
     * Set in onCreate before any click can happen; updateLicenseAndUser relies on it being
     * non-null.
     */
    private FirebaseUser currentUser;
    private DatabaseReference licensesRef;
    private DatabaseReference userLicensesRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_entry);

        licenseKeyEditText = findViewById(R.id.licenseKeyEditText);
        activateLicenseButton = findViewById(R.id.activateLicenseButton);

        // With no session, the return stops the database refs and click listener from being set
        // up, so no activation can run.
        if ((currentUser = FirebaseAuth.getInstance().getCurrentUser()) == null) {
            startActivity(new Intent(this, loginActivity.class));
            finish();
            return;
        }

        licensesRef = FirebaseDatabase.getInstance().getReference("licenses/keys");
        userLicensesRef = FirebaseDatabase.getInstance().getReference("user_licenses");

        activateLicenseButton.setOnClickListener(v -> activateLicense());
    }

    private void activateLicense() {
        // The trimmed text is used directly as a child key, so " ABC " and "ABC" look up the same
        // node.
        String key = licenseKeyEditText.getText().toString().trim();
        if (key.isEmpty()) {
            Toast.makeText(this, "Please enter a license key.", Toast.LENGTH_SHORT).show();
            return;
        }

        DatabaseReference keyRef = licensesRef.child(key);
        keyRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both conditions must hold: a missing node, a status of "activated" or a missing
                // status all fall through to the error toast.
                if (dataSnapshot.exists() && "available".equals(dataSnapshot.child("status").getValue(String.class))) {
                    updateLicenseAndUser(key, keyRef);
                } else {
                    Toast.makeText(LicenseEntryActivity.this, "Invalid or already used license key.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(LicenseEntryActivity.this, "Database error.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Two writes run in sequence. The user link is written only after the key update succeeds, and
     * the screen leaves only after both succeed.
     */
    private void updateLicenseAndUser(String key, DatabaseReference keyRef) {
        String uid = currentUser.getUid();
        Map<String, Object> licenseUpdate = new HashMap<>();
        licenseUpdate.put("status", "activated");
        licenseUpdate.put("activated_by", uid);
        // Stored as milliseconds since the Unix epoch.
        licenseUpdate.put("activation_date", System.currentTimeMillis());

        keyRef.updateChildren(licenseUpdate).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                userLicensesRef.child(uid).setValue(key).addOnCompleteListener(userTask -> {
                    if (userTask.isSuccessful()) {
                        Toast.makeText(this, "License activated successfully!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(this, "Failed to link license to your account.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, "Failed to activate license.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
