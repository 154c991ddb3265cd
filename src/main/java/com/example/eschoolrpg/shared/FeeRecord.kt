/*
 * Holds one fee installment as an immutable kotlinx.serialization data class.
 */
package com.example.eschoolrpg.shared

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input missing a field yields an empty string or zero
 * instead of failing.
 */
@Serializable
data class FeeRecord(
    val feeId:           String = "",
    val schoolId:        String = "",
    val srNo:            String = "",
    val className:       String = "",
    val section:         String = "",
    val installmentName: String = "",
    val totalAmount:     Double = 0.0,
    val paidAmount:      Double = 0.0,
    val dueDate:         String = "",
    val paymentMode:     String = "",
    val notes:           String = "",
    val createdAt:       Long   = 0L,
    val updatedAt:       Long   = 0L
)
