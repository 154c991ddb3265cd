/*
 * Wraps dialog_delete_confirmation, whose LinearLayout root must contain one view, timerTextView.
 * inflate creates the layout and passes its root to bind, which finds the text view and builds the
 * binding, or throws when that view is absent.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogDeleteConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timerTextView;

  private DialogDeleteConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timerTextView) {
    this.rootView = rootView;
    this.timerTextView = timerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return this layout's root; when attaching is wanted, the code
    // below does it.
    View root = inflater.inflate(R.layout.dialog_delete_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding bind(@NonNull View rootView) {
    // With just one view to find, a single null check takes the place of the labeled block the
    // larger bindings use.
    int id = R.id.timerTextView;
    TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
    if (timerTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout, so a layout with a different root type fails here.
    return new DialogDeleteConfirmationBinding((LinearLayout) rootView, timerTextView);
  }
}
