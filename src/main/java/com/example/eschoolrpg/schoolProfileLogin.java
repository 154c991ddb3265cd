/*
 * Reuses the school profile layout as a simple submit form. On submit, a one-off database read
 * only decides when the write happens. Its callback then overwrites the profile node and opens
 * MainActivity once the write succeeds.
 */
package com.example.eschoolrpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Collects six profile fields into dataholderProfile and writes them to <uid>/school_profile.
 */
public class schoolProfileLogin extends BaseActivity {

    /**
     * Bound to ids in activity_school_profile, the same layout that schoolProfile uses.
     */
    EditText SchoolName,Medium,PostalAddress,PinCode,SchoolType,AdminMobileNo;
    Button Submit;
    DatabaseReference myRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_profile);

        SchoolName= findViewById(R.id.schoolName);
        Medium= findViewById(R.id.medium);
        PostalAddress= findViewById(R.id.postalAddress);
        PinCode= findViewById(R.id.pinCode);
        AdminMobileNo= findViewById(R.id.adminMobileNo);
        SchoolType= findViewById(R.id.schoolType);

        // No listener is set on this button here; profileSubmit has the View-parameter signature
        // that an XML onClick uses.
        Submit=findViewById(R.id.profileEdit);

    }

    public void profileSubmit(View view){
        // All six values are trimmed, and empty values are accepted.
        final String schoolName=SchoolName.getText().toString().trim();
        final String medium=Medium.getText().toString().trim();
        final String postalAddress=PostalAddress.getText().toString().trim();
        final String pinCode=PinCode.getText().toString().trim();
        final String adminMobileNo=AdminMobileNo.getText().toString().trim();
        final String schoolType=SchoolType.getText().toString().trim();
        final dataholderProfile profile=new dataholderProfile(schoolName,medium,postalAddress,pinCode,adminMobileNo,schoolType);
        // Requires a signed-in user; with none, getUid() throws a NullPointerException.
        final DatabaseReference ref= FirebaseDatabase.getInstance().getReference().child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("school_profile");
        // Reads <uid>/school_profile/<uid>, but the snapshot is never inspected.
        ref.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                DatabaseReference node = firebaseDatabase.getReference(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("school_profile");
                // The toast and navigation follow only once the write has succeeded.
                node.setValue(profile)
                        .addOnSuccessListener(unused -> {
                            Toast.makeText(schoolProfileLogin.this, "School Profile Details Saved", Toast.LENGTH_SHORT).show();
                            // This activity is not finished, so it stays on the back stack.
                            startActivity(new Intent(schoolProfileLogin.this, MainActivity.class));
                        })
                        .addOnFailureListener(e -> Toast.makeText(schoolProfileLogin.this, "Something Went wrong", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read still opens MainActivity, without saving anything.
                Toast.makeText(schoolProfileLogin.this, "Something Went wrong", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(schoolProfileLogin.this, MainActivity.class));
            }
        });
    }

}
