/*
 * Binds the item_image_slider layout, a FrameLayout root holding one ImageView with ID
 * sliderImageView. Both inflate overloads end in bind. bind either returns the binding or throws
 * an exception naming the one required child.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

// item_image_slider
public final class ItemImageSliderBinding implements ViewBinding {
    /**
     * The root FrameLayout, returned as-is by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView sliderImageView;

    /**
     * Called only from bind once sliderImageView has been found.
     */
    private ItemImageSliderBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView sliderImageView) {
        this.rootView = rootView;
        this.sliderImageView = sliderImageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root gets no parent-generated layout params and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageSliderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params; the view is added to it only when attachToParent
        // is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_image_slider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageSliderBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // A single lookup, so any failure names sliderImageView.
        missingId: {
            id = R.id.sliderImageView;
            ImageView sliderImageView = ViewBindings.findChildViewById(rootView, id);
            if (sliderImageView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ItemImageSliderBinding((FrameLayout) rootView, sliderImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
