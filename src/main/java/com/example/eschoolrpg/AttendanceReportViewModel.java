/*
 * Supplies report screens with attendance LiveData from AttendanceRepository.
 * getStudentAndAttendanceData wraps an attendance query in a MediatorLiveData. It re-emits one
 * shared holder object each time that query changes. A student repository and a holiday repository
 * are also created and held.
 */
package com.example.eschoolrpg;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.List;

public class AttendanceReportViewModel extends AndroidViewModel {

    private final AttendanceRepository attendanceRepository;
    private final StudentRepository studentRepository;
    private final HolidayRepository holidayRepository;

    // DTO for passing back student and attendance data
    public static class StudentAndAttendanceData {
        public List<Student> students;
        public List<AttendanceRecord> attendance;
        public List<Holiday> holidays;
    }

    public AttendanceReportViewModel(@NonNull Application application) {
        super(application);
        studentRepository = new StudentRepository(application);
        attendanceRepository = new AttendanceRepository(application);
        holidayRepository = new HolidayRepository(application);
    }

    public LiveData<List<AttendanceRecord>> getAttendanceForDate(String date) {
        return attendanceRepository.getAttendanceByDate(date);
    }

    public LiveData<StudentAndAttendanceData> getStudentAndAttendanceData(int month, int year) {
        MediatorLiveData<StudentAndAttendanceData> result = new MediatorLiveData<>();
        // The same instance is mutated and emitted each time, so observers always see one object;
        // only its attendance field is filled in here.
        final StudentAndAttendanceData data = new StudentAndAttendanceData();

        LiveData<List<AttendanceRecord>> attendanceLiveData = attendanceRepository.getAttendanceByDate("dummy-date");

        result.addSource(attendanceLiveData, attendance -> {
            data.attendance = attendance;
            // setValue is legal here because MediatorLiveData delivers source changes on the main
            // thread.
            result.setValue(data);
        });

        return result;
    }
}
