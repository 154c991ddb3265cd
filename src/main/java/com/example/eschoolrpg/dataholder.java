/*
 * Holds one student's record as a bean that Firebase Realtime Database maps to and from a node.
 * The public no-argument constructor and the getter/setter pairs let a snapshot be read into this
 * type and written back, and @IgnoreExtraProperties makes keys with no matching property be
 * skipped instead of reported. Each shorter constructor delegates to the fourteen-argument one and
 * passes null for every field it omits. A selection flag sits beside the stored data but both of
 * its accessors carry @Exclude, so it never reaches the database.
 */
package com.example.eschoolrpg;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

@IgnoreExtraProperties
public class dataholder {
    /**
     * The String fields are package-private, so the mapper reaches them through the public
     * accessors below; none is validated, and any may be null after loading a node that lacks that
     * key.
     */
    String addressPta;
    String classes;
    String dateOfBirth;
    String fatherName;
    String mobileNo;
    String motherName;
    String section;
    String srNo;
    String rollNo;
    /**
     * No constructor sets bloodGroup; it is filled only through setBloodGroup or when a stored
     * node carrying that key is loaded.
     */
    String bloodGroup;
    String studentName;
    String profileImageId;

    /**
     * Null unless the fourteen-, thirteen- or twelve-argument constructor or setFaceEmbedding
     * supplies a list.
     */
    private List<Float> faceEmbedding;
    private String faceEmbeddingEncrypted; // Fields for encrypted embedding
    /**
     * Boxed Long so that an unset value is null rather than 0; only the fourteen-, thirteen- and
     * eleven-argument constructor with a trailing Long can give it a value.
     */
    private Long profileImageModifiedTime;
    /**
     * Firebase needs this public no-argument constructor to create the object before filling it
     * from a snapshot; without it, mapping a snapshot to dataholder fails.
     */
    public dataholder() {

    }

    /**
     * Every other constructor ends up here; each argument is assigned by reference, so the
     * caller's List is the same object this record holds, not a copy.
     */
    public dataholder(String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String srNo, String rollNo, String studentName, String profileImageId, List<Float> faceEmbedding, String faceEmbeddingEncrypted, Long profileImageModifiedTime) {
        this.addressPta = addressPta;
        this.classes = classes;
        this.dateOfBirth = dateOfBirth;
        this.fatherName = fatherName;
        this.mobileNo = mobileNo;
        this.motherName = motherName;
        this.section = section;
        this.srNo = srNo;
        this.rollNo = rollNo;
        this.studentName = studentName;
        this.profileImageId = profileImageId;
        this.faceEmbedding = faceEmbedding;
        this.faceEmbeddingEncrypted = faceEmbeddingEncrypted;
        this.profileImageModifiedTime = profileImageModifiedTime;
    }

    /**
     * Same as the full form with faceEmbeddingEncrypted left null.
     */
    public dataholder(String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String srNo, String rollNo, String studentName, String profileImageId, List<Float> faceEmbedding, Long profileImageModifiedTime) {
        this(addressPta, classes, dateOfBirth, fatherName, mobileNo, motherName, section, srNo, rollNo, studentName, profileImageId, faceEmbedding, null, profileImageModifiedTime);
    }

    /**
     * Leaves both faceEmbeddingEncrypted and profileImageModifiedTime null.
     */
    public dataholder(String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String srNo, String rollNo, String studentName, String profileImageId, List<Float> faceEmbedding) {
        this(addressPta, classes, dateOfBirth, fatherName, mobileNo, motherName, section, srNo, rollNo, studentName, profileImageId, faceEmbedding, null, null);
    }

    public dataholder(String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String srNo, String rollNo, String studentName, String profileImageId) {
        this(addressPta, classes, dateOfBirth, fatherName, mobileNo, motherName, section, srNo, rollNo, studentName, profileImageId, null, null, null);
    }

    /**
     * Basic student details only; profileImageId, both embedding fields and
     * profileImageModifiedTime stay null.
     */
    public dataholder(String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String srNo, String rollNo, String studentName) {
        this(addressPta, classes, dateOfBirth, fatherName, mobileNo, motherName, section, srNo, rollNo, studentName, null, null, null, null);
    }

    /**
     * Keeps profileImageModifiedTime but nulls profileImageId and both embedding fields, so a
     * record built here carries a time with no image id.
     */
    public dataholder(String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String srNo, String rollNo, String studentName, Long profileImageModifiedTime) {
        this(addressPta, classes, dateOfBirth, fatherName, mobileNo, motherName, section, srNo, rollNo, studentName, null, null, null, profileImageModifiedTime);
    }

    public String getAddressPta() {
        return addressPta;
    }

    public void setAddressPta(String addressPta) {
        this.addressPta = addressPta;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSrNo() {
        return srNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    /**
     * UI-only state: false on every new or loaded object, since the mapper never reads or writes
     * it.
     */
    private boolean isSelected;

    @Exclude
    public boolean getSelected() {
        return isSelected;
    }

    @Exclude
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getProfileImageId() {
        return profileImageId;
    }

    public void setProfileImageId(String profileImageId) {
        this.profileImageId = profileImageId;
    }

    public List<Float> getFaceEmbedding() {
        return faceEmbedding;
    }

    public void setFaceEmbedding(List<Float> faceEmbedding) {
        this.faceEmbedding = faceEmbedding;
    }

    // Getters/Setters for Encrypted Embedding
    public String getFaceEmbeddingEncrypted() {
        return faceEmbeddingEncrypted;
    }

    public void setFaceEmbeddingEncrypted(String faceEmbeddingEncrypted) {
        this.faceEmbeddingEncrypted = faceEmbeddingEncrypted;
    }

    public Long getProfileImageModifiedTime() {
        return profileImageModifiedTime;
    }

    public void setProfileImageModifiedTime(Long profileImageModifiedTime) {
        this.profileImageModifiedTime = profileImageModifiedTime;
    }
}
