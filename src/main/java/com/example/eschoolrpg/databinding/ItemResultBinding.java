/*
 * Binds the item_result layout, whose root is a MaterialCardView, to typed final fields for its
 * two buttons, its options image and its two text views. Both inflate overloads inflate the layout
 * and pass its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * up every child by id and either returns a complete instance or throws, so no field of a returned
 * instance is null.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemResultBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot with its concrete MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button buttonUploadResult;

  @NonNull
  public final Button buttonViewResult;

  @NonNull
  public final ImageView imageviewOptions;

  @NonNull
  public final TextView textviewResultDetails;

  @NonNull
  public final TextView textviewResultName;

  private ItemResultBinding(@NonNull MaterialCardView rootView,
      @NonNull Button buttonUploadResult, @NonNull Button buttonViewResult,
      @NonNull ImageView imageviewOptions, @NonNull TextView textviewResultDetails,
      @NonNull TextView textviewResultName) {
    this.rootView = rootView;
    this.buttonUploadResult = buttonUploadResult;
    this.buttonViewResult = buttonViewResult;
    this.imageviewOptions = imageviewOptions;
    this.textviewResultDetails = textviewResultDetails;
    this.textviewResultName = textviewResultName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until a parent supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attaching is left to
    // the next step, so root is always the layout root. A call with attachToParent true and a null
    // parent throws a NullPointerException from parent.addView.
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are missing, the error names
      // the first one in this order.
      id = R.id.button_upload_result;
      Button buttonUploadResult = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadResult == null) {
        break missingId;
      }

      id = R.id.button_view_result;
      Button buttonViewResult = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewResult == null) {
        break missingId;
      }

      id = R.id.imageview_options;
      ImageView imageviewOptions = ViewBindings.findChildViewById(rootView, id);
      if (imageviewOptions == null) {
        break missingId;
      }

      id = R.id.textview_result_details;
      TextView textviewResultDetails = ViewBindings.findChildViewById(rootView, id);
      if (textviewResultDetails == null) {
        break missingId;
      }

      id = R.id.textview_result_name;
      TextView textviewResultName = ViewBindings.findChildViewById(rootView, id);
      if (textviewResultName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException.
      return new ItemResultBinding((MaterialCardView) rootView, buttonUploadResult,
          buttonViewResult, imageviewOptions, textviewResultDetails, textviewResultName);
    }
    // Example: if button_view_result is absent, id still holds R.id.button_view_result here, and
    // getResourceName turns it into a name of the form package:id/button_view_result for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
