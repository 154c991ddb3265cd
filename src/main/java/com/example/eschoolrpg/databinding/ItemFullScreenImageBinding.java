/*
 * Binds the item_full_screen_image layout, a FrameLayout root holding a single ZoomableImageView
 * with ID photo_view. inflate always funnels into bind. bind either returns the binding or throws
 * an exception naming photo_view, the only required child.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.example.eschoolrpg.ZoomableImageView;

public final class ItemFullScreenImageBinding implements ViewBinding {
    /**
     * Root typed as FrameLayout and returned by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ZoomableImageView photoView;

    /**
     * Reachable only through bind, after photo_view has been found.
     */
    private ItemFullScreenImageBinding(@NonNull FrameLayout rootView,
            @NonNull ZoomableImageView photoView) {
        this.rootView = rootView;
        this.photoView = photoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFullScreenImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, and attaching happens separately; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_full_screen_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFullScreenImageBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // With one lookup, a failure always reports photo_view.
        missingId: {
            id = R.id.photo_view;
            ZoomableImageView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ItemFullScreenImageBinding((FrameLayout) rootView, photoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
