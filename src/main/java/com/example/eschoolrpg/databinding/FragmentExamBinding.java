/*
 * Wraps the fragment_exam layout, a RelativeLayout root holding one RecyclerView, in a typed
 * binding. Either inflate overload inflates the layout and passes its root to bind. bind looks up
 * the RecyclerView and throws a NullPointerException naming the id if it is absent.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class FragmentExamBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView examRecyclerView;

    private FragmentExamBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView examRecyclerView) {
        this.rootView = rootView;
        this.examRecyclerView = examRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and attaching by hand returns the layout's own RelativeLayout for
        // bind to cast; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExamBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.exam_recycler_view;
            RecyclerView examRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (examRecyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a RelativeLayout.
            return new FragmentExamBinding((RelativeLayout) rootView, examRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
