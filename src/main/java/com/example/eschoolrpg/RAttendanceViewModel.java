/*
 * Holds attendance marks for one class session in a ViewModel whose state also lives in a
 * SavedStateHandle, so the marks survive process recreation. It tracks two sets of student ids,
 * those marked absent and those marked present by face, each exposed as LiveData. Class and
 * section selections are stored only in the handle. Every change to a set is written to both the
 * LiveData and the handle.
 */
package com.example.eschoolrpg;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.HashSet;
import java.util.Set;

public class RAttendanceViewModel extends ViewModel {
    private static final String KEY_ABSENT_STUDENTS = "absentStudentIds";
    private static final String KEY_PRESENT_BY_FACE = "presentByFaceIds";
    private static final String KEY_CLASS = "selectedClass";
    private static final String KEY_SECTION = "selectedSection";

    private final SavedStateHandle savedStateHandle;
    private final MutableLiveData<Set<String>> absentStudentIds;
    private final MutableLiveData<Set<String>> presentByFaceIds;

    /**
     * Seeds empty sets under both keys if none are saved, so the LiveData values are never null
     * when a new session starts. Saved sets are picked up when state is restored.
     */
    public RAttendanceViewModel(SavedStateHandle savedStateHandle) {
        this.savedStateHandle = savedStateHandle;

        if (!savedStateHandle.contains(KEY_ABSENT_STUDENTS)) {
            savedStateHandle.set(KEY_ABSENT_STUDENTS, new HashSet<String>());
        }
        if (!savedStateHandle.contains(KEY_PRESENT_BY_FACE)) {
            savedStateHandle.set(KEY_PRESENT_BY_FACE, new HashSet<String>());
        }

        absentStudentIds = new MutableLiveData<>(savedStateHandle.get(KEY_ABSENT_STUDENTS));
        presentByFaceIds = new MutableLiveData<>(savedStateHandle.get(KEY_PRESENT_BY_FACE));
    }

    public boolean isStudentAbsent(String studentId) {
        Set<String> absentStudents = absentStudentIds.getValue();
        return absentStudents != null && absentStudents.contains(studentId);
    }

    /**
     * Adds to the existing set in place, then re-sets the same instance so observers are notified
     * and the handle stores the updated set. Adding an id that is already there changes nothing
     * but still notifies.
     */
    public void setStudentAbsent(String studentId) {
        Set<String> absentStudents = absentStudentIds.getValue();
        if (absentStudents != null) {
            absentStudents.add(studentId);
            absentStudentIds.setValue(absentStudents);
            savedStateHandle.set(KEY_ABSENT_STUDENTS, absentStudents);
        }
    }

    /**
     * Only removes the id from the absent set; it does not touch the present-by-face set.
     */
    public void setStudentPresent(String studentId) {
        Set<String> absentStudents = absentStudentIds.getValue();
        if (absentStudents != null) {
            absentStudents.remove(studentId);
            absentStudentIds.setValue(absentStudents);
            savedStateHandle.set(KEY_ABSENT_STUDENTS, absentStudents);
        }
    }

    public boolean isStudentPresentByFace(String studentId) {
        Set<String> presentIds = presentByFaceIds.getValue();
        return presentIds != null && presentIds.contains(studentId);
    }

    /**
     * The face set only grows: no method removes a single id, and only clearAbsentStudents empties
     * it.
     */
    public void setStudentPresentByFace(String studentId) {
        Set<String> presentIds = presentByFaceIds.getValue();
        if (presentIds != null) {
            presentIds.add(studentId);
            presentByFaceIds.setValue(presentIds);
            savedStateHandle.set(KEY_PRESENT_BY_FACE, presentIds);
        }
    }

    /**
     * Only the absent set is exposed as LiveData; the face set can only be queried one id at a
     * time through isStudentPresentByFace.
     */
    public LiveData<Set<String>> getAbsentStudentIds() {
        return absentStudentIds;
    }

    /**
     * Returns null until a class has been set, and the same holds for the section.
     */
    public String getSelectedClass() {
        return savedStateHandle.get(KEY_CLASS);
    }

    public void setSelectedClass(String selectedClass) {
        savedStateHandle.set(KEY_CLASS, selectedClass);
    }

    public String getSelectedSection() {
        return savedStateHandle.get(KEY_SECTION);
    }

    public void setSelectedSection(String selectedSection) {
        savedStateHandle.set(KEY_SECTION, selectedSection);
    }

    /**
     * Despite its name, this resets both sets. The LiveData and the handle each receive their own
     * new empty set, so the next mutation changes only the LiveData's set until it is written back
     * to the handle.
     */
    public void clearAbsentStudents() {
        absentStudentIds.setValue(new HashSet<>());
        savedStateHandle.set(KEY_ABSENT_STUDENTS, new HashSet<String>());
        presentByFaceIds.setValue(new HashSet<>());
        savedStateHandle.set(KEY_PRESENT_BY_FACE, new HashSet<String>());
    }
}
