/*
 * Binds the item_fee_template layout, a CardView root with a delete ImageButton and four
 * TextViews, to final fields. Both inflate overloads delegate to bind. bind checks the five
 * children in field order and either returns a complete binding or throws an exception naming the
 * first missing ID. Nothing is cached between calls: each bind builds a new instance from the
 * given root.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ItemFeeTemplateBinding implements ViewBinding {
    /**
     * The layout root. getRoot hands it back typed as CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageButton btnDeleteTemplate;

    @NonNull
    public final TextView tvFeeName;

    @NonNull
    public final TextView tvTemplateAmount;

    @NonNull
    public final TextView tvTemplateMeta;

    @NonNull
    public final TextView tvTemplateNotes;

    /**
     * Private so that instances exist only after bind has confirmed that all five children are
     * present.
     */
    private ItemFeeTemplateBinding(@NonNull CardView rootView,
            @NonNull ImageButton btnDeleteTemplate, @NonNull TextView tvFeeName,
            @NonNull TextView tvTemplateAmount, @NonNull TextView tvTemplateMeta,
            @NonNull TextView tvTemplateNotes) {
        this.rootView = rootView;
        this.btnDeleteTemplate = btnDeleteTemplate;
        this.tvFeeName = tvFeeName;
        this.tvTemplateAmount = tvTemplateAmount;
        this.tvTemplateMeta = tvTemplateMeta;
        this.tvTemplateNotes = tvTemplateNotes;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeeTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still given to the inflater for layout params even when attachToParent is
        // false; a true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_fee_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeeTemplateBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // Each step stores its ID before the lookup, so any break leaves id naming the view that
        // was just found missing; with btn_delete_template absent, nothing else is checked.
        missingId: {
            id = R.id.btn_delete_template;
            ImageButton btnDeleteTemplate = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteTemplate == null) {
                break missingId;
            }

            id = R.id.tv_fee_name;
            TextView tvFeeName = ViewBindings.findChildViewById(rootView, id);
            if (tvFeeName == null) {
                break missingId;
            }

            id = R.id.tv_template_amount;
            TextView tvTemplateAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateAmount == null) {
                break missingId;
            }

            id = R.id.tv_template_meta;
            TextView tvTemplateMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateMeta == null) {
                break missingId;
            }

            id = R.id.tv_template_notes;
            TextView tvTemplateNotes = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplateNotes == null) {
                break missingId;
            }

            // A root that is not a CardView causes a ClassCastException here rather than the
            // missing-view exception.
            return new ItemFeeTemplateBinding((CardView) rootView, btnDeleteTemplate, tvFeeName,
                    tvTemplateAmount, tvTemplateMeta, tvTemplateNotes);
        }
        // Produces a readable package:type/name string from the numeric ID for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
