package com.example.eschoolrpg;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A class test under <schoolId>/Exam/class_test/<id>. Its marks are kept per student in the node's
 * Result child, which this bean does not map.
 */
@IgnoreExtraProperties
public class ResultData {
    public String className, section, date, time, examType, syllabus, subject, resultId;

    public ResultData() {
    }

    /**
     * The sixth argument is the syllabus when ExamFragment schedules the test and the marks when
     * ResultFragment enters a result; both are stored as "syllabus" and getMarks reads it back.
     */
    public ResultData(String className, String section, String date, String time, String examType, String syllabus, String subject) {
        this.className = className;
        this.section = section;
        this.date = date;
        this.time = time;
        this.examType = examType;
        this.syllabus = syllabus;
        this.subject = subject;
    }

    public String getClassName() { return className; }
    public String getSection() { return section; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getSubject() { return subject; }
    public String getSyllabus() { return syllabus; }
    public String getResultId() { return resultId; }
    public void setResultId(String resultId) { this.resultId = resultId; }

    @Exclude
    public String getMarks() { return syllabus; }
}
