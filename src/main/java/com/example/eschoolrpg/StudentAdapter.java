/*
 * Binds a list of Student records into RecyclerView cards and lets the user view, edit, delete and
 * re-photo each student from its card. onCreateViewHolder inflates a card whose views myviewholder
 * looks up once. onBindViewHolder fills them, loads the photo from the shared ImageCache or over
 * the network, and wires the image tap and the overflow menu. Edits and deletes go to
 * StudentRepository, and only its success callbacks change the shared students list and notify the
 * adapter. Photo upload and removal are handed to the OnImageUploadListener supplied by the host.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.myviewholder> {
    /**
     * Holds the caller's list itself, not a copy: deletes and updates below change it in place,
     * and the caller sees those changes through getStudents.
     */
    private final List<Student> students;
    private final Context context;
    /**
     * Does the remote delete, update and Sr. No. lookups. Each takes a callback, and the list
     * changes only inside those callbacks, after success.
     */
    private final StudentRepository studentRepository;
    private final OnImageUploadListener onImageUploadListener;
    /**
     * Keyed by profile image id. A network load in onBindViewHolder fills it, and later bindings
     * of the same id read from it.
     */
    private final ImageCache imageCache;
    /**
     * Consulted each time an overflow menu opens, so a role or permission change applies on the
     * next open without rebinding.
     */
    private final UserSessionManager sessionManager;

    public StudentAdapter(List<Student> students, Context context, StudentRepository repository, OnImageUploadListener listener, ImageCache imageCache, UserSessionManager sessionManager) {
        this.students = students;
        this.context = context;
        this.studentRepository = repository;
        this.onImageUploadListener = listener;
        this.imageCache = imageCache;
        this.sessionManager = sessionManager;
    }

    /**
     * Returns the live list, so the adapter's own removals and replacements show up here. Changes
     * made from outside need a notify call before the cards reflect them.
     */
    public List<Student> getStudents() {
        return students;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the card's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewsingleline, parent, false);
        return new myviewholder(view);
    }

    // Converts a spreadsheet serial day number (days since 1899-12-30) to dd-MM-yyyy.
    private String formatDOB(String dob) {
        // Null or empty dates show as a blank field, both on the card and in the edit dialog.
        if (dob == null || dob.isEmpty()) {
            return "";
        }
        try {
            double numericDate = Double.parseDouble(dob);
            // Subtracting 25569 turns the serial into days since the Unix epoch, and the factors
            // then turn days into milliseconds. Example: 25569 gives 0 ms, shown as 01-01-1970.
            // 25569.5 gives 43,200,000 ms, which is still 01-01-1970 because the format drops the
            // time of day.
            long unixTimestamp = (long) ((numericDate - 25569) * 24 * 60 * 60 * 1000);
            Date date = new Date(unixTimestamp);
            // Formats in UTC, the zone the timestamp is built in, so the shown day matches the serial.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(date);
        } catch (NumberFormatException e) {
            return dob; // If parsing fails, return the original string.
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final myviewholder holder, final int position) {
        // The model is captured here and used by every listener below. The handlers look up its
        // slot again later instead of trusting position, which goes stale once rows move.
        final Student model = students.get(position);
        holder.studentName.setText(model.getStudentName());
        holder.addressPta.setText(model.getAddressPta());
        holder.classes.setText(model.getClasses());

        String formattedDob = formatDOB(model.getDateOfBirth());
        holder.dateOfBirth.setText(formattedDob);

        holder.fatherName.setText(model.getFatherName());
        holder.mobileNo.setText(model.getMobileNo());
        holder.motherName.setText(model.getMotherName());
        holder.section.setText(model.getSection());
        holder.srNo.setText(model.getSrNo());
        holder.rollNo.setText(model.getRollNo());
        // Numbering comes from the adapter position, so row 0 shows "1.". After a delete, the
        // range notify below rebinds later rows so the numbers close up.
        holder.serialNumber.setText(String.valueOf(position + 1) + ".");

        String mobileNum = model.getMobileNo();
        // A trimmed length of 10 or more shows black; anything shorter, or null, shows red.
        // Example: " 98765 43210 " trims to 11 characters and is black, while "12345" is red.
        // Inner spaces count toward the length.
        if (mobileNum != null && !mobileNum.trim().isEmpty() && mobileNum.trim().length() >= 10) {
            holder.mobileNo.setTextColor(Color.BLACK);
        } else {
            holder.mobileNo.setTextColor(Color.RED);
        }

        // Three cases: no image id shows the placeholder, a cached bitmap is shown without a
        // network call, and otherwise the image is fetched and then cached.
        if (model.getProfileImageId() != null && !model.getProfileImageId().isEmpty()) {
            Bitmap cachedBitmap = imageCache.getImage(model.getProfileImageId());
            if (cachedBitmap != null) {
                // The cached bitmap still goes through Glide, so the placeholder applies and any
                // earlier request on this recycled ImageView is replaced.
                Glide.with(context)
                        .load(cachedBitmap)
                        .placeholder(R.drawable.ic_person)
                        .error(R.drawable.ic_person)
                        .into(holder.studentImage);
            } else {
                // The remote address is the fixed prefix plus the stored id. The popup and the
                // edit dialog build it the same way.
                String imageUrl = "https://lh3.googleusercontent.com/d/" + model.getProfileImageId();
                // asBitmap makes the target receive a Bitmap, which can go into the cache as is.
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_person)
                        .error(R.drawable.ic_person)
                        .into(new BitmapImageViewTarget(holder.studentImage) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // super shows the image first. Then the bitmap is stored under the
                                // id the model has when the load finishes.
                                super.onResourceReady(resource, transition);
                                imageCache.saveImage(model.getProfileImageId(), resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                super.onLoadCleared(placeholder);
                            }
                        });
            }
        } else {
            // Loading the placeholder through Glide, instead of setting it directly, also replaces
            // any request still running for the student this view showed before.
            Glide.with(context).load(R.drawable.ic_person).into(holder.studentImage);
        }

        // With a photo, a tap opens it in a popup; without one, the tap asks the host to upload a
        // photo for this row.
        holder.studentImage.setOnClickListener(v -> {
            if (model.getProfileImageId() != null && !model.getProfileImageId().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_popup, null);

                ImageView popupImageView = view.findViewById(R.id.popup_image_view);
                String imageUrl = "https://lh3.googleusercontent.com/d/" + model.getProfileImageId();

                // The popup loads by URL rather than from imageCache, so it makes its own request.
                Glide.with(context)
                        .load(imageUrl)
                        .into(popupImageView);

                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.show();

            } else {
                // Unlike the edit dialog's change-photo button, this path does not first check
                // that the holder is still bound.
                onImageUploadListener.onImageUploadRequested(model, holder);
            }
        });

        holder.overflowMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, holder.overflowMenu);
            popup.inflate(R.menu.card_menu);

            Menu menu = popup.getMenu();
            MenuItem editItem = menu.findItem(R.id.menu_edit);
            MenuItem deleteItem = menu.findItem(R.id.menu_delete);

            // Either check alone is enough, and it shows Edit and Delete together. Without either,
            // both items are hidden.
            boolean canEdit = "admin".equals(sessionManager.getUserRole()) || sessionManager.hasPermission("edit_delete_student");
            editItem.setVisible(canEdit);
            deleteItem.setVisible(canEdit);

            popup.setOnMenuItemClickListener(item -> {
                // If the row was removed or is being recycled, its position is NO_POSITION and the
                // choice is ignored. Otherwise the position serves only for this check, and the
                // captured model decides which student is acted on.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(holder.studentName.getContext());
                        builder.setTitle("Delete Student Details");
                        builder.setMessage("Are You Sure ");
                        builder.setPositiveButton("Yes", (dialog, which) -> {
                            // The toast shows the repository's message on success and failure
                            // alike; the list changes only on success.
                            studentRepository.deleteStudent(model, (success, message) -> {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                if (success) {
                                    // Look the student up again because the list may have changed
                                    // and the holder may be rebound while the delete was running.
                                    // Removing by a stale index would drop the wrong student.
                                    int pos = students.indexOf(model);
                                    if (pos != -1) {
                                        students.remove(pos);
                                        notifyItemRemoved(pos);
                                        // Rebinding from pos onward renumbers the rows that moved
                                        // up. Example: deleting index 2 of 10 makes the row that
                                        // showed "4." show "3.".
                                        notifyItemRangeChanged(pos, students.size());
                                    }
                                }
                            });
                        });
                        builder.setNegativeButton("No", (dialog, which) -> {
                        });
                        builder.show();
                        break;

                    case R.id.menu_edit:
                        // The form is built fresh for each Edit choice, so no input carries over
                        // between openings.
                        final DialogPlus dialogPlus = DialogPlus.newDialog(holder.studentName.getContext())
                                .setContentHolder(new ViewHolder(R.layout.dialogcontent))
                                .setExpanded(false)
                                .create();
                        View myview = dialogPlus.getHolderView();
                        EditText sr_No = myview.findViewById(R.id.ueditTextTextPersonName);
                        EditText roll_No = myview.findViewById(R.id.rollNo);
                        EditText namestudent = myview.findViewById(R.id.ueditTextTextPersonName2);
                        EditText namefather = myview.findViewById(R.id.ueditTextTextPersonName3);
                        EditText namemother = myview.findViewById(R.id.ueditTextTextPersonName4);
                        EditText date = myview.findViewById(R.id.ueditTextDate);
                        EditText address = myview.findViewById(R.id.ueditTextTextPostalAddress);
                        EditText mobile = myview.findViewById(R.id.ueditTextPhone);
                        ImageView studentImage = myview.findViewById(R.id.uStudentImage);
                        Button updateButton = myview.findViewById(R.id.updateButton);
                        Button cancelButton = myview.findViewById(R.id.cancelButton);
                        Button changeImageButton = myview.findViewById(R.id.changeImageButton);
                        Button removeImageButton = myview.findViewById(R.id.removeImageButton);
                        ImageView closeButton = myview.findViewById(R.id.close_button);

                        AutoCompleteTextView classAutoCompleteTextView = myview.findViewById(R.id.rrrclass);
                        AutoCompleteTextView sectionAutoCompleteTextView = myview.findViewById(R.id.rrrsection);

                        ArrayAdapter<CharSequence> classAdapterr = ArrayAdapter.createFromResource(myview.getContext(),
                                R.array.Spinner_class, android.R.layout.simple_spinner_item);
                        classAutoCompleteTextView.setAdapter(classAdapterr);

                        ArrayAdapter<CharSequence> sectionAdapterr = ArrayAdapter.createFromResource(myview.getContext(),
                                R.array.Spinner_section, android.R.layout.simple_spinner_item);
                        sectionAutoCompleteTextView.setAdapter(sectionAdapterr);

                        // false turns off filtering, so pre-filling the current class and section
                        // does not pop up the suggestion list.
                        classAutoCompleteTextView.setText(model.getClasses(), false);
                        sectionAutoCompleteTextView.setText(model.getSection(), false);

                        sr_No.setText(model.getSrNo());
                        roll_No.setText(model.getRollNo());
                        namestudent.setText(model.getStudentName());
                        namefather.setText(model.getFatherName());
                        namemother.setText(model.getMotherName());

                        // The field gets the formatted text, so saving without touching it stores
                        // dd-MM-yyyy text instead of the serial number.
                        String formattedDobForEdit = formatDOB(model.getDateOfBirth());
                        date.setText(formattedDobForEdit);

                        address.setText(model.getAddressPta());
                        mobile.setText(model.getMobileNo());

                        // The remove button appears only when there is a photo to remove.
                        if (model.getProfileImageId() != null && !model.getProfileImageId().isEmpty()) {
                            String imageUrl = "https://lh3.googleusercontent.com/d/" + model.getProfileImageId();
                            Glide.with(context).load(imageUrl).placeholder(R.drawable.ic_person).error(R.drawable.ic_person).into(studentImage);
                            removeImageButton.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(context).load(R.drawable.ic_person).into(studentImage);
                            removeImageButton.setVisibility(View.GONE);
                        }

                        dialogPlus.show();
                        closeButton.setOnClickListener(view -> dialogPlus.dismiss());
                        cancelButton.setOnClickListener(v1 -> dialogPlus.dismiss());

                        changeImageButton.setOnClickListener(v1 -> {
                            // Goes through the bound-check wrapper, since the card may have been
                            // recycled while the dialog was open.
                            onImageUploadRequestedSafe(model, holder);
                        });

                        removeImageButton.setOnClickListener(v1 ->
                                new AlertDialog.Builder(context)
                                        .setTitle("Remove Profile Photo")
                                        .setMessage("Are you sure you want to remove the profile photo?")
                                        .setPositiveButton("Yes", (dialog, which) -> {
                                            // Deleting the stored photo is left to the host. Here
                                            // only the dialog preview and the button change, and
                                            // model keeps its image id.
                                            onImageUploadListener.onImageRemoveRequested(model);
                                            Glide.with(context).load(R.drawable.ic_person).into(studentImage);
                                            removeImageButton.setVisibility(View.GONE);
                                        })
                                        .setNegativeButton("No", null)
                                        .show());

                        updateButton.setOnClickListener(v1 -> {
                            // Sr. No. and class are read as typed, but section is upper-cased
                            // before comparing. So typing "a" for a stored "A" is not a change.
                            final String newSrNo = sr_No.getText().toString();
                            final String newClass = classAutoCompleteTextView.getText().toString();
                            final String newSection = sectionAutoCompleteTextView.getText().toString().toUpperCase();
                            final String oldSrNo = model.getSrNo();
                            final String oldClass = model.getClasses();
                            final String oldSection = model.getSection();

                            // equals against a null old value returns false, so a student stored
                            // without one of these parts counts as moved.
                            boolean srNoChanged = !newSrNo.equals(oldSrNo);
                            boolean classChanged = !newClass.equals(oldClass);
                            boolean sectionChanged = !newSection.equals(oldSection);
                            boolean keyPathChanged = srNoChanged || classChanged || sectionChanged;

                            // Checked before any repository call. Without a signed-in user, the
                            // dialog stays open and nothing is sent.
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            if (user == null) {
                                Toast.makeText(context, "Error: Not logged in", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The uid, the blood group, the profile image id, its time and the
                            // face embedding are not editable here. They are carried over from the
                            // current model so the update keeps them.
                            final Student updatedStudent = new Student(newSrNo, model.getUid(), address.getText().toString(), newClass,
                                    date.getText().toString(), namefather.getText().toString().toUpperCase(),
                                    mobile.getText().toString(), namemother.getText().toString(),
                                    newSection, roll_No.getText().toString(), model.getBloodGroup(),
                                    namestudent.getText().toString().toUpperCase(), model.getProfileImageId());
                            updatedStudent.setFaceEmbedding(model.getFaceEmbedding());
                            updatedStudent.setProfileImageModifiedTime(model.getProfileImageModifiedTime());

                            // A key change runs the duplicate lookup and then the key-change
                            // update, which gets the old Sr. No., class and section so the record
                            // can be found under its old key. Otherwise a plain update is made.
                            if (keyPathChanged) {
                                studentRepository.isSrNoExists(newSrNo, newClass, newSection, exists -> {
                                    // An unchanged Sr. No. finds the student itself, so only a
                                    // changed one can clash. On a clash the dialog stays open so
                                    // the values can be corrected.
                                    if (exists && srNoChanged) {
                                        Toast.makeText(context, "Sr. No. " + newSrNo + " already exists in " + newClass + "-" + newSection, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Runs only inside the lookup callback, so the lookup and the
                                    // update never overlap for one save.
                                    studentRepository.updateStudentWithKeyChange(updatedStudent, oldSrNo, oldClass, oldSection, (success, message) -> {
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        if (success) {
                                            // The row may have moved or been removed while the
                                            // request ran, so the student's slot is looked up again.
                                            // Only a student still in the list is replaced.
                                            int currentPos = students.indexOf(model);
                                            if (currentPos != -1) {
                                                students.set(currentPos, updatedStudent);
                                                notifyItemChanged(currentPos);
                                            }
                                            // The dialog closes on success even if the student is
                                            // no longer in the list. On failure it stays open for
                                            // another try.
                                            dialogPlus.dismiss();
                                        }
                                    });
                                });
                            } else {
                                // Same list update as the key-change path, reached without a
                                // duplicate lookup because Sr. No., class and section are
                                // unchanged.
                                studentRepository.updateStudent(updatedStudent, (success, message) -> {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    if (success) {
                                        int currentPos = students.indexOf(model);
                                        if (currentPos != -1) {
                                            students.set(currentPos, updatedStudent);
                                            notifyItemChanged(currentPos);
                                        }
                                        dialogPlus.dismiss();
                                    }
                                });
                            }
                        });
                        break;
                }
                // Returns false for every item, including Edit and Delete, so the click is
                // reported as not consumed.
                return false;
            });

            popup.show();
        });
    }

    /**
     * Forwards to the host only while the holder is bound to a position, so a recycled or removed
     * row gets no upload request.
     */
    private void onImageUploadRequestedSafe(Student model, myviewholder holder) {
        final int adapterPos = holder.getAdapterPosition();
        if (adapterPos != RecyclerView.NO_POSITION) {
            onImageUploadListener.onImageUploadRequested(model, holder);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the count stays in step with the in-place removals
        // above.
        return students.size();
    }

    /**
     * Looks up the card's views once per inflated row, and onBindViewHolder reuses them on every
     * rebinding.
     */
    public static class myviewholder extends RecyclerView.ViewHolder {
        TextView addressPta;
        TextView classes;
        TextView dateOfBirth;
        TextView fatherName;
        TextView mobileNo;
        TextView motherName;
        TextView section;
        TextView srNo;
        TextView studentName;
        TextView rollNo;
        ImageView overflowMenu;
        TextView serialNumber;
        ImageView studentImage;
        ProgressBar imageProgressBar;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            addressPta = itemView.findViewById(R.id.textView106);
            classes = itemView.findViewById(R.id.textView109);
            dateOfBirth = itemView.findViewById(R.id.textView105);
            fatherName = itemView.findViewById(R.id.textView103);
            mobileNo = itemView.findViewById(R.id.textView107);
            motherName = itemView.findViewById(R.id.textView104);
            section = itemView.findViewById(R.id.textView108);
            srNo = itemView.findViewById(R.id.textView101);
            rollNo = itemView.findViewById(R.id.textView1011);
            studentName = itemView.findViewById(R.id.textView102);
            overflowMenu = itemView.findViewById(R.id.overflow_menu);
            serialNumber = itemView.findViewById(R.id.serialNumberTextView);
            studentImage = itemView.findViewById(R.id.student_image);
            imageProgressBar = itemView.findViewById(R.id.image_progress_bar);
        }
    }

    /**
     * Implemented by the host to do the photo work this adapter leaves out. Upload also receives
     * the holder, so the host can update that row; removal receives only the student.
     */
    public interface OnImageUploadListener {
        void onImageUploadRequested(Student student, myviewholder holder);

        void onImageRemoveRequested(Student student);
    }
}
