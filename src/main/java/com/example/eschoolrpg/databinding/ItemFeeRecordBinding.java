/*
 * Binds the item_fee_record layout, a CardView root holding a delete ImageButton, a mark-paid
 * Button and five TextViews, to final typed fields. Inflation, with or without a parent, always
 * passes through bind. bind finds the seven children in a fixed order and builds the binding only
 * when all are present; otherwise it throws an exception naming the first missing ID. The caller
 * owns the returned binding and uses getRoot to place the card.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ItemFeeRecordBinding implements ViewBinding {
    /**
     * Same object as the inflated root, typed as CardView so callers can use card methods without
     * casting.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageButton btnDeleteFee;

    @NonNull
    public final Button btnMarkPaid;

    @NonNull
    public final TextView tvAmounts;

    @NonNull
    public final TextView tvDueDate;

    @NonNull
    public final TextView tvInstallmentName;

    @NonNull
    public final TextView tvNotes;

    @NonNull
    public final TextView tvPending;

    /**
     * Only bind calls this, so every field handed in has already been checked for null.
     */
    private ItemFeeRecordBinding(@NonNull CardView rootView, @NonNull ImageButton btnDeleteFee,
            @NonNull Button btnMarkPaid, @NonNull TextView tvAmounts, @NonNull TextView tvDueDate,
            @NonNull TextView tvInstallmentName, @NonNull TextView tvNotes,
            @NonNull TextView tvPending) {
        this.rootView = rootView;
        this.btnDeleteFee = btnDeleteFee;
        this.btnMarkPaid = btnMarkPaid;
        this.tvAmounts = tvAmounts;
        this.tvDueDate = tvDueDate;
        this.tvInstallmentName = tvInstallmentName;
        this.tvNotes = tvNotes;
        this.tvPending = tvPending;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeeRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no container: the layout params that a parent would supply
        // are not generated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeeRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; the root is added afterwards only when
        // requested. That path needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.item_fee_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeeRecordBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so a missing view can be named in the exception.
        int id;
        // The seven lookups are tried in sequence, and the first null leaves the block with id
        // still holding that view's ID. If tv_due_date and tv_notes were both missing, only
        // tv_due_date would be reported, because it is checked first.
        missingId: {
            id = R.id.btn_delete_fee;
            ImageButton btnDeleteFee = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteFee == null) {
                break missingId;
            }

            id = R.id.btn_mark_paid;
            Button btnMarkPaid = ViewBindings.findChildViewById(rootView, id);
            if (btnMarkPaid == null) {
                break missingId;
            }

            id = R.id.tv_amounts;
            TextView tvAmounts = ViewBindings.findChildViewById(rootView, id);
            if (tvAmounts == null) {
                break missingId;
            }

            id = R.id.tv_due_date;
            TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDueDate == null) {
                break missingId;
            }

            id = R.id.tv_installment_name;
            TextView tvInstallmentName = ViewBindings.findChildViewById(rootView, id);
            if (tvInstallmentName == null) {
                break missingId;
            }

            id = R.id.tv_notes;
            TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
            if (tvNotes == null) {
                break missingId;
            }

            id = R.id.tv_pending;
            TextView tvPending = ViewBindings.findChildViewById(rootView, id);
            if (tvPending == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a root of the wrong type surfaces as
            // ClassCastException only once every child is found.
            return new ItemFeeRecordBinding((CardView) rootView, btnDeleteFee, btnMarkPaid,
                    tvAmounts, tvDueDate, tvInstallmentName, tvNotes, tvPending);
        }
        // Reached only through a break, so id always holds the ID of a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
