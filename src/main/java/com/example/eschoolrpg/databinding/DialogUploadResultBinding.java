/*
 * Binds the dialog_upload_result layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up four child views by id: a button, a
 * RecyclerView, a spinner and a text view. It then either wraps them with the root in a new
 * instance or throws, naming the first id it could not find. Callers reach the views through the
 * public final fields and reach the root through getRoot.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogUploadResultBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the view it receives to LinearLayout, so the root
     * must be of that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonSubmit;

    @NonNull
    public final RecyclerView recyclerviewStudents;

    @NonNull
    public final Spinner spinnerSubject;

    @NonNull
    public final TextView textviewExamName;

    private DialogUploadResultBinding(@NonNull LinearLayout rootView,
                                      @NonNull Button buttonSubmit,
                                      @NonNull RecyclerView recyclerviewStudents,
                                      @NonNull Spinner spinnerSubject,
                                      @NonNull TextView textviewExamName) {
        this.rootView = rootView;
        this.buttonSubmit = buttonSubmit;
        this.recyclerviewStudents = recyclerviewStudents;
        this.spinnerSubject = spinnerSubject;
        this.textviewExamName = textviewExamName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUploadResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUploadResultBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than the
        // parent, which is what bind needs. A non-null parent still supplies layout params for the
        // root. Attaching happens separately below, so a true attachToParent requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_upload_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUploadResultBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id at the first missing
        // view. For example, if spinner_subject is absent, the button and the list are found
        // first. id then holds R.id.spinner_subject, the text view is never searched, and the
        // exception names spinner_subject.
        missingId: {
            id = R.id.button_submit;
            Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubmit == null) {
                break missingId;
            }

            id = R.id.recyclerview_students;
            RecyclerView recyclerviewStudents = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewStudents == null) {
                break missingId;
            }

            id = R.id.spinner_subject;
            Spinner spinnerSubject = ViewBindings.findChildViewById(rootView, id);
            if (spinnerSubject == null) {
                break missingId;
            }

            id = R.id.textview_exam_name;
            TextView textviewExamName = ViewBindings.findChildViewById(rootView, id);
            if (textviewExamName == null) {
                break missingId;
            }

            return new DialogUploadResultBinding((LinearLayout) rootView, buttonSubmit, recyclerviewStudents,
                    spinnerSubject, textviewExamName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
