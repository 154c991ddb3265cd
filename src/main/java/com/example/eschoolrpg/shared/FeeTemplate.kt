/*
 * Holds one fee entry tied to a class and section, with its amount, due date, payment mode, notes
 * and creation and update times.
 */
package com.example.eschoolrpg.shared

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that lacks any key
 * instead of failing.
 */
@Serializable
data class FeeTemplate(
    val templateId: String = "",
    val schoolId: String = "",
    val className: String = "",
    val section: String = "",
    val feeName: String = "",
    val amount: Double = 0.0,
    val dueDate: String = "",
    val paymentMode: String = "",
    val notes: String = "",
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L
)
