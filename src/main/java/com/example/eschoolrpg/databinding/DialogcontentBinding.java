/*
 * Binds the dialogcontent layout, whose root is a ScrollView, to thirty-one typed fields. These
 * cover four buttons, two image views, eight edit texts, two auto-complete fields with two text
 * input layouts, a linear layout, a guideline and eleven text views. inflate builds the view tree
 * and passes its root to bind. bind looks up every child by id in a fixed order and either builds
 * one instance holding them all or throws a NullPointerException naming the first id it could not
 * find. Callers then read the fields directly instead of searching the tree again.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogcontentBinding implements ViewBinding {
    /**
     * Root of the inflated layout, held privately and exposed only through getRoot. bind casts the
     * view it is given to ScrollView, so the view must be that type.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Button under R.id.cancelButton. Like every field here, it is set once in the constructor and
     * is non-null whenever bind returns normally.
     */
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button changeImageButton;

    /**
     * Held as an ImageView, not a Button, although it is looked up under R.id.close_button. Only
     * ImageView and View API, such as click listeners, applies to it.
     */
    @NonNull
    public final ImageView closeButton;

    /**
     * A ConstraintLayout Guideline. bind requires it to be present exactly as it requires the
     * visible views, so a layout without R.id.guideline_middle makes bind throw.
     */
    @NonNull
    public final Guideline guidelineMiddle;

    /**
     * LinearLayout under R.id.image_buttons_layout. It is bound on its own, and bind does not
     * check which of the buttons sit inside it.
     */
    @NonNull
    public final LinearLayout imageButtonsLayout;

    @NonNull
    public final Button removeImageButton;

    @NonNull
    public final EditText rollNo;

    /**
     * rrrclass and rrrsection are AutoCompleteTextViews, bound alongside the TextInputLayout
     * fields whose ids carry a _layout suffix. bind finds each of these four by its own id and
     * does not check how they are nested.
     */
    @NonNull
    public final AutoCompleteTextView rrrclass;

    @NonNull
    public final TextInputLayout rrrclassLayout;

    @NonNull
    public final AutoCompleteTextView rrrsection;

    @NonNull
    public final TextInputLayout rrrsectionLayout;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final ImageView uStudentImage;

    /**
     * This is one of eight EditText fields: rollNo, the date, phone and postal address fields, and
     * four person-name fields. Here they are only looked up; no input handling is attached to
     * them.
     */
    @NonNull
    public final EditText ueditTextDate;

    @NonNull
    public final EditText ueditTextPhone;

    @NonNull
    public final EditText ueditTextTextPersonName;

    @NonNull
    public final EditText ueditTextTextPersonName2;

    @NonNull
    public final EditText ueditTextTextPersonName3;

    @NonNull
    public final EditText ueditTextTextPersonName4;

    @NonNull
    public final EditText ueditTextTextPostalAddress;

    /**
     * updateButton, cancelButton, changeImageButton and removeImageButton are all required. A
     * layout lacking any one of them fails in bind.
     */
    @NonNull
    public final Button updateButton;

    /**
     * This is one of eleven TextView fields: textView12, utextView18, utextView188 and utextView20
     * to utextView27. This code only looks them up and stores them; it never writes to them.
     */
    @NonNull
    public final TextView utextView18;

    @NonNull
    public final TextView utextView188;

    @NonNull
    public final TextView utextView20;

    @NonNull
    public final TextView utextView21;

    @NonNull
    public final TextView utextView22;

    @NonNull
    public final TextView utextView23;

    @NonNull
    public final TextView utextView24;

    @NonNull
    public final TextView utextView25;

    @NonNull
    public final TextView utextView26;

    @NonNull
    public final TextView utextView27;

    /**
     * Private, so instances come only from bind, which passes each view after checking that it is
     * non-null. The constructor itself checks nothing and just stores the thirty-two references,
     * the root included.
     */
    private DialogcontentBinding(@NonNull ScrollView rootView,
                                 @NonNull Button cancelButton,
                                 @NonNull Button changeImageButton,
                                 @NonNull ImageView closeButton,
                                 @NonNull Guideline guidelineMiddle,
                                 @NonNull LinearLayout imageButtonsLayout,
                                 @NonNull Button removeImageButton,
                                 @NonNull EditText rollNo,
                                 @NonNull AutoCompleteTextView rrrclass,
                                 @NonNull TextInputLayout rrrclassLayout,
                                 @NonNull AutoCompleteTextView rrrsection,
                                 @NonNull TextInputLayout rrrsectionLayout,
                                 @NonNull TextView textView12,
                                 @NonNull ImageView uStudentImage,
                                 @NonNull EditText ueditTextDate,
                                 @NonNull EditText ueditTextPhone,
                                 @NonNull EditText ueditTextTextPersonName,
                                 @NonNull EditText ueditTextTextPersonName2,
                                 @NonNull EditText ueditTextTextPersonName3,
                                 @NonNull EditText ueditTextTextPersonName4,
                                 @NonNull EditText ueditTextTextPostalAddress,
                                 @NonNull Button updateButton,
                                 @NonNull TextView utextView18,
                                 @NonNull TextView utextView188,
                                 @NonNull TextView utextView20,
                                 @NonNull TextView utextView21,
                                 @NonNull TextView utextView22,
                                 @NonNull TextView utextView23,
                                 @NonNull TextView utextView24,
                                 @NonNull TextView utextView25,
                                 @NonNull TextView utextView26,
                                 @NonNull TextView utextView27) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.changeImageButton = changeImageButton;
        this.closeButton = closeButton;
        this.guidelineMiddle = guidelineMiddle;
        this.imageButtonsLayout = imageButtonsLayout;
        this.removeImageButton = removeImageButton;
        this.rollNo = rollNo;
        this.rrrclass = rrrclass;
        this.rrrclassLayout = rrrclassLayout;
        this.rrrsection = rrrsection;
        this.rrrsectionLayout = rrrsectionLayout;
        this.textView12 = textView12;
        this.uStudentImage = uStudentImage;
        this.ueditTextDate = ueditTextDate;
        this.ueditTextPhone = ueditTextPhone;
        this.ueditTextTextPersonName = ueditTextTextPersonName;
        this.ueditTextTextPersonName2 = ueditTextTextPersonName2;
        this.ueditTextTextPersonName3 = ueditTextTextPersonName3;
        this.ueditTextTextPersonName4 = ueditTextTextPersonName4;
        this.ueditTextTextPostalAddress = ueditTextTextPostalAddress;
        this.updateButton = updateButton;
        this.utextView18 = utextView18;
        this.utextView188 = utextView188;
        this.utextView20 = utextView20;
        this.utextView21 = utextView21;
        this.utextView22 = utextView22;
        this.utextView23 = utextView23;
        this.utextView24 = utextView24;
        this.utextView25 = utextView25;
        this.utextView26 = utextView26;
        this.utextView27 = utextView27;
    }

    /**
     * Returns the root typed as ScrollView rather than View, so callers get ScrollView methods
     * without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. The root then gets no layout params from a parent,
     * and the caller must add getRoot to a container itself.
     */
    @NonNull
    public static DialogcontentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogcontentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is false so that inflate returns the ScrollView itself rather than the
        // parent, which the cast in bind relies on. When attachToParent is true, the root is added
        // by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialogcontent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogcontentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below. id is
        // assigned before each search, so after a break it still holds the id that failed.
        missingId: {
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.changeImageButton;
            Button changeImageButton = ViewBindings.findChildViewById(rootView, id);
            if (changeImageButton == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // A null here, as for every view, stops the search at once. Later ids such as
            // image_buttons_layout are not checked, so only the first missing view is reported.
            id = R.id.guideline_middle;
            Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMiddle == null) {
                break missingId;
            }

            id = R.id.image_buttons_layout;
            LinearLayout imageButtonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonsLayout == null) {
                break missingId;
            }

            id = R.id.removeImageButton;
            Button removeImageButton = ViewBindings.findChildViewById(rootView, id);
            if (removeImageButton == null) {
                break missingId;
            }

            id = R.id.rollNo;
            EditText rollNo = ViewBindings.findChildViewById(rootView, id);
            if (rollNo == null) {
                break missingId;
            }

            id = R.id.rrrclass;
            AutoCompleteTextView rrrclass = ViewBindings.findChildViewById(rootView, id);
            if (rrrclass == null) {
                break missingId;
            }

            // rrrclass_layout is checked after rrrclass. If both were missing, the error would
            // name rrrclass, because the search stops at the first absent view.
            id = R.id.rrrclass_layout;
            TextInputLayout rrrclassLayout = ViewBindings.findChildViewById(rootView, id);
            if (rrrclassLayout == null) {
                break missingId;
            }

            id = R.id.rrrsection;
            AutoCompleteTextView rrrsection = ViewBindings.findChildViewById(rootView, id);
            if (rrrsection == null) {
                break missingId;
            }

            id = R.id.rrrsection_layout;
            TextInputLayout rrrsectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (rrrsectionLayout == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.uStudentImage;
            ImageView uStudentImage = ViewBindings.findChildViewById(rootView, id);
            if (uStudentImage == null) {
                break missingId;
            }

            id = R.id.ueditTextDate;
            EditText ueditTextDate = ViewBindings.findChildViewById(rootView, id);
            if (ueditTextDate == null) {
                break missingId;
            }

            id = R.id.ueditTextPhone;
            EditText ueditTextPhone = ViewBindings.findChildViewById(rootView, id);
            if (ueditTextPhone == null) {
                break missingId;
            }

            id = R.id.ueditTextTextPersonName;
            EditText ueditTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
            if (ueditTextTextPersonName == null) {
                break missingId;
            }

            id = R.id.ueditTextTextPersonName2;
            EditText ueditTextTextPersonName2 = ViewBindings.findChildViewById(rootView, id);
            if (ueditTextTextPersonName2 == null) {
                break missingId;
            }

            id = R.id.ueditTextTextPersonName3;
            EditText ueditTextTextPersonName3 = ViewBindings.findChildViewById(rootView, id);
            if (ueditTextTextPersonName3 == null) {
                break missingId;
            }

            id = R.id.ueditTextTextPersonName4;
            EditText ueditTextTextPersonName4 = ViewBindings.findChildViewById(rootView, id);
            if (ueditTextTextPersonName4 == null) {
                break missingId;
            }

            id = R.id.ueditTextTextPostalAddress;
            EditText ueditTextTextPostalAddress = ViewBindings.findChildViewById(rootView, id);
            if (ueditTextTextPostalAddress == null) {
                break missingId;
            }

            id = R.id.updateButton;
            Button updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) {
                break missingId;
            }

            id = R.id.utextView18;
            TextView utextView18 = ViewBindings.findChildViewById(rootView, id);
            if (utextView18 == null) {
                break missingId;
            }

            id = R.id.utextView188;
            TextView utextView188 = ViewBindings.findChildViewById(rootView, id);
            if (utextView188 == null) {
                break missingId;
            }

            id = R.id.utextView20;
            TextView utextView20 = ViewBindings.findChildViewById(rootView, id);
            if (utextView20 == null) {
                break missingId;
            }

            id = R.id.utextView21;
            TextView utextView21 = ViewBindings.findChildViewById(rootView, id);
            if (utextView21 == null) {
                break missingId;
            }

            id = R.id.utextView22;
            TextView utextView22 = ViewBindings.findChildViewById(rootView, id);
            if (utextView22 == null) {
                break missingId;
            }

            id = R.id.utextView23;
            TextView utextView23 = ViewBindings.findChildViewById(rootView, id);
            if (utextView23 == null) {
                break missingId;
            }

            id = R.id.utextView24;
            TextView utextView24 = ViewBindings.findChildViewById(rootView, id);
            if (utextView24 == null) {
                break missingId;
            }

            id = R.id.utextView25;
            TextView utextView25 = ViewBindings.findChildViewById(rootView, id);
            if (utextView25 == null) {
                break missingId;
            }

            id = R.id.utextView26;
            TextView utextView26 = ViewBindings.findChildViewById(rootView, id);
            if (utextView26 == null) {
                break missingId;
            }

            // utextView27 is the last of the thirty-one lookups. Passing it means every id was
            // found beneath rootView.
            id = R.id.utextView27;
            TextView utextView27 = ViewBindings.findChildViewById(rootView, id);
            if (utextView27 == null) {
                break missingId;
            }

            // The cast to ScrollView runs only after every lookup succeeds. A root of another type
            // that does contain all the ids therefore throws ClassCastException rather than the
            // NullPointerException below.
            return new DialogcontentBinding((ScrollView) rootView, cancelButton, changeImageButton,
                    closeButton, guidelineMiddle, imageButtonsLayout, removeImageButton, rollNo,
                    rrrclass, rrrclassLayout, rrrsection, rrrsectionLayout, textView12,
                    uStudentImage, ueditTextDate, ueditTextPhone, ueditTextTextPersonName,
                    ueditTextTextPersonName2, ueditTextTextPersonName3, ueditTextTextPersonName4,
                    ueditTextTextPostalAddress, updateButton, utextView18, utextView188,
                    utextView20, utextView21, utextView22, utextView23, utextView24, utextView25,
                    utextView26, utextView27);
        }
        // Turns the stored id into its resource name, such as package:id/rollNo when rollNo is the
        // first missing view, and throws a NullPointerException carrying that name. bind never
        // returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
