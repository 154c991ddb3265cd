/*
 * Holds one student's record as strings that default to empty, so StudentData() needs no
 * arguments; only profileImageId may be null.
 */
package com.example.eschoolrpg.shared

data class StudentData(
    val srNo: String = "",
    val studentName: String = "",
    val fatherName: String = "",
    val mobileNo: String = "",
    val classes: String = "",
    val section: String = "",
    val rollNo: String = "",
    val addressPta: String = "",
    val profileImageId: String? = null
)
