/*
 * Binds the fragment_by_register layout, under a ConstraintLayout root, to ten typed fields. These
 * include a Button, a BottomAppBar, a MaterialCardView, a CheckBox, a RecyclerView and the two
 * AutoCompleteTextViews uspinnerClass and uspinnerSection. inflate builds the tree and calls bind,
 * which finds each child by id in the order the fields are declared. A missing child stops the
 * lookups and raises a NullPointerException naming its id, so the private constructor only
 * receives non-null views.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;

public final class FragmentByRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button attsubmit;

  @NonNull
  public final BottomAppBar bottomBar;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recView2;

  @NonNull
  public final TextView selectClass;

  @NonNull
  public final MaterialCardView selectionCard;

  @NonNull
  public final CheckBox smsCheckBox;

  @NonNull
  public final AutoCompleteTextView uspinnerClass;

  @NonNull
  public final AutoCompleteTextView uspinnerSection;

  /**
   * Parameters follow field order and the lookup order in bind, which is the only caller.
   */
  private FragmentByRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull Button attsubmit,
      @NonNull BottomAppBar bottomBar, @NonNull TextView noDataTextView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recView2,
      @NonNull TextView selectClass, @NonNull MaterialCardView selectionCard,
      @NonNull CheckBox smsCheckBox, @NonNull AutoCompleteTextView uspinnerClass,
      @NonNull AutoCompleteTextView uspinnerSection) {
    this.rootView = rootView;
    this.attsubmit = attsubmit;
    this.bottomBar = bottomBar;
    this.noDataTextView = noDataTextView;
    this.progressBar = progressBar;
    this.recView2 = recView2;
    this.selectClass = selectClass;
    this.selectionCard = selectionCard;
    this.smsCheckBox = smsCheckBox;
    this.uspinnerClass = uspinnerClass;
    this.uspinnerSection = uspinnerSection;
  }

  /**
   * Returns the ConstraintLayout root that bind cast from its argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentByRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentByRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_by_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentByRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so after a break it holds the id of the view that was
    // null.
    missingId: {
      id = R.id.attsubmit;
      Button attsubmit = ViewBindings.findChildViewById(rootView, id);
      if (attsubmit == null) {
        break missingId;
      }

      // Field names are the camelCase form of the ids, as bottom_bar becomes bottomBar, while ids
      // already in camelCase, such as noDataTextView, keep their name.
      id = R.id.bottom_bar;
      BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recView2;
      RecyclerView recView2 = ViewBindings.findChildViewById(rootView, id);
      if (recView2 == null) {
        break missingId;
      }

      id = R.id.selectClass;
      TextView selectClass = ViewBindings.findChildViewById(rootView, id);
      if (selectClass == null) {
        break missingId;
      }

      id = R.id.selectionCard;
      MaterialCardView selectionCard = ViewBindings.findChildViewById(rootView, id);
      if (selectionCard == null) {
        break missingId;
      }

      // Cast to CheckBox at this assignment; a view with this id of another type throws
      // ClassCastException instead of taking the missing-view path.
      id = R.id.smsCheckBox;
      CheckBox smsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (smsCheckBox == null) {
        break missingId;
      }

      id = R.id.uspinnerClass;
      AutoCompleteTextView uspinnerClass = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerClass == null) {
        break missingId;
      }

      id = R.id.uspinnerSection;
      AutoCompleteTextView uspinnerSection = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerSection == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new FragmentByRegisterBinding((ConstraintLayout) rootView, attsubmit, bottomBar,
          noDataTextView, progressBar, recView2, selectClass, selectionCard, smsCheckBox,
          uspinnerClass, uspinnerSection);
    }
    // Example: with uspinnerSection missing, nine checks pass, the tenth breaks, and the message
    // reads "Missing required view with ID: " plus that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
