/*
 * Holds typed references to the views of the fragment_custom_exam layout, whose root is a
 * ScrollView, so callers reach the exam form's fields without repeated id lookups. Instances come
 * only from bind, and both inflate overloads end by calling it once the layout is inflated. bind
 * resolves every required view in a fixed order and stops at the first one absent, so a returned
 * binding never holds a null view. The private constructor only stores what bind found, and
 * getRoot hands back the ScrollView.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentCustomExamBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed through getRoot; its ScrollView type
     * is enforced by the cast in bind, so a layout with another root type fails there.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button addInstructionButton;

    /**
     * Typed as the Material TextInputEditText, so the view under this id must be that class or a
     * subclass, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextInputEditText examName;

    /**
     * examdate1 to examdate8, examtime1 to examtime8 and subject1 to subject8 are three sets of
     * eight EditText fields, each bound by its own id; adding a ninth entry means a new field,
     * constructor parameter, assignment and lookup in bind, all kept in matching position.
     */
    @NonNull
    public final EditText examdate1;

    @NonNull
    public final EditText examdate2;

    @NonNull
    public final EditText examdate3;

    @NonNull
    public final EditText examdate4;

    @NonNull
    public final EditText examdate5;

    @NonNull
    public final EditText examdate6;

    @NonNull
    public final EditText examdate7;

    @NonNull
    public final EditText examdate8;

    @NonNull
    public final EditText examtime1;

    @NonNull
    public final EditText examtime2;

    @NonNull
    public final EditText examtime3;

    @NonNull
    public final EditText examtime4;

    @NonNull
    public final EditText examtime5;

    @NonNull
    public final EditText examtime6;

    @NonNull
    public final EditText examtime7;

    @NonNull
    public final EditText examtime8;

    /**
     * Typed as MaterialButton, narrower than addInstructionButton's Button, so Material-specific
     * methods are callable on it without a cast.
     */
    @NonNull
    public final MaterialButton genrateAdmitCard;

    @NonNull
    public final LinearLayout instructionsContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView schoolNameTextView;

    @NonNull
    public final EditText subject1;

    @NonNull
    public final EditText subject2;

    @NonNull
    public final EditText subject3;

    @NonNull
    public final EditText subject4;

    @NonNull
    public final EditText subject5;

    @NonNull
    public final EditText subject6;

    @NonNull
    public final EditText subject7;

    @NonNull
    public final EditText subject8;

    private FragmentCustomExamBinding(@NonNull ScrollView rootView, @NonNull Button addInstructionButton,
            @NonNull TextInputEditText examName, @NonNull EditText examdate1, @NonNull EditText examdate2,
            @NonNull EditText examdate3, @NonNull EditText examdate4, @NonNull EditText examdate5,
            @NonNull EditText examdate6, @NonNull EditText examdate7, @NonNull EditText examdate8,
            @NonNull EditText examtime1, @NonNull EditText examtime2, @NonNull EditText examtime3,
            @NonNull EditText examtime4, @NonNull EditText examtime5, @NonNull EditText examtime6,
            @NonNull EditText examtime7, @NonNull EditText examtime8,
            @NonNull MaterialButton genrateAdmitCard,
            @NonNull LinearLayout instructionsContainer, @NonNull ProgressBar progressBar,
            @NonNull TextView schoolNameTextView,
            @NonNull EditText subject1, @NonNull EditText subject2, @NonNull EditText subject3,
            @NonNull EditText subject4, @NonNull EditText subject5, @NonNull EditText subject6,
            @NonNull EditText subject7, @NonNull EditText subject8) {
        this.rootView = rootView;
        this.addInstructionButton = addInstructionButton;
        this.examName = examName;
        this.examdate1 = examdate1;
        this.examdate2 = examdate2;
        this.examdate3 = examdate3;
        this.examdate4 = examdate4;
        this.examdate5 = examdate5;
        this.examdate6 = examdate6;
        this.examdate7 = examdate7;
        this.examdate8 = examdate8;
        this.examtime1 = examtime1;
        this.examtime2 = examtime2;
        this.examtime3 = examtime3;
        this.examtime4 = examtime4;
        this.examtime5 = examtime5;
        this.examtime6 = examtime6;
        this.examtime7 = examtime7;
        this.examtime8 = examtime8;
        this.genrateAdmitCard = genrateAdmitCard;
        this.instructionsContainer = instructionsContainer;
        this.progressBar = progressBar;
        this.schoolNameTextView = schoolNameTextView;
        this.subject1 = subject1;
        this.subject2 = subject2;
        this.subject3 = subject3;
        this.subject4 = subject4;
        this.subject5 = subject5;
        this.subject6 = subject6;
        this.subject7 = subject7;
        this.subject8 = subject8;
    }

    /**
     * Narrows the View return type of the ViewBinding interface to ScrollView so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument overload with no parent and no attaching; the root then gets no
     * layout params from a parent, and the caller must add it to a view tree.
     */
    @NonNull
    public static FragmentCustomExamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because it is
     * dereferenced without a check.
     */
    @NonNull
    public static FragmentCustomExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The attach flag is always false, even with a parent; the parent only supplies layout
        // params. Attaching by hand below means bind gets the layout's own root, not the parent
        // that LayoutInflater returns when it attaches.
        View root = inflater.inflate(R.layout.fragment_custom_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If a view is missing, bind throws after the root has already been added to parent, so
        // the view stays attached although no binding is returned.
        return bind(root);
    }

    /**
     * Also usable on a view tree inflated elsewhere; it either returns a binding with every view
     * present or throws.
     */
    @NonNull
    public static FragmentCustomExamBinding bind(@NonNull View rootView) {
        // Set before each lookup so that when one fails it still holds the id being searched for,
        // which the error after the block reports.
        int id;
        // Labeled block used as a jump target: a failed lookup breaks to the throw below, while
        // success returns from inside, so code after the block runs only on failure. Lookup order
        // decides which view is reported; if examdate3 and subject1 are both absent, only
        // examdate3 is named.
        missingId: {
            id = R.id.addInstructionButton;
            Button addInstructionButton = ViewBindings.findChildViewById(rootView, id);
            if (addInstructionButton == null) {
                break missingId;
            }

            id = R.id.examName;
            // The lookup is generic and its result is cast to the variable's type, so a view of
            // another class under this id throws ClassCastException here instead of the
            // missing-view error.
            TextInputEditText examName = ViewBindings.findChildViewById(rootView, id);
            if (examName == null) {
                break missingId;
            }

            id = R.id.examdate1;
            EditText examdate1 = ViewBindings.findChildViewById(rootView, id);
            if (examdate1 == null) {
                break missingId;
            }

            id = R.id.examdate2;
            EditText examdate2 = ViewBindings.findChildViewById(rootView, id);
            if (examdate2 == null) {
                break missingId;
            }

            id = R.id.examdate3;
            EditText examdate3 = ViewBindings.findChildViewById(rootView, id);
            if (examdate3 == null) {
                break missingId;
            }

            id = R.id.examdate4;
            EditText examdate4 = ViewBindings.findChildViewById(rootView, id);
            if (examdate4 == null) {
                break missingId;
            }

            id = R.id.examdate5;
            EditText examdate5 = ViewBindings.findChildViewById(rootView, id);
            if (examdate5 == null) {
                break missingId;
            }

            id = R.id.examdate6;
            EditText examdate6 = ViewBindings.findChildViewById(rootView, id);
            if (examdate6 == null) {
                break missingId;
            }

            id = R.id.examdate7;
            EditText examdate7 = ViewBindings.findChildViewById(rootView, id);
            if (examdate7 == null) {
                break missingId;
            }

            id = R.id.examdate8;
            EditText examdate8 = ViewBindings.findChildViewById(rootView, id);
            if (examdate8 == null) {
                break missingId;
            }

            id = R.id.examtime1;
            EditText examtime1 = ViewBindings.findChildViewById(rootView, id);
            if (examtime1 == null) {
                break missingId;
            }

            id = R.id.examtime2;
            EditText examtime2 = ViewBindings.findChildViewById(rootView, id);
            if (examtime2 == null) {
                break missingId;
            }

            id = R.id.examtime3;
            EditText examtime3 = ViewBindings.findChildViewById(rootView, id);
            if (examtime3 == null) {
                break missingId;
            }

            id = R.id.examtime4;
            EditText examtime4 = ViewBindings.findChildViewById(rootView, id);
            if (examtime4 == null) {
                break missingId;
            }

            id = R.id.examtime5;
            EditText examtime5 = ViewBindings.findChildViewById(rootView, id);
            if (examtime5 == null) {
                break missingId;
            }

            id = R.id.examtime6;
            EditText examtime6 = ViewBindings.findChildViewById(rootView, id);
            if (examtime6 == null) {
                break missingId;
            }

            id = R.id.examtime7;
            EditText examtime7 = ViewBindings.findChildViewById(rootView, id);
            if (examtime7 == null) {
                break missingId;
            }

            id = R.id.examtime8;
            EditText examtime8 = ViewBindings.findChildViewById(rootView, id);
            if (examtime8 == null) {
                break missingId;
            }

            id = R.id.genrateAdmitCard;
            MaterialButton genrateAdmitCard = ViewBindings.findChildViewById(rootView, id);
            if (genrateAdmitCard == null) {
                break missingId;
            }

            id = R.id.instructionsContainer;
            LinearLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (instructionsContainer == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.schoolNameTextView;
            TextView schoolNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (schoolNameTextView == null) {
                break missingId;
            }

            id = R.id.subject1;
            EditText subject1 = ViewBindings.findChildViewById(rootView, id);
            if (subject1 == null) {
                break missingId;
            }

            id = R.id.subject2;
            EditText subject2 = ViewBindings.findChildViewById(rootView, id);
            if (subject2 == null) {
                break missingId;
            }

            id = R.id.subject3;
            EditText subject3 = ViewBindings.findChildViewById(rootView, id);
            if (subject3 == null) {
                break missingId;
            }

            id = R.id.subject4;
            EditText subject4 = ViewBindings.findChildViewById(rootView, id);
            if (subject4 == null) {
                break missingId;
            }

            id = R.id.subject5;
            EditText subject5 = ViewBindings.findChildViewById(rootView, id);
            if (subject5 == null) {
                break missingId;
            }

            id = R.id.subject6;
            EditText subject6 = ViewBindings.findChildViewById(rootView, id);
            if (subject6 == null) {
                break missingId;
            }

            id = R.id.subject7;
            EditText subject7 = ViewBindings.findChildViewById(rootView, id);
            if (subject7 == null) {
                break missingId;
            }

            id = R.id.subject8;
            EditText subject8 = ViewBindings.findChildViewById(rootView, id);
            if (subject8 == null) {
                break missingId;
            }

            // All thirty lookups succeeded at this point; the cast still throws ClassCastException
            // if the layout's root is not a ScrollView.
            return new FragmentCustomExamBinding((ScrollView) rootView, addInstructionButton, examName, examdate1,
                    examdate2, examdate3, examdate4, examdate5, examdate6, examdate7, examdate8, examtime1, examtime2,
                    examtime3, examtime4, examtime5, examtime6, examtime7, examtime8, genrateAdmitCard,
                    instructionsContainer, progressBar, schoolNameTextView, subject1, subject2, subject3, subject4,
                    subject5, subject6, subject7, subject8);
        }
        // getResourceName turns the numeric id into its full resource name, in the
        // package:type/entry form, so the message names the view, such as one ending in
        // id/examdate3.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as an unchecked NullPointerException, so callers of bind and inflate are not
        // forced to handle it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
