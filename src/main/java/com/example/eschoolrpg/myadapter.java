/*
 * Shows student records from a Firebase Realtime Database query as cards and lets the user edit or
 * delete each record through a popup menu. onBindViewHolder fills a card from its dataholder model
 * and keeps the record's DatabaseReference, which the edit and delete actions later write to or
 * remove. The menu items shown depend on the role and permissions read from UserSessionManager.
 * Editing opens a prefilled DialogPlus form. Saving either rewrites the record in place or, when
 * class or section has changed, copies it under the new class and section path and then removes
 * the original.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows and their order come from the FirebaseRecyclerOptions query passed to the constructor.
 * This adapter keeps no list of its own and only binds cards and handles each card's actions.
 */
public class myadapter extends FirebaseRecyclerAdapter<dataholder,myadapter.myviewholder> {
    /**
     * Built once from the constructor's context and queried on every overflow-menu click rather
     * than at bind time.
     */
    private UserSessionManager sessionManager;

    public myadapter(@NonNull FirebaseRecyclerOptions<dataholder> options, Context context) {
        super(options);
        sessionManager = new UserSessionManager(context);

    }

    @Override
    protected void onBindViewHolder(@NonNull final myviewholder holder, final int position, @NonNull final dataholder model) {
        // Every field is set on each bind, because a recycled holder still shows the previous
        // student's text.
        holder.studentName.setText(model.getStudentName());
        holder.addressPta.setText(model.getAddressPta());
        holder.classes.setText(model.getClasses());
        holder.dateOfBirth.setText(model.getDateOfBirth());
        holder.fatherName.setText(model.getFatherName());
        holder.mobileNo.setText(model.getMobileNo());
        holder.motherName.setText(model.getMotherName());
        holder.section.setText(model.getSection());
        holder.srNo.setText(model.getSrNo());
        holder.rollNo.setText(model.getRollNo());
        // Reference to this row's node, taken at bind time. The edit and delete handlers below use
        // it, so they act on the record that was bound. Its key is also reused as the child name
        // when a record moves to another class or section.
        final DatabaseReference itemRef = getRef(position);
        // Each bind replaces the click listener, so a recycled card never opens the menu for a
        // student it showed earlier.
        holder.overflowMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(holder.overflowMenu.getContext(), v);
            popup.inflate(R.menu.card_menu);

            // Show/hide options based on user role and permissions
            Menu menu = popup.getMenu();
            // Both items are looked up by id in card_menu, and the visibility checks below need
            // that menu to define them.
            MenuItem editItem = menu.findItem(R.id.menu_edit);
            MenuItem deleteItem = menu.findItem(R.id.menu_delete);

            // Check if user has edit permission
            if ("admin".equals(sessionManager.getUserRole()) || sessionManager.hasPermission("edit_student")) {
                // The "admin" role sees Edit whatever its permissions are. Any other role needs
                // the "edit_student" permission, and Delete works the same way with
                // "delete_student".
                editItem.setVisible(true);
            } else {
                editItem.setVisible(false);
            }

            // Check if user has delete permission
            if ("admin".equals(sessionManager.getUserRole()) || sessionManager.hasPermission("delete_student")) {
                deleteItem.setVisible(true);
            } else {
                deleteItem.setVisible(false);
            }

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        // The form is built fresh on every Edit click from the dialogcontent
                        // layout. Every id looked up below must exist in that layout, or
                        // findViewById returns null and the setText calls that follow fail.
                        final DialogPlus dialogPlus= DialogPlus.newDialog(holder.studentName.getContext()).setContentHolder(new ViewHolder(R.layout.dialogcontent)).setExpanded(true,1550).create();
                        View myview = dialogPlus.getHolderView();
                        final EditText srNo = myview.findViewById(R.id.ueditTextTextPersonName);
                        final EditText rollNo = myview.findViewById(R.id.rollNo);
                        final EditText studentName = myview.findViewById(R.id.ueditTextTextPersonName2);
                        final EditText fatherName = myview.findViewById(R.id.ueditTextTextPersonName3);
                        final EditText motherName = myview.findViewById(R.id.ueditTextTextPersonName4);
                        final EditText dateOfBirth = myview.findViewById(R.id.ueditTextDate);
                        final EditText addressPta = myview.findViewById(R.id.ueditTextTextPostalAddress);
                        final EditText mobileNo = myview.findViewById(R.id.ueditTextPhone);
                        final Button update = myview.findViewById(R.id.updateButton);

                        // Class and section are AutoCompleteTextViews, so their dropdowns offer
                        // the Spinner_class and Spinner_section arrays but they also accept typed
                        // text that is not in those arrays.
                        final AutoCompleteTextView classes = myview.findViewById(R.id.rrrclass);
                        final AutoCompleteTextView section = myview.findViewById(R.id.rrrsection);
                        ArrayAdapter<CharSequence> classAdapter = ArrayAdapter.createFromResource(myview.getContext(), R.array.Spinner_class, android.R.layout.simple_spinner_item);
                        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        classes.setAdapter(classAdapter);

                        ArrayAdapter<CharSequence> sectionAdapter = ArrayAdapter.createFromResource(myview.getContext(), R.array.Spinner_section, android.R.layout.simple_spinner_item);
                        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        section.setAdapter(sectionAdapter);

                       // Set initial values
        classes.setText(model.getClasses(), false);
        // Passing false fills the field without running the adapter's filter, so the dropdown does
        // not pop open when the dialog appears.
        section.setText(model.getSection(), false);

        // Set text values
        srNo.setText(model.getSrNo());
        // The fields start with the stored values. Saving without touching a field writes the same
        // value back, except for the upper-casing applied on save.
        rollNo.setText(model.getRollNo());
        studentName.setText(model.getStudentName());
        fatherName.setText(model.getFatherName());
        motherName.setText(model.getMotherName());
        dateOfBirth.setText(model.getDateOfBirth());
        addressPta.setText(model.getAddressPta());
        mobileNo.setText(model.getMobileNo());

// The dialog is shown before the Update listener is attached. Both steps run on the main thread
// within this click, so the button cannot be pressed in between.
dialogPlus.show();

                        update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Values are read only when Update is pressed, so whatever the
                                // user typed after the dialog opened is what gets saved.
                                String newClass = classes.getText().toString();
                                // Section is upper-cased before the comparison and class is not. A
                                // stored section "b" with the field left as "b" gives newSection
                                // "B", which differs from the stored value and so takes the move
                                // path.
                                String newSection = section.getText().toString().toUpperCase();
                                // storedClass and storedSection hold the class and section as
                                // stored before this edit. They decide between moving the record
                                // and updating it in place.
                                String storedClass = model.getClasses();
                                String storedSection = model.getSection();
                            // One map of all ten fields serves both branches. studentName,
                            // fatherName and section are upper-cased and the rest are saved as
                            // typed. In the move branch setValue replaces the whole node at the
                            // new path with only these keys, so other children of the old record
                            // are not carried over. In the in-place branch updateChildren
                            // overwrites only these keys and leaves other children as they were.
                            Map<String, Object> map = new HashMap<>();
                            map.put("classes", newClass);
                            map.put("section", newSection);
                            map.put("srNo", srNo.getText().toString());
                            map.put("rollNo", rollNo.getText().toString());
                            map.put("studentName", studentName.getText().toString().toUpperCase());
                            map.put("fatherName", fatherName.getText().toString().toUpperCase());
                            map.put("motherName", motherName.getText().toString());
                            map.put("dateOfBirth", dateOfBirth.getText().toString());
                            map.put("addressPta", addressPta.getText().toString());
                            // On a move the new path is the signed-in user's uid, then
                            // school_studnet2, then newClass, then newSection, then the old key.
                            // The record therefore keeps its key, and itemRef is removed only
                            // after that write reports success.
                            map.put("mobileNo", mobileNo.getText().toString());

                                // Check if dropdown values have changed
                                if (!newClass.equals(storedClass) || !newSection.equals(storedSection)) {
                                    // Get current user ID
                                    String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                                    
                                    // Create new location path
                                    DatabaseReference newRef = FirebaseDatabase.getInstance()
                                        .getReference()
                                        .child(currentUserId)
                                        .child("school_studnet2")
                                        .child(newClass)
                                        .child(newSection)
                                        .child(itemRef.getKey());
                                    
                                    // Save data to new location first
                                    newRef.setValue(map)
                                        .addOnSuccessListener(aVoid -> {
                                            // Only delete from old location after successful save
                                        itemRef.removeValue()
                                                .addOnSuccessListener(aVoid2 -> {
                                                    // Dismiss dialog after successful move
                                                    dialogPlus.dismiss();
                                                })
                                                .addOnFailureListener(e2 -> Toast.makeText(v.getContext(), "Could not remove the old record", Toast.LENGTH_LONG).show());
                                        })
                                        .addOnFailureListener(e -> {
                                            // A failed write at the new path leaves the record
                                            // where it was and keeps the dialog open with the
                                            // typed edits. If the write succeeds but removing
                                            // the old node fails, the dialog stays open with a
                                            // message and the record sits at both paths.
                                            Toast.makeText(v.getContext(), "Update failed", Toast.LENGTH_LONG).show();
                                        });
                                } else {
                                    // If dropdown values haven't changed, just update the existing data
                                    itemRef.updateChildren(map)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void unused) {
                                                // The dialog closes here only after the database
                                                // confirms the update.
                                                dialogPlus.dismiss();
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // After a failed update the old values remain and
                                                // the dialog stays open with the typed edits.
                                                Toast.makeText(v.getContext(), "Update failed", Toast.LENGTH_LONG).show();
                                            }
                                        });

                                }

                            }
                        });

                        
                        return false;
                    case R.id.menu_delete:
                        // Delete asks for confirmation first. Only Yes removes the node, and No
                        // simply closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(holder.studentName.getContext());
                        builder.setTitle("Delete Student Details");
                        builder.setMessage("Are You Sure ");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No listener is attached to the result. The row leaves the list
                                // once the adapter's query sees that the node is gone.
                                itemRef.removeValue();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                        return false;
                    default:
                        return false;
                }
            });
            // The popup is rebuilt on every click, so the permission checks above are run again
            // each time.
            popup.show();
        });

    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each card inflates cardviewsingleline, and myviewholder looks up its views by id in that
        // layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewsingleline,parent,false);
        return new myviewholder(view);
    }





    /**
     * Looks up a card's views once, when the card is inflated, so binding does not repeat
     * findViewById.
     */
    public class myviewholder extends RecyclerView.ViewHolder{
        TextView addressPta,classes,dateOfBirth,fatherName,mobileNo,motherName,section,srNo,rollNo,studentName;
        ImageView overflowMenu;
        public myviewholder(@NonNull View itemView) {
            super(itemView);
            // The textView ids are mapped to fields here and onBindViewHolder depends on this
            // mapping. Swapping two ids would show one field in the other's place.
            addressPta= (TextView) itemView.findViewById(R.id.textView106);
            classes= (TextView) itemView.findViewById(R.id.textView109);
            dateOfBirth= (TextView) itemView.findViewById(R.id.textView105);
            fatherName= (TextView) itemView.findViewById(R.id.textView103);
            mobileNo= (TextView) itemView.findViewById(R.id.textView107);
            motherName= (TextView) itemView.findViewById(R.id.textView104);
            section= (TextView) itemView.findViewById(R.id.textView108);
            srNo= (TextView) itemView.findViewById(R.id.textView101);
            rollNo= (TextView) itemView.findViewById(R.id.textView1011);
            studentName= (TextView) itemView.findViewById(R.id.textView102);
            overflowMenu = itemView.findViewById(R.id.overflow_menu);
        }
    }
}
