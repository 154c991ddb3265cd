/*
 * Binds the fragment_bulk_student layout, whose root is a ConstraintLayout, to typed fields for a
 * card, its title, two MaterialButtons and a progress bar. inflate builds the view tree and hands
 * it to bind. bind finds the five children by id in order and throws a NullPointerException naming
 * the first absent one, so a returned instance has all fields set.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentBulkStudentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bulkUploadCard;

  @NonNull
  public final TextView bulkUploadTitle;

  @NonNull
  public final MaterialButton buttonDownloadFile;

  @NonNull
  public final MaterialButton buttonUploadFile;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The argument order matches the field order and the lookup order in bind, its only caller.
   */
  private FragmentBulkStudentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bulkUploadCard, @NonNull TextView bulkUploadTitle,
      @NonNull MaterialButton buttonDownloadFile, @NonNull MaterialButton buttonUploadFile,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bulkUploadCard = bulkUploadCard;
    this.bulkUploadTitle = bulkUploadTitle;
    this.buttonDownloadFile = buttonDownloadFile;
    this.buttonUploadFile = buttonUploadFile;
    this.progressBar = progressBar;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulkStudentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulkStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; attachToParent true needs a non-null parent, because addView is then
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_bulk_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulkStudentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, skipping
    // the constructor call.
    missingId: {
      id = R.id.bulkUploadCard;
      MaterialCardView bulkUploadCard = ViewBindings.findChildViewById(rootView, id);
      if (bulkUploadCard == null) {
        break missingId;
      }

      id = R.id.bulkUploadTitle;
      TextView bulkUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (bulkUploadTitle == null) {
        break missingId;
      }

      id = R.id.buttonDownloadFile;
      MaterialButton buttonDownloadFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadFile == null) {
        break missingId;
      }

      id = R.id.buttonUploadFile;
      MaterialButton buttonUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadFile == null) {
        break missingId;
      }

      // Lookups search only under the rootView passed in, so the same id in another layout's tree
      // has no effect here.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentBulkStudentBinding((ConstraintLayout) rootView, bulkUploadCard,
          bulkUploadTitle, buttonDownloadFile, buttonUploadFile, progressBar);
    }
    // Runs only after a break, with id left at the lookup that returned null, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
