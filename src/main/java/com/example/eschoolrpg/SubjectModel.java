package com.example.eschoolrpg;

import com.google.firebase.database.IgnoreExtraProperties;

/** One row of the admit card's timetable, read from a main exam's subjects (marks ignored). */
@IgnoreExtraProperties
public class SubjectModel {
    public String subjectName, date, time;

    public SubjectModel() {
    }

    public SubjectModel(String subjectName, String date, String time) {
        this.subjectName = subjectName;
        this.date = date;
        this.time = time;
    }

    public String getSubjectName() { return subjectName; }
    public String getDate() { return date; }
    public String getTime() { return time; }
}
