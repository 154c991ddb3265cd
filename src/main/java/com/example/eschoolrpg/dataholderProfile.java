package com.example.eschoolrpg;

/** The school profile fields schoolProfileLogin saves, named as schoolProfile reads them. */
public class dataholderProfile {
    public String schoolName, medium, postalAddress, pinCode, adminMobileNo, schoolType;

    public dataholderProfile(String schoolName, String medium, String postalAddress, String pinCode, String adminMobileNo, String schoolType) {
        this.schoolName = schoolName;
        this.medium = medium;
        this.postalAddress = postalAddress;
        this.pinCode = pinCode;
        this.adminMobileNo = adminMobileNo;
        this.schoolType = schoolType;
    }
}
