/*
 * Wraps one inflated color_item layout: bind finds its three children by id and exposes them as
 * final fields next to the LinearLayout root. Calling inflate, which then calls bind, or calling
 * bind directly are the ways to get an instance, and a missing child stops construction with an
 * exception naming its id.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

/**
 * Represents a color option item.  Holds a single color swatch and its name.
 */
public final class ColorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an ImageView in the layout or the typed lookup in bind fails; colorView, typed as
   * plain View, accepts any view type.
   */
  @NonNull
  public final ImageView checkmark;

  /**
   * The name of the color.
   */
  @NonNull
  public final TextView colorName;

  /**
   * The color swatch.
   */
  @NonNull
  public final View colorView;

  private ColorItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkmark,
      @NonNull TextView colorName, @NonNull View colorView) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.colorName = colorName;
    this.colorView = colorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; with attachToParent true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order checkmark, colorName, colorView, and the first one returning null
    // is the one named in the exception.
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.colorName;
      TextView colorName = ViewBindings.findChildViewById(rootView, id);
      if (colorName == null) {
        break missingId;
      }

      id = R.id.colorView;
      View colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only after all three children are found.
      return new ColorItemBinding((LinearLayout) rootView, checkmark, colorName, colorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
