/*
 * Gives typed access to the log-out screen: a ConstraintLayout root holding a log-out button, a
 * user photo and five text views, among them email and username. inflate builds the tree from
 * R.layout.activity_log_out and hands it to bind. bind finds all seven views and only then calls
 * the private constructor. A missing view stops bind with a NullPointerException that names the
 * first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

/**
 * Fields are final and are assigned once by the private constructor, so each binding keeps the
 * views of the one tree it was built from.
 */
public final class ActivityLogOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final Button logOutButton;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView username;

  @NonNull
  public final ImageView userphoto;

  private ActivityLogOutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView email,
      @NonNull Button logOutButton, @NonNull TextView textView3, @NonNull TextView textView5,
      @NonNull TextView textView7, @NonNull TextView username, @NonNull ImageView userphoto) {
    this.rootView = rootView;
    this.email = email;
    this.logOutButton = logOutButton;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.username = username;
    this.userphoto = userphoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, cast there to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityLogOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only shapes the root's layout params. The
    // explicit addView below does the attaching, and it throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_log_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogOutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    // On a break, id keeps the last id tried. If only userphoto is missing, all six earlier
    // lookups pass and the message names userphoto.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.logOutButton;
      Button logOutButton = ViewBindings.findChildViewById(rootView, id);
      if (logOutButton == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.userphoto;
      ImageView userphoto = ViewBindings.findChildViewById(rootView, id);
      if (userphoto == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeed; a root that is not a ConstraintLayout makes the
      // cast throw ClassCastException.
      return new ActivityLogOutBinding((ConstraintLayout) rootView, email, logOutButton, textView3,
          textView5, textView7, username, userphoto);
    }
    // getResourceName makes the failing id readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
