/*
 * Plain read-only holder for one class and section's attendance figures, fixed at construction.
 */
package com.example.eschoolrpg;

public class AllSchoolSummaryData {
    private String className;
    private String sectionName;
    private int totalStudents;
    /**
     * The present and absent counts are kept as strings, unlike the int total, so any arithmetic
     * on them needs parsing first.
     */
    private String presentStudents;
    private String absentStudents;

    public AllSchoolSummaryData(String className, String sectionName, int totalStudents, String presentStudents, String absentStudents) {
        this.className = className;
        this.sectionName = sectionName;
        this.totalStudents = totalStudents;
        this.presentStudents = presentStudents;
        this.absentStudents = absentStudents;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getTotalStudents() {
        return totalStudents;
    }

    public String getPresentStudents() {
        return presentStudents;
    }

    public String getAbsentStudents() {
        return absentStudents;
    }
}
