/*
 * Holds one fee installment of one student. It keeps identifying strings for the fee, school, SR
 * number, class, section and installment name, and the total and paid amounts as doubles. It also
 * keeps the due date, payment mode and notes as strings, plus two long timestamps. Setters store
 * values as given, with no checks, and the pending amount is the only computed value.
 */
package com.example.eschoolrpg;

/**
 * One fee installment of a student, ObjectBox entity 2 (see MyObjectBox, FeeRecord_ and
 * FeeRecordCursor). The store fills the fields by name, so names and primitive types must stay as
 * the model declares them.
 */
public class FeeRecord {
    public long id;
    private String feeId, schoolId, srNo, className, section, installmentName;
    private double totalAmount, paidAmount;
    private String dueDate, paymentMode, notes;
    /**
     * Raw longs; nothing here sets them or fixes their unit.
     */
    private long createdAt, updatedAt;

    public FeeRecord() {
    }

    public String getFeeId() { return feeId; }
    public void setFeeId(String feeId) { this.feeId = feeId; }

    public String getSchoolId() { return schoolId; }
    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }

    public String getSrNo() { return srNo; }
    public void setSrNo(String srNo) { this.srNo = srNo; }

    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }

    public String getSection() { return section; }
    public void setSection(String section) { this.section = section; }

    public String getInstallmentName() { return installmentName; }
    public void setInstallmentName(String installmentName) { this.installmentName = installmentName; }

    public double getTotalAmount() { return totalAmount; }
    public void setTotalAmount(double totalAmount) { this.totalAmount = totalAmount; }

    public double getPaidAmount() { return paidAmount; }
    public void setPaidAmount(double paidAmount) { this.paidAmount = paidAmount; }

    public String getDueDate() { return dueDate; }
    public void setDueDate(String dueDate) { this.dueDate = dueDate; }

    public String getPaymentMode() { return paymentMode; }
    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }

    /** Derived, not stored: what is still owed. */
    public double getPendingAmount() { return totalAmount - paidAmount; }
}
