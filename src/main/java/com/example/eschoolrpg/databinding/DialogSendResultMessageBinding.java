/*
 * Binds dialog_send_result_message: a LinearLayout that contains a student RecyclerView plus send
 * and cancel buttons. inflate creates the layout and hands its root to bind, which resolves the
 * three IDs in turn and builds the binding only when all are present. The RecyclerView is handed
 * over as found; no adapter or layout manager is set here, so callers must configure it before it
 * shows items.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class DialogSendResultMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final RecyclerView recyclerviewStudents;

  private DialogSendResultMessageBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSend,
      @NonNull RecyclerView recyclerviewStudents) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSend = buttonSend;
    this.recyclerviewStudents = recyclerviewStudents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendResultMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with no parent and attaching off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendResultMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attach set to false so that it returns the LinearLayout root itself;
    // the parent only contributes layout params.
    View root = inflater.inflate(R.layout.dialog_send_result_message, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendResultMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Example: if button_cancel is found but button_send is missing, id is R.id.button_send at the
    // break and recyclerview_students is never looked up.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_send;
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.recyclerview_students;
      RecyclerView recyclerviewStudents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewStudents == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogSendResultMessageBinding((LinearLayout) rootView, buttonCancel, buttonSend,
          recyclerviewStudents);
    }
    // The message gives the resource name of the ID that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
