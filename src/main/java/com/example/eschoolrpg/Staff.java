package com.example.eschoolrpg;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

/**
 * A staff member as AddStaffActivity writes it under staffs/<id>. The face embedding is stored only
 * encrypted; getFaceEmbedding decrypts it and is kept out of the database mapping.
 */
@IgnoreExtraProperties
public class Staff {
    public String id, name, email, mobileNo, qualification, designation, joiningDate, dob, address;
    public String role, schoolId, profileImageId, faceEmbeddingEncrypted, uid;
    public Map<String, Boolean> permissions;

    public Staff() {
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getMobileNo() { return mobileNo; }
    public String getQualification() { return qualification; }
    public String getDesignation() { return designation; }
    public String getJoiningDate() { return joiningDate; }
    public String getDob() { return dob; }
    public String getAddress() { return address; }
    public String getSchoolId() { return schoolId; }
    public String getProfileImageId() { return profileImageId; }
    public String getUid() { return uid; }
    public Map<String, Boolean> getPermissions() { return permissions; }

    /** The 512 floats of faceEmbeddingEncrypted, or null when there is none. */
    @Exclude
    public float[] getFaceEmbedding() {
        return EncryptionUtils.decryptFaceData(faceEmbeddingEncrypted);
    }
}
