/*
 * Sets up the staff screen: a toolbar with an up arrow, a two-page ViewPager2 whose tabs are
 * labelled by TabLayoutMediator, and a menu whose items open the attendance and ID-card screens.
 * The page adapter and the tab labels both choose by position 0 versus any other position. Adding
 * a page therefore means changing createFragment, getItemCount and the label lambda together.
 */
package com.example.eschoolrpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The admin's staff screen: tabs for the staff list and the staff activity log; the menu opens
 * teacher attendance (with its PDF reports) and teacher ID cards.
 */
public class StaffManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_management);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar can return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Teacher Management");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewPager2 viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Any position other than 0 gives the activity log, so only getItemCount keeps the
                // pages at two.
                return position == 0 ? new ViewStaffFragment() : new StaffActivityFragment();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // attach needs the pager to have its adapter already; it creates one tab per page from the
        // adapter's count.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(position == 0 ? "Staff" : "Activity Log")).attach();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_staff_management, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow arrives as android.R.id.home, and finish simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_teacher_attendance) {
            startActivity(new Intent(this, StaffAttendanceActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_teacher_id_cards) {
            startActivity(new Intent(this, TeacherIdCardActivity.class));
            return true;
        }
        // Other items go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
