/*
 * Binds the item_holiday layout, a LinearLayout root with three TextViews, to final typed fields.
 * inflate creates the views and hands the root to bind. bind looks up the children by their
 * camel-case IDs in a fixed order and either returns the binding or throws an exception naming the
 * first ID not found. Callers fill the three text views and attach getRoot as needed.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ItemHolidayBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView holidayDateText;

    @NonNull
    public final TextView holidayDescriptionText;

    @NonNull
    public final TextView serialNumberText;

    /**
     * Private, so every instance comes from bind with all three views confirmed present.
     */
    private ItemHolidayBinding(@NonNull LinearLayout rootView,
            @NonNull TextView holidayDateText, @NonNull TextView holidayDescriptionText,
            @NonNull TextView serialNumberText) {
        this.rootView = rootView;
        this.holidayDateText = holidayDateText;
        this.holidayDescriptionText = holidayDescriptionText;
        this.serialNumberText = serialNumberText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHolidayBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHolidayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied after inflation by calling addView, so setting it to true with
        // a null parent throws.
        View root = inflater.inflate(R.layout.item_holiday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHolidayBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // Checked in the order holidayDateText, holidayDescriptionText, serialNumberText. If the
        // first and last were both missing, the message would name holidayDateText only.
        missingId: {
            id = R.id.holidayDateText;
            TextView holidayDateText = ViewBindings.findChildViewById(rootView, id);
            if (holidayDateText == null) {
                break missingId;
            }

            id = R.id.holidayDescriptionText;
            TextView holidayDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (holidayDescriptionText == null) {
                break missingId;
            }

            id = R.id.serialNumberText;
            TextView serialNumberText = ViewBindings.findChildViewById(rootView, id);
            if (serialNumberText == null) {
                break missingId;
            }

            // ClassCastException results if the layout root is not a LinearLayout.
            return new ItemHolidayBinding((LinearLayout) rootView, holidayDateText,
                    holidayDescriptionText, serialNumberText);
        }
        // Only reached through a break, so id is the ID of the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
