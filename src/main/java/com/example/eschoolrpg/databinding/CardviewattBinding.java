/*
 * Binds the cardviewatt layout, a CardView root holding one CheckBox and seven TextViews, to final
 * public fields. The inflate overloads build the view tree and hand its root to bind, which
 * resolves the eight children by id in a fixed order and stops at the first one that is absent.
 * Callers then read or update the widgets through the fields, and getRoot returns the card for
 * placing in a parent.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class CardviewattBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardposition;

  @NonNull
  public final CheckBox checkBoxatt;

  @NonNull
  public final TextView faceIndicator;

  @NonNull
  public final TextView srNocard;

  @NonNull
  public final TextView textView102;

  @NonNull
  public final TextView textView103;

  @NonNull
  public final TextView textView73;

  @NonNull
  public final TextView textView74;

  /**
   * Private; bind is the only caller, and it passes views it has already found and null-checked.
   */
  private CardviewattBinding(@NonNull CardView rootView, @NonNull TextView cardposition,
      @NonNull CheckBox checkBoxatt, @NonNull TextView faceIndicator, @NonNull TextView srNocard,
      @NonNull TextView textView102, @NonNull TextView textView103, @NonNull TextView textView73,
      @NonNull TextView textView74) {
    this.rootView = rootView;
    this.cardposition = cardposition;
    this.checkBoxatt = checkBoxatt;
    this.faceIndicator = faceIndicator;
    this.srNocard = srNocard;
    this.textView102 = textView102;
    this.textView103 = textView103;
    this.textView73 = textView73;
    this.textView74 = textView74;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewattBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes from the XML are not turned into layout
    // params, and the card is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewattBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the parent's layout params on the root
    // while this method decides about attaching; parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.cardviewatt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewattBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks to the throw after this block with id still holding that
    // view's id, so if checkBoxatt is absent the message names checkBoxatt even when later views
    // are absent too.
    missingId: {
      id = R.id.cardposition;
      TextView cardposition = ViewBindings.findChildViewById(rootView, id);
      if (cardposition == null) {
        break missingId;
      }

      id = R.id.checkBoxatt;
      // findChildViewById is generic and returns whatever type the variable asks for, so a view
      // with this id of another type fails with a ClassCastException instead of the missing-view
      // error.
      CheckBox checkBoxatt = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxatt == null) {
        break missingId;
      }

      id = R.id.face_indicator;
      TextView faceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (faceIndicator == null) {
        break missingId;
      }

      id = R.id.srNocard;
      TextView srNocard = ViewBindings.findChildViewById(rootView, id);
      if (srNocard == null) {
        break missingId;
      }

      id = R.id.textView102;
      TextView textView102 = ViewBindings.findChildViewById(rootView, id);
      if (textView102 == null) {
        break missingId;
      }

      id = R.id.textView103;
      TextView textView103 = ViewBindings.findChildViewById(rootView, id);
      if (textView103 == null) {
        break missingId;
      }

      id = R.id.textView73;
      TextView textView73 = ViewBindings.findChildViewById(rootView, id);
      if (textView73 == null) {
        break missingId;
      }

      id = R.id.textView74;
      TextView textView74 = ViewBindings.findChildViewById(rootView, id);
      if (textView74 == null) {
        break missingId;
      }

      return new CardviewattBinding((CardView) rootView, cardposition, checkBoxatt, faceIndicator,
          srNocard, textView102, textView103, textView73, textView74);
    }
    // getResourceName gives the full name in package:type/entry form, so the message identifies
    // the id by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
