/*
 * Binds the item_main_exam layout, whose CardView root is itself exposed as the cardView field
 * next to one TextView. inflate passes the root to bind. bind casts the root first and then looks
 * up examNameTextView, throwing an exception that names that ID if it is missing.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

// item_main_exam
public final class ItemMainExamBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * The same object as rootView: bind assigns the cast root to both.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView examNameTextView;

    /**
     * Private, so instances come only from bind.
     */
    private ItemMainExamBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull TextView examNameTextView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.examNameTextView = examNameTextView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMainExamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container-based layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMainExamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to the parent only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_main_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMainExamBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type throws
            // ClassCastException before examNameTextView is ever checked.
            CardView cardView = (CardView) rootView;

            id = R.id.examNameTextView;
            TextView examNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (examNameTextView == null) {
                break missingId;
            }

            return new ItemMainExamBinding((CardView) rootView, cardView, examNameTextView);
        }
        // Only examNameTextView can be missing, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
