/*
 * Holds one fee defined for a class and section of a school rather than for one student. It keeps
 * a template id, school, class, section and fee name, and a single amount as a double. It also
 * keeps the due date, payment mode and notes as strings, plus two long timestamps. Unlike
 * FeeRecord it has no SR number and no paid amount, so it records nothing owed.
 */
package com.example.eschoolrpg;

/**
 * A fee set for a whole class and section, ObjectBox entity 3 (see MyObjectBox, FeeTemplateRecord_
 * and FeeTemplateRecordCursor). Field names and primitive types must stay as the model declares them.
 */
public class FeeTemplateRecord {
    public long id;
    private String templateId, schoolId, className, section, feeName;
    /**
     * One amount for the whole fee; no per-student paid or pending value is kept here.
     */
    private double amount;
    private String dueDate, paymentMode, notes;
    /**
     * Raw longs that nothing here sets; no unit is fixed by this class.
     */
    private long createdAt, updatedAt;

    public FeeTemplateRecord() {
    }

    public String getTemplateId() { return templateId; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }

    public String getSchoolId() { return schoolId; }
    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }

    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }

    public String getSection() { return section; }
    public void setSection(String section) { this.section = section; }

    public String getFeeName() { return feeName; }
    public void setFeeName(String feeName) { this.feeName = feeName; }

    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }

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
}
