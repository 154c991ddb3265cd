package com.example.eschoolrpg;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;
import java.util.Map;

/**
 * A main exam under <schoolId>/Exam/Mainexam/<class>/<section>/<id>, with one entry per subject.
 * Result is the node's Result child (marks per student), carried along when the exam moves.
 */
@IgnoreExtraProperties
public class MainResultData {
    public String resultName, className, section, resultId;
    public List<MainResultSubject> subjects;
    public Map<String, Object> Result;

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
