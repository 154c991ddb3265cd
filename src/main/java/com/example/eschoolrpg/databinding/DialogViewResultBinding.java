/*
 * Binds the dialog_view_result layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up a results RecyclerView and a subject Spinner by id and returns them
 * together with the root, or throws naming the first id it could not find. The public final fields
 * and getRoot give callers typed access without further lookups.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogViewResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerviewResults;

    @NonNull
    public final Spinner spinnerSubject;

    private DialogViewResultBinding(@NonNull LinearLayout rootView,
                                    @NonNull RecyclerView recyclerviewResults,
                                    @NonNull Spinner spinnerSubject) {
        this.rootView = rootView;
        this.recyclerviewResults = recyclerviewResults;
        this.spinnerSubject = spinnerSubject;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogViewResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root's layout params are not derived
        // from any parent. The caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogViewResultBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot stays false so that bind always receives the inflated root itself rather
        // than the parent. When attachToParent is true, the root is added by hand, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_view_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogViewResultBinding bind(@NonNull View rootView) {
        int id;
        // The two lookups run in order and id is set before each one. If recyclerview_results is
        // missing, the spinner is never searched and the message reports recyclerview_results.
        missingId: {
            id = R.id.recyclerview_results;
            RecyclerView recyclerviewResults = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewResults == null) {
                break missingId;
            }

            id = R.id.spinner_subject;
            Spinner spinnerSubject = ViewBindings.findChildViewById(rootView, id);
            if (spinnerSubject == null) {
                break missingId;
            }

            return new DialogViewResultBinding((LinearLayout) rootView, recyclerviewResults,
                    spinnerSubject);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
