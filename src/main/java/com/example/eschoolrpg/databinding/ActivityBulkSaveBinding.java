/*
 * Wraps the bulk-save layout as a binding that exposes only its ConstraintLayout root, with no
 * child view references. The two inflate methods create the view, and bind wraps it after checking
 * it for null.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.eschoolrpg.R;

public final class ActivityBulkSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityBulkSaveBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBulkSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBulkSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bulk_save, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBulkSaveBinding bind(@NonNull View rootView) {
    // The null check is explicit here because bind makes no child lookups that would otherwise
    // fail on a null root. Any non-null view that is not a ConstraintLayout fails the cast on the
    // next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityBulkSaveBinding((ConstraintLayout) rootView);
  }
}
