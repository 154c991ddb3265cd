package com.example.eschoolrpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.eschoolrpg.databinding.FragmentViewStaffBinding;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The school's staff list (StaffManagementActivity's first tab), reloaded on every resume so that
 * adds and edits show. The FAB adds a staff member; a photo-less row's photo opens the licence-gated
 * edit screen, where the photo is taken and uploaded.
 */
public class ViewStaffFragment extends Fragment implements StaffAdapter.OnStaffImageUploadListener {

    private final List<Staff> staffList = new ArrayList<>();
    private StaffAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentViewStaffBinding binding = FragmentViewStaffBinding.inflate(inflater, container, false);
        adapter = new StaffAdapter(requireContext(), staffList, this);
        binding.staffRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.staffRecyclerView.setAdapter(adapter);
        binding.addStaffFab.setOnClickListener(v -> startActivity(new Intent(getContext(), AddStaffActivity.class)));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        String schoolId = new UserSessionManager(requireContext()).getSchoolId();
        if (schoolId == null) return;
        FirebaseDatabase.getInstance().getReference("staffs").orderByChild("schoolId").equalTo(schoolId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        staffList.clear();
                        for (DataSnapshot s : snapshot.getChildren()) {
                            Staff staff = s.getValue(Staff.class);
                            if (staff != null) staffList.add(staff);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Failed to load staff: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onImageUploadRequested(Staff staff, StaffAdapter.StaffViewHolder viewHolder) {
        adapter.checkLicense(() -> startActivity(new Intent(getContext(), AddStaffActivity.class).putExtra("staff_id", staff.getId())));
    }
}
