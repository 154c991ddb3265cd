/*
 * Binds the item_main_result_subject layout, a LinearLayout root with four EditTexts for date,
 * marks, subject and time, to final fields. It shares the date, subject and time IDs with the
 * exam-subject row and adds edittext_marks. Both inflate overloads end in bind. bind searches only
 * under the given root, so the shared IDs resolve to this row's own views. It returns the binding
 * when all four are present, or throws an exception naming the first missing ID.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

// item_main_result_subject
public final class ItemMainResultSubjectBinding implements ViewBinding {
    /**
     * Root LinearLayout, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText edittextDate;

    @NonNull
    public final EditText edittextMarks;

    @NonNull
    public final EditText edittextSubject;

    @NonNull
    public final EditText edittextTime;

    /**
     * Private, so an instance exists only once bind has found all four EditTexts.
     */
    private ItemMainResultSubjectBinding(@NonNull LinearLayout rootView,
            @NonNull EditText edittextDate, @NonNull EditText edittextMarks,
            @NonNull EditText edittextSubject, @NonNull EditText edittextTime) {
        this.rootView = rootView;
        this.edittextDate = edittextDate;
        this.edittextMarks = edittextMarks;
        this.edittextSubject = edittextSubject;
        this.edittextTime = edittextTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMainResultSubjectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMainResultSubjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params, and the root is added only when attachToParent
        // is true; that case needs a non-null parent.
        View root = inflater.inflate(R.layout.item_main_result_subject, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMainResultSubjectBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // Checked in the order date, marks, subject, time. A row missing only edittext_marks
        // passes the date lookup and then reports edittext_marks.
        missingId: {
            id = R.id.edittext_date;
            EditText edittextDate = ViewBindings.findChildViewById(rootView, id);
            if (edittextDate == null) {
                break missingId;
            }

            id = R.id.edittext_marks;
            EditText edittextMarks = ViewBindings.findChildViewById(rootView, id);
            if (edittextMarks == null) {
                break missingId;
            }

            id = R.id.edittext_subject;
            EditText edittextSubject = ViewBindings.findChildViewById(rootView, id);
            if (edittextSubject == null) {
                break missingId;
            }

            id = R.id.edittext_time;
            EditText edittextTime = ViewBindings.findChildViewById(rootView, id);
            if (edittextTime == null) {
                break missingId;
            }

            // A root of any type other than LinearLayout causes a ClassCastException here.
            return new ItemMainResultSubjectBinding((LinearLayout) rootView, edittextDate,
                    edittextMarks, edittextSubject, edittextTime);
        }
        // Reached only by a break, so id names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
