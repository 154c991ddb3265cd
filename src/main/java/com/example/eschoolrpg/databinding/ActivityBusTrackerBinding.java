/*
 * Binds the bus-tracker layout, a LinearLayout root holding a bus-name input, three status text
 * views and start and stop buttons. The inflate methods create the view tree and pass it to bind.
 * bind resolves each of the six views by id in declaration order and builds the binding only when
 * all are present. Otherwise it throws, naming the first id that was not found.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;

public final class ActivityBusTrackerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText busNameInput;

  @NonNull
  public final TextView currentLocationText;

  @NonNull
  public final TextView lastSyncedText;

  @NonNull
  public final Button startTrackingButton;

  @NonNull
  public final Button stopTrackingButton;

  @NonNull
  public final TextView trackerStatusText;

  private ActivityBusTrackerBinding(@NonNull LinearLayout rootView,
      @NonNull EditText busNameInput, @NonNull TextView currentLocationText,
      @NonNull TextView lastSyncedText, @NonNull Button startTrackingButton,
      @NonNull Button stopTrackingButton, @NonNull TextView trackerStatusText) {
    this.rootView = rootView;
    this.busNameInput = busNameInput;
    this.currentLocationText = currentLocationText;
    this.lastSyncedText = lastSyncedText;
    this.startTrackingButton = startTrackingButton;
    this.stopTrackingButton = stopTrackingButton;
    this.trackerStatusText = trackerStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false. Otherwise, the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityBusTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so that attaching happens explicitly below and the root, not the
    // parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_bus_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a LinearLayout root containing all six views. A root of another type fails the cast in
   * the return statement.
   */
  @NonNull
  public static ActivityBusTrackerBinding bind(@NonNull View rootView) {
    int id;
    // The label works as a shared failure exit: every null check breaks out of it, and id keeps
    // the last id assigned, which is the one whose lookup returned null.
    missingId: {
      // Lookups run in the same order as the fields. If both busNameInput and the stop button were
      // absent, only busNameInput's id would be reported.
      id = R.id.busNameInput;
      EditText busNameInput = ViewBindings.findChildViewById(rootView, id);
      if (busNameInput == null) {
        break missingId;
      }

      id = R.id.currentLocationText;
      TextView currentLocationText = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationText == null) {
        break missingId;
      }

      id = R.id.lastSyncedText;
      TextView lastSyncedText = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncedText == null) {
        break missingId;
      }

      id = R.id.startTrackingButton;
      Button startTrackingButton = ViewBindings.findChildViewById(rootView, id);
      if (startTrackingButton == null) {
        break missingId;
      }

      id = R.id.stopTrackingButton;
      Button stopTrackingButton = ViewBindings.findChildViewById(rootView, id);
      if (stopTrackingButton == null) {
        break missingId;
      }

      id = R.id.trackerStatusText;
      TextView trackerStatusText = ViewBindings.findChildViewById(rootView, id);
      if (trackerStatusText == null) {
        break missingId;
      }

      // This point is reached only when all six lookups succeed, so every field of the new binding
      // is non-null.
      return new ActivityBusTrackerBinding((LinearLayout) rootView, busNameInput,
          currentLocationText, lastSyncedText, startTrackingButton, stopTrackingButton,
          trackerStatusText);
    }
    // The resource name is resolved only on failure, giving a readable package:type/entry name
    // instead of a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
