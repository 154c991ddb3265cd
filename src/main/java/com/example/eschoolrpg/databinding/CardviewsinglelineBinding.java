/*
 * Binds the cardviewsingleline layout: a CardView root with a Guideline, a ProgressBar, an
 * overflow ImageView, a ShapeableImageView and twenty TextViews, twenty-four child views in all.
 * The inflate overloads create the tree and pass its root to bind, which looks up each child by id
 * in field order and either returns a fully populated instance or throws naming the first missing
 * id. Every field is final and non-null once built, so code holding the binding can set text or
 * images on them without null checks.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class CardviewsinglelineBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A Guideline is itself a View, so it is looked up and required like any other child even though
   * it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar imageProgressBar;

  @NonNull
  public final ImageView overflowMenu;

  @NonNull
  public final TextView serialNumberTextView;

  @NonNull
  public final ShapeableImageView studentImage;

  @NonNull
  public final TextView textView101;

  @NonNull
  public final TextView textView1011;

  @NonNull
  public final TextView textView102;

  @NonNull
  public final TextView textView103;

  @NonNull
  public final TextView textView104;

  @NonNull
  public final TextView textView105;

  @NonNull
  public final TextView textView106;

  @NonNull
  public final TextView textView107;

  @NonNull
  public final TextView textView108;

  @NonNull
  public final TextView textView109;

  @NonNull
  public final TextView textView71;

  @NonNull
  public final TextView textView72;

  @NonNull
  public final TextView textView722;

  @NonNull
  public final TextView textView73;

  @NonNull
  public final TextView textView74;

  @NonNull
  public final TextView textView75;

  @NonNull
  public final TextView textView76;

  @NonNull
  public final TextView textView77;

  @NonNull
  public final TextView textView78;

  /**
   * Twenty-five parameters, root first, then the children in the order bind finds them; most share
   * the TextView type, so swapping two arguments compiles but puts views in the wrong fields.
   */
  private CardviewsinglelineBinding(@NonNull CardView rootView, @NonNull Guideline guideline,
      @NonNull ProgressBar imageProgressBar, @NonNull ImageView overflowMenu,
      @NonNull TextView serialNumberTextView, @NonNull ShapeableImageView studentImage,
      @NonNull TextView textView101, @NonNull TextView textView1011, @NonNull TextView textView102,
      @NonNull TextView textView103, @NonNull TextView textView104, @NonNull TextView textView105,
      @NonNull TextView textView106, @NonNull TextView textView107, @NonNull TextView textView108,
      @NonNull TextView textView109, @NonNull TextView textView71, @NonNull TextView textView72,
      @NonNull TextView textView722, @NonNull TextView textView73, @NonNull TextView textView74,
      @NonNull TextView textView75, @NonNull TextView textView76, @NonNull TextView textView77,
      @NonNull TextView textView78) {
    // Plain assignments with no checks of their own; non-null values rely on bind having checked
    // each lookup.
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageProgressBar = imageProgressBar;
    this.overflowMenu = overflowMenu;
    this.serialNumberTextView = serialNumberTextView;
    this.studentImage = studentImage;
    this.textView101 = textView101;
    this.textView1011 = textView1011;
    this.textView102 = textView102;
    this.textView103 = textView103;
    this.textView104 = textView104;
    this.textView105 = textView105;
    this.textView106 = textView106;
    this.textView107 = textView107;
    this.textView108 = textView108;
    this.textView109 = textView109;
    this.textView71 = textView71;
    this.textView72 = textView72;
    this.textView722 = textView722;
    this.textView73 = textView73;
    this.textView74 = textView74;
    this.textView75 = textView75;
    this.textView76 = textView76;
    this.textView77 = textView77;
    this.textView78 = textView78;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewsinglelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the card is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewsinglelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attaching here makes the binding's
    // root the card, not the parent, and attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.cardviewsingleline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewsinglelineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, so a layout missing both textView104 and textView78 reports
    // only textView104; after adding that id, the next run reports textView78.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_progress_bar;
      ProgressBar imageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressBar == null) {
        break missingId;
      }

      id = R.id.overflow_menu;
      ImageView overflowMenu = ViewBindings.findChildViewById(rootView, id);
      if (overflowMenu == null) {
        break missingId;
      }

      id = R.id.serialNumberTextView;
      TextView serialNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTextView == null) {
        break missingId;
      }

      id = R.id.student_image;
      // studentImage must be a ShapeableImageView or subclass in the layout; a plain ImageView
      // with this id fails the typed assignment with ClassCastException before the null check
      // runs.
      ShapeableImageView studentImage = ViewBindings.findChildViewById(rootView, id);
      if (studentImage == null) {
        break missingId;
      }

      // Each textView field maps to the id of the same name; textView1011 and textView722 are ids
      // of their own, separate from textView101 and textView72.
      id = R.id.textView101;
      TextView textView101 = ViewBindings.findChildViewById(rootView, id);
      if (textView101 == null) {
        break missingId;
      }

      id = R.id.textView1011;
      TextView textView1011 = ViewBindings.findChildViewById(rootView, id);
      if (textView1011 == null) {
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

      id = R.id.textView104;
      TextView textView104 = ViewBindings.findChildViewById(rootView, id);
      if (textView104 == null) {
        break missingId;
      }

      id = R.id.textView105;
      TextView textView105 = ViewBindings.findChildViewById(rootView, id);
      if (textView105 == null) {
        break missingId;
      }

      id = R.id.textView106;
      TextView textView106 = ViewBindings.findChildViewById(rootView, id);
      if (textView106 == null) {
        break missingId;
      }

      id = R.id.textView107;
      TextView textView107 = ViewBindings.findChildViewById(rootView, id);
      if (textView107 == null) {
        break missingId;
      }

      id = R.id.textView108;
      TextView textView108 = ViewBindings.findChildViewById(rootView, id);
      if (textView108 == null) {
        break missingId;
      }

      id = R.id.textView109;
      TextView textView109 = ViewBindings.findChildViewById(rootView, id);
      if (textView109 == null) {
        break missingId;
      }

      id = R.id.textView71;
      TextView textView71 = ViewBindings.findChildViewById(rootView, id);
      if (textView71 == null) {
        break missingId;
      }

      id = R.id.textView72;
      TextView textView72 = ViewBindings.findChildViewById(rootView, id);
      if (textView72 == null) {
        break missingId;
      }

      id = R.id.textView722;
      TextView textView722 = ViewBindings.findChildViewById(rootView, id);
      if (textView722 == null) {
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

      id = R.id.textView75;
      TextView textView75 = ViewBindings.findChildViewById(rootView, id);
      if (textView75 == null) {
        break missingId;
      }

      id = R.id.textView76;
      TextView textView76 = ViewBindings.findChildViewById(rootView, id);
      if (textView76 == null) {
        break missingId;
      }

      id = R.id.textView77;
      TextView textView77 = ViewBindings.findChildViewById(rootView, id);
      if (textView77 == null) {
        break missingId;
      }

      id = R.id.textView78;
      TextView textView78 = ViewBindings.findChildViewById(rootView, id);
      if (textView78 == null) {
        break missingId;
      }

      // The cast to CardView happens only here, after every child is found, so a wrong root type
      // shows up as ClassCastException rather than as the missing-view error.
      return new CardviewsinglelineBinding((CardView) rootView, guideline, imageProgressBar,
          overflowMenu, serialNumberTextView, studentImage, textView101, textView1011, textView102,
          textView103, textView104, textView105, textView106, textView107, textView108, textView109,
          textView71, textView72, textView722, textView73, textView74, textView75, textView76,
          textView77, textView78);
    }
    // Only reached through a break, so id holds the id of the lookup that returned null, and
    // getResourceName turns that int into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
