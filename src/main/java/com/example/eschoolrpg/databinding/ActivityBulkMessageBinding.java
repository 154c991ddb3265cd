/*
 * Wraps the bulk-message screen's layout as typed references to its sixteen child views plus a
 * RelativeLayout root. Callers either inflate the layout through one of the two inflate methods or
 * hand an already inflated root to bind; both paths end in bind, which looks up every view by its
 * resource id. bind checks the views in a fixed order and stops at the first one that is missing,
 * throwing with that id's resource name. Once built, the view references never change.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each public field is final and set only once, by the private constructor, so a binding always
 * points at the views found in the root that bind received.
 */
public final class ActivityBulkMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageButton closeImagePreview;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final FrameLayout imagePreviewContainer;

  @NonNull
  public final TextInputEditText messageEditText;

  @NonNull
  public final TextInputLayout messageTextInputLayout;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView selectedCountTextView;

  @NonNull
  public final LinearLayout selectionContainer;

  @NonNull
  public final MaterialButton sendMessageButton;

  @NonNull
  public final RecyclerView studentsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final Spinner uspinnerClass;

  @NonNull
  public final Spinner uspinnerSection;

  /**
   * Private so that bind is the only way to build an instance, which ensures every argument has
   * already been null-checked.
   */
  private ActivityBulkMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout bottomContainer,
      @NonNull ImageButton closeImagePreview, @NonNull ImageView imagePreview,
      @NonNull FrameLayout imagePreviewContainer, @NonNull TextInputEditText messageEditText,
      @NonNull TextInputLayout messageTextInputLayout, @NonNull CheckBox selectAllCheckBox,
      @NonNull TextView selectedCountTextView, @NonNull LinearLayout selectionContainer,
      @NonNull MaterialButton sendMessageButton, @NonNull RecyclerView studentsRecyclerView,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topContainer, @NonNull Spinner uspinnerClass,
      @NonNull Spinner uspinnerSection) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomContainer = bottomContainer;
    this.closeImagePreview = closeImagePreview;
    this.imagePreview = imagePreview;
    this.imagePreviewContainer = imagePreviewContainer;
    this.messageEditText = messageEditText;
    this.messageTextInputLayout = messageTextInputLayout;
    this.selectAllCheckBox = selectAllCheckBox;
    this.selectedCountTextView = selectedCountTextView;
    this.selectionContainer = selectionContainer;
    this.sendMessageButton = sendMessageButton;
    this.studentsRecyclerView = studentsRecyclerView;
    this.toolbar = toolbar;
    this.topContainer = topContainer;
    this.uspinnerClass = uspinnerClass;
    this.uspinnerSection = uspinnerSection;
  }

  /**
   * Returns the same root that bind received, cast to RelativeLayout; an activity would typically
   * pass it to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityBulkMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityBulkMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false here, even when a parent is supplied. The parent is used
    // only to build layout params for the root, and attaching is done by hand below, so inflate
    // returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.activity_bulk_message, parent, false);
    // The view is attached before bind runs, so if bind throws, the root has already been added to
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when any of the sixteen views is absent. A root that is not a
   * RelativeLayout fails the final cast with ClassCastException.
   */
  @NonNull
  public static ActivityBulkMessageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to a single error path. id is set before each
    // lookup, so after a break it still holds the id that was not found.
    missingId: {
      // ViewBindings.findChildViewById searches the views below rootView. Lookups run in field
      // order, so when several views are missing, only the first one in that order is reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.closeImagePreview;
      ImageButton closeImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (closeImagePreview == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.imagePreviewContainer;
      FrameLayout imagePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      TextInputEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.messageTextInputLayout;
      TextInputLayout messageTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageTextInputLayout == null) {
        break missingId;
      }

      id = R.id.selectAllCheckBox;
      CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.selectedCountTextView;
      TextView selectedCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountTextView == null) {
        break missingId;
      }

      // The ids for this view and for top_container and bottom_container are snake_case, while
      // their fields are camelCase. Changing either id in the layout requires changing the
      // constant used here.
      id = R.id.selection_container;
      LinearLayout selectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectionContainer == null) {
        break missingId;
      }

      id = R.id.sendMessageButton;
      MaterialButton sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      id = R.id.studentsRecyclerView;
      RecyclerView studentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (studentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.uspinnerClass;
      Spinner uspinnerClass = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerClass == null) {
        break missingId;
      }

      id = R.id.uspinnerSection;
      Spinner uspinnerSection = ViewBindings.findChildViewById(rootView, id);
      if (uspinnerSection == null) {
        break missingId;
      }

      // This point is reached only after all sixteen lookups return non-null.
      return new ActivityBulkMessageBinding((RelativeLayout) rootView, appBarLayout, bottomContainer,
          closeImagePreview, imagePreview, imagePreviewContainer, messageEditText,
          messageTextInputLayout, selectAllCheckBox, selectedCountTextView, selectionContainer,
          sendMessageButton, studentsRecyclerView, toolbar, topContainer, uspinnerClass,
          uspinnerSection);
    }
    // getResourceName returns the full name in package:type/entry form. For example, if the
    // toolbar were missing, every lookup through studentsRecyclerView would pass, id would equal
    // R.id.toolbar, and the message would end with the toolbar's full id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
