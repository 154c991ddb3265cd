package com.example.eschoolrpg;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

/**
 * A main exam as the admit card reads it, from the nodes MainResultData writes; key is the node's
 * own key, not a stored child.
 */
@IgnoreExtraProperties
public class MainExamModel {
    private String resultName;
    private List<SubjectModel> subjects;
    private String key;

    public MainExamModel() {
    }

    public String getResultName() { return resultName; }
    public void setResultName(String resultName) { this.resultName = resultName; }
    public List<SubjectModel> getSubjects() { return subjects; }
    public void setSubjects(List<SubjectModel> subjects) { this.subjects = subjects; }
    @Exclude
    public void setKey(String key) { this.key = key; }
}
