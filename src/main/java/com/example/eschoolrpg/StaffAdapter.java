/*
 * Binds each Staff record from a caller-supplied list to a staff_item row, loads the profile photo
 * with Glide and wires two kinds of action on each row. Tapping the photo hands the row to the
 * upload listener when no image id is set, or opens a larger preview when one is. The overflow
 * menu's edit and delete actions both run only after checkLicense finds a non-empty licence key in
 * the school's profile; otherwise a licence dialog is shown. A successful delete removes the
 * record from the database and from the same list object the caller passed in.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.StaffViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied: the delete path removes entries from this list, so the
     * caller's list changes too.
     */
    private List<Staff> staffList;
    /**
     * Created once from the context; checkLicense and the licence dialog read the school id from
     * it.
     */
    private UserSessionManager sessionManager;
    /**
     * May be null, in which case tapping a row that has no photo does nothing.
     */
    private OnStaffImageUploadListener imageUploadListener;

    public interface OnStaffImageUploadListener {
        void onImageUploadRequested(Staff staff, StaffViewHolder viewHolder);
    }

    public StaffAdapter(Context context, List<Staff> staffList, OnStaffImageUploadListener listener) {
        this.context = context;
        this.staffList = staffList;
        this.sessionManager = new UserSessionManager(context);
        this.imageUploadListener = listener;
    }

    @NonNull
    @Override
    public StaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false);
        return new StaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaffViewHolder holder, int position) {
        Staff staff = staffList.get(position);

        // Numbering is one-based: position 0 shows "1." and position 4 shows "5.".
        holder.serialNumber.setText((position + 1) + ".");
        holder.staffNameTextView.setText(staff.getName());
        holder.staffDesignationTextView.setText(staff.getDesignation());
        holder.staffQualificationTextView.setText(staff.getQualification());
        holder.staffMobileTextView.setText(staff.getMobileNo());
        holder.staffEmailTextView.setText(staff.getEmail());
        holder.staffJoiningDateTextView.setText(staff.getJoiningDate());
        holder.staffDobTextView.setText(staff.getDob());
        holder.staffAddressTextView.setText(staff.getAddress());


        // A null or empty image id counts as no photo. The else branch still goes through Glide so
        // that any load queued for a recycled holder is replaced by the placeholder rather than
        // finishing into this row.
        if (staff.getProfileImageId() != null && !staff.getProfileImageId().isEmpty()) {
            // The URL is a fixed image-host prefix followed by the stored id; showImagePopup and
            // both attendance adapters build it the same way.
            String imageUrl = "https://lh3.googleusercontent.com/d/" + staff.getProfileImageId();
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .into(holder.staffImage);
        } else {
            Glide.with(context).load(R.drawable.ic_person).into(holder.staffImage);
        }

        // The id is checked at tap time rather than at bind time, so if the captured Staff object
        // gains an id later, the next tap opens the preview instead of requesting an upload.
        holder.staffImage.setOnClickListener(v -> {
            if (staff.getProfileImageId() == null || staff.getProfileImageId().isEmpty()) {
                if (imageUploadListener != null) {
                    // The holder is passed along with the record, giving the listener direct
                    // access to this row's views.
                    imageUploadListener.onImageUploadRequested(staff, holder);
                }
            } else {
                showImagePopup(staff.getProfileImageId());
            }
        });

        holder.overflowMenu.setOnClickListener(v -> {
            // A new popup is built on each tap, anchored to the overflow button.
            PopupMenu popup = new PopupMenu(context, holder.overflowMenu);
            popup.inflate(R.menu.staff_item_menu);
            popup.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                if (id == R.id.action_edit_staff) {
                    // Both menu actions are wrapped in checkLicense, so the edit screen opens only
                    // after an asynchronous licence read succeeds; returning true right away marks
                    // the click as handled before that read finishes.
                    checkLicense(() -> {
                        Intent intent = new Intent(context, AddStaffActivity.class);
                        // The edit screen receives only the staff id under "staff_id", not the
                        // record itself.
                        intent.putExtra("staff_id", staff.getId());
                        context.startActivity(intent);
                    });
                    return true;
                } else if (id == R.id.action_delete_staff) {
                    checkLicense(() -> {
                        new AlertDialog.Builder(context)
                                .setTitle("Delete Staff")
                                .setMessage("Are you sure you want to delete this staff member?")
                                .setPositiveButton("Delete", (dialog, which) -> {
                                    // Deletes the whole node at staffs/<id>; nothing is removed
                                    // from the list until the server reports completion.
                                    DatabaseReference staffRef = FirebaseDatabase.getInstance().getReference("staffs").child(staff.getId());
                                    staffRef.removeValue().addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            // The position is looked up again at completion time
                                            // because rows may have moved while the delete was in
                                            // flight. If the record is no longer in the list, the
                                            // list is left alone.
                                            int currentPosition = staffList.indexOf(staff);
                                            if (currentPosition != -1) {
                                                staffList.remove(currentPosition);
                                                notifyItemRemoved(currentPosition);
                                            }
                                            Toast.makeText(context, "Staff member deleted.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // On failure the list and the rows are left unchanged.
                                            Toast.makeText(context, "Failed to delete staff member.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                })
                                .setNegativeButton("Cancel", null)
                                .show();
                    });
                    return true;
                }
                return false;
            });
            popup.show();
        });
    }

    /**
     * Shows the photo for the given id in a plain dialog built from dialog_image_popup; unlike the
     * row image, no placeholder or error drawable is set here.
     */
    private void showImagePopup(String imageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Inflated with a null parent because the dialog supplies the container when setView is
        // called.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_image_popup, null);
        ImageView popupImageView = dialogView.findViewById(R.id.popup_image_view);

        String imageUrl = "https://lh3.googleusercontent.com/d/" + imageId;
        Glide.with(context).load(imageUrl).into(popupImageView);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Resolves the school id from the session first and falls back to the signed-in user's uid,
     * then reads <schoolId>/school_profile once. The callback runs only when that node has a "key"
     * child holding a non-empty string. A missing node, missing child or empty string shows the
     * licence dialog, and a cancelled read shows a toast; in none of those cases does the callback
     * run. When it does run, it runs later on the listener callback, not inside this call.
     */
    void checkLicense(Runnable onLicenseValid) {
        String schoolId = sessionManager.getSchoolId();
        if (schoolId == null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                schoolId = user.getUid();
            }
        }
        if (schoolId == null) {
            // With no session school id and no signed-in user, neither the callback nor the
            // licence dialog is reached.
            Toast.makeText(context, "User not logged in.", Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseReference schoolProfileRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_profile");
        schoolProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists() && snapshot.hasChild("key")) {
                    String key = snapshot.child("key").getValue(String.class);
                    if (key != null && !key.isEmpty()) {
                        onLicenseValid.run();
                    } else {
                        showLicenseRequiredDialog();
                    }
                } else {
                    showLicenseRequiredDialog();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(context, "Error checking license.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The positive button repeats the school id lookup from checkLicense and, if it finds an id,
     * reads the school profile again before calling openWhatsAppWithMessage; with no id the button
     * only closes the dialog.
     */
    private void showLicenseRequiredDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Licence Key Required")
                .setMessage("To use this feature, you must have a valid Licence Key. Please contact admin to get a Licence Key.")
                .setPositiveButton("Open Website", (dialog, which) -> {
                    String schoolId = sessionManager.getSchoolId();
                    if (schoolId == null) {
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (user != null) {
                            schoolId = user.getUid();
                        }
                    }
                    if (schoolId == null) {
                        return;
                    }
                    DatabaseReference schoolProfileRef = FirebaseDatabase.getInstance().getReference().child(schoolId).child("school_profile");
                    schoolProfileRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            String schoolName = snapshot.child("schoolName").getValue(String.class);
                            String email = snapshot.child("email").getValue(String.class);
                            String message = "Hello, I am from " + (schoolName != null ? schoolName : "") +
                                             (email != null ? " (" + email + ")" : "") +
                                             ". I am using the SchoolSathi Pro app and would like to get a Licence Key.";
                            openWhatsAppWithMessage(message);
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A failed read still goes ahead, using a fixed text without school
                            // details.
                            String message = "Hello, I am using the SchoolSathi Pro app and would like to get a Licence Key.";
                            openWhatsAppWithMessage(message);
                        }
                    });
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Tries to start SchoolSathiWebActivity inside the app; if starting it throws, for example
     * because the activity is not declared, a view intent for the app website is started instead.
     */
    private void openWhatsAppWithMessage(String message) {
        try {
            context.startActivity(new Intent(context, SchoolSathiWebActivity.class));
        } catch (Exception ignored) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-website.example"));
            context.startActivity(i);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a removal in the delete path already shrinks the
        // count when notifyItemRemoved is sent.
        return staffList.size();
    }

    /**
     * Looks up the row's views once at creation so that binding does not search the layout again.
     */
    public static class StaffViewHolder extends RecyclerView.ViewHolder {
        ImageView staffImage;
        TextView staffNameTextView, staffEmailTextView, staffMobileTextView, staffQualificationTextView, staffDesignationTextView;
        TextView staffJoiningDateTextView, staffDobTextView, staffAddressTextView;
        TextView serialNumber;
        ImageButton overflowMenu;
        ProgressBar imageProgressBar;

        public StaffViewHolder(@NonNull View itemView) {
            super(itemView);
            staffNameTextView = itemView.findViewById(R.id.staff_name_text_view);
            staffEmailTextView = itemView.findViewById(R.id.staff_email_text_view);
            staffMobileTextView = itemView.findViewById(R.id.staff_mobile_text_view);
            staffQualificationTextView = itemView.findViewById(R.id.staff_qualification_text_view);
            staffDesignationTextView = itemView.findViewById(R.id.staff_designation_text_view);
            staffJoiningDateTextView = itemView.findViewById(R.id.staff_joining_date_text_view);
            staffDobTextView = itemView.findViewById(R.id.staff_dob_text_view);
            staffAddressTextView = itemView.findViewById(R.id.staff_address_text_view);
            serialNumber = itemView.findViewById(R.id.serialNumberTextView);
            overflowMenu = itemView.findViewById(R.id.overflow_menu);
            staffImage = itemView.findViewById(R.id.staff_image);
            imageProgressBar = itemView.findViewById(R.id.image_progress_bar);
        }
    }
}
