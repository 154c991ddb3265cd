/*
 * Plain data holder for one student's record: identity and registration numbers, class and
 * section, family and contact details, blood group, a profile image id with its modified time, and
 * a float face-embedding vector. It has only constructors, getters and setters, and no validation;
 * the public no-argument constructor together with the setters lets a property-based mapper fill
 * an instance field by field.
 */
package com.example.eschoolrpg;

public class Student {
    /**
     * Public and set by no constructor, so it stays 0 unless a caller assigns it directly.
     */
    public long id;
    private String srNo, uid, addressPta, classes, dateOfBirth, fatherName, mobileNo, motherName, section, rollNo, bloodGroup, studentName;
    private String profileImageId;
    /**
     * Set only through setFaceEmbedding; no constructor fills it, so it is null on a newly built
     * object.
     */
    private float[] faceEmbedding;
    /**
     * A boxed Long, so an unknown modified time is null rather than 0.
     */
    private Long profileImageModifiedTime;
    /**
     * Parameters are positional Strings with no bloodGroup slot: the eleventh argument becomes
     * studentName and the twelfth profileImageId, and bloodGroup is left null.
     */
    public Student(String srNo, String uid, String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String rollNo, String studentName, String profileImageId) {
        this.srNo = srNo;
        this.uid = uid;
        this.addressPta = addressPta;
        this.classes = classes;
        this.dateOfBirth = dateOfBirth;
        this.fatherName = fatherName;
        this.mobileNo = mobileNo;
        this.motherName = motherName;
        this.section = section;
        this.rollNo = rollNo;
        this.bloodGroup = null;
        this.studentName = studentName;
        this.profileImageId = profileImageId;
    }

    /**
     * Differs from the 12-argument form only by a bloodGroup parameter between rollNo and
     * studentName, so a call with one String too few or too many silently binds to the other
     * constructor and shifts the names.
     */
    public Student(String srNo, String uid, String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String rollNo, String bloodGroup, String studentName, String profileImageId) {
        this.srNo = srNo;
        this.uid = uid;
        this.addressPta = addressPta;
        this.classes = classes;
        this.dateOfBirth = dateOfBirth;
        this.fatherName = fatherName;
        this.mobileNo = mobileNo;
        this.motherName = motherName;
        this.section = section;
        this.rollNo = rollNo;
        this.bloodGroup = bloodGroup;
        this.studentName = studentName;
        this.profileImageId = profileImageId;
    }

    /**
     * Leaves profileImageId, faceEmbedding and profileImageModifiedTime null as well as
     * bloodGroup.
     */
    public Student(String srNo, String uid, String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String rollNo, String studentName) {
        this.srNo = srNo;
        this.uid = uid;
        this.addressPta = addressPta;
        this.classes = classes;
        this.dateOfBirth = dateOfBirth;
        this.fatherName = fatherName;
        this.mobileNo = mobileNo;
        this.motherName = motherName;
        this.section = section;
        this.rollNo = rollNo;
        this.bloodGroup = null;
        this.studentName = studentName;
    }


    public Student() {
    }

    public String getSrNo() { return srNo; }
    public String getUid() { return uid; }
    public String getAddressPta() { return addressPta; }
    public String getClasses() { return classes; }
    public String getDateOfBirth() { return dateOfBirth; }
    public String getFatherName() { return fatherName; }
    public String getMobileNo() { return mobileNo; }
    public String getMotherName() { return motherName; }
    public String getSection() { return section; }
    public String getRollNo() { return rollNo; }
    public String getBloodGroup() { return bloodGroup; }
    public String getStudentName() { return studentName; }
    public String getProfileImageId() { return profileImageId; }
    public void setProfileImageId(String profileImageId) { this.profileImageId = profileImageId; }
    /**
     * Returns the stored array itself, so changes made by the caller also change this student's
     * embedding.
     */
    public float[] getFaceEmbedding() {
        return faceEmbedding;
    }

    public void setFaceEmbedding(float[] faceEmbedding) {
        this.faceEmbedding = faceEmbedding;
    }
    public Long getProfileImageModifiedTime() { return profileImageModifiedTime; }
    public void setProfileImageModifiedTime(Long profileImageModifiedTime) { this.profileImageModifiedTime = profileImageModifiedTime; }

    public void setSrNo(String srNo) { this.srNo = srNo; }
    public void setUid(String uid) { this.uid = uid; }
    public void setAddressPta(String addressPta) { this.addressPta = addressPta; }
    public void setClasses(String classes) { this.classes = classes; }
    public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }
    public void setFatherName(String fatherName) { this.fatherName = fatherName; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public void setMotherName(String motherName) { this.motherName = motherName; }
    public void setSection(String section) { this.section = section; }
    public void setRollNo(String rollNo) { this.rollNo = rollNo; }
    public void setBloodGroup(String bloodGroup) { this.bloodGroup = bloodGroup; }
    public void setStudentName(String studentName) { this.studentName = studentName; }
}
