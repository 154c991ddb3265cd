/*
 * Binds the item_main_exam_card layout, a MaterialCardView root with two TextViews and a
 * RadioButton, to final fields. Both inflate overloads delegate to bind. bind finds the three
 * children in field order and returns a complete binding, or throws an exception naming the first
 * ID it could not find. Each call builds a new binding around the given root.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.card.MaterialCardView;

// item_main_exam_card
public final class ItemMainExamCardBinding implements ViewBinding {
    /**
     * The card root, returned by getRoot as a MaterialCardView.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView examDetailsTextView;

    @NonNull
    public final TextView examNameTextView;

    @NonNull
    public final RadioButton radioButton;

    /**
     * Private, so all three fields are known to be non-null when an instance exists.
     */
    private ItemMainExamCardBinding(@NonNull MaterialCardView rootView,
            @NonNull TextView examDetailsTextView, @NonNull TextView examNameTextView,
            @NonNull RadioButton radioButton) {
        this.rootView = rootView;
        this.examDetailsTextView = examDetailsTextView;
        this.examNameTextView = examNameTextView;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMainExamCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMainExamCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params even without attaching; a true attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.item_main_exam_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMainExamCardBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // Order is examDetailsTextView, examNameTextView, radioButton. With only radioButton
        // missing, both text views are found and then the break reports radioButton.
        missingId: {
            id = R.id.examDetailsTextView;
            TextView examDetailsTextView = ViewBindings.findChildViewById(rootView, id);
            if (examDetailsTextView == null) {
                break missingId;
            }

            id = R.id.examNameTextView;
            TextView examNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (examNameTextView == null) {
                break missingId;
            }

            id = R.id.radioButton;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a MaterialCardView.
            return new ItemMainExamCardBinding((MaterialCardView) rootView, examDetailsTextView,
                    examNameTextView, radioButton);
        }
        // Converts the failing numeric ID into its package:type/name form for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
