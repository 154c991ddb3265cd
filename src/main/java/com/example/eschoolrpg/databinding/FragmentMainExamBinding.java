/*
 * Binds the fragment_main_exam layout: a RelativeLayout root with two buttons, a LinearLayout
 * container, a ListView and a ProgressBar. Both inflate overloads inflate without attaching,
 * optionally add the root to a parent by hand, and pass it to bind, the only caller of the private
 * constructor. bind checks the five views in declaration order and throws on the first absent one,
 * so every public field of a returned binding is non-null.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class FragmentMainExamBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button addInstructionButton;

    @NonNull
    public final Button generateAdmitCardButton;

    @NonNull
    public final LinearLayout instructionsContainer;

    @NonNull
    public final ListView mainExamListView;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentMainExamBinding(@NonNull RelativeLayout rootView, @NonNull Button addInstructionButton,
            @NonNull Button generateAdmitCardButton, @NonNull LinearLayout instructionsContainer,
            @NonNull ListView mainExamListView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.addInstructionButton = addInstructionButton;
        this.generateAdmitCardButton = generateAdmitCardButton;
        this.instructionsContainer = instructionsContainer;
        this.mainExamListView = mainExamListView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainExamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The attach flag is false so the inflated RelativeLayout, not parent, comes back for
        // bind; if bind then throws, the root has already been added to parent.
        View root = inflater.inflate(R.layout.fragment_main_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainExamBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the code after this block, where id still holds the missing
        // view's id; a complete set returns from inside, and the root cast there requires a
        // RelativeLayout.
        missingId: {
            id = R.id.addInstructionButton;
            Button addInstructionButton = ViewBindings.findChildViewById(rootView, id);
            if (addInstructionButton == null) {
                break missingId;
            }

            id = R.id.generateAdmitCardButton;
            Button generateAdmitCardButton = ViewBindings.findChildViewById(rootView, id);
            if (generateAdmitCardButton == null) {
                break missingId;
            }

            id = R.id.instructionsContainer;
            LinearLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (instructionsContainer == null) {
                break missingId;
            }

            id = R.id.mainExamListView;
            ListView mainExamListView = ViewBindings.findChildViewById(rootView, id);
            if (mainExamListView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new FragmentMainExamBinding((RelativeLayout) rootView, addInstructionButton,
                    generateAdmitCardButton, instructionsContainer, mainExamListView, progressBar);
        }
        // The message uses the first missing id in lookup order; if generateAdmitCardButton and
        // progressBar are both absent, only generateAdmitCardButton is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
