/*
 * Binds the dialogcontentprofile layout, whose root is a ScrollView, to sixteen typed fields: six
 * EditTexts, a CardView, one Button and eight TextViews. inflate builds the view tree and hands
 * the root to bind. bind searches for each id in a fixed order and either returns a new instance
 * holding all sixteen views or throws, naming the first id it could not find. The fields are
 * public and final, so callers read them directly after binding.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogcontentprofileBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot. bind casts the view it receives
     * to ScrollView, so the view must be that type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText adminMobileNo;

    /**
     * CardView under R.id.cardView2. bind only requires it to exist somewhere below the root and
     * does not check which views sit inside it.
     */
    @NonNull
    public final CardView cardView2;

    @NonNull
    public final EditText medium;

    @NonNull
    public final EditText pinCode;

    @NonNull
    public final EditText postalAddress;

    /**
     * The only Button in this binding. bind fails if R.id.profileEdit is absent.
     */
    @NonNull
    public final Button profileEdit;

    @NonNull
    public final EditText schoolName;

    @NonNull
    public final EditText schoolType;

    /**
     * Looked up through the same R.id.textView12 constant as in DialogcontentBinding. Each binding
     * searches only within its own root, so the two fields refer to different views.
     */
    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView18;

    @NonNull
    public final TextView textView19;

    @NonNull
    public final TextView textView20;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView24;

    /**
     * Private, so instances are built only by bind after every lookup has succeeded. The
     * constructor stores the seventeen references, the root included, without checking them.
     */
    private DialogcontentprofileBinding(@NonNull ScrollView rootView,
                                        @NonNull EditText adminMobileNo,
                                        @NonNull CardView cardView2,
                                        @NonNull EditText medium,
                                        @NonNull EditText pinCode,
                                        @NonNull EditText postalAddress,
                                        @NonNull Button profileEdit,
                                        @NonNull EditText schoolName,
                                        @NonNull EditText schoolType,
                                        @NonNull TextView textView12,
                                        @NonNull TextView textView18,
                                        @NonNull TextView textView19,
                                        @NonNull TextView textView20,
                                        @NonNull TextView textView21,
                                        @NonNull TextView textView22,
                                        @NonNull TextView textView23,
                                        @NonNull TextView textView24) {
        this.rootView = rootView;
        this.adminMobileNo = adminMobileNo;
        this.cardView2 = cardView2;
        this.medium = medium;
        this.pinCode = pinCode;
        this.postalAddress = postalAddress;
        this.profileEdit = profileEdit;
        this.schoolName = schoolName;
        this.schoolType = schoolType;
        this.textView12 = textView12;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root's layout params are not derived from a
     * parent. The caller must place getRoot in a container itself.
     */
    @NonNull
    public static DialogcontentprofileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogcontentprofileBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false so that inflate returns the ScrollView itself rather than the
        // parent. A true attachToParent adds the root by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialogcontentprofile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogcontentprofileBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it at the failing lookup. For example,
        // if pinCode is missing, adminMobileNo, cardView2 and medium are found first. id then
        // holds R.id.pinCode, and the remaining twelve ids are never searched.
        missingId: {
            id = R.id.adminMobileNo;
            EditText adminMobileNo = ViewBindings.findChildViewById(rootView, id);
            if (adminMobileNo == null) {
                break missingId;
            }

            id = R.id.cardView2;
            CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }

            id = R.id.medium;
            EditText medium = ViewBindings.findChildViewById(rootView, id);
            if (medium == null) {
                break missingId;
            }

            id = R.id.pinCode;
            EditText pinCode = ViewBindings.findChildViewById(rootView, id);
            if (pinCode == null) {
                break missingId;
            }

            id = R.id.postalAddress;
            EditText postalAddress = ViewBindings.findChildViewById(rootView, id);
            if (postalAddress == null) {
                break missingId;
            }

            id = R.id.profileEdit;
            Button profileEdit = ViewBindings.findChildViewById(rootView, id);
            if (profileEdit == null) {
                break missingId;
            }

            id = R.id.schoolName;
            EditText schoolName = ViewBindings.findChildViewById(rootView, id);
            if (schoolName == null) {
                break missingId;
            }

            id = R.id.schoolType;
            EditText schoolType = ViewBindings.findChildViewById(rootView, id);
            if (schoolType == null) {
                break missingId;
            }

            // The TextView lookups start here, with textView12 followed by textView18 to
            // textView24. Any other text views in the layout are not bound by this class.
            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView18;
            TextView textView18 = ViewBindings.findChildViewById(rootView, id);
            if (textView18 == null) {
                break missingId;
            }

            id = R.id.textView19;
            TextView textView19 = ViewBindings.findChildViewById(rootView, id);
            if (textView19 == null) {
                break missingId;
            }

            id = R.id.textView20;
            TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView22;
            TextView textView22 = ViewBindings.findChildViewById(rootView, id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            // The cast to ScrollView comes only after all sixteen lookups succeed. A root of
            // another type that contains every id throws ClassCastException instead of the
            // NullPointerException below.
            return new DialogcontentprofileBinding((ScrollView) rootView, adminMobileNo, cardView2,
                    medium, pinCode, postalAddress, profileEdit, schoolName, schoolType, textView12,
                    textView18, textView19, textView20, textView21, textView22, textView23,
                    textView24);
        }
        // Resolves the failed id to its resource name, of the form package:id/entry, and puts it
        // in the exception message. bind never returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
