/*
 * Holds typed references to the views of the item_exam layout: a MaterialCardView root with one
 * ImageView and two TextViews. Both inflate overloads end in bind. bind looks up each required
 * child by ID and either builds the binding or throws an exception naming the first ID it could
 * not find. Callers then read the public fields and getRoot instead of calling findViewById again.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemExamBinding implements ViewBinding {
    /**
     * Root of the inflated layout. getRoot returns it as MaterialCardView, narrowing the View type
     * that ViewBinding declares.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView imageviewOptions;

    @NonNull
    public final TextView textviewExamDetails;

    @NonNull
    public final TextView textviewExamName;

    /**
     * Private, so the only way to get an instance is through bind, after every child has been
     * found; each field is final and set once here.
     */
    private ItemExamBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView imageviewOptions, @NonNull TextView textviewExamDetails,
            @NonNull TextView textviewExamName) {
        this.rootView = rootView;
        this.imageviewOptions = imageviewOptions;
        this.textviewExamDetails = textviewExamDetails;
        this.textviewExamName = textviewExamName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but attaching
        // is done by hand below; attachToParent set to true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExamBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // Lookups run in field order and stop at the first null, so only the first missing view is
        // reported: with both imageview_options and textview_exam_name absent, the message names
        // imageview_options.
        missingId: {
            id = R.id.imageview_options;
            ImageView imageviewOptions = ViewBindings.findChildViewById(rootView, id);
            if (imageviewOptions == null) {
                break missingId;
            }

            id = R.id.textview_exam_details;
            TextView textviewExamDetails = ViewBindings.findChildViewById(rootView, id);
            if (textviewExamDetails == null) {
                break missingId;
            }

            id = R.id.textview_exam_name;
            TextView textviewExamName = ViewBindings.findChildViewById(rootView, id);
            if (textviewExamName == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a MaterialCardView.
            return new ItemExamBinding((MaterialCardView) rootView, imageviewOptions,
                    textviewExamDetails, textviewExamName);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
