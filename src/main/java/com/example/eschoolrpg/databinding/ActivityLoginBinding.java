/*
 * Gives typed access to the login screen: a LinearLayout root with two matching groups, one for
 * admin and one for staff, each made of a card, a progress bar and a text label. inflate creates
 * the tree from R.layout.activity_login and passes it to bind. bind finds all six views before
 * building the instance, so its fields are never null. If a view is absent, bind throws a
 * NullPointerException that names the first view it could not find.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

/**
 * Each field is final and is set once by the private constructor, which in this class only bind
 * calls.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView adminLoginCard;

  @NonNull
  public final ProgressBar adminLoginProgressbar;

  @NonNull
  public final TextView adminLoginText;

  @NonNull
  public final CardView staffLoginCard;

  @NonNull
  public final ProgressBar staffLoginProgressbar;

  @NonNull
  public final TextView staffLoginText;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull CardView adminLoginCard,
      @NonNull ProgressBar adminLoginProgressbar, @NonNull TextView adminLoginText,
      @NonNull CardView staffLoginCard, @NonNull ProgressBar staffLoginProgressbar,
      @NonNull TextView staffLoginText) {
    this.rootView = rootView;
    this.adminLoginCard = adminLoginCard;
    this.adminLoginProgressbar = adminLoginProgressbar;
    this.adminLoginText = adminLoginText;
    this.staffLoginCard = staffLoginCard;
    this.staffLoginProgressbar = staffLoginProgressbar;
    this.staffLoginText = staffLoginText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, already cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. parent, if any, only supplies layout params
    // for the root, and the addView below attaches it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // Admin views are checked before staff views, so a layout missing both staff_login_card and
    // admin_login_text reports admin_login_text.
    missingId: {
      id = R.id.admin_login_card;
      CardView adminLoginCard = ViewBindings.findChildViewById(rootView, id);
      if (adminLoginCard == null) {
        break missingId;
      }

      id = R.id.admin_login_progressbar;
      ProgressBar adminLoginProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (adminLoginProgressbar == null) {
        break missingId;
      }

      id = R.id.admin_login_text;
      TextView adminLoginText = ViewBindings.findChildViewById(rootView, id);
      if (adminLoginText == null) {
        break missingId;
      }

      id = R.id.staff_login_card;
      CardView staffLoginCard = ViewBindings.findChildViewById(rootView, id);
      if (staffLoginCard == null) {
        break missingId;
      }

      id = R.id.staff_login_progressbar;
      ProgressBar staffLoginProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (staffLoginProgressbar == null) {
        break missingId;
      }

      id = R.id.staff_login_text;
      TextView staffLoginText = ViewBindings.findChildViewById(rootView, id);
      if (staffLoginText == null) {
        break missingId;
      }

      // Reached only after all six views are found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, adminLoginCard, adminLoginProgressbar,
          adminLoginText, staffLoginCard, staffLoginProgressbar, staffLoginText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
