/*
 * Wraps the all_school_list_header layout, which exposes no child views by id, so the binding
 * holds only its LinearLayout root. The inflate overloads end in bind, which just checks for null
 * and casts.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.eschoolrpg.R;

public final class AllSchoolListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AllSchoolListHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSchoolListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllSchoolListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.all_school_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSchoolListHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only thing that rejects a null
    // root; the cast below throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AllSchoolListHeaderBinding((LinearLayout) rootView);
  }
}
