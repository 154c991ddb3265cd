package com.example.eschoolrpg;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

/**
 * A main exam under <schoolId>/Exam/Mainexam/<class>/<section>/<id>, with one entry per subject.
 * The node's Result child (marks per student) is not mapped.
 */
@IgnoreExtraProperties
public class MainResultData {
    public String resultName, className, section, resultId;
    public List<MainResultSubject> subjects;

    public MainResultData() {
    }

    public MainResultData(String resultName, String className, String section, List<MainResultSubject> subjects) {
        this.resultName = resultName;
        this.className = className;
        this.section = section;
        this.subjects = subjects;
    }

    public String getResultName() { return resultName; }
    public String getClassName() { return className; }
    public String getSection() { return section; }
    public List<MainResultSubject> getSubjects() { return subjects; }
    public String getResultId() { return resultId; }
    public void setResultId(String resultId) { this.resultId = resultId; }
}
