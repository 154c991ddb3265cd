package com.example.eschoolrpg;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages of StaffAttendanceActivity: the report (0) and face marking (1); admins, who see the date
 * bar, also get manual marking (2) for the chosen date.
 */
public class StaffAttendancePagerAdapter extends FragmentStateAdapter {

    private final boolean isAdmin;

    public StaffAttendancePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        isAdmin = "admin".equals(new UserSessionManager(fragmentActivity).getUserRole());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new StaffMarkAttendanceByFaceFragment();
            case 2:
                return new StaffManualAttendanceFragment();
            default:
                return new StaffAttendanceReportFragment();
        }
    }

    @Override
    public int getItemCount() {
        return isAdmin ? 3 : 2;
    }
}
