/*
 * Holds one student's record as a kotlinx-serializable value, with each property nullable and
 * defaulting to null, so a record can be built or decoded with any subset of fields.
 */
package com.example.eschoolrpg.shared

import kotlinx.serialization.Serializable

/**
 * The face embedding has two optional forms, a float array and a separate string field.
 */
@Serializable
data class Student(
    val srNo: String? = null,
    val studentName: String? = null,
    val fatherName: String? = null,
    val motherName: String? = null,
    val dateOfBirth: String? = null,
    val mobileNo: String? = null,
    val classes: String? = null,
    val section: String? = null,
    val rollNo: String? = null,
    val bloodGroup: String? = null,
    val addressPta: String? = null,
    val profileImageId: String? = null,
    val uid: String? = null,
    val faceEmbedding: FloatArray? = null,
    val faceEmbeddingEncrypted: String? = null
)
