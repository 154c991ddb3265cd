/*
 * Carries one student's details plus three fields recording whether a message was sent, by which
 * method, and its status. The identity and contact fields are public and also exposed through
 * getters and setters, while the three message fields are private and reachable only through their
 * accessors. The three constructors fill different subsets of fields and leave the rest null, and
 * none of them touches the message fields.
 */
package com.example.eschoolrpg;

public class dataholder2forAttendance {
    public String addressPta;
    public String classes;
    public String section;
    public String srNo;
    public String rollNo;
    public String studentName;
    public String mobileNo;
    public String dateOfBirth;
    public String fatherName;
    public String motherName;
    /**
     * Set only by the twelve-argument constructor or setUid; the other constructors leave it null.
     */
    public String uid;

    /**
     * Primitive boolean, so it reads false until setMessageSent(true) is called;
     * messageSendingMethod and messageStatus likewise start null.
     */
    private boolean messageSent;

    private String messageSendingMethod;

    private String messageStatus;
    /**
     * Like uid, filled only by the twelve-argument constructor or its setter.
     */
    public String profileImageId;

    /**
     * Leaves every String null and messageSent false; callers fill the fields afterwards through
     * the setters or the public fields.
     */
    public dataholder2forAttendance() {
    }

    /**
     * Short form: dateOfBirth, fatherName, motherName, uid and profileImageId stay null.
     */
    public dataholder2forAttendance(String addressPta, String classes, String section, String srNo, String rollNo, String studentName, String mobileNo) {
        this.addressPta = addressPta;
        this.classes = classes;
        this.section = section;
        this.srNo = srNo;
        this.rollNo = rollNo;
        this.studentName = studentName;
        this.mobileNo = mobileNo;
    }

    /**
     * Argument order matches dataholder's ten-argument constructor, so the same values can be
     * passed straight through; uid and profileImageId stay null.
     */
    public dataholder2forAttendance(String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String srNo, String rollNo, String studentName) {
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
    }

    /**
     * Unlike the other forms, srNo and uid come first, followed by the ten-argument order without
     * srNo, and then profileImageId. Because every parameter is a String, swapped arguments still
     * compile and silently land in the wrong fields.
     */
    public dataholder2forAttendance(String srNo,String uid,String addressPta, String classes, String dateOfBirth, String fatherName, String mobileNo, String motherName, String section, String rollNo, String studentName, String profileImageId) {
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
        this.studentName = studentName;
        this.profileImageId = profileImageId;
    }

    public String getProfileImageId() {
        return profileImageId;
    }

    public void setProfileImageId(String profileImageId) {
        this.profileImageId = profileImageId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddressPta() {
        return addressPta;
    }

    public void setAddressPta(String addressPta) {
        this.addressPta = addressPta;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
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

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }


    /**
     * Named isMessageSent rather than getMessageSent, so JavaBeans-style property lookup sees the
     * property as messageSent.
     */
    public boolean isMessageSent() {
        return messageSent;
    }

    public void setMessageSent(boolean messageSent) {
        this.messageSent = messageSent;
    }

    public String getMessageSendingMethod() {
        return messageSendingMethod;
    }

    public void setMessageSendingMethod(String messageSendingMethod) {
        this.messageSendingMethod = messageSendingMethod;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }
}
