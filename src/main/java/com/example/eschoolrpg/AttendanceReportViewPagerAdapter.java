/*
 * Two-page ViewPager2 adapter: position 1 gives ByFaceFragment, and position 0 or any other value
 * gives ByRegisterFragment.
 */
package com.example.eschoolrpg;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class AttendanceReportViewPagerAdapter extends FragmentStateAdapter {

    public AttendanceReportViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The default branch means an out-of-range position still gets the register page instead
        // of throwing.
        switch (position) {
            case 1:
                return new ByFaceFragment();
            case 0:
            default:
                return new ByRegisterFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 2; // Two tabs: "By Register" and "By Face"
    }
}
