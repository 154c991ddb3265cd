/*
 * Supplies the two pages of a ViewPager2: a MainExamFragment at position 0 and a
 * CustomExamFragment at position 1. Each newly created fragment is handed back to the hosting
 * admitCardActivity so the activity holds a reference to the current instance. The constructor
 * casts its argument, so only an admitCardActivity can host this adapter; any other
 * FragmentActivity throws ClassCastException.
 */
package com.example.eschoolrpg;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class AdmitCardPagerAdapter extends FragmentStateAdapter {

    private admitCardActivity activity;

    public AdmitCardPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = (admitCardActivity) fragmentActivity;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                MainExamFragment mainExamFragment = new MainExamFragment();
                activity.setMainExamFragment(mainExamFragment); // Pass reference to activity
                return mainExamFragment;
            case 1:
                CustomExamFragment customExamFragment = new CustomExamFragment();
                activity.setCustomExamFragment(customExamFragment); // Pass reference to activity
                return customExamFragment;
            // Positions outside 0 and 1 are not requested while getItemCount returns 2; this
            // fallback fragment is not passed to the activity.
            default:
                return new MainExamFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 2; // Two tabs: Main Exam and Custom Exam
    }
}
