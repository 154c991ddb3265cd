/*
 * Supplies the two pages of a ViewPager2 with a fixed count of 2. createFragment returns a new
 * AllSchoolFragment for position 1 and a new ByClassFragment for any other position.
 */
package com.example.eschoolrpg;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** attendanceReport's pages: 0 By Class, 1 All School (the activity sets the tab titles). */
public class ViewPagerFragmentAdapter extends FragmentStateAdapter {

    public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return position == 1 ? new AllSchoolFragment() : new ByClassFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
