/*
 * Shows a list of Student records as cards in a RecyclerView and handles each card's actions.
 * Tapping the photo opens it full size, or asks the listener to upload one if the student has
 * none. The overflow menu offers delete and edit, which go through StudentRepository callbacks;
 * only on success is the shared students list changed and the matching notify call made, so the
 * list and the adapter stay in step. Uploading and removing photos is handed to
 * OnImageUploadListener, which receives the holder so it can refresh the card that asked.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class myadapter3 extends RecyclerView.Adapter<myadapter3.myviewholder> {
    /**
     * The list is held by reference and changed here after a successful delete or update, so the
     * caller's list changes too; getItemCount reads its size directly.
     */
    private final List<Student> students;
    private final Context context;
    private final StudentRepository studentRepository;
    private final OnImageUploadListener onImageUploadListener;
    private final UserSessionManager sessionManager;

    /**
     * Callbacks to the hosting screen for photo work; the adapter itself never uploads or deletes
     * an image, it only asks.
     */
    public interface OnImageUploadListener {
        /**
         * Called both when the photo of a card with no image is tapped and from the edit dialog's
         * change-image button; the holder lets the receiver update that card's image view.
         */
        void onImageUploadRequested(Student student, myviewholder holder);
        void onImageRemoveRequested(Student student);
    }

    public myadapter3(List<Student> students, Context context, StudentRepository studentRepository, OnImageUploadListener onImageUploadListener, UserSessionManager sessionManager) {
        this.students = students;
        this.context = context;
        this.studentRepository = studentRepository;
        this.onImageUploadListener = onImageUploadListener;
        this.sessionManager = sessionManager;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params in the row layout are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewsingleline, parent, false);
        return new myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final myviewholder holder, final int position) {
        // This position is only good while binding. Callbacks that run later look the student
        // up in the list instead, because earlier removals shift rows.
        final Student student = students.get(position);

        holder.name.setText(student.getStudentName());
        holder.fname.setText(student.getFatherName());
        holder.srNo.setText(student.getSrNo());
        // Class and section are joined with " - ", so class "5" and section "A" show as "5 - A".
        holder.className.setText(student.getClasses() + " - " + student.getSection());
        holder.motherName.setText(student.getMotherName());
        holder.dob.setText(student.getDateOfBirth());
        holder.address.setText(student.getAddressPta());
        holder.mobileNo.setText(student.getMobileNo());
        holder.rollNo.setText(student.getRollNo());

        // Load student profile image from Google Drive
        if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
            // The image id is appended to a fixed URL prefix; the same URL is built again in the
            // click handler and in the edit dialog, so a change to the scheme must be made in all
            // three places.
            String imageUrl = "https://lh3.googleusercontent.com/d/" + student.getProfileImageId();

            // ic_person covers both loading and a failed load, so a bad id shows the default
            // avatar rather than an empty view.
            Glide.with(context)
                    .load(imageUrl)

                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .into(holder.studentImage);
        } else {
            // Loading the placeholder explicitly, instead of leaving the view alone, replaces any
            // photo left from the student this recycled holder showed before.
            Glide.with(context)
                    .load(R.drawable.ic_person)
                    .into(holder.studentImage);
        }

        // Click listener for full-size image viewing or upload
        holder.studentImage.setOnClickListener(v -> {
            // With a photo id the tap only views the image; with a null or empty id the same view
            // becomes the upload entry point.
            if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                // Show a popup with the full-size image
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with a null parent because the dialog supplies its own container
                // through setView.
                View dialogView = inflater.inflate(R.layout.dialog_image_popup, null);
                ImageView popupImageView = dialogView.findViewById(R.id.popup_image_view);

                String imageUrl = "https://lh3.googleusercontent.com/d/" + student.getProfileImageId();
                Glide.with(context)
                        .load(imageUrl)
                        .into(popupImageView);

                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // If no image, trigger the image upload process
                onImageUploadListener.onImageUploadRequested(student, holder);
            }
        });

        // The menu is built anew on each tap, so item visibility follows the session's role and
        // permissions at that moment, not at bind time.
        holder.overflowMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, holder.overflowMenu);
            popup.inflate(R.menu.card_menu);
            
            Menu menu = popup.getMenu();
            MenuItem editItem = menu.findItem(R.id.menu_edit);
            MenuItem deleteItem = menu.findItem(R.id.menu_delete);

            // Either the exact role "admin" or the named permission unlocks both items; if neither
            // holds, the menu still opens but with edit and delete hidden.
            boolean canEditDelete = "admin".equals(sessionManager.getUserRole()) ||
                    sessionManager.hasPermission("edit_delete_student");
            editItem.setVisible(canEditDelete);
            deleteItem.setVisible(canEditDelete);

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        // Deletion starts only after the user confirms; the repository answers
                        // through a callback, and its message is shown whether the delete
                        // succeeded or not.
                        new AlertDialog.Builder(holder.name.getContext())
                                .setTitle("Delete Student Details")
                                .setMessage("Are you sure you want to delete this student?")
                                .setPositiveButton("Yes", (dialog, which) -> {
                                    studentRepository.deleteStudent(student, (success, message) -> {
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        if (success) {
                                            // The row is looked up again here because it may
                                            // have moved while the delete was pending.
                                            int currentPos = students.indexOf(student);
                                            // -1 means the student object is no longer in the
                                            // list, so nothing is removed or notified.
                                            if (currentPos != -1) {
                                                students.remove(currentPos);
                                                notifyItemRemoved(currentPos);
                                            }
                                        }
                                    });
                                })
                                .setNegativeButton("No", null)
                                .show();
                        break;
                    case R.id.menu_edit:
                        // Edit opens a DialogPlus form filled from the student's current values;
                        // the new record is built only when Update is pressed.
                        DialogPlus dialogPlus = DialogPlus.newDialog(holder.name.getContext())
                                .setContentHolder(new ViewHolder(R.layout.dialogcontent))
                                .setExpanded(false)
                                .create();

                        View myview = dialogPlus.getHolderView();
                        EditText srNoEdit = myview.findViewById(R.id.ueditTextTextPersonName);
                        EditText rollNoEdit = myview.findViewById(R.id.rollNo);
                        EditText studentNameEdit = myview.findViewById(R.id.ueditTextTextPersonName2);
                        EditText fatherNameEdit = myview.findViewById(R.id.ueditTextTextPersonName3);
                        EditText motherNameEdit = myview.findViewById(R.id.ueditTextTextPersonName4);
                        EditText dateOfBirthEdit = myview.findViewById(R.id.ueditTextDate);
                        EditText addressPtaEdit = myview.findViewById(R.id.ueditTextTextPostalAddress);
                        EditText mobileNoEdit = myview.findViewById(R.id.ueditTextPhone);
                        ImageView studentImageEdit = myview.findViewById(R.id.uStudentImage);
                        
                        Button update = myview.findViewById(R.id.updateButton);
                        Button cancel = myview.findViewById(R.id.cancelButton);
                        Button changeImage = myview.findViewById(R.id.changeImageButton);
                        Button removeImage = myview.findViewById(R.id.removeImageButton);
                        ImageView close = myview.findViewById(R.id.close_button);

                        AutoCompleteTextView classesEdit = myview.findViewById(R.id.rrrclass);
                        AutoCompleteTextView sectionEdit = myview.findViewById(R.id.rrrsection);

                        // The class and section fields suggest values from string-array resources
                        // but still accept free text, which is read as typed on update.
                        ArrayAdapter<CharSequence> classAdapter = ArrayAdapter.createFromResource(myview.getContext(), R.array.Spinner_class, android.R.layout.simple_spinner_item);
                        classesEdit.setAdapter(classAdapter);

                        ArrayAdapter<CharSequence> sectionAdapter = ArrayAdapter.createFromResource(myview.getContext(), R.array.Spinner_section, android.R.layout.simple_spinner_item);
                        sectionEdit.setAdapter(sectionAdapter);

                        // Passing false to setText fills the field without opening the suggestion
                        // drop-down.
                        classesEdit.setText(student.getClasses(), false);
                        sectionEdit.setText(student.getSection(), false);

                        srNoEdit.setText(student.getSrNo());
                        rollNoEdit.setText(student.getRollNo());
                        studentNameEdit.setText(student.getStudentName());
                        fatherNameEdit.setText(student.getFatherName());
                        motherNameEdit.setText(student.getMotherName());
                        dateOfBirthEdit.setText(student.getDateOfBirth());
                        addressPtaEdit.setText(student.getAddressPta());
                        mobileNoEdit.setText(student.getMobileNo());

                        if (student.getProfileImageId() != null && !student.getProfileImageId().isEmpty()) {
                            String imageUrl = "https://lh3.googleusercontent.com/d/" + student.getProfileImageId();
                            Glide.with(context).load(imageUrl)
                                    .placeholder(R.drawable.ic_person)
                                    .error(R.drawable.ic_person)
                                    .into(studentImageEdit);
                            // The remove button is offered only when there is a photo id to
                            // remove.
                            removeImage.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(context).load(R.drawable.ic_person).into(studentImageEdit);
                            removeImage.setVisibility(View.GONE);
                        }

                        dialogPlus.show();

                        // Make the dialog final for use in inner classes
                        final DialogPlus dialog = dialogPlus;
                        close.setOnClickListener(view -> dialog.dismiss());
                        cancel.setOnClickListener(view -> dialog.dismiss());
                        
                        // The dialog stays open while the listener handles the new image; this
                        // dialog's preview is not reloaded here.
                        changeImage.setOnClickListener(view -> {
                            onImageUploadListener.onImageUploadRequested(student, holder);
                        });

                        removeImage.setOnClickListener(view -> {
                            new AlertDialog.Builder(context)
                                    .setTitle("Remove Profile Photo")
                                    .setMessage("Are you sure you want to remove the profile photo?")
                                    .setPositiveButton("Yes", (dialogInterface, i) -> {
                                        // The listener is asked to remove the photo and the
                                        // preview is reset at once, without waiting for any
                                        // result.
                                        onImageUploadListener.onImageRemoveRequested(student);
                                        Glide.with(context).load(R.drawable.ic_person).into(studentImageEdit);
                                        removeImage.setVisibility(View.GONE);
                                    })
                                    .setNegativeButton("No", null)
                                    .show();
                        });

                        // Make the dialog final for use in inner classes
                        final DialogPlus finalDialog = dialog;
                        // Fields are read when Update is tapped. Sr. No., class and section
                        // together form the record's key path here: if any of the three differs
                        // from the student's current value the record is moved, otherwise it is
                        // updated in place.
                        update.setOnClickListener(view -> {
                            String newSrNo = srNoEdit.getText().toString();
                            String newClass = classesEdit.getText().toString();
                            // Section is uppercased before the comparison, so typed "a" against
                            // stored "A" counts as unchanged; the father's and student's names are
                            // also uppercased when the record is built.
                            String newSection = sectionEdit.getText().toString().toUpperCase();
                            
                            String oldSrNo = student.getSrNo();
                            String oldClass = student.getClasses();
                            String oldSection = student.getSection();
                            
                            boolean keyPathChanged = !newSrNo.equals(oldSrNo) || 
                                    !newClass.equals(oldClass) || 
                                    !newSection.equals(oldSection);
                            
                            // The student's uid becomes the new record's school id, and the
                            // profile image id is copied over unchanged.
                            String schoolId = student.getUid();

                            Student updatedStudent = new Student(newSrNo, schoolId, addressPtaEdit.getText().toString(), newClass, dateOfBirthEdit.getText().toString(), fatherNameEdit.getText().toString().toUpperCase(), mobileNoEdit.getText().toString(), motherNameEdit.getText().toString(), newSection, rollNoEdit.getText().toString(), studentNameEdit.getText().toString().toUpperCase(), student.getProfileImageId());
                            // The face embedding is not an editable field, so without this copy
                            // the new record would lose it.
                            updatedStudent.setFaceEmbedding(student.getFaceEmbedding()); // Preserve face embedding

                            if (keyPathChanged) {
                                // Key path changed - use move operation
                                studentRepository.isSrNoExists(newSrNo, newClass, newSection, (exists) -> {
                                    if (exists) {
                                        Toast.makeText(context, "Sr. No. already exists in target class/section", Toast.LENGTH_LONG).show();
                                    } else {
                                        studentRepository.updateStudentWithKeyChange(updatedStudent, oldSrNo, oldClass, oldSection, (success, message) -> {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            if (success) {
                                                // The original object is looked up again because
                                                // rows may have shifted; notifyItemChanged then
                                                // rebinds that card with the new values.
                                                int pos = students.indexOf(student);
                                                if (pos != -1) {
                                                    students.set(pos, updatedStudent);
                                                    notifyItemChanged(pos);
                                                }
                                                // The dialog closes only on success; on failure the
                                                // message is shown and the user's edits stay in the
                                                // form.
                                                finalDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // No key path change - use normal update
                                studentRepository.updateStudent(updatedStudent, (success, message) -> {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    if (success) {
                                        int pos = students.indexOf(student);
                                        if (pos != -1) {
                                            students.set(pos, updatedStudent);
                                            notifyItemChanged(pos);
                                        }
                                        finalDialog.dismiss();
                                    }
                                });
                            }
                        });
                        break;
                }
                // Returning false reports the item as not consumed; the chosen action has already
                // started above.
                return false;
            });
            popup.show();
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so any change to it must be followed by a
        // notify call, as done in the callbacks above.
        return students.size();
    }

    /**
     * Looks up the card's views once per holder, so binding only sets their content.
     */
    class myviewholder extends RecyclerView.ViewHolder {
        TextView name, fname, srNo, className, motherName, dob, address, mobileNo, rollNo;
        ImageView overflowMenu, studentImage;
        ProgressBar imageProgressBar;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textView102);
            fname = itemView.findViewById(R.id.textView103);
            srNo = itemView.findViewById(R.id.textView101);
            className = itemView.findViewById(R.id.textView109);
            motherName = itemView.findViewById(R.id.textView104);
            dob = itemView.findViewById(R.id.textView105);
            address = itemView.findViewById(R.id.textView106);
            mobileNo = itemView.findViewById(R.id.textView107);
            rollNo = itemView.findViewById(R.id.textView1011);
            overflowMenu = itemView.findViewById(R.id.overflow_menu);
            studentImage = itemView.findViewById(R.id.student_image);
            imageProgressBar = itemView.findViewById(R.id.image_progress_bar);
        }
    }
}
