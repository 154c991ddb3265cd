/*
 * Wraps dialog_image_popup: a FrameLayout root and the single ImageView, popup_image_view, that
 * bind must find inside it.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogImagePopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView popupImageView;

  private DialogImagePopupBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView popupImageView) {
    this.rootView = rootView;
    this.popupImageView = popupImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the FrameLayout root; addView below attaches it
    // only on request, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.dialog_image_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePopupBinding bind(@NonNull View rootView) {
    // One required view means one check; if it is absent, the message carries the name of
    // popup_image_view.
    int id = R.id.popup_image_view;
    ImageView popupImageView = ViewBindings.findChildViewById(rootView, id);
    if (popupImageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a FrameLayout.
    return new DialogImagePopupBinding((FrameLayout) rootView, popupImageView);
  }
}
